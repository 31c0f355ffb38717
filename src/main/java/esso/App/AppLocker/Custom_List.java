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

/**
 * Adapter for the installed-apps list in Apps_selector. Every row shows the add icon.
 */
public class Custom_List extends BaseAdapter {

    LayoutInflater inFlater;
    List<ApplicationInfo> items;
    ApplicationInfo item2;
    Apps_selector activity;
    Context con2;
    PackageManager pm;

    public Custom_List(Activity con, List<ApplicationInfo> item, Context con1) {
        // con must be an Apps_selector; the cast throws for any other activity.
        this.activity = (Apps_selector) con;
        this.con2 = con1;
        items = item;
        inFlater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    /**
     * Every row has id 0, so the list has no stable ids.
     */
    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        item2 = items.get(position);
        pm = con2.getApplicationContext().getPackageManager();
        View vi = convertView;
        // A recycled row is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            vi = inFlater.inflate(R.layout.list_item, null);
        }

        final ImageView remove = (ImageView) vi.findViewById(R.id.list_applock);
        final ImageView icon = (ImageView) vi.findViewById(R.id.list_appicon);
        final TextView Title = (TextView) vi.findViewById(R.id.list_appname);
        final TextView pack = (TextView) vi.findViewById(R.id.list_apppack);

        if (item2 != null) {
            Title.setText(pm.getApplicationLabel(item2).toString());
            pack.setText(item2.packageName);
        }
        remove.setImageResource(R.drawable.add_icon1);

        // An icon value of 0 means the app declares no icon resource, so the lookup is skipped.
        if (item2.icon != 0) {
            try {
                Drawable appIcon = pm.getApplicationIcon(item2);
                icon.setBackgroundDrawable(appIcon);
            } catch (Exception e) {

            }
        }

        return vi;
    }
}
