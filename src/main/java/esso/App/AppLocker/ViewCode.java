/*
 * Puts the lock overlay on screen and takes it off. show builds a new LockedView for a package and
 * adds it as a full-screen system window, and hide removes the latest one. The constructor reads
 * CheatKey and the setup and apps_lock_s flags from the same Cheat_key preferences the overlay
 * uses. It also keeps the WindowManager and inflater that each LockedView is given.
 */
package esso.App.AppLocker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class ViewCode{
	boolean isSetup ;
	boolean isEnable ;
	LayoutInflater inflater;
	WindowManager windowManager;
	Context context;
    String enteredCode = "";
    SharedPreferences Key;
	SharedPreferences.Editor ed;
	RelativeLayout myView;
	String Key_locker;
	/**
	 * Full-screen, translucent window of the system-error type, laid out in screen, so the overlay
	 * covers other apps; the same params are used for every view shown.
	 */
	static final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
			WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
			| WindowManager.LayoutParams.FLAG_FULLSCREEN
			| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
			PixelFormat.TRANSLUCENT
		);
	Vibrator vibration;
	Typeface face;

	public ViewCode(Context con, WindowManager w, LayoutInflater in) {
		
	context = con;
	Key = context.getSharedPreferences("Cheat_key",Context.MODE_MULTI_PROCESS);
	ed = Key.edit();
	Key_locker = Key.getString("CheatKey", "");
	isSetup =  Key.getBoolean("setup", false);
	isEnable =  Key.getBoolean("apps_lock_s", false);
	face= Typeface.createFromAsset(con.getAssets(), "fonts/font.ttf");
	windowManager =w;
	inflater = in;
		}
	
	/**
	 * Any exception, such as when myView is null or the overlay already removed itself on unlock,
	 * is swallowed, so hide can be called whether or not an overlay is up.
	 */
	public void hide(){
	    try{
			windowManager.removeView(myView);
			windowManager.updateViewLayout(myView, params);
			}catch(Exception e){
			}
			
	    }
	
	public void show(String locked){
	    // Each show replaces myView, and a later hide removes only this newest view. When the
	    // system refuses the window, the user is sent home, as by the overlay's Exit, so the
	    // locked app is not left open.
	    myView = new LockedView(context,inflater , windowManager , locked);
		try{
		windowManager.addView(myView, params);
		windowManager.updateViewLayout(myView, params);
	    }catch(Exception e){
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(startMain);
			context.startService(new Intent(context, AppLock.class));
		}
	    
	}
	
	
}
