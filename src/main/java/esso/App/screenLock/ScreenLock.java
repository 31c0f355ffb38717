/*
 * Keeps a full-screen lock overlaid on the display by adding and removing its own windows through
 * WindowManager: a background layer, a main lock face (myView) that shows the clock, date and
 * missed-call and SMS counts, and a second face (myView2) that forget swaps in. onCreate loads
 * state, starts a call-state listener and registers one receiver for screen, power, SMS and
 * minute-tick broadcasts. customStart shows the lock only when the "setup", "screen_lock_s",
 * "show" and "locked" preferences all hold. Turning the screen off arms and shows the lock,
 * turning it on restores it, and each minute refreshes its texts. During ringing or an active
 * call, StateListener removes every lock window and stores "isCall" so the receiver does nothing;
 * when the phone goes idle it shows the lock again if still locked.
 */
package esso.App.screenLock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import esso.App.freeTrickLock.Clock;
import esso.App.freeTrickLock.MissdCalls;
import esso.App.freeTrickLock.R;
import esso.App.freeTrickLock.SmsCounter;

import java.util.Calendar;

/**
 * The suppression covers deprecated platform calls used here, such as onStart, MODE_MULTI_PROCESS
 * and TYPE_SYSTEM_ERROR.
 */
@SuppressWarnings("deprecation")
public class ScreenLock extends Service {
	WindowManager wm;
	/**
	 * Shared by every addView call here. TYPE_SYSTEM_ERROR places these windows above ordinary app
	 * windows.
	 */
	static final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.MATCH_PARENT,
			WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
			WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
					| WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

	/**
	 * Preferences file "Cheat_key", reopened in several places; it holds setup, screen_lock_s,
	 * show, locked, isCall and CheatKey.
	 */
	SharedPreferences Key;
	Animation ee;
	Animation fade_in;
	/**
	 * Cached copies of the "setup" and "screen_lock_s" preferences, read again in customStart and
	 * in most receiver branches before each check.
	 */
	boolean isEnable, isSetup;
	String Key_locker;
	ScreenLock screenlock;
	BackGround background2;
	RelativeLayout background;
	RelativeLayout myView, relativeLayout2, relativeLayout1;
	MyView view1;
	MyView2 view2;
	RelativeLayout myView2;
	TextView ClockView;
	TextView MissdCallsView;
	TextView SmsCounterView;
	TextView tvDisplayDate;
	LayoutInflater inflater;
	ImageButton Check;
	Vibrator vibration;
	Button Forgot;
	Boolean isCall;
	IntentFilter filter;
	BroadcastReceiver timeBroadcast;
	Typeface face;
	/**
	 * Created once from the first Key; later reassignments of Key open the same "Cheat_key" file,
	 * so writes through ed still land there.
	 */
	SharedPreferences.Editor ed;
	String enteredCode = "";
	EasyTracker easyTracker;
	Tracker mTracker;
	BroadcastReceiver screenStatue;
	StateListener phoneListener;

	@Override
	public void onCreate() {
		super.onCreate();

		// MODE_MULTI_PROCESS makes each getSharedPreferences call reload values that another
		// process has written.
		Key = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);
		ed = Key.edit();

		fade_in = AnimationUtils.loadAnimation(this, R.xml.fade_in);
		// Fill-after keeps the faded-in end state once the animation finishes, instead of snapping
		// back.
		fade_in.setFillAfter(true);

		isSetup = Key.getBoolean("setup", false);
		isEnable = Key.getBoolean("screen_lock_s", false);

		phoneListener = new StateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		// Passed to both lock faces' constructors as a reference back to this service.
		screenlock = this;
		face = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");

		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view1 = new MyView(this, inflater, screenlock);
		view2 = new MyView2(this, inflater, screenlock);
		background2 = new BackGround(this, inflater);

		// These RelativeLayout fields are the same objects as background2, view1 and view2; the
		// window code below adds and removes them through these aliases.
		background = background2;
		myView = view1;
		myView2 = view2;

		easyTracker = EasyTracker.getInstance(this);
		GoogleAnalytics mGaInstance = GoogleAnalytics
				.getInstance(this);

		mTracker = mGaInstance.getTracker("UA-00000000-0");

