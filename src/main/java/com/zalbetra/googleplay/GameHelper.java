/*
 * Keeps one GoogleApiClient, with Games.API added only when the caller's flags ask for it, and
 * reports sign-in outcomes to one listener. onStart connects when allowed. A failure that has a
 * resolution is handed to the system under RC_RESOLVE, and onActivityResult then reconnects or
 * reports failure. The listener is used without a null check, so setup must be called before any
 * connection callback or user sign-in.
 */
package com.zalbetra.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Signs the player in to Google Play Games through one GoogleApiClient. A failed connection with
 * a resolution starts it for a result, and that result comes back through onActivityResult.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/**
	 * onActivityResult acts only on results with this request code and returns at once for any
	 * other.
	 */
	static final int RC_RESOLVE = 9001;

	private Activity mActivity;
	/**
	 * When false, onStart leaves the client disconnected until beginUserInitiatedSignIn connects
	 * it.
	 */
	private boolean mConnectOnStart = true;
	private GameHelperListener mListener = null;

	public GoogleApiClient mGoogleApiClient;
	public boolean mSignInCancelled = false;
	public ConnectionResult mConnectionResult = null;

	public GameHelper(Activity activity, int clientsToUse)
	{
		mActivity = activity;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		// Bit test on the client flags: the Games API is added only when the CLIENT_GAMES bit is
		// set in clientsToUse.
		if ((clientsToUse & GooglePlayHelper.CLIENT_GAMES) != 0)
			builder.addApi(Games.API);
		mGoogleApiClient = builder.build();
	}

	public void setConnectOnStart(boolean connectOnStart)
	{ mConnectOnStart = connectOnStart; }

	public void setup(GameHelperListener listener)
	{ mListener = listener; }

	public void onStart(Activity activity)
	{
		// The activity is replaced on each start so that a later resolution is launched from the
		// activity now showing.
		mActivity = activity;
		if (mConnectOnStart && !mGoogleApiClient.isConnected())
			mGoogleApiClient.connect();
	}

	public void onStop()
	{
		if (mGoogleApiClient.isConnected())
			mGoogleApiClient.disconnect();
	}

	/**
	 * The sign-in resolution's result: OK connects again, anything else is a cancel.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if (requestCode != RC_RESOLVE)
			return;
		if (responseCode == Activity.RESULT_OK)
		{
			mGoogleApiClient.connect();
		}
		else
		{
			mSignInCancelled = true;
			mListener.onSignInFailed();
		}
	}

	public boolean isSignedIn()
	{ return mGoogleApiClient.isConnected(); }

	public void beginUserInitiatedSignIn()
	{
		if (isSignedIn())
		{
			mListener.onSignInSucceeded();
			return;
		}
		// Clears an earlier cancel and any stored error before a fresh connection attempt.
		mSignInCancelled = false;
		mConnectionResult = null;
		mGoogleApiClient.connect();
	}

	public void signOut()
	{
		if (!isSignedIn())
			return;
		// Games sign-out uses the connected client, so it comes before the disconnect.
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
	}

	public boolean hasSignInError()
	{ return mConnectionResult != null; }

	@Override
	public void onConnected(Bundle connectionHint)
	{ mListener.onSignInSucceeded(); }

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		if (result.hasResolution())
		{
			try
			{
				result.startResolutionForResult(mActivity, RC_RESOLVE);
			}
			catch (IntentSender.SendIntentException e)
			{
				// The resolution could not be started; try the connection again.
				mGoogleApiClient.connect();
			}
			return;
		}
		// Only failures without a resolution are stored, so hasSignInError becomes true only after
		// one of those.
		mConnectionResult = result;
		mListener.onSignInFailed();
	}
}
