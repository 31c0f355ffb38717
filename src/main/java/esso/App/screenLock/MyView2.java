/*
 * A full-screen PIN keypad meant to sit over other apps. The constructor builds a hidden error
 * overlay and loads vibration, sound and flash effects, then init inflates the keypad, reads the
 * stored PIN and wires touch listeners. Digit keys add to in_pin, CLS empties it, back hands
 * control to screenlock.back_to_lock, and next compares the entry with correct_pin. A match stores
 * locked=false, starts Wizard1 and calls screenlock.hide_lock; a mismatch clears the field and
 * calls errormsg. onAttachedToWindow rereads the PIN and hides the overlay, so a PIN changed since
 * the last display is honoured.
 */
package esso.App.screenLock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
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
import android.widget.RelativeLayout;

import esso.App.Activites.Wizard1;
import esso.App.freeTrickLock.R;

public class MyView2 extends RelativeLayout {

	/**
	 * Shared match-parent size, so the error overlay covers the whole keypad container.
	 */
	static final LayoutParams linLayoutParam = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	ScreenLock screenlock;
	Context viewContext;

	Vibrator vibration;
	MediaPlayer errorPlayer;
	/**
	 * Read from "c_pin" with default "0", so when nothing is stored the entry "0" is the one that
	 * matches.
	 */
	String correct_pin;

