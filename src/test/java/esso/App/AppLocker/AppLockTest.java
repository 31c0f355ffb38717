package esso.App.AppLocker;

import static esso.App.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import esso.App.freeTrickLock.R;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
	private static final String MAIL = "com.example.mail";

	/** The host's part: installed apps, sounds; and the app's own stored setup. */
	@Before
	public void host() {
		setupDone();
		sounds();
		for (String name : new String[] { MAIL, "com.example.chat", "com.example.maps" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			info.applicationInfo.name = name.substring(12);
			info.applicationInfo.nonLocalizedLabel = name.substring(12);
			info.applicationInfo.icon = android.R.drawable.ic_lock_lock;
			shadowOf(app().getPackageManager()).installPackage(info);
			shadowOf(app().getPackageManager()).setApplicationIcon(name, new ColorDrawable(0xFF1565C0));
		}
	}

	private static void lock(String... packages) {
		SQLiteDatabase db = app().openOrCreateDatabase("CheatLocker", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS  cheatlocker(pack_name varchar,PRIMARY KEY (pack_name));");
		for (String name : packages) {
			db.execSQL("insert into cheatlocker values(?)", new Object[] { name });
		}
		db.close();
	}

	private static List<String> locked() {
		SQLiteDatabase db = app().openOrCreateDatabase("CheatLocker", Context.MODE_PRIVATE, null);
		List<String> names = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select * from cheatlocker", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return names;
	}

	/** The host's part: the app's move to the foreground, as Android's usage events tell it. */
	private static void inFront(String name) {
		shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
				.addEvent(name, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
	}

	/** Whether a thread of AppLock's poll is held in a looper that never returns. */
	private static boolean pollThreadHeldInLooper() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			String frames = Arrays.toString(stack);
			if (frames.contains("android.os.Looper.loop") && frames.contains("esso.App.AppLocker.AppLock")) {
				return true;
			}
		}
		return false;
	}

	/** Starts AppLock as Android does and waits up to the given time for its overlay. */
	private static AppLock startAndWait(long millis) throws InterruptedException {
		AppLock service = Robolectric.buildService(AppLock.class).create().startCommand(0, 1).get();
		ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		for (long waited = 0; waited < millis && windows.getViews().isEmpty(); waited += 100) {
			Thread.sleep(100);
			idle();
		}
		return service;
	}

	private static List<View> windows(AppLock service) {
		ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		return windows.getViews();
	}

	@Test
	public void lockedAppGetsTheOverlayAndTheSequenceLetsItThrough() throws Exception {
		lock(MAIL);
		inFront(MAIL);
		AppLock service = startAndWait(5000);
		LockedView overlay = (LockedView) service.overlay.myView;
		assertTrue(windows(service).contains(overlay));

		keys(overlay, "666");
		assertEquals(300, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(1, shadowOf((View) overlay.findViewById(R.id.applo)).getAnimations().size());
		assertTrue(windows(service).contains(overlay));

		keys(overlay, "768");
		assertFalse(windows(service).contains(overlay));
		assertEquals(MAIL, prefs().getString("UnLockedApp", null));
		assertEquals("esso.App.AppLocker.AppLock", target(nextService()));
		assertFalse(pollThreadHeldInLooper());
	}

	@Test
	public void exitGoesHomeAndRemovesTheOverlay() throws Exception {
		lock(MAIL);
		inFront(MAIL);
		AppLock service = startAndWait(5000);
		touch(service.overlay.myView.findViewById(R.id.imageButton1));
		Intent home = nextActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(windows(service).isEmpty());

		InvocationHandler refusing = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				throw new WindowManager.BadTokenException("permission denied for window type");
			}
		};
		WindowManager refused = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
				new Class<?>[] { WindowManager.class }, refusing);
		assertEquals("esso.App.AppLocker.AppLock", target(nextService()));
		new ViewCode(app(), refused, LayoutInflater.from(app())).show(MAIL);
		assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
		assertEquals("esso.App.AppLocker.AppLock", target(nextService()));
	}

	@Test
	public void otherAppOrSwitchedOffGetsNoOverlay() throws Exception {
		lock(MAIL);
		inFront("com.example.chat");
		AppLock service = startAndWait(2500);
		assertTrue(windows(service).isEmpty());
		service.onDestroy();
		inFront(MAIL);
		prefs().edit().putBoolean("apps_lock_s", false).commit();
		assertTrue(windows(startAndWait(2500)).isEmpty());
	}

	@Test
	public void lockedAppsListsRemovesAddsAndLeaves() {
		lock(MAIL, "com.example.chat");
		ActivityController<LockedApps> controller = Robolectric.buildActivity(LockedApps.class).setup();
		LockedApps activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.List_apps);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(MAIL, ((TextView) row.findViewById(R.id.list_apppack)).getText().toString());
		assertEquals("mail", ((TextView) row.findViewById(R.id.list_appname)).getText().toString());
		assertNotNull(row.findViewById(R.id.list_appicon).getBackground());

		row.findViewById(R.id.list_applock).performClick();
		assertEquals(Collections.singletonList("com.example.chat"), locked());
		assertEquals("esso.App.AppLocker.AppLock", target(nextService()));

		touch(activity.findViewById(R.id.add_app));
		Intent add = nextActivity();
		assertEquals("esso.App.AppLocker.Apps_selector", target(add));
		assertEquals(1, add.getIntExtra("pro", -1));
		controller.stop().start();
		assertEquals(1, list.getAdapter().getCount());
		touch(activity.findViewById(R.id.back1));
		assertEquals("esso.App.Activites.Home", target(nextActivity()));
		touch(activity.findViewById(R.id.next1));
		assertEquals("esso.App.Activites.Home", target(nextActivity()));
	}

	private static Apps_selector selector(int pro) {
		Intent intent = new Intent(app(), Apps_selector.class).putExtra("pro", pro);
		return Robolectric.buildActivity(Apps_selector.class, intent).setup().get();
	}

	private static void pick(Apps_selector activity, String name) {
		ListView list = (ListView) activity.findViewById(R.id.List_apps);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ApplicationInfo) list.getAdapter().getItem(i)).packageName.equals(name)) {
				list.performItemClick(null, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	@Test
	public void selectorListsPicksAndSavesThem() {
		Apps_selector activity = selector(0);
		ListView list = (ListView) activity.findViewById(R.id.List_apps);
		View row = list.getAdapter().getView(0, null, list);
		assertFalse(((TextView) row.findViewById(R.id.list_apppack)).getText().toString().isEmpty());
		pick(activity, MAIL);
		assertEquals("1", ((TextView) activity.findViewById(R.id.locked_noti)).getText().toString());
		touch(activity.findViewById(R.id.next1));
		assertEquals(Collections.singletonList(MAIL), locked());
		assertEquals("esso.App.AppLocker.LockedApps", target(nextActivity()));
		touch(activity.findViewById(R.id.back1));
		assertEquals("esso.App.AppLocker.LockedApps", target(nextActivity()));
	}

	@Test
	public void freeCapAndDuplicateRules() {
		Apps_selector activity = selector(0);
		pick(activity, MAIL);
		pick(activity, MAIL);
		assertEquals("Was chosen before.", toast());
		assertNull(dialog());

		activity = selector(2);
		pick(activity, MAIL);
		assertNull(dialog());
		pick(activity, "com.example.chat");
		assertTrue(dialog().isShowing());
		assertTrue(dialogMessage().contains("Unlimited Locked Apps"));

		lock(MAIL, "com.example.chat", "com.example.maps");
		LockedApps full = Robolectric.buildActivity(LockedApps.class).setup().get();
		dialog().dismiss();
		touch(full.findViewById(R.id.add_app));
		assertTrue(dialog().isShowing());
		assertNull(nextActivity());
	}
}
