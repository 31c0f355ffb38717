package esso.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import esso.App.Activites.Home;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void homeStartsAndShowsFreeVersionDialog() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}
}
