/*
 * Drives the ScreenLock service end to end under Robolectric. host() seeds an unplugged battery,
 * the telephony feature, and call log and SMS tables, then creates the service. Each test fires
 * broadcasts, key presses or touches. It then checks which views the shadow window manager holds,
 * the texts on the lock view, and stored preferences. Most tests start with screenOff(), because
 * the lock windows and service.view1's contents are checked only after it.
 */
package esso.App.screenLock;

import static esso.App.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import esso.App.TableProvider;
import esso.App.freeTrickLock.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
	private SQLiteDatabase calls;
	private SQLiteDatabase sms;
	private ScreenLock service;

	/** The host's part: battery, telephony, call log and SMS providers, sounds. */
	@Before
	public void host() {
		setupDone();
		// Plugged value 0 means no charger, which gives the "Power Level" label the tests expect.
		battery(0);
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// Call type 3 is the missed type. With the two missed rows 'a' and 'b' and one incoming
		// row 'c', all marked new, the missed-call counter should read 2.
		calls = TableProvider.register("call_log", "name, numberlabel, type, new");
		calls.execSQL("INSERT INTO t VALUES ('a', '', 3, 1), ('b', '', 3, 1), ('c', '', 1, 1)");
		// Only row 1 is unread (read = 0), so the SMS counter should read 1.
		sms = TableProvider.register("sms", "_id, read");
		sms.execSQL("INSERT INTO t VALUES (1, 0), (2, 1)");
		sounds();
		// Created last so the service starts with the providers and the sticky battery status
		// already in place.
		service = Robolectric.buildService(ScreenLock.class).create().get();
	}

	private static void battery(int plugged) {
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
	}

	private static void broadcast(String action) {
		app().sendBroadcast(new Intent(action));
		idle();
	}

	private List<View> windows() {
		// The shadow of the service's window manager lists every view added to it, and the tests
		// use that list as what is on screen.
		ShadowWindowManagerImpl manager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		return manager.getViews();
	}

	private String text(int id) {
		return ((TextView) service.view1.findViewById(id)).getText().toString();
	}

	private String charging() {
		RelativeLayout box = (RelativeLayout) service.view1.findViewById(R.id.contanir2);
		// The charging label is the last child of contanir2.
		return ((TextView) box.getChildAt(box.getChildCount() - 1)).getText().toString();
	}

	private void screenOff() {
		broadcast(Intent.ACTION_SCREEN_OFF);
		// Advances the main looper 100 ms so work posted shortly after screen-off has run before
		// anything is checked.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private boolean errorShown(RelativeLayout view) {
		// Child 1 of the container is the error indicator, so its visibility tells whether an
		// entry was rejected.
		return ((RelativeLayout) view.findViewById(R.id.container)).getChildAt(1).getVisibility() == View.VISIBLE;
	}

	@Test
	public void screenOffShowsTheLockWithClockCountersAndBattery() {
		screenOff();
		assertTrue(windows().contains(service.background2));
		assertTrue(windows().contains(service.view1));
		// E.g. "09 : 05 AM", with spaces around the colon.
		assertTrue(text(R.id.digitalClock1).matches("\\d\\d : \\d\\d (AM|PM)"));
		// Four-digit year, unpadded month and day, then a two-letter weekday.
		assertTrue(text(R.id.Date).matches("\\d{4} -\\d+-\\d+ , (SU|MO|TU|WE|TH|FR|SA)"));
		assertEquals("2", text(R.id.CallCounter));
		assertEquals(Color.RED, ((TextView) service.view1.findViewById(R.id.CallCounter)).getCurrentTextColor());
		assertEquals("1", text(R.id.SmsConuterView));
		assertEquals(Color.RED, ((TextView) service.view1.findViewById(R.id.SmsConuterView)).getCurrentTextColor());
		assertEquals("Power Level (50%)", charging());
	}

	@Test
	public void keySequenceUnlocksAndWrongOneFlashes() {
		screenOff();
		// "66" is a valid start: no error, and the partial entry is kept in temp_dialog. One more
		// "6" makes it wrong, which flashes the error and vibrates 300 ms but keeps the lock up.
		keys(service.view1, "66");
		assertFalse(errorShown(service.view1));
		assertEquals("66", prefs().getString("temp_dialog", null));
		keys(service.view1, "6");
		assertTrue(errorShown(service.view1));
		assertEquals(300, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(windows().contains(service.view1));

		// After the wrong entry, typing "768" unlocks.
		keys(service.view1, "768");
		assertFalse(prefs().getBoolean("locked", true));
		// The lock windows go only after a delay, so the looper runs 2 s before the check.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(windows().isEmpty());
	}

	@Test
	public void checkButtonComparesWhatWasTyped() {
		screenOff();
		// A partial entry checked with the unlock button counts as wrong. It clears temp_dialog to
		// "" and leaves locked true.
		keys(service.view1, "76");
		touch(service.view1.findViewById(R.id.unlock));
		assertTrue(errorShown(service.view1));
		assertEquals("", prefs().getString("temp_dialog", null));
		assertTrue(prefs().getBoolean("locked", false));
	}

	@Test
	public void forgotPinPadTypesClearsGoesBackAndUnlocks() {
		screenOff();
		// Forgot swaps the key view for the PIN pad. Back swaps them again.
		touch(service.view1.findViewById(R.id.forgot));
		assertTrue(windows().contains(service.view2));
		assertFalse(windows().contains(service.view1));
		EditText pin = (EditText) service.view2.findViewById(R.id.edit_pin1);
		touch(service.view2.findViewById(R.id.num1));
		touch(service.view2.findViewById(R.id.num2));
		assertEquals("12", pin.getText().toString());
		touch(service.view2.findViewById(R.id.cls));
		assertEquals("", pin.getText().toString());
		touch(service.view2.findViewById(R.id.back1));
		assertTrue(windows().contains(service.view1));
		assertFalse(windows().contains(service.view2));

		touch(service.view1.findViewById(R.id.forgot));
		// 0000 is rejected here, and 1234 below is accepted.
		for (int digit : new int[] { R.id.num0, R.id.num0, R.id.num0, R.id.num0 }) {
			touch(service.view2.findViewById(digit));
		}
		touch(service.view2.findViewById(R.id.next1));
		assertTrue(errorShown(service.view2));
		for (int digit : new int[] { R.id.num1, R.id.num2, R.id.num3, R.id.num4 }) {
			touch(service.view2.findViewById(digit));
		}
		// Clears earlier starts so nextActivity returns only the one from this touch.
		shadowOf(app()).clearNextStartedActivities();
		touch(service.view2.findViewById(R.id.next1));
		assertFalse(prefs().getBoolean("locked", true));
		Intent wizard = nextActivity();
		assertEquals("esso.App.Activites.Wizard1", target(wizard));
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((wizard.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(windows().isEmpty());
	}

	@Test
	public void callsHideTheLockAndIdleShowsItAgain() {
		screenOff();
		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call removes every lock window. Going back to idle shows view1 again.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		idle();
		assertTrue(windows().isEmpty());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertTrue(windows().contains(service.view1));

		// After onDestroy, an idle call state must no longer bring the lock back.
		service.onDestroy();
		assertTrue(windows().isEmpty());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void powerTimeTickAndSmsRefreshTheLock() {
		screenOff();
		// The sticky plug value is updated before POWER_CONNECTED, so the label reflects the new
		// charger.
		battery(BatteryManager.BATTERY_PLUGGED_USB);
		broadcast(Intent.ACTION_POWER_CONNECTED);
		assertEquals("USB Charging (50%)", charging());
		battery(BatteryManager.BATTERY_PLUGGED_AC);
		broadcast(Intent.ACTION_POWER_CONNECTED);
		assertEquals("AC Charging (50%)", charging());
		battery(0);
		broadcast(Intent.ACTION_POWER_DISCONNECTED);
		assertEquals("Power Level (50%)", charging());

		calls.execSQL("INSERT INTO t VALUES ('d', '', 3, 1)");
		((TextView) service.view1.findViewById(R.id.digitalClock1)).setText("");
		broadcast(Intent.ACTION_TIME_TICK);
		// The added missed row raises the count from 2 to 3, so the tick re-queries the call log.
		assertEquals("3", text(R.id.CallCounter));
		assertTrue(text(R.id.digitalClock1).matches("\\d\\d : \\d\\d (AM|PM)"));

		sms.execSQL("INSERT INTO t VALUES (3, 0)");
		// The second unread row makes 2.
		broadcast("android.provider.Telephony.SMS_RECEIVED");
		assertEquals("2", text(R.id.SmsConuterView));
	}

	@Test
	public void screenPowerStartsTheSwitchedOnServicesAfterSetupOnly() {
		// With cleared preferences, neither boot nor screen-off starts any service.
		prefs().edit().clear().commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(null, nextService());

		setupDone();
		// With apps_lock_s off, boot starts ScreenLock only. The null from nextService confirms
		// exactly one service started.
		prefs().edit().putBoolean("apps_lock_s", false).commit();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals("esso.App.screenLock.ScreenLock", target(nextService()));
		assertEquals(null, nextService());
		// With screen_lock_s off, screen-off starts only AppLock.
		prefs().edit().putBoolean("apps_lock_s", true).putBoolean("screen_lock_s", false).commit();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals("esso.App.AppLocker.AppLock", target(nextService()));
		assertEquals(null, nextService());
	}

	@Test
	public void backgroundShowsTheChosenImageElseLockerbg() throws Exception {
		java.io.File image = java.io.File.createTempFile("back", ".png");
		// A 7×5 image is used so the shown bitmap's size proves the chosen file was loaded.
		android.graphics.Bitmap.createBitmap(7, 5, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(image));
		prefs().edit().putString("back_path", image.getPath()).commit();
		screenOff();
		ImageView back = (ImageView) service.background2.findViewById(R.id.Background_changed);
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) back.getDrawable()).getBitmap();
		assertEquals(7, shown.getWidth());
		assertEquals(5, shown.getHeight());

		// Both a bare name and a missing file fall back to lockerbg. setbackground is called
		// directly to reread back_path.
		for (String path : new String[] { "esso", image.getPath() + ".missing" }) {
			prefs().edit().putString("back_path", path).commit();
			service.background2.setbackground();
			assertEquals(R.drawable.lockerbg, shadowOf(back.getDrawable()).getCreatedFromResId());
		}
	}
}
