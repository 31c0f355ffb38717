/*
 * Main screen: shows a banner ad, reports an analytics event, and routes the four image buttons to
 * the options screen, the home launcher, the lock wizard and the locked-app list. onCreate binds
 * the fixed buttons. onResume reads the shared "setup" flag from the "Cheat_key" preferences and
 * binds the lock and apps buttons either to the edit wizard and app list or to the first-run
 * wizard and a not-set-up prompt. Analytics tracking started in onResume is stopped in onStop, so
 * the two hooks must stay paired.
 */
package esso.App.Activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import esso.App.AppLocker.LockedApps;
import esso.App.freeTrickLock.R;

/**
 * Main screen. The lock and apps buttons are rebound in onResume from the "setup" flag, so
 * they follow changes the wizard makes while this activity is stopped.
 */
public class Home extends Activity {
	/**
	 * Field names do not match their layout ids: apps_b is bound to the options id and options_b
	 * to the about id, so the listeners below follow the field, not the id.
	 */
	ImageButton apps_b,options_b,Exit_b,new_lock;
	/**
	 * Copy of the preference flag read in each onResume; true selects the edit-wizard and app-list
	 * bindings for the two buttons.
	 */
	boolean  isSetup;
	EasyTracker easyTracker;
	private AdView mAdView;
	Editor ed;
	SharedPreferences prefs;
	AdRequest.Builder adRequestBuilder;
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		// Only extra-large screens are forced to landscape; the mask isolates the size bits of
		// screenLayout, so other layout flags don't affect the comparison.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) 
		{
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    overridePendingTransition(R.animator.enter, R.animator.leave);
		}
		setContentView(R.layout.main_screen);
		
		
		
		
		new_lock=(ImageButton)findViewById(R.id.NewLock);
		apps_b=(ImageButton)findViewById(R.id.options);
		options_b=(ImageButton)findViewById(R.id.about);
		Exit_b=(ImageButton)findViewById(R.id.exit);

		
		// The banner is created in code and appended to this container rather than declared in the
		// layout.
		RelativeLayout rr=(RelativeLayout) findViewById(R.id.bb);
		/*---------- ADDS ------------*/
	
		mAdView = new AdView(this);
		// SMART_BANNER lets the ad size follow the screen width.
		mAdView.setAdSize(AdSize.SMART_BANNER);
		
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		 adRequestBuilder = new AdRequest.Builder();
		// Requests from the emulator are flagged as test requests.
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		
		 rr.addView(mAdView);
		mAdView.loadAd(adRequestBuilder.build());
		