	/**
	 * Full-screen overlay window parameters; FLAG_ALT_FOCUSABLE_IM without FLAG_NOT_FOCUSABLE
	 * makes the window act as if it needs no input method, so no soft keyboard is tied to in_pin.
	 */
	static final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
			WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
			PixelFormat.TRANSLUCENT);

	EditText in_pin;
	Typeface face;

	SharedPreferences Key;
	/**
	 * Created once in init and reused by every successful unlock.
	 */
	SharedPreferences.Editor editor;
	
	View layout;
	LayoutInflater inflater;
	Animation flash;
	RelativeLayout error;

	public MyView2(Context context, LayoutInflater inflater,
			ScreenLock screenLock) {
		super(context);
		screenlock = screenLock;
		this.inflater = inflater;
		viewContext = context;

		vibration = (Vibrator) viewContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Created once and replayed by errormsg on each wrong entry.
		errorPlayer = MediaPlayer.create(viewContext, R.raw.error);

		flash = AnimationUtils.loadAnimation(viewContext, R.xml.flash);

		error = new RelativeLayout(viewContext);
		error.setLayoutParams(linLayoutParam);
		error.setBackgroundColor(Color.parseColor("#C00E0E"));
		// setAlpha only exists from Honeycomb on; on older systems the overlay stays opaque.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			error.setAlpha(0.5f);
		}
		error.setVisibility(INVISIBLE);

		// Must come after error is built, because init inserts error into the inflated container.
		init();
	}

	public void init() {

		inflater.inflate(R.layout.lock_screen_pin, this);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
		// Index 1 draws the overlay above child 0 but beneath any later children; the container
		// needs at least one child already or addView throws.
		container.addView(error, 1);

		in_pin = (EditText) findViewById(R.id.edit_pin1);
		
		// MODE_MULTI_PROCESS makes the preferences reread values written by another process.
		Key = viewContext.getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
		editor = Key.edit();
		correct_pin = Key.getString("c_pin", "0");

		final Button Num0 = (Button) findViewById(R.id.num0);
		// Each key shows num2 on press and, on release, appends its digit and restores num.
		// Returning true for ACTION_DOWN is what lets the listener receive the later ACTION_UP.
		Num0.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The digit is added on release, so a press that never lifts adds nothing.
					in_pin.append("0");
					Num0.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num0.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num1 = (Button) findViewById(R.id.num1);
		Num1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("1");
					Num1.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num1.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num2 = (Button) findViewById(R.id.num2);
		Num2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("2");
					Num2.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num2.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num3 = (Button) findViewById(R.id.num3);
		Num3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("3");
					Num3.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num3.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num4 = (Button) findViewById(R.id.num4);
		Num4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("4");
					Num4.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num4.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num5 = (Button) findViewById(R.id.num5);
		Num5.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("5");
					Num5.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num5.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num6 = (Button) findViewById(R.id.num6);
		Num6.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("6");
					Num6.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num6.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num7 = (Button) findViewById(R.id.num7);
		Num7.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("7");
					Num7.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num7.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num8 = (Button) findViewById(R.id.num8);
		Num8.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("8");
					Num8.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num8.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button Num9 = (Button) findViewById(R.id.num9);
		Num9.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					in_pin.append("9");
					Num9.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Num9.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final Button CLS = (Button) findViewById(R.id.cls);
		CLS.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Empties the whole entry; there is no single-digit delete.
					in_pin.setText("");
					CLS.setBackgroundResource(R.drawable.num);
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					CLS.setBackgroundResource(R.drawable.num2);
					handled = true;
				}
				return handled;
			}
		});

		final RelativeLayout back = (RelativeLayout) findViewById(R.id.back1);
		back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					back.setBackgroundColor(Color.parseColor("#595959"));
					// Cleared before returning, so the keypad is empty when shown again.
					in_pin.setText("");
					screenlock.back_to_lock();
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back.setBackgroundColor(Color.parseColor("#A5A5A5"));
					handled = true;
				}
				return handled;
			}
		});

		final RelativeLayout next = (RelativeLayout) findViewById(R.id.next1);
		next.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					next.setBackgroundColor(Color.parseColor("#595959"));

					// An empty entry is ignored: no error effects and no unlock.
					if (in_pin.getText().length() > 0) {
						// Exact string match, e.g. with c_pin "1234", typing 1234 unlocks while
						// 123 or 12345 goes to errormsg.
						if (in_pin.getText().toString().equals(correct_pin)) {
							editor.putBoolean("locked", false);
							// commit writes synchronously, so locked=false is saved before Wizard1
							// is started.
							editor.commit();
							Intent i = new Intent(viewContext, Wizard1.class);
							// Starting an activity from a non-Activity context requires
							// FLAG_ACTIVITY_NEW_TASK.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							viewContext.startActivity(i);
							// Cleared before hiding, so the next display starts with an empty
							// field.
							in_pin.setText("");
							screenlock.hide_lock();
						} else {
							in_pin.setText("");
							errormsg();
						}
					}
					handled = true;
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					next.setBackgroundColor(Color.parseColor("#A5A5A5"));
					handled = true;
				}
				return handled;
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean handled = true;

		// The power and X keys are passed on; other up/down events are consumed
		if (KeyEvent.KEYCODE_POWER == event.getKeyCode()) {
			handled = false;
		} else if (KeyEvent.KEYCODE_X == event.getKeyCode()) {
			handled = false;
		} else if (KeyEvent.ACTION_UP == event.getAction()) {
			handled = true;
		} else if (KeyEvent.ACTION_DOWN == event.getAction()) {
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reread on every attach so a PIN saved since init takes effect.
		Key = viewContext.getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
		
		correct_pin = Key.getString("c_pin", "0");
		// Hides an overlay that a wrong attempt left visible during the previous display.
		error.setVisibility(INVISIBLE);
	}

	/**
	 * Gives wrong-PIN feedback: shows the overlay with the flash animation, vibrates for 500 ms
	 * and plays the error sound. The overlay then stays visible until the next attach.
	 */
	public void errormsg() {
		error.setVisibility(VISIBLE);
		error.startAnimation(flash);
		vibration.vibrate(500);
		errorPlayer.start();
	}

	/**
	 * Finds viewid among this view's descendants and starts animation_id on it after start_offset
	 * milliseconds. It returns the started animation, or null when no view has that id.
	 */
	public Animation PlayAnim(int viewid, Context context, int animation_id,
			int start_offset) {
		Animation anim = null;
		View layout = findViewById(viewid);
		if (layout != null) {
			anim = AnimationUtils.loadAnimation(context, animation_id);
			anim.setStartOffset(start_offset);
			layout.startAnimation(anim);
		}
		return anim;
	}

}
