/*
 * A full-screen view that shows the lock-screen wallpaper. It inflates the background layout. Each
 * time it is attached, it loads the image file named by "back_path" in the "Cheat_key" preferences
 * and falls back to the bundled lockerbg drawable. isShow is true from attach until the window
 * goes GONE. anim plays the leave animation on the image.
 */
package esso.App.screenLock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import esso.App.freeTrickLock.R;

import java.io.File;

@SuppressWarnings("deprecation")
public class BackGround extends RelativeLayout {	
	
	ImageView back ;
	
	
    public BackGround(Context context , LayoutInflater in ) {
        super(context);
        
        this.context = context;
        
		Key = context.getSharedPreferences("Cheat_key",Context.MODE_MULTI_PROCESS);
		
			in.inflate(R.layout.background, this);
			
			back = (ImageView) findViewById(R.id.Background_changed);
					
		isShow = false;	
    }
    
    
    SharedPreferences Key;
    Context context;
    
  
    Boolean isShow;
       
    
    @Override
        protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The preferences are fetched again on every attach, so the current "back_path" is read
		// each time the lock appears.
		Key = context.getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
		isShow=true;
		setbackground();
			
		}
    
    @Override 
    protected void onWindowVisibilityChanged(int visibility){
    	super.onWindowVisibilityChanged(visibility);
    	if (visibility == View.GONE) {
    		isShow=false;
        }
    }
    
    @SuppressWarnings("deprecation")
	public void setbackground (){
    String path =Key.getString("back_path","esso");
    File f = new File (path);
	// "esso" is the default and means no path is set. The file is used only when a path is set and
	// that file exists.
	if (!path.equals("esso")&&f.exists()){
		try{
		Drawable d = new BitmapDrawable(path);
		back.setImageDrawable(d);
		// A file that cannot be decoded yields a drawable with a null bitmap, so the default image
		// replaces it. Any exception while loading also falls back to the default.
		if (((BitmapDrawable) d).getBitmap() == null) back.setImageResource(R.drawable.lockerbg);
			}catch (Exception e ){
				back.setImageResource(R.drawable.lockerbg);
			}
		}else{
			back.setImageResource(R.drawable.lockerbg);
		}
}
    
    public void anim (){
    	Animation leaveAnimation = AnimationUtils.loadAnimation(context, R.animator.leave1);
    	back.startAnimation(leaveAnimation);
    }
}
