/*
 * Shows a bundled HTML page in a web view and wires two touch-driven bars. The back bar starts the
 * options screen with a slide transition, and the next bar opens the app's store listing. Each bar
 * tints itself on press and again on release, and acts only on the release.
 */
package esso.App.Activites;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import esso.App.freeTrickLock.R;

public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		 WebView webView = (WebView) findViewById(R.id.webView1);
		  // The page is read from the app's assets folder, so it shows without network access.
		  webView.loadUrl("file:///android_asset/About/about.html");
		  RelativeLayout back =(RelativeLayout)findViewById(R.id.back1);
			back.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true for both down and up keeps this listener receiving the whole
					// gesture; any other action returns false and is left to the view.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						back.setBackgroundColor(Color.parseColor("#FF7338"));
						startActivity(new Intent(About.this, Options.class));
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
						// Opens the store listing through the market scheme. If nothing on the
						// device handles that scheme, nothing opens.
						Intent goToMarket = new Intent(Intent.ACTION_VIEW,
							    Uri.parse("market://details?id=esso.App.freeTrickLock"));
						   try {
						   	startActivity(goToMarket);
						   } catch (ActivityNotFoundException e) {
						   }
						 
					}
					else if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Both bars use the same press tint, and the release tint stays after the
						// action because nothing restores it.
						next.setBackgroundColor(Color.parseColor("#3EB5EE"));
						
					}
					else {
						return false;
					}
					
					return true;
				}
			});
	}

}
