/*
 * Runs as a sticky background service that watches which app is in the foreground and covers any
 * package listed in the cheatlocker table with the lock view. Every start goes through
 * CustomStart, which reloads the flags and the unlocked name from the "Cheat_key" preferences and
 * copies the table into dbArray. It then registers the screen receiver and restarts the one-second
 * polling timer when packages were loaded. The timer task compares the top package from
 * getTopActivity with UnLockedApp and with every locked name. On a match it stops itself and hands
 * the package to ViewCode.show on the main thread.
 */
package esso.App.AppLocker;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppLock extends Service {

    ActivityManager mActivityManager;
    String activityOnTop;
    List<RunningTaskInfo> RunningTask;
    BroadcastReceiver screen;
    Timer timer, timer2;
    IntentFilter filter;
    boolean statue;
    WindowManager wm;
    ViewCode overlay;
    LayoutInflater inflater;
    SharedPreferences prefs;
    SharedPreferences.Editor ed;
    boolean isSetup;
    boolean isEnable;
    Intent intent11;
    Context con;
    Cursor cu;
    SQLiteDatabase db;
    String[] dbArray;
    /**
     * Set to the number of locked packages only when CustomStart reads a non-empty table; polling
     * is started only while it is above zero.
     */
    int arraycont;
    Boolean locked_st;
    /**
     * UnLockedApp is the name the poller skips, so an app whose lock was just passed is not
     * covered again; it falls back to a default string once the top activity no longer contains
     * it.
     */
    String openApp, UnLockedApp;

    @Override
    public void onCreate() {
        super.onCreate();
        UnLockedApp = "esso.App.AppLock.LockedActivity";

        arraycont = 0;
        // The flags are re-read at every broadcast and start, so toggles saved by the activities take effect without restarting the service.
        prefs = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);
        ed = prefs.edit();
        isSetup = prefs.getBoolean("setup", false);
        isEnable = prefs.getBoolean("apps_lock_s", false);

        // Screen on, screen off and the once-a-minute time tick drive the receiver; the filter is
        // registered in CustomStart, not here.
        filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_TICK);


        con = this;
        wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One ViewCode is built here and reused by every later show and hide.
        overlay = new ViewCode(con, wm, inflater);
        screen = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                isSetup = prefs.getBoolean("setup", false);
                isEnable = prefs.getBoolean("apps_lock_s", false);

                // Screen off stops polling, sends the user to the home screen and hides the lock
                // view, so the last app is not left in front.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if (isSetup && isEnable) {
                        StopTimer();
                    }
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                    overlay.hide();

                    // If the app on top no longer contains the unlocked name, the exemption is
                    // dropped and that app must be unlocked again.
                    if (UnLockedApp != null && activityOnTop != null) {
                        if (!activityOnTop.contains(UnLockedApp)) {
                            UnLockedApp = "esso.App.AppLock.LockedActivity";
                        }
                    }
                }
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if (isSetup && isEnable) {

                        try {
                            // Each startTimer creates a new Timer and overwrites the field, so the
                            // old one is stopped first; otherwise it would keep polling with no
                            // reference left to cancel it.
                            if (arraycont > 0) {
                                StopTimer();
                                startTimer();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {

                    // The same check runs every minute, dropping the exemption once the user has
                    // left the unlocked app.
                    if (UnLockedApp != null && activityOnTop != null) {
                        if (!activityOnTop.contains(UnLockedApp)) {
                            UnLockedApp = "esso.App.AppLock.LockedActivity";
                        }
                    }
                }
            }
        };
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        CustomStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CustomStart(intent, startId);
        // START_STICKY lets the system recreate the service after it is killed; the intent may
        // then be null, which CustomStart does not read.
        return START_STICKY;
    }

    // Polls the foreground app every second and shows the lock view for locked packages.
    public void startTimer() {

        // Daemon timer: the first check runs 1000 ms after the start and then every 1000 ms.
        // StopTimer must run before each call, because this replaces the field.
        timer = new Timer("AppLockTimer", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if (isSetup && isEnable) {
                    activityOnTop = getTopActivity();
                    if (dbArray != null) {
                        for (final String esso1 : dbArray) {

                            // The top package is compared by exact equality both with the exempt
                            // name and with each locked name.
                            if (activityOnTop.equals(UnLockedApp) != true) {

                                if (activityOnTop.equals(esso1)) {
                                    // After a match, polling stays stopped until CustomStart or a
                                    // screen-on broadcast starts it again.
                                    StopTimer();
                                    // Timer threads have no Looper, so the view is shown on the
                                    // main thread and this task returns.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            overlay.show(esso1);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    try {
                        // Example: with UnLockedApp "com.a" and "com.b" on top, "com.a" does not
                        // contain "com.b", so the exemption becomes "esso.Apps" and returning to
                        // "com.a" locks it again. Exceptions here are swallowed.
                        if (!UnLockedApp.contains(activityOnTop)) {
                            UnLockedApp = "esso.Apps";
                        }
                    } catch (Exception e) {

                    }
                }
            }

        }, 1000, 1000);
    }

    /**
     * Purges, then cancels. Exceptions, including those from a null timer before the first start,
     * are ignored, so callers invoke it before every startTimer.
     */
    public void StopTimer() {
        try {
            timer.purge();
            timer.cancel();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        try {
            StopTimer();
            // unregisterReceiver sits inside the try, so a receiver that was never registered
            // cannot stop super.onDestroy from running.
            unregisterReceiver(screen);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Shared by onStart and onStartCommand, so it runs on every startService call, including the
     * restarts sent by LockedApps after deletions.
     */
    public void CustomStart(Intent intent, int Startid) {
        prefs = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);
        isSetup = prefs.getBoolean("setup", false);
        isEnable = prefs.getBoolean("apps_lock_s", false);

        // When "show" is set, the exemption saved in preferences is restored; otherwise it goes
        // back to the default.
        Boolean show = prefs.getBoolean("show", false);
        if (show) {
            UnLockedApp = prefs.getString("UnLockedApp", "esso.App.AppLock.LockedActivity");
        } else {
            UnLockedApp = "esso.App.AppLock.LockedActivity";
        }

        try {
            db = this.openOrCreateDatabase("CheatLocker",
                    MODE_MULTI_PROCESS, null);

            // Column 0 is pack_name, and each row goes into dbArray at its cursor position. If the
            // query throws, for example because the table is missing, dbArray and arraycont keep
            // their earlier values.
            cu = db.rawQuery("select * from cheatlocker", null);
            dbArray = new String[cu.getCount()];
            if (cu != null) {
                if (cu.getCount() > 0) {
                    while (cu.moveToNext()) {
                        dbArray[cu.getPosition()] = cu.getString(0);
                    }
                    arraycont = dbArray.length;
                }
                cu.close();
            }
        } catch (Exception e) {
        }
        if (db != null) {
            db.close();
        }

        mActivityManager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        prefs = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);
        ed = prefs.edit();
        isSetup = prefs.getBoolean("setup", false);
        isEnable = prefs.getBoolean("apps_lock_s", false);
        registerReceiver(screen, filter);
        // Stopping before starting keeps a single polling timer across repeated starts.
        StopTimer();
        try {
            if (arraycont > 0) {
                startTimer();
            }
        } catch (Exception e) {

        }
    }

    public String getTopActivity() {
        String topActivity;
        // From API 21 on, getRunningTasks and getRunningAppProcesses report only the caller's own
        // tasks and process. So the package of the last move to the foreground in the usage events
        // of the past minute is used there, or the last one seen when there is none.
        if (Build.VERSION.SDK_INT > 20) {
            UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // Each later MOVE_TO_FOREGROUND event overwrites topActivity, so the last one in the
            // window wins; with no events the previous activityOnTop, or an empty string, is
            // returned.
            UsageEvents events = usage.queryEvents(now - 60000, now);
            UsageEvents.Event event = new UsageEvents.Event();
            topActivity = activityOnTop == null ? "" : activityOnTop;
            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    topActivity = event.getPackageName();
                }
            }
            Log.i("current_app", topActivity);
        } else {
            // On older APIs getRunningTasks(1) returns the front task, and its top activity's
            // package is used.
            RunningTask = mActivityManager.getRunningTasks(1);
            RunningTaskInfo ar = RunningTask.get(0);
            topActivity = ar.topActivity.getPackageName();
        }
        return topActivity;
    }
}
