/*
 * Lock overlay that inflates R.layout.locked and reacts to its Exit, Forgot and Unlock buttons and
 * to hardware keys. Key presses grow the entry and call CheckLock, while the Unlock button checks
 * the entry at any length. On a match the package is written to UnLockedApp, the AppLock service
 * is started and the view removes itself from the WindowManager it was given. In CheckLock a
 * mismatch runs errormsg, which clears the entry, vibrates, shakes the title and plays a sound.
 */
package esso.App.AppLocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import esso.App.Activites.Login;
import esso.App.freeTrickLock.R;

import java.io.File;

/**
 * Full-screen overlay shown over a locked app. The code is entered one digit per hardware key and
 * kept in "temp_dialog". Once its length matches the saved "CheatKey", the two are compared as
 * strings.
 */
public class LockedView extends RelativeLayout {
	LayoutInflater inflater;
	WindowManager windowManager;
	Context context;
    String enteredCode = "";
    ImageButton Check;
    SharedPreferences Key;
	SharedPreferences.Editor ed;
	RelativeLayout rootLayout;
	static final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
			WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
			| WindowManager.LayoutParams.FLAG_FULLSCREEN
			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
			PixelFormat.TRANSLUCENT
		);
	Toast toast;
	String Key_locker;
	ImageView bg_red;
	ImageView bg_red2;
	ImageView back;
	Vibrator vibration;
	Typeface face;
	Animation shake;
	MediaPlayer errorPlayer;
	MediaPlayer unlockPlayer;
	View layout;
	String lockedPackage;
	public LockedView(Context context, LayoutInflater in, WindowManager ww, String locked) {
		super(context);
		inflater = in;
		windowManager = ww;
		this.context = context;
		this.lockedPackage = locked;
		vibration = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Font loaded once per overlay and applied to the title in init.
		face= Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");
		shake = AnimationUtils.loadAnimation(context, R.xml.shake);
		// Both players are made per overlay; unlockPlayer plays only after a match in CheckLock,
		// errorPlayer only from errormsg.
		errorPlayer = MediaPlayer.create(context, R.raw.error);
		unlockPlayer = MediaPlayer.create(context, R.raw.unlock);
		// init runs last because it needs the inflater and the font set above.
		init();
		
	}

	public void init(){
		inflater.inflate(R.layout.locked, this);
		TextView title = (TextView)findViewById(R.id.applo);
		title.setTypeface(face);
		Key = context.getSharedPreferences("Cheat_key",Context.MODE_MULTI_PROCESS);
		// Cached for the length test in CheckLock; the saved key is read again before each
		// comparison.
		Key_locker = Key.getString("CheatKey", "");
		ed = Key.edit();
		// The entry lives in shared preferences rather than in this view, so clearing it on
		// creation drops digits left by an earlier overlay.
		ed.putString("temp_dialog", "");
		ed.commit();
		
		final ImageButton exit = (ImageButton) findViewById(R.id.imageButton1);
		back = (ImageView)findViewById(R.id.Background_changed);
		
		exit.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean handled =false;
				// Exit acts on release: it sends the user home, starts the AppLock service and
				// removes the overlay without writing UnLockedApp; a press only swaps the image.
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					exit.setBackgroundResource(R.drawable.exit5);
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(startMain);
					context.startService(new Intent(context, AppLock.class));
					windowManager.removeView(LockedView.this);
					handled = true;
				}else if (arg1.getAction() == MotionEvent.ACTION_DOWN){
					exit.setBackgroundResource(R.drawable.exit55);
					handled = true;
				}
				
				return handled;
			}
			
		});
		final Button forgot = (Button) findViewById(R.id.forgot);
		// The button keeps its space but is not shown.
		forgot.setVisibility(View.INVISIBLE);
		forgot.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean handled =false;
				// Forgot removes the overlay and opens Login, without marking the package as
				// unlocked.
				if(arg1.getAction() == MotionEvent.ACTION_UP){
					forgot.setBackgroundColor(Color.parseColor("#409EFF"));
					windowManager.removeView(LockedView.this);
					Intent log = new Intent(context, Login.class);
					context.startActivity(log);
					handled = true;
				}else if (arg1.getAction() == MotionEvent.ACTION_DOWN){
					forgot.setBackgroundColor(Color.parseColor("#FFC373"));
					handled = true;
				}
				
				return handled;
			}
			
		});
		Check = (ImageButton) findViewById(R.id.unlock);
		Check.setOnTouchListener(new OnTouchListener(){
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if(event.getAction() == MotionEvent.ACTION_UP){
					Check.setImageResource(R.drawable.lock);
					// The check button compares whatever has been entered, whatever its length. A
					// mismatch leaves the overlay up.
					enteredCode = Key.getString("temp_dialog", "");
					if (enteredCode != "") {
						// Read again so a key changed since init is the one compared.
						Key_locker = Key.getString("CheatKey", "");
						try{
						if(Key_locker.equals(enteredCode)){
							ed.putString("UnLockedApp", lockedPackage);
							ed.commit();
							context.startService(new Intent(context, AppLock.class));
							windowManager.removeView(LockedView.this);	
						}
						}catch(Exception ex){}
							
					}
					// Cleared on every release, matched or not, so each press of Unlock ends the
					// current entry.
					ed.putString("temp_dialog", "");
					ed.commit();
					handled = true;
				}else if (event.getAction() == MotionEvent.ACTION_DOWN){
					Check.setImageResource(R.drawable.lock2);
					handled = true;
				}
				return handled;
			}
		});
		

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean tracked = true;	
			int keyCode = event.getKeyCode();
				// Power and X events return false and pass on. Down and up events of all other
				// keys return true and are consumed, even keys that add no digit. Only other
				// actions, such as ACTION_MULTIPLE, return false.
				if (keyCode != KeyEvent.KEYCODE_POWER && keyCode != KeyEvent.KEYCODE_X) {
				if (KeyEvent.ACTION_UP != event.getAction()) {
			    if (event.getAction() == KeyEvent.ACTION_DOWN) {
			        // volume down, volume up and camera keys enter the digits 6, 7 and 8
			        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			        		
			        	// Each digit is appended to the stored value, so the entry survives
			        	// between calls; with a saved key of 678, volume down, volume up and
			        	// camera in that order unlock.
			        	ed.putString("temp_dialog", Key.getString("temp_dialog", "")+"6");
						ed.commit();
						CheckLock();
			            
			        } else if  (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			        		
			        	ed.putString("temp_dialog", Key.getString("temp_dialog", "")+"7");
						ed.commit();
			        	CheckLock();
			        } else if (event.getKeyCode() == KeyEvent.KEYCODE_CAMERA) {
			        		
			        	ed.putString("temp_dialog", Key.getString("temp_dialog", "")+"8");
						ed.commit();
						CheckLock();
			        }
			    } else {
			        tracked = false;
			    }
				}
				} else {
					tracked = false;
				}
			 
				return tracked;	
	}
	
	
	public void CheckLock() {
        enteredCode = Key.getString("temp_dialog", "");
        // Compares only when the lengths match: with CheatKey 678, entries 6 and 67 wait, 678
        // unlocks, and 677 fails, runs errormsg and is cleared.
        if (enteredCode.length() == Key_locker.length()) {
            if (enteredCode != "") {
                Key_locker = Key.getString("CheatKey", "");
				try {
					if (Key_locker.equals(enteredCode)) {
						ed.putString("UnLockedApp", lockedPackage);
						ed.commit();
						context.startService(new Intent(context, AppLock.class));
						// The overlay is removed first, then the unlock sound starts.
						windowManager.removeView(LockedView.this);
						unlockPlayer.start();
					} else {
						errormsg();
					}
				} catch (Exception ex) {
				}
			}
			// Reached after every comparison, so the next digit starts a new entry.
			ed.putString("temp_dialog", "");
			ed.commit();
		}
        
	}
	
	public void errormsg() {
		// errormsg clears the entry itself, so temp_dialog is left empty even when it is called on
		// its own.
		ed.putString("temp_dialog", "");
		ed.commit();
		// Vibrates for 300 milliseconds.
		vibration.vibrate(300);
		TextView v = (TextView) findViewById(R.id.applo);
		v.startAnimation(shake);
		errorPlayer.start();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The background is chosen on attach rather than in the constructor, so a back_path saved
		// after construction is still used when the window is added.
		setbackground();
	}
	
	public void setbackground() {
			
			// "esso" is the fallback when no path is stored and selects the built-in lockerbg
			// image.
			String path = Key.getString("back_path","esso");
			File f = new File(path);
			
			if(!path.equals("esso") && (f.exists())){
			try{
		   		
		   		Drawable d = new BitmapDrawable(path);
		   		back.setImageDrawable(d);
		   		// A file that exists but cannot be decoded gives a null bitmap; that case and any
		   		// exception both fall back to lockerbg.
		   		if (((BitmapDrawable) d).getBitmap() == null) back.setImageResource(R.drawable.lockerbg);
		   		
			}catch(Exception sd){back.setImageResource(R.drawable.lockerbg);}
			}else{back.setImageResource(R.drawable.lockerbg);}
			
	}

}
