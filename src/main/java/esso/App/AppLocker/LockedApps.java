/*
 * Shows the packages currently in the cheatlocker table and lets the user remove them or go and
 * add more. onStart reloads the table into lockedPackages and clears removedApps. removeList
 * queues a package and deletes it at once through deletePack, which also restarts AppLock so its
 * next CustomStart reads the changed table. The add button opens Apps_selector with the current
 * count, unless pro_v finds more than two rows, in which case it shows the upgrade dialog. Next
 * and back both return to Home.
 */
package esso.App.AppLocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import esso.App.Activites.Home;
import esso.App.freeTrickLock.R;

import java.util.ArrayList;
import java.util.List;

public class LockedApps extends Activity {

    /**
     * Package names read from the table in the last onStart; the count passed to Apps_selector is
     * taken from here.
     */
    List<String> lockedPackages;
    ApplicationInfo packageInfo;
    SQLiteDatabase db;
    /**
     * Names queued for deletion since the last onStart; they stay queued after being deleted.
     */
    List<String> removedApps;
    Cursor cu;
    ListView list;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locked_applist);

        // A banner is built in code and added to the bb layout before the list is set up.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        RelativeLayout r = (RelativeLayout) findViewById(R.id.bb);
        r.addView(mAdView);
        mAdView.loadAd(adRequestBuilder.build());

        list = (ListView) findViewById(R.id.List_apps);
        lockedPackages = new ArrayList<String>();
        // Back skips deletePack, but names passed to removeList were already deleted there.
        final RelativeLayout back = (RelativeLayout) findViewById(R.id.back1);
        back.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    back.setBackgroundColor(Color.parseColor("#FF7338"));
                    startActivity(new Intent(LockedApps.this, Home.class));
                    overridePendingTransition(R.animator.enter1, R.animator.leave1);
                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    back.setBackgroundColor(Color.parseColor("#3EB5EE"));

                    return true;
                }
                return false;
            }

        });

        final RelativeLayout next = (RelativeLayout) findViewById(R.id.next1);
        next.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    next.setBackgroundColor(Color.parseColor("#FF7338"));
                    // Applies any queued removals and restarts the service before returning Home.
                    deletePack();
                    startActivity(new Intent(LockedApps.this, Home.class));
                    overridePendingTransition(R.animator.enter, R.animator.leave);

                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    next.setBackgroundColor(Color.parseColor("#3EB5EE"));

                    return true;
                }

                return false;
            }

        });

        final ImageButton addApp = (ImageButton) findViewById(R.id.add_app);
        addApp.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    addApp.setImageResource(R.drawable.add_icon);
                    // Queued removals are applied first, so pro_v counts the table after them.
                    deletePack();
                    // Example: with three rows pro_v is true and the dialog shows; with two rows
                    // the selector opens with pro 2, which leaves room for one more pick.
                    if (!pro_v()) {
                        startActivity(new Intent(LockedApps.this,
                                Apps_selector.class).putExtra("pro", lockedPackages
                                .size()));
                        overridePendingTransition(R.animator.enter, R.animator.leave);
                    } else {
                        showDialog();
                    }
                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    addApp.setImageResource(R.drawable.add_icon2);

                    return true;
                }
                return false;
            }

        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again when the user comes back, so the list is loaded afresh.
        lockedPackages.clear();
        try {
            db = this.openOrCreateDatabase("CheatLocker",
                    Context.MODE_PRIVATE, null);
            db
                    .execSQL("CREATE TABLE IF NOT EXISTS  cheatlocker(pack_name varchar,PRIMARY KEY (pack_name));");
            cu = db.rawQuery("select * from cheatlocker", null);
            if (cu != null) {
                while (cu.moveToNext()) {
                    lockedPackages.add(cu.getString(0));
                }
                cu.close();
            }
            db.close();

        } catch (Exception e) {
        }
        // The adapter is set only when rows exist; with an empty table the list keeps whatever
        // adapter it had.
        if (lockedPackages.size() > 0) {
            list.setAdapter(new LockedApps_List(this, lockedPackages, this));
        }
        removedApps = new ArrayList<String>();

    }

    /**
     * Deletes each queued name, creating the table first so the delete cannot fail on a missing
     * table. Because names stay queued, every later call repeats those deletes. The service is
     * restarted only when the list loaded in onStart was not empty.
     */
    public void deletePack() {
        db = this.openOrCreateDatabase("CheatLocker", Context.MODE_PRIVATE,
                null);
        for (int i = 0; i < removedApps.size(); i++) {
            try {
                db
                        .execSQL("CREATE TABLE IF NOT EXISTS  cheatlocker(pack_name varchar,PRIMARY KEY (pack_name));");
                db.execSQL("DELETE FROM cheatlocker WHERE pack_name = ?",
                        new Object[]{removedApps.get(i)});
            } catch (Exception e) {
            }
        }
        db.close();
        if (lockedPackages.size() > 0) {
            startService(new Intent(this, AppLock.class).putExtra(
                    "UnLockedApp", "esso.App.AppLock.LockedActivity"));
        }
    }

    /**
     * Queues the name and applies the deletion immediately.
     */
    public void removeList(String s) {
        this.removedApps.add(s);
        deletePack();
    }

    /**
     * Same upgrade prompt as in Apps_selector: the positive button opens a market: link, and the
     * negative button dismisses.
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
     * True when the table has more than two rows, i.e. three or more; the cursor and database are
     * closed on every path that does not throw, and any exception gives false.
     */
    public boolean pro_v() {
        try {
            db = this.openOrCreateDatabase("CheatLocker",
                    Context.MODE_PRIVATE, null);
            db
                    .execSQL("CREATE TABLE IF NOT EXISTS  cheatlocker(pack_name varchar,PRIMARY KEY (pack_name));");
            cu = db.rawQuery("select * from cheatlocker", null);
            if (cu != null) {
                if (cu.getCount() > 2) {
                    cu.close();
                    db.close();
                    return true;
                }
                cu.close();
            }
            db.close();
        } catch (Exception e) {

        }
        return false;
    }

}
