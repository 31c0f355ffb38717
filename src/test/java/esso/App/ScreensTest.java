package esso.App;

import static esso.App.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.android.gms.ads.AdView;

import esso.App.Activites.About;
import esso.App.Activites.Home;
import esso.App.Activites.Login;
import esso.App.Activites.Options;
import esso.App.freeTrickLock.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static void assertStore(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getData().toString().startsWith("market://details?id="));
	}

	@Test
	public void homeBeforeAndAfterSetup() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		assertEquals(Home.class.getName(), app().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
		Home home = Robolectric.buildActivity(Home.class, launcher).setup().get();
		assertTrue(((RelativeLayout) home.findViewById(R.id.bb)).getChildAt(0) instanceof AdView);
		assertTrue(dialogMessage().startsWith("This is a free version"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertStore(nextActivity());
		Robolectric.buildActivity(Home.class).setup();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());

		touch(home.findViewById(R.id.about));
		assertEquals("esso.App.Activites.Options", target(nextActivity()));
		touch(home.findViewById(R.id.exit));
		assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
		touch(home.findViewById(R.id.NewLock));
		assertEquals("esso.App.Activites.Wizard1", target(nextActivity()));
		touch(home.findViewById(R.id.options));
		assertEquals("The lock is not yet set .", dialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("esso.App.Activites.Wizard1", target(nextActivity()));

		setupDone();
		home = Robolectric.buildActivity(Home.class).setup().get();
		touch(home.findViewById(R.id.NewLock));
		assertEquals("esso.App.Activites.Wizard1_edit", target(nextActivity()));
		touch(home.findViewById(R.id.options));
		assertEquals("esso.App.AppLocker.LockedApps", target(nextActivity()));
	}

	@Test
	public void optionsSwitchesBackgroundAndLinks() throws Exception {
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		for (int id : new int[] { R.id.backgrond_b, R.id.screen_lock_b, R.id.apps_lock_b }) {
			options.findViewById(id).performClick();
			assertEquals("The lock is not yet set .", dialogMessage());
			dialog().dismiss();
		}

		setupDone();
		ActivityController<Options> controller = Robolectric.buildActivity(Options.class).setup();
		options = controller.get();
		String[][] switches = { { "screen_lock_s", "esso.App.screenLock.ScreenLock" }, { "apps_lock_s", "esso.App.AppLocker.AppLock" } };
		int[] buttons = { R.id.screen_lock_b, R.id.apps_lock_b };
		for (int i = 0; i < buttons.length; i++) {
			ImageButton button = (ImageButton) options.findViewById(buttons[i]);
			button.performClick();
			assertFalse(prefs().getBoolean(switches[i][0], true));
			assertEquals(switches[i][1], target(shadowOf(app()).getNextStoppedService()));
			assertEquals(R.drawable.off, shadowOf(button.getDrawable()).getCreatedFromResId());
			button.performClick();
			assertTrue(prefs().getBoolean(switches[i][0], false));
			assertEquals(switches[i][1], target(nextService()));
			assertEquals(R.drawable.on, shadowOf(button.getDrawable()).getCreatedFromResId());
		}

		File image = File.createTempFile("picked", ".jpg");
		TableProvider.register("media", "_data").execSQL("INSERT INTO t VALUES (?)", new Object[] { image.getPath() });
		options.findViewById(R.id.backgrond_b).performClick();
		Intent pick = nextActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(options).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(image.getPath(), prefs().getString("back_path", null));
		assertEquals("success", toast());
		controller.stop().start();
		assertEquals(image.getPath(), ((TextView) options.findViewById(R.id.background_path)).getText().toString());
		TableProvider.register("docs", "_data");
		shadowOf(options).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
		assertEquals(image.getPath(), prefs().getString("back_path", null));

		touch(options.findViewById(R.id.share));
		Intent chooser = nextActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("esso.App.freeTrickLock"));
		touch(options.findViewById(R.id.about_r));
		assertEquals("esso.App.Activites.About", target(nextActivity()));
		touch(options.findViewById(R.id.next1));
		assertStore(nextActivity());
		touch(options.findViewById(R.id.back1));
		assertEquals("esso.App.Activites.Home", target(nextActivity()));
	}

	@Test
	public void aboutShowsTheBundledPage() throws Exception {
		About about = Robolectric.buildActivity(About.class).setup().get();
		String page = "file:///android_asset/About/about.html";
		assertEquals(page, shadowOf((WebView) about.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertNotNull(app().getAssets().open(page.substring("file:///android_asset/".length())));
		touch(about.findViewById(R.id.back1));
		assertEquals("esso.App.Activites.Options", target(nextActivity()));
		touch(about.findViewById(R.id.next1));
		assertStore(nextActivity());
	}

	@Test
	public void loginChecksThePin() {
		setupDone();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		EditText pin = (EditText) login.findViewById(R.id.edit_pin1);
		pin.setText("12");
		touch(login.findViewById(R.id.next1));
		assertEquals("Must be 4 digits", toast());
		pin.setText("9999");
		touch(login.findViewById(R.id.next1));
		assertEquals("PIN incorrect", toast());
		assertEquals("", pin.getText().toString());
		pin.setText("1234");
		touch(login.findViewById(R.id.next1));
		assertEquals("esso.App.Activites.Home", target(nextActivity()));
		touch(login.findViewById(R.id.back1));
		assertTrue(login.isFinishing());
	}
}
