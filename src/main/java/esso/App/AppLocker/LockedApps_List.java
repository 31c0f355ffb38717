/*
 * Builds the list of locked apps, one row per package name, showing its icon, label, package name
 * and a remove button. getView looks up the icon and label through the PackageManager. The remove
 * button tells the owning LockedApps activity to drop the package, then removes it from the
 * adapter's list and redraws. The list given to the constructor is the one the adapter edits, so a
 * removal shows in the caller's list too.
 */
package esso.App.AppLocker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

public class LockedApps_List extends BaseAdapter  {

	LayoutInflater inflater;
	List<String> items;
	LockedApps activity;
	Context appContext;
	String text;
	PackageManager packageManager;
	ApplicationInfo itemInfo;
	SharedPreferences Key;
	SharedPreferences.Editor ed;
	public LockedApps_List(Activity con, List<String> item, Context con1) {
		this.appContext = con1;
		this.items = item;
		// The cast throws ClassCastException unless the Activity passed in is a LockedApps, whose
		// removeList the rows call.
		this.activity = (LockedApps) con;
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Key = con.getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
		ed = Key.edit();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override 
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Kept final so the click listener can capture it, and position is captured the same way,
		// both fixed to the row as it was when bound.
		final String packname = items.get(position);
		packageManager = appContext.getApplicationContext().getPackageManager();
		View vi = convertView;
		// A recycled row is reused as it is; the text, icon and remove button are all set again
		// below, so each binding overwrites what the row last held.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item, null);
		TextView Title = (TextView) vi.findViewById(R.id.list_appname);
		TextView pack = (TextView) vi.findViewById(R.id.list_apppack);
		pack.setText(packname);
		ImageView iconView = (ImageView) vi.findViewById(R.id.list_appicon);
		
		ImageView remove = (ImageView) vi.findViewById(R.id.list_applock);
		remove.setImageResource(R.drawable.remve_icon);
		remove.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The activity is told first, then the row is dropped here; for example, removing
			// position 1 of [a, b, c] leaves [a, c] and two rows after notifyDataSetChanged.
			activity.removeList(packname);
			items.remove(position);
			notifyDataSetChanged();	
		}
		});
		// If the package is not installed, the lookup throws NameNotFoundException and this row's
		// icon and label are cleared, so a reused row shows nothing of its previous package.
		try {
			// The icon comes from appContext's package manager and the label from the application
			// context's manager fetched above; both resolve the same packname.
			Drawable icon = appContext.getPackageManager().getApplicationIcon(packname);
			iconView.setBackgroundDrawable(icon);
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packname, 0);
			String title = (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "???");
			Title.setText(title);
		} catch (PackageManager.NameNotFoundException e) {
			iconView.setBackgroundDrawable(null);
			Title.setText("???");
			e.printStackTrace();
		}
		return vi;
	}

}