		// Looked up once inside myView, so later text updates reach the screen whenever myView is
		// attached.
		ClockView = (TextView) myView.findViewById(R.id.digitalClock1);
		tvDisplayDate = (TextView) myView.findViewById(R.id.Date);
		MissdCallsView = (TextView) myView.findViewById(R.id.CallCounter);
		relativeLayout1 = (RelativeLayout) myView
				.findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) myView
				.findViewById(R.id.relativeLayout2);
		Forgot = (Button) myView.findViewById(R.id.forgot);

		SmsCounterView = (TextView) myView.findViewById(R.id.SmsConuterView);

		timeBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reopened on every broadcast so that the isCall value StateListener commits is
				// read fresh.
				Key = getSharedPreferences("Cheat_key", Context.MODE_MULTI_PROCESS);
				isCall = Key.getBoolean("isCall", false);

				if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
					isEnable = Key.getBoolean("screen_lock_s", false);
					// isSetup is not reread here; it keeps its value from onCreate or the last
					// customStart.
					if (isSetup && isEnable) {
						set_missed();

					}
				}

				if (intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
					isEnable = Key.getBoolean("screen_lock_s", false);
					if (isSetup && isEnable && isCall == false) {
						try{
							// Failures while refreshing are swallowed so that one bad update
							// cannot throw out of onReceive.
							view1.get_status();
						}catch(Exception e){}
					}
				}

				if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
					isEnable = Key.getBoolean("screen_lock_s", false);
					if (isSetup && isEnable && isCall == false) {
						try{
							view1.get_status();
						}catch(Exception e){}
					}
				}

				if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
					isEnable = Key.getBoolean("screen_lock_s", false);
					if (isSetup && isEnable && isCall == false) {
						back_to_lock();
					}
				}

				if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
					isEnable = Key.getBoolean("screen_lock_s", false);
					// Setting "show" and "locked" before customStart lets its checks pass, so the
					// next screen-on finds the lock already in place.
					if (isSetup && isEnable && isCall == false) {
						ed.putBoolean("show", true);
						ed.putBoolean("locked", true);
						ed.commit();
						customStart();
					}

				}

				// Fires once a minute. This branch does not reread screen_lock_s and updates the
				// texts only while myView is attached.
				if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
					if (isSetup && isEnable && isCall == false) {
						if (myView.isShown()) {
							try{
								view1.get_status();
								ClockView.setText(new StringBuilder()
										.append(new Clock().getHour()).append(" : ")
										.append(new Clock().getMin()).append(" ")
										.append(new Clock().GetAMPm()).toString());
								setDate();
								set_missed();
							}catch(Exception e ){}
						}
					}

				}

			}
		};

		// Screen-on, screen-off and time-tick broadcasts reach only receivers registered at
		// runtime like this one, not receivers declared in the manifest.
		IntentFilter eFilter = new IntentFilter();
		eFilter.addAction("android.intent.action.TIME_TICK");
		eFilter.addAction("android.intent.action.SCREEN_OFF");
		eFilter.addAction("android.intent.action.SCREEN_ON");
		eFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		eFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
		eFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

		registerReceiver(timeBroadcast, eFilter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// onStartCommand below is overridden without calling super, so on platforms that call
		// onStartCommand the framework never reaches this method.
		customStart();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		customStart();
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

	public void setDate() {
		Calendar c = Calendar.getInstance();
		int yy = c.get(Calendar.YEAR);
		int mm = c.get(Calendar.MONTH);
		int dd = c.get(Calendar.DATE);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		// Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 (Sunday, "SU") to 7 (Saturday,
		// "SA"). MONTH is zero-based, so January appears as 1. No field is zero-padded.
		String[] DayNames = { "", "SU", "MO", "TU", "WE", "TH", "FR", "SA" };
		tvDisplayDate.setText(yy + " " + "-" + (mm + 1) + "-" + dd + " , "
				+ (DayNames[dayOfWeek]));
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These pair with registerReceiver and listen in onCreate. The lock windows go with the
		// service; a restarted service shows them again while still locked.
		unregisterReceiver(timeBroadcast);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);
		hide_lock();
	}

	public void customStart() {
		Key = getSharedPreferences("Cheat_key", MODE_MULTI_PROCESS);

		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Key_locker = Key.getString("CheatKey", "");
		isSetup = Key.getBoolean("setup", false);
		isEnable = Key.getBoolean("screen_lock_s", false);
		Boolean show = Key.getBoolean("show", false);
		// A missing "locked" key counts as locked here.
		Boolean locked_st = Key.getBoolean("locked", true);

		if (isSetup && isEnable) {
			if (show) {
				if (locked_st) {
					ed.putBoolean("locked", true);
					ed.commit();
					// The home screen is brought to the front first, so the app that was in front
					// goes behind before lock() adds the overlay windows.
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);

					lock();
					TextView missed = (TextView) myView.findViewById(R.id.textView3);
					TextView tt2 = (TextView) myView.findViewById(R.id.tt);

					ClockView.setTypeface(face);
					tvDisplayDate.setTypeface(face);
					missed.setTypeface(face);
					tt2.setTypeface(face);

					// If building the clock text fails, the counters are still refreshed by
					// set_missed below.
					try {
						ClockView.setText(new StringBuilder()
								.append(new Clock().getHour()).append(" : ")
								.append(new Clock().getMin()).append(" ")
								.append(new Clock().GetAMPm()).toString());

						setDate();
					} catch (Exception ex) {
					}

					set_missed();
				}
			}
		}

	}

	/**
	 * Updates the missed-call and SMS counters only while myView is attached and the device has
	 * telephony. Nonzero counts are drawn red and zero counts white.
	 */
	public void set_missed() {
		if (myView.isShown()) {
			boolean hasPhone = getBaseContext()
					.getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
			if (hasPhone) {
				String mCalls = new MissdCalls(this).getMissdCalls();
				// An empty missed-call string leaves both counters unchanged, because the SMS
				// update is nested inside this check.
				if (mCalls.length() > 0) {
					if (Integer.parseInt(mCalls) != 0) {
						MissdCallsView.setTextColor(Color.parseColor("#FF0000"));
						MissdCallsView.setText(mCalls);
					} else {
						MissdCallsView.setTextColor(Color.parseColor("#FFFFFF"));
						MissdCallsView.setText("0");
					}

					if (new SmsCounter(this).GetSms() != 0) {
						SmsCounterView.setTextColor(Color.parseColor("#FF0000"));
						SmsCounterView.setText(String.valueOf(new SmsCounter(
								this).GetSms()));
					} else {
						SmsCounterView.setTextColor(Color.parseColor("#FFFFFF"));
						SmsCounterView.setText("0");
					}
				}
			}
		}

	}

	public void anim_backg() {
		background2.anim();

	}

	/**
	 * Every remove is guarded by isShown and a swallowed exception, so calling this when nothing
	 * is attached changes nothing.
	 */
	public void hide_lock() {
		if (background.isShown()) {
			try {
				wm.removeView(background);
			} catch (Exception ex) {
			}
		}
		if (myView2.isShown()) {
			try {
				wm.removeView(myView2);
			} catch (Exception ex) {
			}
		}

		if (myView.isShown()) {
			try {
				wm.removeView(myView);
			} catch (Exception ex) {
			}
		}
	}


	/**
	 * Records an analytics event, then replaces the main lock face with myView2 while leaving the
	 * background in place.
	 */
	public void forget() {
		mTracker.send(MapBuilder.createEvent("TrickLock",
				"foget",
				"SErvice BackGround",
				null).build());

		if (myView.isShown()) {
			try {
				wm.removeView(myView);
			} catch (Exception ex) {
			}

		}

		if (!myView2.isShown()) {
			try {
				wm.addView(myView2, params);
			} catch (Exception ex) {
			}

		}

	}

	/**
	 * An attached background means the lock is already up, so only the faces are restored: myView2
	 * is removed, and myView is added again or faded in. Otherwise the whole lock is built by
	 * lock().
	 */
	public void back_to_lock() {
		if (background.isShown()) {

			if (myView2.isShown()) {
				try {
					wm.removeView(myView2);
				} catch (Exception ex) {
				}
			}

			if (!myView.isShown()) {
				try {
					wm.addView(myView, params);
				} catch (Exception ex) {
				}
			} else {
				myView.startAnimation(fade_in);
				set_missed();
			}

		} else {
			lock();

		}
	}

	/**
	 * Records an analytics event, then adds the background before the main face. Windows already
	 * attached are not added twice; an attached myView is faded in again instead.
	 */
	public void lock() {
		mTracker.send(MapBuilder.createEvent("TrickLock",
				"lock",
				"SErvice BackGround",
				null).build());


		if (!background.isShown()) {
			try {
				wm.addView(background, params);
			} catch (Exception ex) {
			}
		}

		if (!myView.isShown()) {
			try {
				wm.addView(myView, params);
				set_missed();
			} catch (Exception ex) {
			}
		} else {
			myView.startAnimation(fade_in);
		}

	}

	/**
	 * Tracks the call state so that the lock steps aside for calls and returns afterwards.
	 */
	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// Idle follows the end of a call, and the listener may also report it when it is first
			// registered.
			case TelephonyManager.CALL_STATE_IDLE:

				// This defaults to false, while customStart reads the same "locked" key with a
				// default of true.
				if (Key.getBoolean("locked", false)) {

					customStart();
					set_missed();
				}
				// isCall is cleared after customStart. That is harmless, because customStart does
				// not read isCall.
				ed.putBoolean("isCall", false);
				ed.commit();
				break;

			// Off-hook and ringing are handled the same way: isCall is stored so the receiver
			// skips its branches, and every lock window is removed for the duration of the call.
			case TelephonyManager.CALL_STATE_OFFHOOK:

				ed.putBoolean("isCall", true);
				ed.commit();
				hide_lock();

				break;
			case TelephonyManager.CALL_STATE_RINGING:

				ed.putBoolean("isCall", true);
				ed.commit();
				hide_lock();

				break;

			default:
				break;
			}
		}
	}

}
