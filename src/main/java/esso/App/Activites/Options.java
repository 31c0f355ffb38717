/*
 * Settings screen for the lock: toggles the screen-lock and app-lock services, lets the user pick
 * a background image, and links to About, sharing and the store listing. State lives in the
 * "Cheat_key" preferences. onStart reloads it into isSetup and the toggle images, and the click
 * handlers flip "screen_lock_s" and "apps_lock_s" and start or stop the matching service.
 * onActivityResult stores the picked image path under "back_path". The picker and both toggles are
 * blocked with a setup prompt until "setup" is true.
 */
package esso.App.Activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import esso.App.AppLocker.AppLock;
import esso.App.freeTrickLock.R;
import esso.App.screenLock.ScreenLock;

import java.io.File;
import java.io.InputStream;

public class Options extends Activity {
	
	SharedPreferences.Editor ed;
	/**
	 * Request code tying the picker result back to onActivityResult.
	 */
	private static final int SELECT_PHOTO = 5050;
	TextView path;
	InputStream imageStream;
	/**
	 * Starts false in onCreate and is set from preferences only in onStart, so the gates below
	 * read the stored flag once the activity has started.
	 */
	Boolean isSetup;
	ImageButton lock_screen,apps_lock;
	SharedPreferences Key;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		
		path=(TextView)findViewById(R.id.background_path);
		lock_screen=(ImageButton)findViewById(R.id.screen_lock_b);
		apps_lock=(ImageButton)findViewById(R.id.apps_lock_b);
		isSetup =  false;
		     	
