/*
 * Hosts the Cocos2d-x game as the main Android activity: it loads the native library, passes
 * lifecycle events to third-party helpers, and on creation starts Firebase and fetches a push
 * token on delayed main-thread callbacks. The FCM token is stored in the static PushRegId, which
 * GetPushDeviceToken returns. Runnables sent through QueueUITask travel as Handler messages, join
 * a static queue once their delay has passed, and are drained in order on that same thread. Queue
 * instead hands tasks to the GL surface's thread.
 */
package com.zalbetra.bi;

import android.Manifest;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalbetra.android.Global;
import com.zalbetra.android.IQueueableActivity;
import com.zalbetra.android.appsflyer.AppsFlyerHelper;
import com.zalbetra.android.billing.BillingHelper;
import com.zalbetra.android.fb.FacebookHelper;
import com.zalbetra.android.fcm.FCMService;
import com.zalbetra.android.system.SystemStatus;
import com.zalbetra.googleplay.GooglePlayHelper;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BubbleIncredible extends Cocos2dxActivity implements IQueueableActivity
{
	public static final int REQUEST_READ_PHONE_STATE = 1;
	private static BubbleIncredible mActivity;
	
	public static final String TAG = "BubbleIncredible";
	private static final String LIB_NAME = "bubbleIncredible";
	private static boolean IsLoadedLibrary;

	// queue
	private static Queue<Runnable> _queued_tasks;
	
	public static String PushRegId;

	BackupManager mBackupManager;
	File mDataFile;

	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the thread that
	 * creates the activity; each message carries one Runnable in obj, which is enqueued before
	 * every ready task is run.
	 */
	Handler _queue_handler = new Handler() {
		public void handleMessage(Message msg) {
			_queued_tasks.add((Runnable) msg.obj);
			ExecuteUITasks();
		}
	};

	static {
		Log.d("TAG", "static");
		try {
			System.loadLibrary(LIB_NAME);
			IsLoadedLibrary = true;
		} catch (Error e) {
			Log.e(TAG, e.toString());
		}
		_queued_tasks = new LinkedBlockingQueue<Runnable>();
		PushRegId = "";
	}

	@Override
	protected void onStart() {
		super.onStart();
		GooglePlayHelper.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		GooglePlayHelper.onStop();
		
		android.util.Log.d(TAG, "mCocosGlView.onStop");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	    android.util.Log.d(TAG, "mCocosGlView.onResume");
	}
	    
	@Override
	protected void onPause() 
	{
		android.util.Log.d(TAG, "mCocosGlView.onPause");
        super.onPause();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			android.util.Log.d(TAG, "onWindowFocusChangedon");
		}
	}
	
	/**
	 * Builds an absolute path to the armeabi-v7a copy of the library under the app's data
	 * directory, adding a trailing slash when it is missing; if the package lookup fails the
	 * prefix stays empty and the relative path lib/armeabi-v7a/libbubbleIncredible.so is returned.
	 */
	private String GetLibPath() {
    	String ret = "";
		try 
    	{
			ret += this.getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.dataDir;
			if (ret.charAt(ret.length() - 1) != '/' && ret.charAt(ret.length() - 1) != '\\')
				ret += "/";
    		
    	} catch (PackageManager.NameNotFoundException e) 
    	{
    		android.util.Log.e("com.zalbetra.bi", e.toString());
    	}

		ret += "lib/armeabi-v7a/lib" + LIB_NAME + ".so";
		return ret;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.d(TAG, " LIB_NAME " + LIB_NAME);
		
		// The library is loaded before super.onCreate; if loading by name throws, the explicit
		// path from GetLibPath is tried, and an error there propagates out of onCreate.
		if(!IsLoadedLibrary) {
			try {
				System.loadLibrary(LIB_NAME);
				IsLoadedLibrary = true;
			} catch (Error e) {
				System.load(GetLibPath());
			}
		}
		
		super.onCreate(savedInstanceState);

		mActivity = this;
		try 
		{
			Log.d(TAG +" => ", SystemStatus.GetDeviceModel());

			// set main activity instance & save state instance
			Global.SetMainActivity(this);
			Global.SavedInstanceState = savedInstanceState;
			AppsFlyerHelper.Init(getApplication(), this);
			BillingHelper.StartUp(this, "YOUR_PLAY_LICENSE_PUBLIC_KEY");

			// init firebase
			new Handler().postDelayed(new Runnable() {
					@Override
					public void run()
					{
						try
						{
							FirebaseApp.initializeApp(Global.GetMainActivity());
							FCMService.createChannel(Global.GetMainActivity());
						}
						catch (Exception e)
						{
							FabricHelper.SendCrashlyticsLog("firebase init failed : " + e.toString());
							Log.i(TAG, "firebase init failed : " + e.toString());
						}
					}
			}, 1000L);

			// Its first fetch runs after 2000 ms, so it comes after the one-second Firebase
			// start-up scheduled above.
			setFcmToken();

			SystemStatus.GetVersionName();
			
			getGLSurfaceView().setMultipleTouchEnabled(false);
		}
		catch (Exception e) 
		{
			// Any exception in this setup closes the activity, but the permission check below
			// still runs.
			e.printStackTrace();
			this.finish();
		}

		checkNotificationPermission();
	}

	protected void checkNotificationPermission() {
		// 권한 없고 안드 13 이상이면 요청
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Asks only when the permission is missing, the device runs Android 13 or later, and
			// no rationale is due; request code 1004 is not handled anywhere in this class.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
				// 권한을 허가하는 창을 호출함
				final int SINGLE_PERMISSIONS = 1004;
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, SINGLE_PERMISSIONS);
			}
		}
	}

	/**
	 * Counts fetch attempts; the post-increment check lets calls with counts 0, 1 and 2 through
	 * and returns on the fourth call, so at most three fetches are scheduled, each 2000 ms after
	 * the previous failure.
	 */
	private int fcmTokenTrialCount = 0;
	protected void setFcmToken() {
		// 최대 3회까지 시도
		if (fcmTokenTrialCount++ >= 3) return;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
								@Override
								public void onComplete(Task<String> task) {
									if (!task.isSuccessful()) {
										Log.w(TAG, "Fetching FCM registration token failed", task.getException());
										setFcmToken(); // 실패 시 다시 설정
										return;
									}

									// Get new FCM registration token
									String deviceToken = task.getResult();
									Log.i(BubbleIncredible.class.getSimpleName(), "fcm token : " + deviceToken);
									// A successful fetch overwrites the static token read by
									// GetPushDeviceToken; until then it keeps the value set in the
									// static block.
									PushRegId = deviceToken;
								}
							});

				} catch (Exception e){
					Log.w(TAG, "Fetching FCM registration token failed ", e);
					setFcmToken(); // 실패 시 다시 설정
				}

			}
		}, 2000);
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is forwarded to both helpers with the same request code.
		FacebookHelper.OnActivityResult(requestCode, resultCode, data);
		GooglePlayHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The helper writes into outState before super saves the activity state.
		FacebookHelper.OnSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void QueueUITask(Runnable task) {
		QueueUITask(task, 0);
	}

	@Override
	public void QueueUITask(Runnable task, long delay) {
		// The task joins the queue only when its delay has passed, so a 5000 ms task still waits
		// when a 0 ms task queued after it drains the queue.
		_queue_handler.sendMessageDelayed(_queue_handler.obtainMessage(0, task), delay);
	}

	@Override
	public void Queue(Runnable task) {
		// Unlike QueueUITask, this runs the task on the GL surface's rendering thread instead of
		// through the handler queue.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(task);
	}

	@Override
	public void ExecuteUITasks() {
		// Runs every task whose delay has passed, in the order they joined the queue.
		while(true){
			final Runnable r = _queued_tasks.poll();
			if(r == null) break;
			r.run();
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Returns the initial string from the static block if the token fetch has not yet succeeded.
	 */
	public static String GetPushDeviceToken() {
		return PushRegId;
	}

	//important
	//native 함수 이름을 바꾸면
	// 관련 JNI 함수 이름도 같이 바꿔야 한다
    private static native void SetDeepLinkCode(final String code);
    private static native boolean IsDebug();
    private static native String GetDeepLinkCode();
    private static native String GetEventCode();
    private static native void SetEventCode(final String code);
    private static native void OnPhonePermissionResult(final String result_code);
	private static native void OnLikeButtonPressed();
	
	/**
	 * Overridden with an empty body, so calls to it have no effect in this activity.
	 */
	protected void setSystemUiVisibility(){};
}
