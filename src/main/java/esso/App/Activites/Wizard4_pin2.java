/*
 * Confirms the PIN from the previous step and saves it. onResume loads the first entry from the
 * "pin" extra into pin. The next button accepts a second four-character entry; if it matches, the
 * PIN is written as "c_pin" in the "Cheat_key" preferences and Wizard5_sucess opens. A mismatch
 * shows a toast and sends the user back to Wizard4_pin to type a new PIN from the start.
 */
package esso.App.Activites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import esso.App.freeTrickLock.R;

public class Wizard4_pin2 extends Activity {
	EditText pin_input;
	/**
	 * First entry, filled in onResume. It is null when the intent had no extras, and then no
	 * second entry can match.
	 */
	String pin;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wizard4_pin2);
	pin_input=(EditText)findViewById(R.id.edit_pin_lock);
	pin_input.setInputType(InputType.TYPE_CLASS_NUMBER);
	pin_input.setTransformationMethod(PasswordTransformationMethod.getInstance());

	final RelativeLayout next=(RelativeLayout)findViewById(R.id.next1);
	next.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		next.setBackgroundColor(Color.parseColor("#FF7338"));
			if(pin_input.getText().length()>0){
				String pin2=pin_input.getText().toString();
				if(pin_input.getText().length()<4)
				{
					// Lengths 1 to 3 only warn. Lengths above 4 fail both checks and do nothing
					// beyond the colour change.
					errormsg("Must be 4 digits");
					
				}
				if(pin_input.getText().length()==4)
	        	{
					// pin2 is the receiver, so a null pin makes equals return false rather than
					// throw, and the mismatch branch runs.
					if(pin2.equals(pin)){
						SharedPreferences Key = Wizard4_pin2.this.getSharedPreferences("Cheat_key",MODE_MULTI_PROCESS);
						SharedPreferences.Editor ed = Key.edit();
						ed.putString("c_pin", pin);
						// commit writes synchronously, so the saved PIN is on disk before the
						// success screen starts.
						ed.commit();
						Intent in=new Intent(Wizard4_pin2.this,Wizard5_sucess.class);
						startActivity(in);
						overridePendingTransition(R.animator.enter,R.animator.leave);
					}else{
						errormsg("PIN not matched");
						Intent in=new Intent(Wizard4_pin2.this,Wizard4_pin.class);
						startActivity(in);
						overridePendingTransition(R.animator.enter1,R.animator.leave1);
					}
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
	
	final RelativeLayout back=(RelativeLayout)findViewById(R.id.back1);
	back.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		back.setBackgroundColor(Color.parseColor("#FF7338"));
			// Back goes to the first PIN entry, not to the key-sequence screens.
			Intent in=new Intent(Wizard4_pin2.this, Wizard4_pin.class);
				startActivity(in);
				overridePendingTransition(R.animator.enter1,R.animator.leave1);
				handled = true;
            }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	back.setBackgroundColor(Color.parseColor("#3EB5EE"));
                handled = true;
            }
            return handled;
        }
	});
	
}
@Override
protected void onResume() {
	super.onResume();
	Intent ini= getIntent();
	Bundle b = ini.getExtras();
	if(b!=null)
	{
	    pin=(String) b.get("pin");
	}
	
}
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
