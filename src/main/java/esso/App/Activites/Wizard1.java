package esso.App.Activites;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import esso.App.freeTrickLock.R;

/**
 * First step of the setup wizard. It records the hardware-key sequence the way Wizard2 does, and
 * Next hands it to Wizard2 as the "temp_lock" extra to be entered again.
 */
public class Wizard1 extends Wizard2 {
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	final RelativeLayout back=(RelativeLayout)findViewById(R.id.back1);
	back.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
        	boolean handled = false;
        	if (event.getAction() == MotionEvent.ACTION_UP) {
        		back.setBackgroundColor(Color.parseColor("#FF7338"));
				startActivity(new Intent(Wizard1.this,Home.class));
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
			// Nothing recorded does nothing, as in Wizard2.
			if(Temp_lock!=""){
				Intent in=new Intent(Wizard1.this,Wizard2.class);
				in.putExtra("temp_lock", Temp_lock);
				startActivity(in);
				overridePendingTransition(R.animator.enter,R.animator.leave);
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
}
