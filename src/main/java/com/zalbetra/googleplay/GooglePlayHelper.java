/*
 * Wraps a single static GameHelper for Google Play Games: Init must be called first, after which
 * lifecycle calls, sign-in and achievement calls are forwarded to it. The listener set in Init
 * turns each sign-in outcome into a GameCenterInvoker task queued on the main activity. A Runnable
 * stored by SignInWithAfterFunc is guarded by a lock and run once on the next successful sign-in.
 * Achievement calls run only while signed in, and a local map records unlocks for quick lookups.
 */
package com.zalbetra.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.zalbetra.android.Global;
import com.zalbetra.android.IQueueableActivity;

import java.util.HashMap;

public class GooglePlayHelper
{
	public static final String TAG = "GooglePlayHelper";
	
	public static final int CLIENT_NONE		= 0;
	public static final int CLIENT_GAMES	= 1;
	public static final int CLIENT_PLUS		= 2;
	public static final int CLIENT_SNAPSHOT = 8;
	/**
	 * 11 is the bitwise OR of 1, 2 and 8, so it selects the games, plus and snapshot clients
	 * together.
	 */
	public static final int CLIENT_ALL		= 11;
	
	/**
	 * Request code for activities whose result is not handled, used by ShowAchievement and
	 * GameCenter.showRanking.
	 */
	static final int RC_UNUSED = 5001;
	
	
	// base
	private static GameHelper _helper 			 		= null;
	private static Activity _mainActivity 		 		= null;
	private static int _requestedClients 		 		= CLIENT_GAMES;
	private static boolean _showLog 			 		= true;
	
	// values
	private static HashMap<String, Boolean> _achievement_states			= new HashMap<String, Boolean>();
	/**
	 * Guards _after_signin_func, which is set by SignInWithAfterFunc and cleared in the sign-in
	 * success callback.
	 */
	private static Object 									_after_signin_func_lock	= new Object();
	private static Runnable									_after_signin_func		= null;
	
	public static void SetAchievementState(String id, boolean state)
	{
		_achievement_states.put(id, state);
	}
	
	/**
	 * IDs never recorded count as unlocked; only an explicit false entry returns false, so an
	 * unknown ID yields true.
	 */
	public static boolean IsAchievementUnlocked(String id)
	{
		boolean unlocked = true;
		if (_achievement_states.containsKey(id))
			unlocked = _achievement_states.get(id);
		return unlocked;
	}
	
	public static void Init(Activity activity, int clientsToUse, boolean showLog)
	{
		_mainActivity = activity;
		_showLog      = showLog;
		_requestedClients = clientsToUse;
		_helper = new GameHelper(activity, _requestedClients);
		// Connecting on start is turned off here, and sign-in is begun through SignIn or
		// SignInWithAfterFunc.
		_helper.setConnectOnStart(false);
		_helper.setup(new GameHelper.GameHelperListener()
		{
			@Override
			public void onSignInSucceeded()
			{
				// happy case
				Log.d(TAG, "onSignInSucceeded");
				try
				{
					Player p = Games.Players.getCurrentPlayer(_helper.mGoogleApiClient);
					String playerName = p.getDisplayName();
					String playerID =  p.getPlayerId();
					// A player without an icon is reported with an empty URL, not null.
					String imgurl = p.getIconImageUri() == null ? "" : p.getIconImageUri().toString();
					// The result goes through the activity's queue instead of calling the native
					// side directly from this callback.
					AddTask(new GameCenterInvoker.OnGameCenterInitInvoker(0, "success", playerID, playerName, imgurl));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// The function waiting for this sign-in runs once.
				synchronized (_after_signin_func_lock)
				{
					// Runs only on success; after a failure the stored function stays pending for
					// a later successful sign-in unless it is replaced.
					if (_after_signin_func != null)
					{
						_after_signin_func.run();
						_after_signin_func = null;
					}
				}
			}
			
			@Override
			public void onSignInFailed()
			{
				// bad case
				try
				{				
					// A cancel is reported as ConnectionResult.CANCELED with empty strings. If none
					// of the three branches match, nothing is reported at all.
					if (_helper.mSignInCancelled)
					{
						AddTask(new GameCenterInvoker.OnGameCenterInitInvoker(ConnectionResult.CANCELED, "", "", "", ""));
					}
					else if (_helper.hasSignInError())
					{
						// If failed by connection fail...
						AddTask(new GameCenterInvoker.OnGameCenterInitInvoker(_helper.mConnectionResult.getErrorCode(), "", "", "", ""));
					}
					else if (_helper.mConnectionResult != null)
					{
						// Covers a connection result that is not flagged as a sign-in error.
						AddTask(new GameCenterInvoker.OnGameCenterInitInvoker(_helper.mConnectionResult.getErrorCode(), "", "", "", ""));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	public static GameHelper getGameHelper()
	{ return _helper; }
	
	public static void onStart()
	{
		// Each lifecycle forward does nothing until Init has created the helper.
		if (CanUseHelper()) { _helper.onStart(_mainActivity); }
	}
	
	public static void onStop()
	{
		if (CanUseHelper()) { _helper.onStop(); }
	}
	
	public static void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if (CanUseHelper()) { _helper.onActivityResult(requestCode, responseCode, intent); }
	}
	
	private static boolean CanUseHelper()
	{ return _helper != null; }
	
	/**
	 * Unlike CanUseHelper, this also requires an active sign-in.
	 */
	private static boolean CanUseAPI()
	{ return (_helper != null && _helper.isSignedIn()); }
	
	public static void UnlockAchievement(String id)
	{
		if (CanUseAPI())
		{
			Games.Achievements.unlock(_helper.mGoogleApiClient, id);
			// The local state is marked only after the unlock request is issued; the increment
			// methods never update the map.
			SetAchievementState(id, true);
		}
	}
	
	
	public static void IncrementAchievement(String id, int step)
	{
		if (CanUseAPI()) { Games.Achievements.increment(_helper.mGoogleApiClient, id, step); }
	}
	
	public static void IncrementImmediateAchievement(String id, int step)
	{
		if (CanUseAPI()) { Games.Achievements.incrementImmediate(_helper.mGoogleApiClient, id, step); }
	}
	
	
	public static void ShowAchievement()
	{
		if (CanUseAPI())
		{
			_mainActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(_helper.mGoogleApiClient), RC_UNUSED);
		}
	}
	
	public static void SignIn()
	{ if (CanUseHelper()) { _helper.beginUserInitiatedSignIn(); } }
	
	public static void SignInWithAfterFunc(Runnable r)
	{
		// Replaces any pending function and is set before sign-in starts, so that a quick success
		// still sees it; without a helper it stays stored.
		synchronized (_after_signin_func_lock)
		{ _after_signin_func = r; }
		
		if (CanUseHelper()) { _helper.beginUserInitiatedSignIn(); }
	}
	
	public static void SignOut()
	{ if (CanUseHelper()) { _helper.signOut(); } }
	
	public static boolean IsSignedIn()
	{ return CanUseAPI(); }
	
	/**
	 * The main activity must implement IQueueableActivity, or the cast throws ClassCastException.
	 */
	private static void AddTask(Runnable r)
	{ ((IQueueableActivity)Global.GetMainActivity()).Queue(r); }
}
