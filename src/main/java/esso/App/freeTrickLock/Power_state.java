/*
 * Reads the battery level and the charger type from the sticky battery-changed broadcast.
 * Registering a null receiver with the stored filter returns the latest such intent without
 * subscribing, so each call gets a fresh snapshot.
 */
package esso.App.freeTrickLock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

public class Power_state {
	
	IntentFilter ifilter;
	PowerManager powerManager;
	Context context;
	
	public Power_state(Context c) {
		powerManager = (PowerManager)c.getSystemService(Context.POWER_SERVICE);
		
		   context = c;
		   ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	}
	
	// returns the battery level in percent
	public int battery_level(){
		
		Intent batteryStatus = context.registerReceiver(null, ifilter);
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// The level is scaled to a percentage and truncated. For example, level 45 on scale 50
		// gives 90.0, which is returned as 90.
		float batteryPct = level / (float)scale*100;

		return (int)batteryPct;
	}
	
	// returns null if not connected, AC if connected to AC, USB if connected to USB
	public String charger_state(){
		
		int chargePlug = context.registerReceiver(null, ifilter).getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// Any plug value other than USB or AC, including -1 when the extra is absent, leaves the
		// result null.
		String state =null ;
		
		if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
			state="USB";
		}else if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
			state="AC";
		}
		
		return state;
	}
	
	
	

}
