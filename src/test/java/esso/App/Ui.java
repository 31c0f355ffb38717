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
import org.robolectric.shadows.ShadowToast;

import esso.App.freeTrickLock.R;

/** What a person does and sees, for the tests: touches, keys, toasts, dialogs and started intents. */
final class Ui {
	private Ui() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
	}

	/** Setup done with key sequence "768" (volume up, volume down, camera) and PIN "1234". */
	static void setupDone() {
		prefs().edit().putBoolean("setup", true).putString("CheatKey", "768").putString("c_pin", "1234")
				.putBoolean("screen_lock_s", true).putBoolean("apps_lock_s", true).commit();
	}

	/** A finger's press and release on the view. */
	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** Presses each key of "768"-style digits: 6 volume down, 7 volume up, 8 camera. */
	static void keys(View target, String digits) {
		for (char digit : digits.toCharArray()) {
			int code = digit == '6' ? KeyEvent.KEYCODE_VOLUME_DOWN
					: digit == '7' ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_CAMERA;
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast, whether plain or built on the password_toast layout. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.MSG)).getText().toString();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String dialogMessage() {
		return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	static Intent nextActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static Intent nextService() {
		return shadowOf(app()).getNextStartedService();
	}

	static String target(Intent intent) {
		return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}
}
