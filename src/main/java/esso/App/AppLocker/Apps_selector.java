/*
 * Lets the user pick installed apps to add to the locked list and writes the picks into the
 * cheatlocker table. onCreate shows every installed application through Custom_List. Each tap adds
 * that package to selected, and the "pro" extra from LockedApps seeds the count of packages
 * already locked. Every tap checks the free limit against pro and against the number of picks, and
 * shows the upgrade dialog once it is reached. The next button inserts all picks and opens
 * LockedApps; back opens LockedApps without saving.
 */
package esso.App.AppLocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import esso.App.freeTrickLock.R;

import java.util.ArrayList;
import java.util.List;

public class Apps_selector extends Activity {

    TextView Locked_noti;

    ApplicationInfo packageInfo;
    SQLiteDatabase db;
    /**
     * Packages picked during this visit and not yet saved; onStart empties it.
     */
    List<String> selected;
    /**
     * Starts at the locked count from the "pro" extra and grows by one per accepted pick, so it
     * tracks the total the table would hold after saving.
     */
    int pro = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lock_screen);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist);
        Locked_noti = (TextView) findViewById(R.id.locked_noti);

        ListView list = (ListView) findViewById(R.id.List_apps);

        final List<ApplicationInfo> packages = getApplicationContext()
                .getPackageManager().getInstalledApplications(
                        PackageManager.GET_META_DATA);

        // Custom_List receives this activity twice: once cast back to Apps_selector, and once as
        // the context for the package manager.
        list.setAdapter(new Custom_List(this, packages, this));

        list.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                // Example: pro arrives as 2, so the first tap passes both checks and adds, making
                // pro 3; the next tap shows the dialog. Separately, once three picks are made in
                // this visit, further taps also show the dialog.
                if (pro > 2) {
                    showDialog();
                } else {
                    if (selected.size() > 2) {
                        showDialog();
                    } else {
                        // pos indexes the same packages list the adapter displays, so the tapped
                        // row and the added name match.
                        addPack(packages.get(pos).packageName);
                    }
                }
            }
        });

        final RelativeLayout next = (RelativeLayout) findViewById(R.id.next1);
        next.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN and UP set the pressed and released colours; DOWN must return true, or the
                // view would not receive the UP that performs the action.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    next.setBackgroundColor(Color.parseColor("#FF7338"));

                    // Each insert reopens and closes the database. The PRIMARY KEY on pack_name makes
                    // inserting an already locked package throw; the exception is swallowed, so
                    // the remaining picks are still inserted.
                    if (selected.size() > 0) {
                        for (int i = 0; i < selected.size(); i++) {
                            try {
                                db = openOrCreateDatabase("CheatLocker",
                                        Context.MODE_PRIVATE, null);

                                db
                                        .execSQL("CREATE TABLE IF NOT EXISTS  cheatlocker(pack_name varchar,PRIMARY KEY (pack_name));");
                                db.execSQL("insert into cheatlocker values(?)",
                                        new Object[]{selected.get(i)});

                            } catch (Exception e) {
                            }
                            db.close();
                        }
                    }
                    // LockedApps is opened even when nothing was picked.
                    startActivity(new Intent(Apps_selector.this,
                            LockedApps.class));
                    overridePendingTransition(R.animator.enter, R.animator.leave);

                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    next.setBackgroundColor(Color.parseColor("#3EB5EE"));

                    return true;
                }

                return false;
            }

        });

        final RelativeLayout back = (RelativeLayout) findViewById(R.id.back1);
        back.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    back.setBackgroundColor(Color.parseColor("#FF7338"));
                    // Back leaves without writing, so the picks in selected are dropped.
                    startActivity(new Intent(Apps_selector.this,
                            LockedApps.class));
                    overridePendingTransition(R.animator.enter1, R.animator.leave1);

                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    back.setBackgroundColor(Color.parseColor("#3EB5EE"));

                    return true;
                }

                return false;
            }

        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both reset whenever the activity comes back into view: the picks are cleared and pro is
        // re-read from the extra, undoing earlier increments.
        selected = new ArrayList<String>();
        // The launching intent must carry extras, and LockedApps puts its locked count under
        // "pro"; Bundle.getInt gives 0 if the key is absent.
        pro = getIntent().getExtras().getInt("pro");
    }

    /**
     * A package already picked in this visit is refused with a toast and does not raise pro;
     * otherwise the counter text shows the new number of picks.
     */
    public void addPack(String s) {
        if (!isInList(s)) {
            selected.add(s);
            pro++;
            Locked_noti.setText(selected.size() + "");
        } else {
            errormsg("Was chosen before.");
        }
    }

    /**
     * Linear scan with string equality over the picks.
     */
    public boolean isInList(String s) {
        boolean b = false;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).equals(s)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Shows a long toast, vertically centred, built from the password_toast layout and using the
     * font from assets for the message.
     */
    public void errormsg(String s) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.password_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.MSG);
        text.setTypeface(font);
        text.setText(s);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Upgrade prompt. The positive button opens a market: link and ignores
     * ActivityNotFoundException when no app can handle it; the negative button only dismisses.
     */
    public void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Trick Lock")
                .setMessage(
                        "This is a free version of Trick Lock .\n "
                                + "Pro version features : \n"
                                + "\u2666 No ADS . \n"
                                + "\u2666 Unlimited Locked Apps. \n "
                                + "Go Pro Now")
                .setPositiveButton(R.string.go_pro,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent goToMarket = new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + "com.example.tricklock"));
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                }
                                overridePendingTransition(R.animator.enter, R.animator.leave);

                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).setIcon(R.drawable.ico).show();
    }

    /**
     * Returns the row count of cheatlocker, creating the table first so a fresh database gives 0;
     * any exception also gives 0.
     */
    public int pro_v() {
        int i = 0;
        try {
            SQLiteDatabase db = this.openOrCreateDatabase("CheatLocker",
                    Context.MODE_PRIVATE, null);
            db
                    .execSQL("CREATE TABLE IF NOT EXISTS  cheatlocker(pack_name varchar,PRIMARY KEY (pack_name));");
            final Cursor cu = db.rawQuery("select * from cheatlocker", null);
            if (cu != null) {
                i = cu.getCount();
            } else {
                cu.close();
                this.db.close();
            }
        } catch (Exception e) {
        }
        return i;
    }
}
