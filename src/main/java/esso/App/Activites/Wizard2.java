/*
 * Records a hardware-key sequence a second time, checks it against the sequence passed in, and
 * moves the setup on. dispatchKeyEvent handles camera, volume-down and volume-up presses; each one
 * adds a digit to Temp_lock and an icon to the icons row. onResume reads the earlier sequence from
 * the "temp_lock" extra into confirmLock. The next button compares the two. On a match it stores
 * the sequence as "CheatKey_temp" in the "Cheat_key" preferences and opens the PIN step; otherwise
 * it returns to Wizard1 with a toast.
 */
package esso.App.Activites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import esso.App.freeTrickLock.R;

public class Wizard2 extends Activity {
	ImageView camera,down;
	LinearLayout  icons,icons2;
	LinearLayout.LayoutParams layoutParams;
	/**
	 * Digits recorded since the screen opened or was last cleared. It starts as the empty literal,
	 * and clearing sets it back to that literal.
	 */
	String Temp_lock;
	TextView Empty;
	SharedPreferences Key;
	SharedPreferences.Editor ed;
	/**
	 * Sequence from the previous screen. It stays null when the intent carries no extras, and then
	 * any recorded sequence counts as a mismatch.
	 */
	String confirmLock;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wizard2);
	icons = (LinearLayout) findViewById(R.id.v_icons);
	icons2= (LinearLayout) findViewById(R.id.linearLayout1);
	icons2.setGravity(Gravity.CENTER);
	icons.setGravity(Gravity.CENTER);
	// With MODE_MULTI_PROCESS, later reads recheck the file on disk for changes even after it is
	// loaded; Wizard5_sucess and Wizard4_pin2 use the same "Cheat_key" file.
	Key = this.getSharedPreferences("Cheat_key",MODE_MULTI_PROCESS);
	ed = Key.edit();
	Temp_lock= "";
	Empty=(TextView)findViewById(R.id.emptyLock);
	// Pressing this label removes the key icons shown so far and clears the recorded sequence. The
	// colour changes are only press feedback.
	Empty.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
                Empty.setTextColor(Color.parseColor("#254DE4"));
                handled = true;
            }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	if(icons.getChildCount()>0)
        icons.removeAllViews();
            	Temp_lock= "";
            	 Empty.setTextColor(Color.parseColor("#E42525"));
                handled = true;
            } 
            return handled;
        }
	});
	final RelativeLayout back=(RelativeLayout)findViewById(R.id.back1);
	back.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		back.setBackgroundColor(Color.parseColor("#FF7338"));
        		
        		Intent next=new Intent(Wizard2.this,Wizard1.class);
				startActivity(next);
				overridePendingTransition(R.animator.enter1,R.animator.leave1);
        		handled = true;
            }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	back.setBackgroundColor(Color.parseColor("#3EB5EE"));
                handled = true;
            } 
            return handled;
        }
	});
	
	final RelativeLayout next=(RelativeLayout)findViewById(R.id.next1);
	next.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		next.setBackgroundColor(Color.parseColor("#FF7338"));
			// While nothing has been recorded, Temp_lock still holds the empty literal assigned in
			// onCreate or by the clear label, so this test fails and the release only recolours
			// the button.
			if(Temp_lock!=""){
        		// Both sequences are compared as strings of the key digits, of any length. For
        		// example, camera, volume down, volume up gives "867" on each side.
        		if(Temp_lock.equals(confirmLock))
        	{
        			ed.putString("CheatKey_temp", Temp_lock);
        			ed.commit();
				Intent in=new Intent(Wizard2.this,Wizard4_pin.class);
				startActivity(in);
				overridePendingTransition(R.animator.enter,R.animator.leave);
        	}else{
        		Intent in=new Intent(Wizard2.this,Wizard1.class);
				startActivity(in);
				overridePendingTransition(R.animator.enter1,R.animator.leave1);
				errormsg("locks don't match");
        	}
			}
				handled = true;
            }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	next.setBackgroundColor(Color.parseColor("#3EB5EE"));
                handled = true;
            } 
            
            return handled;
        }
	});
	
}
@Override
protected void onResume() {
	super.onResume();
	// Reads the extra on every resume, but always from the intent that started this activity.
	Intent iin= getIntent();
    Bundle b = iin.getExtras();
    if(b!=null)
    {
        confirmLock=(String) b.get("temp_lock");
    }
}
@Override
public boolean dispatchKeyEvent(KeyEvent event) {
    int action = event.getAction();
    int keyCode = event.getKeyCode();
        // Returning true for both the down and the up of every key consumes them all, including
        // Back, so hardware keys cannot leave this screen.
        if (action == KeyEvent.ACTION_UP) {
             //consume event
        	return true; 
        } else if(event.getAction() == KeyEvent.ACTION_DOWN) {
        	// Holding a key produces repeated down events, and each one appends another digit and
        	// another icon.
        	if (keyCode == KeyEvent.KEYCODE_CAMERA) {
        		 Temp_lock+= "8";
        		 camera = new ImageView(this);
                 camera.setImageResource(R.drawable.v_camera);
                 camera.setScaleType(ScaleType.FIT_XY);
                 // Each icon's width is the measured height of linearLayout1, and its height fills
                 // the icons row, so icons come out as wide as that row is tall.
                 layoutParams =new LinearLayout.LayoutParams(icons2.getHeight(), LayoutParams.MATCH_PARENT);
                 camera.setLayoutParams(layoutParams);
                 icons.addView(camera);

             }else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN) {
            	 Temp_lock+= "6";
                 down = new ImageView(this);
                 down.setImageResource(R.drawable.v_down);
                 down.setScaleType(ScaleType.FIT_XY);
                 layoutParams =new LinearLayout.LayoutParams(icons2.getHeight(),LayoutParams.MATCH_PARENT);
                 down.setLayoutParams(layoutParams);
                 icons.addView(down);
             }else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP) {
            	 Temp_lock+= "7";
            	 ImageView up = new ImageView(this);
            	 up.setImageResource(R.drawable.v_up);
            	 up.setScaleType(ScaleType.FIT_XY);
                 layoutParams =new LinearLayout.LayoutParams(icons2.getHeight(), LayoutParams.MATCH_PARENT);
                 up.setLayoutParams(layoutParams);
                 icons.addView(up);
             }

             return true;

        }

    // Actions other than down and up, such as ACTION_MULTIPLE, are left unhandled.
    return false;
}
/**
 * Shows msg in a long, vertically centred toast built from the password_toast layout, using the
 * font loaded from assets.
 */
public void errormsg(String msg) {
	Typeface face=Typeface.createFromAsset(getAssets(),"fonts/font.ttf");
	LayoutInflater inflater = getLayoutInflater();
	View layout = inflater.inflate(R.layout.password_toast,(ViewGroup) findViewById(R.id.toast_layout_root));
	TextView text = (TextView) layout.findViewById(R.id.MSG);
	text.setTypeface(face);
	text.setText(msg);
	Toast toast = new Toast(getApplicationContext());
	toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	toast.setDuration(Toast.LENGTH_LONG);
	toast.setView(layout);
	toast.show();
	}
}
