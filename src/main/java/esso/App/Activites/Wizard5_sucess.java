/*
 * Final setup screen that switches on what earlier steps stored. Every resume copies the confirmed
 * key sequence from "CheatKey_temp" to "CheatKey" and marks setup and the screen lock as enabled.
 * The next button asks whether to go on to app locking. Choosing OK also sets "apps_lock_s" and
 * starts both the ScreenLock and AppLock services. Choosing finish, like the back button, opens
 * Home and starts only ScreenLock.
 */
package esso.App.Activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import esso.App.AppLocker.AppLock;
import esso.App.AppLocker.LockedApps;
import esso.App.freeTrickLock.R;
import esso.App.screenLock.ScreenLock;

public class Wizard5_sucess extends Activity {
	/**
	 * Assigned in onStart, which the framework calls before onResume and before any touch can
	 * reach the button handlers.
	 */
	SharedPreferences Key;
	SharedPreferences.Editor ed;
	TextView recommendText;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wizard5_sucess);
	recommendText = (TextView) findViewById(R.id.applo);
	recommendText.setText("Now we recommend to disable your old lock screen and restart your device .");
	final RelativeLayout next=(RelativeLayout)findViewById(R.id.next1);
	next.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		next.setBackgroundColor(Color.parseColor("#FF7338"));
			new AlertDialog.Builder(Wizard5_sucess.this)
			.setTitle("Trick Lock")
			.setMessage("Are you you want go to apps lock?")
			.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uses the editor created in onStart. The flag is committed before LockedApps
					// opens and the services start.
					ed.putBoolean("apps_lock_s", true);
					ed.commit();
					Intent in = new Intent(Wizard5_sucess.this, LockedApps.class);
					startActivity(in);
					overridePendingTransition(R.animator.enter, R.animator.leave);
					startService(new Intent(Wizard5_sucess.this, ScreenLock.class));
					startService(new Intent(Wizard5_sucess.this, AppLock.class));
				}
			})
			.setNegativeButton(R.string.finsh,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent in=new Intent(Wizard5_sucess.this,Home.class);
					startActivity(in);
					overridePendingTransition(R.animator.enter, R.animator.leave);
					startService(new Intent(Wizard5_sucess.this, ScreenLock.class));
				}
			})
			.setIcon(R.drawable.ico)
			.show();
				handled = true;
            }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	next.setBackgroundColor(Color.parseColor("#3EB5EE"));
                handled = true;
                }
            return handled;
        }
	});
	
	// Back leaves for Home rather than the PIN step, and it also starts ScreenLock, so every exit
	// from this screen starts that service.
	RelativeLayout back=(RelativeLayout)findViewById(R.id.back1);
	back.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		back.setBackgroundColor(Color.parseColor("#FF7338"));
			Intent in=new Intent(Wizard5_sucess.this,Home.class);
				startActivity(in);
				overridePendingTransition(R.animator.enter1,R.animator.leave1);
				startService(new Intent(Wizard5_sucess.this, ScreenLock.class));
        		
				handled = true;
            }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	back.setBackgroundColor(Color.parseColor("#3EB5EE"));
                handled = true;
            } 
            return handled;
        }
	});
	
}
@SuppressWarnings("deprecation")
@Override
protected void onStart() {
	super.onStart();
	Key = this.getSharedPreferences("Cheat_key",MODE_MULTI_PROCESS);
	ed =Key.edit();
}
@Override
protected void onResume() {
	super.onResume();
	// If nothing was staged, the default "" is copied, so "CheatKey" becomes empty while "setup"
	// is still set to true.
	String Temp_lock=Key.getString("CheatKey_temp", "");
	ed.putString("CheatKey", Temp_lock);
	ed.putBoolean("setup", true);
	ed.putBoolean("screen_lock_s", true);
	ed.commit();
}
}