     	RelativeLayout back =(RelativeLayout)findViewById(R.id.back1);
		back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					back.setBackgroundColor(Color.parseColor("#FF7338"));
					// Starts Home with the enter1/leave1 transition instead of finishing.
					startActivity(new Intent(Options.this, Home.class));
					overridePendingTransition(R.animator.enter1, R.animator.leave1);
				   
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back.setBackgroundColor(Color.parseColor("#3EB5EE"));
				   
				}else 
				  
				{
					return false;
				}
				return true;
			}
		});
		RelativeLayout next =(RelativeLayout)findViewById(R.id.next1);
		next.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					next.setBackgroundColor(Color.parseColor("#FF7338"));
					Intent goToMarket = new Intent(Intent.ACTION_VIEW,
						    Uri.parse("market://details?id=esso.App.freeTrickLock"));
					   try {
					   	startActivity(goToMarket);
					   } catch (ActivityNotFoundException e) {
					   }
					 
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					next.setBackgroundColor(Color.parseColor("#3EB5EE"));
					
				}
				else {
					return false;
				}
				
				return true;
			}
		});
		
		
		Button browse=(Button) findViewById(R.id.backgrond_b);
		
		browse.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isSetup) 
				{
					// ACTION_PICK with an image type lets the user choose an image; the result
					// arrives in onActivityResult under SELECT_PHOTO.
					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		            photoPickerIntent.setType("image/*");
		            startActivityForResult(photoPickerIntent, SELECT_PHOTO); 
				}else 
				{
					
					showDialog2();
				}
				
				
			}
		});
		
		
		// Key and ed are assigned here for the listeners, then replaced in onStart; the listeners
		// read the fields at click time, so they use the latest pair.
		Key = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);	
		ed=Key.edit();
	   
		
		lock_screen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			
			{
				if (isSetup) 
				{
						// The current state is read from preferences, not from the button image.
						// Example: a stored true turns the image off, writes false and stops
						// ScreenLock.
						if (Key.getBoolean("screen_lock_s", false)) 
						{
							lock_screen.setImageResource(R.drawable.off);
							ed.putBoolean("screen_lock_s", false);
							stopService(new Intent(Options.this,ScreenLock .class));
						}
						else 
						{
							lock_screen.setImageResource(R.drawable.on);
							ed.putBoolean("screen_lock_s", true);
							startService(new Intent(Options.this,ScreenLock .class));
						}
						// One commit per click persists the new flag; commit is synchronous and
						// its result is not checked here.
						ed.commit();
				
				}else  showDialog2();
					
				}	
			});
		apps_lock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
					if (isSetup) 
					{
						if (Key.getBoolean("apps_lock_s", false)) 
						{
							apps_lock.setImageResource(R.drawable.off);
								// Here the service is stopped before the flag is written, the
								// reverse of the screen-lock branch; both are committed together
								// below, so the order does not change the stored value.
								stopService(new Intent(Options.this,AppLock .class));
								ed.putBoolean("apps_lock_s", false);
										
						}else 
						{
							apps_lock.setImageResource(R.drawable.on);
							ed.putBoolean("apps_lock_s", true);
							startService(new Intent(Options.this,AppLock.class));

							
						}
						ed.commit();
					}else  showDialog2();
					
																		
			}
			
		});
		RelativeLayout about=(RelativeLayout)findViewById(R.id.about_r);
		about.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Clearing the background on release removes the press tint set on down.
					about.setBackground(null);
					startActivity(new Intent(Options.this, About.class));
					overridePendingTransition(R.animator.enter, R.animator.leave);
				   
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					about.setBackgroundColor(Color.parseColor("#3EB5EE"));
				   
				}else 
				  
				{
					return false;
				}
				return true;
			}
		});
		
	
		RelativeLayout share=(RelativeLayout)findViewById(R.id.share);	
		share.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) 
				{
					share.setBackground(null);	
					share_menu();
				}
				 else if (event.getAction() == MotionEvent.ACTION_DOWN)
			     {
					 share.setBackgroundColor(Color.parseColor("#3EB5EE"));
				 }else 
				  
				{
					return false;
				}
				return true;
			}
		});
		 
		
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		 // Reopening the preferences and taking a fresh editor on each start picks up values
		 // written by other screens or processes while this one was stopped.
		 Key = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);	
			ed=Key.edit();
		// The saved path is shown only if that file still exists; a missing key or a deleted file
		// shows "Default.jpg".
		File f= new File (Key.getString("back_path", "Default.jpg"));
		if (f.exists()) {
			path.setText(Key.getString("back_path", "Default.jpg"));
		}else 
		{
			path.setText("Default.jpg");
		}
	
		// Refreshes the setup gate and the two toggle images from the stored flags, with missing
		// keys treated as off.
		isSetup=Key.getBoolean("setup", false);
	if (Key.getBoolean("screen_lock_s", false)) 
	{
		lock_screen.setImageResource(R.drawable.on);
	}else 
	{
		lock_screen.setImageResource(R.drawable.off);
	}
	if (Key.getBoolean("apps_lock_s", false)) 
	{
		apps_lock.setImageResource(R.drawable.on);
	}else 
	{
		apps_lock.setImageResource(R.drawable.off);
	}
	
	}

	/**
	 * Setup prompt shown by the gated actions; its positive button opens the first wizard.
	 */
	public void showDialog2()
	{
		 
		new AlertDialog.Builder(this)
        .setTitle("Trick Lock")
        .setMessage("The lock is not yet set .")
        .setPositiveButton(R.string.setup, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) 
            
            {
           	 startActivity(new Intent(Options.this, Wizard1 .class));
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
	  * Sends plain text with a subject and the store link through the system chooser, so the user
	  * picks the target app.
	  */
	 public void share_menu() {   Intent sharingIntent = new Intent(Intent.ACTION_SEND);  	    
	 sharingIntent.setType("text/plain");  
	 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Trick Lock - Pro");  		  
	
	 sharingIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=esso.App.freeTrickLock");   
	 startActivity(Intent.createChooser(sharingIntent, "Share App"));  
	 }
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
	 
	        // Only the picker's request code is handled; other results fall through the switch
	        // untouched.
	        switch(requestCode) { 
	        case SELECT_PHOTO:
	            // A cancelled pick leaves the stored path unchanged.
	            if(resultCode == RESULT_OK){
	                
	        		Uri selectedImage = imageReturnedIntent.getData();
	        		// The content URI is resolved to a file path through the MediaStore DATA
	        		// column of the first row. Without a row or that column, nothing is stored.
	        		String[] filePathColumn = { MediaStore.Images.Media.DATA };
	        		Cursor cursor = getContentResolver().query(selectedImage,
	        		filePathColumn, null, null, null);
	        		if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
	        			if (cursor != null) cursor.close();
	        			break;
	        		}
	           
	                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        		String filePath = cursor.getString(columnIndex);
	            	cursor.close();  
	            	// The path is committed immediately; the label is set in onStart and shows it
	            	// on the next start, as this method does not update it.
	            	ed.putString("back_path", filePath);
	            	
	                   // The success toast appears only when commit reports that the write
	                   // succeeded.
	                   if (ed.commit()) 
                   {
                	  
               	

                		   

               		Toast.makeText(getBaseContext(),"success",Toast.LENGTH_SHORT).show();

                    
                    
                    

                }
	            	
	            	

	            }
	        } 
	 

	 }
	 

	
}
