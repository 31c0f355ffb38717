/*
 * Handles broadcasts for boot completion and screen off. For either one, and only while the
 * "setup" flag in the shared "Cheat_key" preferences is true, it commits "locked" as true and then
 * starts the app-lock and screen-lock services whose switches are on. Both actions run the same
 * steps. Any other action reads the preferences and returns with nothing written.
 */
package esso.App.Rceaveers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import esso.App.AppLocker.AppLock;
import esso.App.screenLock.ScreenLock;

public class ScreenPower extends BroadcastReceiver {
	
	public static boolean wasScreenOn = true;
	Context lastContext;

	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	
	    	lastContext = context;
			
			SharedPreferences Key = context.getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
			boolean isSetup = Key.getBoolean("setup", false);
			boolean enable_apps_lock = Key.getBoolean("apps_lock_s", false);
			boolean enable_screen_lock = Key.getBoolean("screen_lock_s", false);
			
			SharedPreferences.Editor ed = Key.edit();

	        // The setup check means nothing is locked or started before setup has been completed,
	        // even after a reboot.
	        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && (isSetup)) {
	        	
	        	ed.putBoolean("locked", true);
	        	ed.commit();
	        	
	        	if(enable_apps_lock)
	        		context.startService(new Intent(context,AppLock.class));
	        	if(enable_screen_lock)
					context.startService(new Intent(context,ScreenLock.class));
	        	}
	        
	        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && (isSetup))  {
	        	
	        	ed.putBoolean("locked", true);
	        	ed.commit();
	        	
				if(enable_apps_lock)
					context.startService(new Intent(context,AppLock.class));
				if(enable_screen_lock)
					context.startService(new Intent(context,ScreenLock.class));
				
	        }
		    
	      }

}
