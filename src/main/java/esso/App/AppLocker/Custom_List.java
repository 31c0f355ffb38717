/*
 * Adapter behind the Apps_selector list, giving one row per installed application with its label,
 * package name, an add icon and the app icon. The list is held by reference and indexed by
 * position, so rows line up with the list Apps_selector reads on a tap.
 */
package esso.App.AppLocker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import esso.App.freeTrickLock.R;

import java.util.List;

public class Custom_List extends BaseAdapter {

    LayoutInflater inflater;
    List<ApplicationInfo> items;
    ApplicationInfo app;
    Apps_selector activity;
    Context appContext;
    PackageManager pm;

    /**
     * con is cast to Apps_selector, so it must be one; con1 is used only to reach the package
     * manager.
     */
    public Custom_List(Activity con, List<ApplicationInfo> item, Context con1) {
        this.activity = (Apps_selector) con;
        this.appContext = con1;
        items = item;
        inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    /**
     * Every row reports id 0, so callers must identify rows by position.
     */
    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        app = items.get(position);
        pm = appContext.getApplicationContext().getPackageManager();
        View vi = convertView;
        // A recycled row is reused as it is; a new one is inflated only when none is passed in.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.list_item, null);
        }

        final ImageView add = (ImageView) vi.findViewById(R.id.list_applock);
        final ImageView icon = (ImageView) vi.findViewById(R.id.list_appicon);
        final TextView Title = (TextView) vi.findViewById(R.id.list_appname);
        final TextView pack = (TextView) vi.findViewById(R.id.list_apppack);

        if (app != null) {
            Title.setText(pm.getApplicationLabel(app).toString());
            pack.setText(app.packageName);
        }
        add.setImageResource(R.drawable.add_icon1);

        // An icon of 0 means the application declares no icon resource, and then no icon is set;
        // failures while loading one are ignored.
        if (app.icon != 0) {
            try {
                Drawable appIcon = pm.getApplicationIcon(app);
                icon.setBackgroundDrawable(appIcon);
            } catch (Exception e) {

            }
        }

        return vi;
    }
}
