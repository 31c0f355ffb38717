/*
 * A full-screen lock overlay that unlocks when a hardware-key sequence matches the stored code. On
 * key-down, volume down appends 6, volume up appends 7 and camera appends 8. CheckLock compares
 * once the entry reaches the stored code's length, while the unlock button compares whatever has
 * been typed. A match in CheckLock clears "locked", plays a sound and runs anim. anim animates the
 * background through ScreenLock and calls hide_lock when the container's leave animation ends. A
 * mismatch flashes a red layer, vibrates and clears the entry.
 */
package esso.App.screenLock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import esso.App.freeTrickLock.Power_state;
import esso.App.freeTrickLock.R;

/**
 * Lock screen overlay. The typed code is kept in the "temp_dialog" preference and compared as a
 * string with the stored "CheatKey".
 */
@SuppressWarnings("deprecation")
public class MyView extends RelativeLayout {
	
	 	/**
	 	 * No FLAG_NOT_FOCUSABLE is set, so a window added with these parameters takes focus and
	 	 * its key events reach dispatchKeyEvent.
	 	 */
	 	static final 	WindowManager.LayoutParams params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.TYPE_SYSTEM_ERROR , 
	            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | 
	            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN | 
	            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM ,PixelFormat.TRANSLUCENT);
	 	
	 	static final LayoutParams linLayoutParam =new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    
	    LayoutInflater inflater;
	    View layout;
	    boolean onTop = false;
	    ImageButton Check;
	    EditText in_pin ;
	    SharedPreferences Key;
	    /**
	     * Key_locker holds the stored code as last read, and enteredCode holds the most recent
	     * entry read from the preferences.
	     */
	    String Key_locker ,correct_pin , enteredCode ="";
	    Button forgot ;
	    TextView charging ;
	    LayoutParams chargingParams ;
	    Power_state powerState ;
	    RelativeLayout error,container ;
	    Typeface face;
	    SharedPreferences.Editor editor;
	    Vibrator vibration;
	    Context context;
	    MediaPlayer errorPlayer;
		MediaPlayer unlockPlayer;
		Animation flash;
	    ScreenLock screenlock;
	    
	    
	    /**
	     * Sounds, the flash animation, the hidden red error layer and the charging label are all
	     * prepared first, because init inflates the layout and inserts the error layer and the
	     * label into it.
	     */
	    public MyView(Context context , LayoutInflater In , ScreenLock screenlock) {
	        super(context); 
	        inflater = In;
	        this.screenlock=screenlock;
	        this.context= context;
	        
	        vibration =(Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
	        face = Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");
			errorPlayer = MediaPlayer.create(context, R.raw.error);
			unlockPlayer = MediaPlayer.create(context, R.raw.unlock);
			flash = AnimationUtils.loadAnimation(context, R.xml.flash);
			
		    error = new RelativeLayout(context);
		    error.setLayoutParams(linLayoutParam);
		    error.setBackgroundColor(Color.parseColor("#C00E0E"));
		    error.setVisibility(View.INVISIBLE);
		    
		    powerState = new Power_state(context);
			chargingParams = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
			charging = new TextView(context);
			charging.setText(R.string.power_level);
			// This is the initial text; get_status replaces it once the view is attached.
			charging.append(" ("+powerState.battery_level()+"%)");
			charging.setGravity(15);
			charging.setTextAppearance(context, android.R.style.TextAppearance_Small);
			// The label goes below the Date view in the layout that init inflates. It is not added
			// until init runs.
			chargingParams.addRule(RelativeLayout.BELOW , R.id.Date);
			chargingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chargingParams.setMargins(0, 5, 0, 0);
	       
			
			init();
				     
	    }
	    
	    public void init (){

	    	inflater.inflate(R.layout.lock_screen, this);
	    	
	    	Key = context.getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
			Key_locker = Key.getString("CheatKey", "");
			editor = Key.edit();
			// Any partial entry left from an earlier session is cleared when the view is built.
			editor.putString("temp_dialog", "");
			editor.commit();
		
			container = (RelativeLayout) findViewById (R.id.container);
			
			RelativeLayout container2 = (RelativeLayout) findViewById(R.id.contanir2);
			container2.addView(charging , chargingParams);
		
			// Index 1 places the error layer after the container's first child, so it draws above
			// that child and below the later ones.
			container.addView(error, 1);
		
			
			
			forgot = (Button) findViewById(R.id.forgot);
			// ACTION_UP calls screenlock.forget(). DOWN and UP are consumed so the highlight color
			// can change; other actions are passed on.
			forgot.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent v) {
					boolean handled = false;
					if (v.getAction()==MotionEvent.ACTION_UP){
						forgot.setBackgroundColor(Color.parseColor("#409EFF"));
						screenlock.forget();
						handled=true;
					}else if(v.getAction()==MotionEvent.ACTION_DOWN){
						forgot.setBackgroundColor(Color.parseColor("#FFC373"));
						handled=true;
					}else{
						handled=false;
					}
					return handled;
				}
			});
					
			
			
		Check = (ImageButton) findViewById(R.id.unlock);
		Check.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction()==MotionEvent.ACTION_UP){
					Check.setImageResource(R.drawable.lock);							
				
					// Unlike CheckLock, this path ignores length, so a short entry still counts as
					// a wrong attempt. A match here only clears "locked", with no sound or
					// animation.
					enteredCode =  Key.getString("temp_dialog",""); 
					if (enteredCode!="") {
						// The code is re-read so that a change made after init is used.
						Key_locker =Key.getString("CheatKey","");
						try{
						// Both values are compared as strings of key digits, of any length.
						if (Key_locker.equals(enteredCode)) {
							editor.putBoolean("locked", false);
							editor.commit();
						}else {
							errormsg();
						}	
						}catch ( Exception e ){
								
							}
						}
		
						// The entry is cleared after every press, whether it matched or not.
						editor.putString("temp_dialog", "");
						editor.commit();
						handled=true;
							
				}else if(event.getAction()==MotionEvent.ACTION_DOWN){
					Check.setImageResource(R.drawable.lock2);
					handled=true;
				}else{
					handled=false;
				}
				return handled;
			}
		});
		
					
	    }
	    
	  
	    @Override 
	    public boolean dispatchKeyEvent(KeyEvent event) {
	    	
	    	boolean handled = false ;
	    	
	    	
	    	// Power and X key events return false, so this view does not handle them.
	    	if (event.getKeyCode() == KeyEvent.KEYCODE_POWER||event.getKeyCode() == KeyEvent.KEYCODE_X){
	    		
	    	         return false;
	    	      } else {
	    	      
	    	     // Key-up events are consumed with no effect. Digits are only added on
	    	     // key-down.
	    	     if (KeyEvent.ACTION_UP == event.getAction()) {
	    	          
	    	         handled = true;
	    	         } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
	    	        	 // each accepted key appends its digit to the typed code
	    	        	 if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
	    	        		 editor.putString("temp_dialog", Key.getString("temp_dialog", "")+"6");
	    	        		 editor.commit();
	    	        		  // CheckLock runs after each digit. With a stored code of "676", for
	    	        		  // example, only the third press triggers a comparison.
	    	        		  CheckLock();
	    	        	 }else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
	    	        		 editor.putString("temp_dialog", Key.getString("temp_dialog", "")+"7");
	    		        	 editor.commit();
	    		        	 CheckLock();
	    	        	 }else if (event.getKeyCode() == KeyEvent.KEYCODE_CAMERA) {
	    	        		 editor.putString("temp_dialog", Key.getString("temp_dialog", "")+"8");
	    		        	 editor.commit();
	    		        	 CheckLock();
	    	        	 }
	    	        	 // Every other key-down is consumed too, so those keys do nothing while
	    	        	 // the overlay has focus.
	    	        	 handled=true;
	    	        	 	    	
	    	         }else{
	    	        	 // Actions other than up and down are left for other handlers.
	    	        	 handled=false;
	    	         }
	    	         
	    	         }
	    	      
	    	  return handled; 

	    }
	    
	    public void CheckLock(){
		   	   
	 	  	    enteredCode =  Key.getString("temp_dialog",""); 
	 	  	   // Nothing is compared or cleared until the entry length equals the length of
	 	  	   // Key_locker, so a code of "7768" waits for four digits. With an empty stored code,
	 	  	   // the lengths never match after a digit.
	 	  	   if (enteredCode.length()==Key_locker.length()) {
								
	 	if (enteredCode!=""){
	 		// The code is re-read only after the lengths match, so the length test uses the value
	 		// from init or from the last comparison.
	 		Key_locker =Key.getString("CheatKey","");
	 		try{
			if (Key_locker.equals(enteredCode)) {
					editor.putBoolean("locked", false);
					editor.commit();
					unlockPlayer.start();
					anim();
			}else {
				errormsg();
				}
	 		}catch (Exception e ){
	 			
	 		}
			}
	 	// Each full-length attempt is cleared, so the next attempt starts from an empty entry.
	 	editor.putString("temp_dialog", "");
	 	editor.commit();
	 	   }
			}
	    
	    @Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// The error layer is hidden again every time the overlay is attached.
			error.setVisibility(View.INVISIBLE);
			// onTop gates errormsg and get_status. It turns false when the window goes GONE.
			onTop=true;
			get_status();
		
		}
	    
	    @Override 
	    protected void onWindowVisibilityChanged(int visibility){
	    	super.onWindowVisibilityChanged(visibility);
	    	if (visibility == View.GONE) {
	    		onTop=false;
	        }
	    }
	    
	    /**
	     * Starts the animation on the child with the given id after StartOffset milliseconds and
	     * returns it. Returns null, with nothing started, if no such child is found.
	     */
	    public Animation PlayAnim(int ViewId, Context Con,
				int AnimationId, int StartOffset) {
			Animation A = null;
			View viewById = findViewById(ViewId);
			if (viewById != null) {
				A = AnimationUtils.loadAnimation(Con, AnimationId);
				A.setStartOffset(StartOffset);
				viewById.startAnimation(A);
			}
			return A;
		}
	    
	    public void get_status(){
			powerState = new Power_state(context);	
			if (onTop){
        	 // The plug state is read again for each check. Wireless or unknown plugs count as not
        	 // charging and show the plain power level.
        	 if (powerState.charger_state()!=null){
        		 if (powerState.charger_state().contains("USB")){
					charging.setText("USB Charging ("+powerState.battery_level()+"%)");
				}
				if (powerState.charger_state().contains("AC")){
					charging.setText("AC Charging ("+powerState.battery_level()+"%)");
				}
        	 }else if (powerState.charger_state()==null){
				charging.setText("Power Level ("+powerState.battery_level()+"%)");
        	 }
		}
		}
	    
	    public void anim (){
	    	
	    	screenlock.anim_backg();
	    	
	    	// The background and the container animate together. The overlay is hidden only when
	    	// the container's animation ends.
	    	Animation leaveAnimation = AnimationUtils.loadAnimation(context, R.animator.leave);
			container.startAnimation(leaveAnimation);
	    	
	    	 leaveAnimation.setAnimationListener(new Animation.AnimationListener() {
	    		    @Override
	    		    public void onAnimationEnd(Animation arg0) {
	    		    	
	    		    	screenlock.hide_lock();
	    		    	
	    		    } 

	    		    @Override
	    		    public void onAnimationRepeat(Animation animation) {
	    		    }

	    		    @Override
	    		    public void onAnimationStart(Animation animation) {
	    		    }
	    		});
			}
	    
	    
	    public void errormsg (){		
	   	 // When the overlay is not on top, nothing happens here: no flash, vibration, sound or
	   	 // clearing.
	   	 if (onTop){
	    	error.setVisibility(View.VISIBLE);
	    	error.startAnimation(flash);
	    	editor.putString("temp_dialog", "");
			editor.commit();
			// Vibrates for 300 milliseconds.
			vibration.vibrate(300);
			errorPlayer.start(); 
	   	 }
	    }

}
