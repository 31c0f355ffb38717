package esso.App;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import esso.App.freeTrickLock.R;

/** What a person does and sees, for the tests: touches, keys, toasts, dialogs and started intents. */
public final class Ui {
	private Ui() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static SharedPreferences prefs() {
		return app().getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
	}

	/** Setup done with key sequence "768" (volume up, volume down, camera) and PIN "1234". */
	public static void setupDone() {
		prefs().edit().putBoolean("setup", true).putString("CheatKey", "768").putString("c_pin", "1234")
				.putBoolean("screen_lock_s", true).putBoolean("apps_lock_s", true).commit();
	}

	/** The host's part for the sounds: media info for R.raw.error and R.raw.unlock. */
	public static void sounds() {
		for (int sound : new int[] { R.raw.error, R.raw.unlock }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://esso.App.freeTrickLock/" + sound),
					new ShadowMediaPlayer.MediaInfo(200, 0));
		}
	}

	/** A finger's press and release on the view. */
	public static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** Presses each key of "768"-style digits: 6 volume down, 7 volume up, 8 camera. */
	public static void keys(View target, String digits) {
		for (char digit : digits.toCharArray()) {
			int code = digit == '6' ? KeyEvent.KEYCODE_VOLUME_DOWN
					: digit == '7' ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_CAMERA;
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast, whether plain or built on the password_toast layout. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.MSG)).getText().toString();
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static String dialogMessage() {
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}

	public static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	public static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	public static Intent nextService() {
		return shadowOf(app()).getNextStartedService();
	}

	public static String target(Intent intent) {
		return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}
}