		/*---- END ADDS ------------*/
		

		
		options_b.setOnTouchListener(new OnTouchListener() 
		
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if (event.getAction() == MotionEvent.ACTION_UP) 
				{
					options_b.setImageResource(R.drawable.options);
					startActivity(new Intent(Home.this, Options.class));
					overridePendingTransition(R.animator.enter, R.animator.leave);
				   
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Returning false on press hands the event on to the button's own handling; as
					// a clickable view it still takes the gesture, so the release reaches this
					// listener.
					options_b.setImageResource(R.drawable.options2);
					return false;
				}
				else 
				{
					return false;
				}
				return true;
			}
		});
		
		
		Exit_b.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Exit_b.setImageResource(R.drawable.exit);
					// Launches the home screen instead of calling finish, so this activity is left
					// in place behind the launcher.
					Intent intent = new Intent(Intent.ACTION_MAIN);
			        intent.addCategory(Intent.CATEGORY_HOME);
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);
					
				
				   
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Exit_b.setImageResource(R.drawable.exit2);
					return false;
				}
				else {
					return false;
				}
				return true;
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the event below is sent whenever the screen comes to the front,
		// not once per launch.
		easyTracker = EasyTracker.getInstance(this);
	     Tracker mTracker = GoogleAnalytics.getInstance(this).getTracker("UA-00000000-0");
        mTracker.send(MapBuilder.createEvent("TrickLock","envet_name", "SErvice BackGround",null).build());
	    // Paired with activityStop in onStop; easyTracker is assigned just above for onStop to
	    // use.
	    EasyTracker.getInstance(this).activityStart(this);
	    
	    // MODE_MULTI_PROCESS makes the preferences reload from file, so a flag written by another
	    // process is seen here.
	    prefs = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);
	    ed=prefs.edit();
		// A missing key counts as not set up, so a fresh install takes the else branch.
		isSetup =prefs.getBoolean("setup", false);
		if (isSetup) 
			{
				new_lock.setImageResource(R.drawable.edit);
			
			   new_lock.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							new_lock.setImageResource(R.drawable.edit);
							startActivity(new Intent(Home.this, Wizard1_edit.class));
							overridePendingTransition(R.animator.enter, R.animator.leave);
						   
						}
						else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							new_lock.setImageResource(R.drawable.edit2);
							return false;
						}
						else {
							return false;
						}
						return true;
					}
				});
			   	  apps_b.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							apps_b.setImageResource(R.drawable.apps_lock);
							startActivity(new Intent(Home.this,LockedApps .class));
							overridePendingTransition(R.animator.enter, R.animator.leave);
						   
						}
						else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							apps_b.setImageResource(R.drawable.apps_lock2);
							return false;
						}
						else {
							return false;
						}
						return true;
					}
				});
			}
		else 
			{
			// The upgrade dialog is shown on each resume while setup is false, including returns
			// from other screens.
			showDialog();
			   	  apps_b.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							apps_b.setImageResource(R.drawable.apps_lock);
							// Before setup the apps button only explains that the lock is missing;
							// the dialog's positive button leads to the same wizard as the lock
							// button.
							showDialog2();
						}
						else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							apps_b.setImageResource(R.drawable.apps_lock2);
							return false;
						}
						else {
							return false;
						}
						return true;
					}
				});
				   new_lock.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								new_lock.setImageResource(R.drawable.lock_setup);
								startActivity(new Intent(Home.this,Wizard1 .class));
								overridePendingTransition(R.animator.enter, R.animator.leave);
							   
							}
							else if (event.getAction() == MotionEvent.ACTION_DOWN) 
							{
								new_lock.setImageResource(R.drawable.lock_setup2);
								return false;
							}
							else 
							{
								return false;
							}
							return true;
						}
					});
			}
		
	}

	
	
	
	
	
	
	
	/**
	 * Upgrade prompt whose positive button opens the pro listing through the market scheme; if no
	 * handler exists the exception is swallowed and only the transition override runs.
	 */
	public void showDialog()
	{
		 
		new AlertDialog.Builder(this)
         .setTitle("Trick Lock")
         .setMessage("This is a free version of Trick Lock .\n Pro version features : \n"
        		 +"\u2666 No ADS . \n\u2666 Unlimited Locked Apps. \n Go Pro Now")
         .setPositiveButton(R.string.go_pro, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int whichButton) {


        		 Intent goToMarket = new Intent(Intent.ACTION_VIEW,
						    Uri.parse("market://details?id=esso.App.TrickLock"));
					   try {
					   	startActivity(goToMarket);
					   } catch (ActivityNotFoundException e) {
					   }
					   overridePendingTransition(R.animator.enter, R.animator.leave);

             }
         })
         .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int whichButton) {

            	 dialog.dismiss();
             }
         })
         .setIcon(R.drawable.ico)
         .show();
 			 
	    
	}
	/**
	 * Shown when the apps button is pressed before setup. The positive button starts the setup
	 * wizard.
	 */
	public void showDialog2()
	{
		 
		new AlertDialog.Builder(this)
        .setTitle("Trick Lock")
        .setMessage("The lock is not yet set .")
        .setPositiveButton(R.string.setup, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {


       		 startActivity(new Intent(Home.this, Wizard1 .class));
				   overridePendingTransition(R.animator.enter, R.animator.leave);

            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

           	 dialog.dismiss();
            }
        })
        .setIcon(R.drawable.ico)
        .show();

	    
	}
	@Override
	protected void onStop() 
	  {
	    super.onStop();
	    easyTracker.activityStop(this);
	  }
	
	

}
