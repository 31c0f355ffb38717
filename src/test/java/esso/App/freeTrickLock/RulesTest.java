/*
 * Tests two small readers under Robolectric. Clock must give zero-padded twelve-hour fields for
 * whatever the default time zone says. Power_state must turn a sticky battery broadcast into a
 * percentage and a plug label. Each clock case first shifts the default zone with localTime, and
 * the original zone is put back in finally so later tests see the real one.
 */
package esso.App.freeTrickLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import esso.App.Ui;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** Moves the default time zone so that the local time now reads hour:minute. */
	private static void localTime(int hour, int minute) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Minutes from UTC's wall clock to the wanted one, e.g. UTC 22:10 and wanted 09:05 gives
		// 545 - 1330 = -785.
		int offset = (hour * 60 + minute) - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
		// SimpleTimeZone takes its raw offset in milliseconds, hence 60000 per minute.
		TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "local"));
	}

	@Test
	public void clockPadsTwelveHourTime() {
		TimeZone zone = TimeZone.getDefault();
		try {
			Clock clock = new Clock();
			localTime(0, 30);
			// Hour 0 must read 12, not 00.
			assertEquals("12 30 AM", clock.getHour() + " " + clock.getMin() + " " + clock.GetAMPm());
			localTime(9, 5);
			assertEquals("09 05 AM", clock.getHour() + " " + clock.getMin() + " " + clock.GetAMPm());
			localTime(13, 45);
			assertEquals("01 45 PM", clock.getHour() + " " + clock.getMin() + " " + clock.GetAMPm());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static Power_state battery(int level, int scale, Integer plugged) {
		Intent status = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale);
		// Leaving the extra out covers a status with no plug field at all.
		if (plugged != null) {
			status.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		}
		// Sent before construction so the new Power_state reads this status.
		Ui.app().sendStickyBroadcast(status);
		return new Power_state(Ui.app());
	}

	@Test
	public void powerStateReadsPlugAndPercent() {
		// Level 50 on a scale of 200 is 25 percent, so the scale is honoured.
		assertEquals(25, battery(50, 200, null).battery_level());
		assertNull(battery(50, 100, null).charger_state());
		assertEquals("USB", battery(50, 100, BatteryManager.BATTERY_PLUGGED_USB).charger_state());
		assertEquals("AC", battery(50, 100, BatteryManager.BATTERY_PLUGGED_AC).charger_state());
		// Only USB and AC get a label; wireless gives null.
		assertNull(battery(50, 100, BatteryManager.BATTERY_PLUGGED_WIRELESS).charger_state());
	}
}
