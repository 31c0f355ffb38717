/*
 * PIN entry screen: loads the stored PIN from the "Cheat_key" preferences in onStart and masks
 * numeric input. On release of the next bar it compares a four-digit entry with that PIN and opens
 * the home screen on a match. Wrong or short entries produce a custom centred toast, and the back
 * bar finishes the activity.
 */
package esso.App.Activites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import esso.App.freeTrickLock.R;

public class Login extends Activity {
/**
 * Stored PIN, refreshed in each onStart so a change made while stopped is picked up; defaults to
 * "0" when no key exists.
 */
String pin;
EditText pin_input ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		 
		 if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			    overridePendingTransition(R.animator.enter, R.animator.leave);

			    }
		setContentView(R.layout.wizard4_pin);
		pin_input =(EditText)findViewById(R.id.edit_pin1);
		// The number input type brings up a numeric keyboard, and the password transformation
		// shows dots instead of digits.
		pin_input.setInputType(InputType.TYPE_CLASS_NUMBER);
		 pin_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		 
			((TextView)findViewById(R.id.list_apppack)).setText("Login");
			((TextView)findViewById(R.id.TextView01)).setText("Exit");
			((TextView)findViewById(R.id.applo)).setText("Enter your Pin Code");
			

			
			 
			RelativeLayout next =(RelativeLayout)findViewById(R.id.next1);
			next.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if (event.getAction() == MotionEvent.ACTION_UP) {
						next.setBackgroundColor(Color.parseColor("#FF7338"));
						// Empty input does nothing; one to three digits show the length error;
						// exactly four are compared with the stored PIN; longer input passes both
						// checks and gets no message. Example: "12" gives "Must be 4 digits", and
						// "1234" matching the stored value opens Home.
						if (pin_input.getText().length()>0) {
							String pin2=pin_input.getText().toString();
							  if ((pin_input.getText().length()<4) )
								   
								  {

									  Login.this.errormsg("Must be 4 digits" );
								   
								  }  
								  if (pin_input.getText().length()==4) 
								  {
									  if (pin2.equals(pin)) 
									  {
										  
										  startActivity(new Intent(Login.this, Home.class));
											overridePendingTransition(R.animator.enter, R.animator.leave);
										
										
									}else 
									{
										Login.this.errormsg("PIN incorrect");
										// A wrong PIN clears the field so the next attempt starts
										// empty.
										pin_input.setText("");	
									}
		}
							  
							  
								   

        		 
        		 
        		 
        		 
						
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
			
			
			RelativeLayout back =(RelativeLayout)findViewById(R.id.back1);
			back.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						back.setBackgroundColor(Color.parseColor("#FF7338"));
						
			            finish();
			           
			        }
			        else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            back.setBackgroundColor(Color.parseColor("#3EB5EE"));
			          
			        }else {
			            return false;
			        }
			        return true;
				}
			});
			
			
			
			
			
		
		
	}
	
	@Override
	protected void onStart() {
		SharedPreferences Key = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);	
// Read before super.onStart, so pin is set before the screen becomes visible.
pin=Key.getString("c_pin", "0");
		super.onStart();
	}
	
	/**
	 * Builds a toast with a custom layout and the asset font; the font is loaded from assets on
	 * each call.
	 */
	public void errormsg(String msg) 
	{ Typeface typeFace=Typeface.createFromAsset(this.getAssets(),"fonts/font.ttf");
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.password_toast,(ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.MSG);
		text.setTypeface(typeFace);
		text.setText(msg);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

}



}
