/*
 * First PIN entry step of the setup. onResume turns the field into a masked numeric input. On
 * release, the next button checks the typed length and, at exactly four characters, passes the PIN
 * to Wizard4_pin2 in the "pin" extra for confirmation. Back returns to Wizard1, the start of the
 * key-sequence steps.
 */
package esso.App.Activites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

public class Wizard4_pin extends Activity {
	EditText pin_input;
	/**
	 * Text captured on a non-empty release. It is forwarded only when it is four characters long.
	 */
	String pin;
@SuppressLint("ClickableViewAccessibility")
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.wizard4_pin);
	pin_input=(EditText)findViewById(R.id.edit_pin1);
	
	final RelativeLayout next=(RelativeLayout)findViewById(R.id.next1);
	next.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		next.setBackgroundColor(Color.parseColor("#FF7338"));
			// Empty input does nothing, 1 to 3 characters show a toast, and exactly 4 moves on. A
			// length above 4 passes neither check, so the release only changes the colour.
			if(pin_input.getText().length()>0){
				pin=pin_input.getText().toString();
				if(pin_input.getText().length()<4)
				{
					errormsg("Must be 4 digits");
					
				}
				if(pin_input.getText().length()==4)
	        	{
					
						// Nothing is stored here; Wizard4_pin2 saves the PIN only after the second
						// entry matches.
						Intent in=new Intent(Wizard4_pin.this,Wizard4_pin2.class);
						in.putExtra("pin", pin);
						startActivity(in);
						overridePendingTransition(R.animator.enter,R.animator.leave);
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
        		Intent in=new Intent(Wizard4_pin.this, Wizard1.class);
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
	// Numeric keyboard with password masking, so typing 1234 shows four dots. This is applied
	// again on every resume.
	pin_input.setInputType(InputType.TYPE_CLASS_NUMBER);
	pin_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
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
