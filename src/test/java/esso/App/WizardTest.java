package esso.App;

import static esso.App.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import esso.App.Activites.Home;
import esso.App.freeTrickLock.R;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void next(Activity activity) {
		touch(activity.findViewById(R.id.next1));
	}

	private static Activity pin(Activity activity, int field, String pin) {
		((EditText) activity.findViewById(field)).setText(pin);
		next(activity);
		return activity;
	}

	/** From a Wizard1 intent, records and confirms the keys and the PIN up to Wizard5_sucess. */
	private static Activity recordLock(Intent wizard1, String keys) throws Exception {
		Activity first = open(wizard1);
		keys(first.getWindow().getDecorView(), keys);
		next(first);
		Activity confirm = open(nextActivity());
		keys(confirm.getWindow().getDecorView(), keys);
		next(confirm);
		pin(open(nextActivity()), R.id.edit_pin1, "1234");
		pin(open(nextActivity()), R.id.edit_pin_lock, "1234");
		return open(nextActivity());
	}

	@Test
	public void setupRecordsTheSequenceAndPinThenStartsTheLocks() throws Exception {
		Activity home = Robolectric.buildActivity(Home.class).setup().get();
		touch(home.findViewById(R.id.NewLock));
		Activity wizard1 = open(nextActivity());
		assertEquals("esso.App.Activites.Wizard1", wizard1.getClass().getName());
		keys(wizard1.getWindow().getDecorView(), "768");
		assertEquals(3, ((LinearLayout) wizard1.findViewById(R.id.v_icons)).getChildCount());
		next(wizard1);
		Intent toWizard2 = nextActivity();
		assertEquals("768", toWizard2.getStringExtra("temp_lock"));

		Activity wizard2 = open(toWizard2);
		keys(wizard2.getWindow().getDecorView(), "768");
		next(wizard2);
		Activity pin1 = open(nextActivity());
		assertEquals("esso.App.Activites.Wizard4_pin", pin1.getClass().getName());
		pin(pin1, R.id.edit_pin1, "12");
		assertEquals("Must be 4 digits", toast());
		assertNull(nextActivity());
		pin(pin1, R.id.edit_pin1, "1234");
		Intent toPin2 = nextActivity();
		Activity pin2 = open(toPin2);
		pin(pin2, R.id.edit_pin_lock, "9999");
		assertEquals("PIN not matched", toast());
		assertEquals("esso.App.Activites.Wizard4_pin", target(nextActivity()));
		pin(pin2, R.id.edit_pin_lock, "1234");
		assertEquals("1234", prefs().getString("c_pin", null));

		Activity done = open(nextActivity());
		assertEquals("esso.App.Activites.Wizard5_sucess", done.getClass().getName());
		assertEquals("768", prefs().getString("CheatKey", null));
		assertTrue(prefs().getBoolean("setup", false));
		assertTrue(prefs().getBoolean("screen_lock_s", false));

		next(done);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean("apps_lock_s", false));
		assertEquals("esso.App.AppLocker.LockedApps", target(nextActivity()));
		assertEquals("esso.App.screenLock.ScreenLock", target(nextService()));
		assertEquals("esso.App.AppLocker.AppLock", target(nextService()));

		next(done);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("esso.App.Activites.Home", target(nextActivity()));
		assertEquals("esso.App.screenLock.ScreenLock", target(nextService()));
	}

	@Test
	public void editAfterSetupStoresTheNewSequence() throws Exception {
		setupDone();
		Activity home = Robolectric.buildActivity(Home.class).setup().get();
		touch(home.findViewById(R.id.NewLock));
		Intent edit = nextActivity();
		assertEquals("esso.App.Activites.Wizard1_edit", target(edit));
		recordLock(edit, "6686");
		assertEquals("6686", prefs().getString("CheatKey", null));
	}

	@Test
	public void sequenceMismatchEmptyAndNothingRecorded() throws Exception {
		Activity wizard1 = open(new Intent(app(), esso.App.Activites.Wizard1.class));
		next(wizard1);
		assertNull(nextActivity());

		Intent confirm = new Intent(app(), esso.App.Activites.Wizard2.class).putExtra("temp_lock", "768");
		Activity wizard2 = open(confirm);
		keys(wizard2.getWindow().getDecorView(), "786");
		next(wizard2);
		assertEquals("esso.App.Activites.Wizard1", target(nextActivity()));
		assertEquals("locks don't match", toast());

		wizard2 = open(confirm);
		keys(wizard2.getWindow().getDecorView(), "7");
		touch(wizard2.findViewById(R.id.emptyLock));
		assertEquals(0, ((LinearLayout) wizard2.findViewById(R.id.v_icons)).getChildCount());
		keys(wizard2.getWindow().getDecorView(), "768");
		next(wizard2);
		assertEquals("esso.App.Activites.Wizard4_pin", target(nextActivity()));
	}
}
