/*
 * Bridges the game to the Facebook Android SDK through static calls. It covers login and logout,
 * session state and token queries, app and purchase event logging, game-request and share dialogs,
 * and Graph API calls for invitable friends, app requests, feed posts and generic POSTs. Most
 * public entry points pack their arguments and queue a Runnable on the main activity from Global,
 * which must implement IQueueableActivity. SDK callbacks report outcomes back by queuing
 * FBNativeInvoker tasks. A single static CallbackManager is replaced by each login, game-request
 * and share flow, and the host activity must forward activity results to OnActivityResult for
 * those callbacks to fire.
 */
package com.zalbetra.android.fb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.zalbetra.android.Global;
import com.zalbetra.android.IQueueableActivity;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper
{
    private static String TAG = "FacebookHelper";
    private static final String SKIP_FB_PUBLISH_ACTIONS = "SKIP_FB_PUBLISH_ACTIONS";
	/**
	 * Set only after a main activity is found, so a LazyInit that threw can be retried by a later
	 * call.
	 */
	private static boolean _inited = false;
	private static boolean _request_login = false;

	private static String DEFAULT_FB_ERR_MSG = "Something went wrong with Facebook connection.\r\n" +
    	"Please retry a little later.";

	/**
	 * Codes returned by GetSessionState, which produces only kClosed or kOpend.
	 */
	public final static byte kClosed  = 0;
	public final static byte kTokenLoaded = 1;
	public final static byte kOpend = 2;

	private static List<String> _read_permissions = new ArrayList<String>();
	private static List<String> _publish_permissions = new ArrayList<String>();

	private static GameRequestDialog mRequestDialog;
	private static boolean checkPermission = false;

	/**
	 * Setup run at the start of most public calls. It throws when Global has no main activity,
	 * leaving _inited false so a later call tries again.
	 */
	public static void LazyInit() throws Exception
	{
		if(_inited)
		{
			return;
		}
		if(Global.GetMainActivity() == null)
		{
			Log.d(TAG, "Global.GetMainContext() is NULL");
			throw new Exception();
		}
		_inited = true;

		// Filled only on the first successful init because of the _inited guard, so repeated calls
		// never add duplicate permissions.
		_read_permissions.add("public_profile");
        _read_permissions.add("user_friends");
        _read_permissions.add("email");


		// The token built from the launch intent is only logged; nothing waits for it, so callers
		// can't count on a token existing right after LazyInit returns.
		AccessToken.createFromNativeLinkingIntent(Global.GetMainActivity().getIntent(), "BubbleIncredible",
												  new AccessToken.AccessTokenCreationCallback() {
													  @Override
													  public void onSuccess(AccessToken token) {

														  Log.d(TAG, "Success");

													  }

													  @Override
													  public void onError(FacebookException e) {
														  Log.d(TAG, "onError / "+e);
													  }
												  });
	}

	/**
	 * Result tasks go through the activity's Queue; a main activity that does not implement
	 * IQueueableActivity fails here with ClassCastException.
	 */
	private static void AddTask(Runnable task)
	{
		((IQueueableActivity)Global.GetMainActivity()).Queue(task);
	}

	private static void AddUITask(Runnable task)
	{
		AddUITask( task, 0);
	}

	/**
	 * ms is passed to QueueUITask as the delay; the one-argument overload uses 0.
	 */
	private static void AddUITask(Runnable task, long ms)
	{
		((IQueueableActivity)Global.GetMainActivity()).QueueUITask( task, ms);
	}

    /**
     * Uses the application context, so any Context works; this call needs no LazyInit.
     */
    public static void ActivateApp(Context context, String appId)
    {
		AppEventsLogger.activateApp((Application) context.getApplicationContext(), appId);
    }

    public static void FetchDeferredAppLinkData(Context context)
    {

    }

    public static void OnSaveInstanceState(Bundle outState)
    {

    }

    /**
     * The host activity must call this from onActivityResult. It forwards to whichever
     * CallbackManager was created last, so only the most recent login, game-request or share flow
     * gets the result; before any of them has run, the result is dropped.
     */
    public static void OnActivityResult(int requestCode, int resultCode, Intent data)
    {

		if(mCallbackManager != null) {
			mCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
    }

	/**
	 * Shared by RequestLogin, SendRequestDialogTask and FeedDialogTask2, each of which replaces it
	 * with a fresh manager.
	 */
	private static CallbackManager mCallbackManager;
	/**
	 * Reports through OnRespondedLoginInvoker. It sends code 0 with the existing token when a
	 * session is already open, 1005 when no network is active or connecting, 1004 on cancel and 1
	 * on SDK error. After a fresh login it sends 0 with the Graph user id and token. Exceptions
	 * from LazyInit or the package lookup propagate to the caller.
	 */
	public static void RequestLogin() throws Exception
	{
		LazyInit();

		_request_login = true;

			Activity context = Global.GetMainActivity();

			// Log the app's signing key hash
			PackageInfo info = context.getPackageManager().getPackageInfo("com.zalbetra.bi", PackageManager.GET_SIGNATURES);

			// The "SHA" algorithm name selects SHA-1, and each signature's digest is logged
			// Base64-encoded. A failed package lookup just above throws out of this method before
			// any response is queued.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}

		Log.d(TAG, " Facebook Version "+FacebookSdk.getSdkVersion());

		// Session already opened
		if (AccessToken.getCurrentAccessToken() != null)
		{
			Log.d("BubbleIncredible ", " Session State = OK ");
			// An existing token short-circuits the network check and the login UI; the user id is
			// passed empty in this case.
			AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(0, "noe11rror", "",
												AccessToken.getCurrentAccessToken().getToken()));

			return;
		}

		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// A null active network counts as offline.
		boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
		if(!isConnected)
		{
			AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(1005, "error", "", ""));
			return;
		}

		// A new manager per login attempt, so OnActivityResult no longer reaches callbacks
		// registered by earlier flows.
		mCallbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().logInWithReadPermissions(context, _read_permissions);
		LoginManager.getInstance().registerCallback(mCallbackManager,
													new FacebookCallback<LoginResult>() {
														@Override
														public void onSuccess(LoginResult loginResult) {

															Log.d(TAG, "LoginManager.getInstance().registerCallback, onSuccess");

															// After login, fetches id, name and email, but only
															// the id is passed on; it stays empty when the Graph
															// call returns no object.
															GraphRequest request = GraphRequest.newMeRequest(
																	loginResult.getAccessToken(),
																	new GraphRequest.GraphJSONObjectCallback() {
																		@Override
																		public void onCompleted(
																				JSONObject object,
																				GraphResponse response) {
																			try {
																				String userid = "";
																				if (object != null) {
																					userid = object.getString("id");
																				}
																				String access_token = "";

																				// The token is read from the SDK's current token,
																				// which the completed login has set, and falls back
																				// to empty.
																				if (AccessToken.getCurrentAccessToken() != null) {
																					access_token = AccessToken.getCurrentAccessToken()
																							.getToken();
																				}
																				AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(
																						0, "noe11rror", userid,
																						access_token));

																				Log.d(TAG,
																						"GraphRequest.GraphJSONObjectCallback, onCompleted : userid = " + userid);

																			} catch (JSONException e) {
																				e.printStackTrace();
																			}
																		}
																	});
															Bundle parameters = new Bundle();
															parameters.putString("fields", "id,name,email");
															request.setParameters(parameters);
															request.executeAsync();
														}

														@Override
														public void onCancel() {
															AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(
																	1004, "cancel", "", ""));
															Log.d("BubbleIncredible", "facebook login canceled");
														}

														@Override
														public void onError(FacebookException error) {
															AddTask(new FBNativeInvoker.OnRespondedLoginInvoker(1, "error",
																								"", ""));
															Log.d("dd", "facebook login failed error => " + error.toString());
														}
													});
	}

	/**
	 * Skips LazyInit; the logout response is queued whether or not a session existed.
	 */
	public static void RequestLogout() throws Exception
	{
		_request_login = false;
		LoginManager.getInstance().logOut();

		AddTask(new FBNativeInvoker.OnRespondedLogoutInvoker());
	}

	/**
	 * The context is ignored; the result is the SDK's current token, null when nobody is logged
	 * in.
	 */
	public static AccessToken GetActiveSession(Context context)
	{
		return AccessToken.getCurrentAccessToken();
	}

	/**
	 * Logging runs as a UI task; any exception there is only logged and the event is dropped.
	 */
	public static void SendAppEvent(final String name)
	{
		Global.GetQueueableMainActivity().QueueUITask(new Runnable() {
			@Override
			public void run() {
				try {
					AppEventsLogger.newLogger(Global.GetMainActivity()).logEvent(name);
					Log.d(TAG, "Sent event: " + name);
				} catch (Exception e) {
					Log.e(TAG, e.toString(), e);
				}
			}
		});
	}

	/**
	 * data must be a decimal integer string. "5" stores key=5 as an int, while "5.5" or "abc"
	 * throws NumberFormatException, which is caught, so the event is not sent.
	 */
	public static void SendAppEventWithParams(final String name, final String key, final String data)
	{
		Global.GetQueueableMainActivity().QueueUITask(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle params = new Bundle();
					params.putInt(key, Integer.parseInt(data));

					AppEventsLogger.newLogger(Global.GetMainActivity()).logEvent(name, params);
					Log.d(TAG, "SendAppEventWithParams: key [" + key + "], data [" + data + "]");
				} catch (Exception e) {
					Log.e(TAG, e.toString(), e);
				}
			}
		});
	}

    /**
     * d is passed as the event's value to sum.
     */
    public static void SendAppEventWithValue(final String name, final double d)
    {
		Global.GetQueueableMainActivity().QueueUITask(new Runnable() {
			@Override
			public void run() {
				try {
					AppEventsLogger.newLogger(Global.GetMainActivity()).logEvent(name, d);
					Log.d(TAG, "SendAppEventWithValue: " + name + ", " + d);
				} catch (Exception e) {
					Log.e(TAG, e.toString(), e);
				}
			}
		});
    }

    /**
     * evtName appears only in the log line; the purchase itself carries just amount and currency.
     * An unknown currency code makes Currency.getInstance throw, skipping the purchase. The float
     * is widened to double first, so 0.99f is recorded as 0.9900000095367432.
     */
    public static void SendIAPEvent(final String evtName, final float val, final String currency)
    {
		Global.GetQueueableMainActivity().QueueUITask(new Runnable() {
			@Override
			public void run() {
				try {
					AppEventsLogger.newLogger(Global.GetMainActivity()).logPurchase(BigDecimal.valueOf(val), Currency.getInstance(currency));
					Log.d(TAG, "SendIAPEvent: " + evtName + ", " + val + " " + currency);
				} catch (Exception e) {
					Log.e(TAG, e.toString(), e);
				}
			}
		});
    }

    /**
     * Unlike the no-argument overload this skips LazyInit, and the context is unused.
     */
    public static byte GetSessionState(Context context)  throws Exception
    {
        if(AccessToken.getCurrentAccessToken() == null)
        {
            return kClosed;
        }
        return GetSessionState(AccessToken.getCurrentAccessToken());
    }

    public static byte GetSessionState() throws Exception
    {
        LazyInit();
		return GetSessionState(AccessToken.getCurrentAccessToken());
	}

    /**
     * Any non-null token maps to kOpend and null maps to kClosed; expiry is not checked.
     */
    public static byte GetSessionState(AccessToken session) throws Exception
    {
        if(session == null)
        {
            return kClosed;
        }
        if(session != null)
        {
            return kOpend;
        }
        return kClosed;
    }

    /**
     * Returns the token, as the login callback passes it. The result is empty when no session
     * exists.
     */
    public static String GetAccessToken() throws Exception
    {
        LazyInit();
        if(AccessToken.getCurrentAccessToken() != null) {
            return AccessToken.getCurrentAccessToken().getToken();
        }else
        {
            return "";
        }
    }

    public static void RequestGetMyInfo() throws Exception
    {

    }

	/**
	 * Strips line breaks from rawData, so "a\r\nb" becomes "ab". Empty objectId, to or filters are
	 * left out of the bundle, and a null one throws NullPointerException on length(). actionType
	 * is stored in the bundle and also passed as the task's user data, which comes back in the
	 * success response.
	 */
	public static void SendRequest(String message, String title, String rawData, String to, String objectId,
								   String filters, int actionType) throws Exception
	{
		LazyInit();

		String data = rawData.replaceAll("\r", "").replaceAll("\n", "");

		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("message", message);
		params.putString("data", data);
		if (objectId.length() > 0) {
			params.putString("objectid", objectId);
		}

		params.putInt("actiontype", actionType);
		if (to.length() > 0) {
			params.putString("to", to);
		}
		if (filters.length() > 0) {
			params.putString("filters", filters);
		}

		AddUITask(new SendRequestDialogTask(params, actionType));
	}

	/**
	 * Shows a game-request dialog built from a SendRequest bundle. It reports through
	 * OnRespondedSendRequestInvoker: status 1 on success, with the comma-joined recipient ids, the
	 * request id when _needReqId is set, and the user data. It reports -1 on cancel, error or
	 * exception.
	 */
	public static class SendRequestDialogTask implements Runnable
	{
		Bundle _params;
		/**
		 * Stays false with the two-argument constructor, which is the one SendRequest uses.
		 */
		boolean _needReqId = false;
		int _userdata = 0;

		public SendRequestDialogTask(Bundle params, int userData)
		{
			_params = params;
			_userdata = userData;
		}
		public SendRequestDialogTask(Bundle params, int userData, boolean needid)
		{
			_params = params;
			_userdata = userData;
			_needReqId = needid;
		}

		@Override
		public void run()
		{
			try
			{
				final int actionType = _params.getInt("actiontype");
				final GameRequestContent.ActionType ac;

				// 0 maps to SEND, 1 to ASKFOR and any other code to SEND; 2 also takes the branch
				// below.
				if(actionType == 0)
					ac = GameRequestContent.ActionType.SEND;
				else if(actionType == 1)
					ac = GameRequestContent.ActionType.ASKFOR;
				else ac = GameRequestContent.ActionType.SEND;

				// Splits the comma-separated "to" list into suggestions, so "11,22" gives two
				// recipients. No "to" gives none.
				final List<String> suggestions = _params.containsKey("to") ? Arrays.asList(_params.getString("to").split(",")) : new ArrayList<String>();

				GameRequestDialog requestDialog = new GameRequestDialog(Global.GetMainActivity());
				Log.d(TAG, " actype "+actionType);
				// Code 2 builds a plain request without object id or action type. The other codes
				// set both, and a bundle lacking objectid passes null there.
				if(actionType == 2)
				{
					GameRequestContent content = new GameRequestContent.Builder()
							.setMessage(_params.getString("message"))
							.setTitle(_params.getString("title"))
							.setData(_params.getString("data"))
							.setRecipients(suggestions)

							.build();

					requestDialog.show(content);
				}else
				{
					GameRequestContent content = new GameRequestContent.Builder()
							.setMessage(_params.getString("message"))
							.setTitle(_params.getString("title"))
							.setData(_params.getString("data"))
							.setObjectId(_params.getString("objectid"))
							.setActionType(ac)
							.setRecipients(suggestions)
							.build();
					requestDialog.show(content);
				}

				// A fresh manager replaces the shared one, so OnActivityResult routes this
				// dialog's result to the callback registered here.
				mCallbackManager = CallbackManager.Factory.create();
				requestDialog.registerCallback(mCallbackManager,
												new FacebookCallback<GameRequestDialog.Result>() {
													@Override
													public void onSuccess(GameRequestDialog.Result result)
													{
														final StringBuilder sb = new StringBuilder();
														List<String> ids = result.getRequestRecipients();
														if(ids != null)
														{
															// Joins recipient ids with commas, so ["11", "22"]
															// gives "11,22"; a null list gives an empty string.
															for(int i = 0; i < ids.size(); i++)
															{
																if(i != 0)
																{
																	sb.append(",");
																}
																sb.append(ids.get(i));
															}
														}

														if(!_needReqId)
														{
															AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker((byte) 1,
																																			  sb.toString(), _userdata));
														}else {

															AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker((byte) 1,
																															result.getRequestId(), sb.toString(), _userdata));
														}
														Log.d(TAG, "onSuccess");

													}

													@Override
													public void onCancel() {

														// Failure responses carry no user data, unlike
														// success.
														AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker((byte) -1, ""));
														Log.d(TAG, "onCancel");
													}

													@Override
													public void onError(FacebookException error) {

														AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker((byte) -1, "error"));
														Log.d(TAG, "onError");
													}
												});

			} catch (Exception ex)
			{
				// An exception while building or showing the dialog reports the same -1 result as
				// a cancel.
				Log.e(TAG, ex.toString(), ex);
				AddTask(new FBNativeInvoker.OnRespondedSendRequestInvoker((byte) -1, ""));
			}
		}
	}

	/**
	 * Posts the fields straight to /me/feed through the Graph API rather than through a dialog; to
	 * is put into the bundle even when empty.
	 */
	public static void SharePost(String name, String caption, String description, String picture, String link,
								 String actions, String to, int userData) throws Exception
	{
		LazyInit();

		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("description", description);
		params.putString("link", link);
		params.putString("picture", picture);
		params.putString("actions", actions);
		params.putString("to", to);

		AddUITask(new FeedDialogTask(params, userData));
	}

	public static void SharePost2(String link, String to) throws Exception
	{
		LazyInit();

		AddUITask(new FeedDialogTask2(link, to));
	}

	/**
	 * The Graph response is not inspected: success and failure both queue the closed-dialog
	 * notice. An exception while building the request is only logged, and then no notice is
	 * queued.
	 */
	public static class FeedDialogTask implements Runnable
	{
		Bundle _params;
		int _userdata;

		public FeedDialogTask(Bundle params, int userData)
		{
			_params = params;
			_userdata = userData;
		}

		@Override
		public void run()
		{
			try
			{
				GraphRequest req =
						new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", _params, HttpMethod.POST,
										 new GraphRequest.Callback()
										 {
											 public void onCompleted(GraphResponse response)
											 {
												 AddTask(new FBNativeInvoker.OnRespondedClosedDialogInvoker());
											 }
										 });

				req.executeAsync();
			} catch (Exception ex)
			{
				Log.e(TAG, ex.toString(), ex);
			}
		}
	}

	/**
	 * Shows the share dialog for a link, aimed at the _to id when it is non-empty. Success, cancel
	 * and error all queue the same closed-dialog notice.
	 */
	public static class FeedDialogTask2 implements Runnable
	{
		String _link;
		String _to;
		public FeedDialogTask2(String link, String to)
		{
			_link = link;
			_to = to;
		}

		@Override
		public void run()
		{

			try
			{

				ShareDialog shareDialog = new ShareDialog(Global.GetMainActivity());
				// When the dialog can't show, nothing is displayed. The callback below is still
				// registered but never fires, so no notice is queued.
				if (ShareDialog.canShow(ShareLinkContent.class)) {

					ShareFeedContent content;
					if(!"".equals(_to)) {
						content = new ShareFeedContent.Builder()
								.setLink(Uri.parse(_link).toString())
								.setToId(_to)
								.build();
					}else{
						content = new ShareFeedContent.Builder()
								.setLink(Uri.parse(_link).toString())
								.build();
					}

					shareDialog.show(content);
				}

				mCallbackManager = CallbackManager.Factory.create();
				shareDialog.registerCallback(mCallbackManager,
											 new FacebookCallback<Sharer.Result>() {
												 @Override
												 public void onSuccess(Sharer.Result result)
												 {

													 AddTask(new FBNativeInvoker.OnRespondedClosedDialogInvoker());

												 }

												 @Override
												 public void onCancel() {
													 AddTask(new FBNativeInvoker.OnRespondedClosedDialogInvoker());
													 Log.d(TAG, "onCancel");
												 }

												 @Override
												 public void onError(FacebookException error) {
													 AddTask(new FBNativeInvoker.OnRespondedClosedDialogInvoker());
													 Log.d(TAG, "onError / " + error);
												 }
											 });

			} catch (Exception ex)
			{
				Log.e(TAG, ex.toString(), ex);
			}
		}
	}

	public static class RequestPublishPermissionTask implements Runnable
	{
		public void run()
		{
		}
	}
    /**
     * Same as RequestGetMyFriends.
     */
    public static void RequestGetInvitableList() throws Exception
    {
		RequestGetMyFriends();
	}

	/**
	 * Skips LazyInit and asks for up to 50 entries, sent as a string parameter.
	 */
	public static void RequestGetMyFriends() throws Exception
	{
		Log.d(TAG, "RequestGetInvitableList");
		Bundle params = new Bundle();
		params.putString("limit", "50");
		Log.d(TAG, params.toString());

		AddUITask(new RequestGetMyFriendsTask(params));
	}

	/**
	 * Fetches /me/invitable_friends and reports status 1 with the parsed array whenever the
	 * request completes. A response without JSON gives an empty array.
	 */
	public static class RequestGetMyFriendsTask implements Runnable
	{
		Bundle _params;

		public RequestGetMyFriendsTask(Bundle params)
		{
			_params = params;
		}

		public void run()
		{
			try {
				GraphRequest request = new GraphRequest(
						AccessToken.getCurrentAccessToken(),
						"/me/invitable_friends",
						_params,
						HttpMethod.GET,
						new GraphRequest.Callback() {
							@Override
							public void onCompleted(GraphResponse response)
							{
								Log.d(TAG, "RequestGetInvitableList Success.");
								List<ResponseData.InvitableFriend> lst_ret = new ArrayList<ResponseData.InvitableFriend>();
								JSONObject json = response.getJSONObject();

								int len = 0;
								JSONArray array = null;
								// A missing data key or a non-array value leaves len at 0, so the
								// loop below does nothing.
								if(json != null)
								{
									try{
										if(json.has("data"))
										{
											array = json.getJSONArray("data");
											len = array.length();
										}
									}catch(Exception ex)
									{

									}
								}

								try
								{
									for(int i = 0; i < len; i++)
									{
										JSONObject item = array.getJSONObject(i);
										ResponseData.InvitableFriend invitable_friend = new ResponseData.InvitableFriend();

										// Entries lacking id or name are skipped; the id is stored
										// through setToken.
										if(!(item.has("id") && item.has("name")))
											continue;

										invitable_friend.setToken(item.getString("id"));
										invitable_friend.setName(item.getString("name"));


										// The picture URL is optional and read from
										// picture.data.url.
										if(item.has("picture"))
										{
											JSONObject JSONObj = item.getJSONObject("picture");
											if(JSONObj.has("data")) {

											JSONObject JSONObjPicture = JSONObj.getJSONObject("data");
												if (JSONObjPicture.has("url")) {
													invitable_friend.setPicture(JSONObjPicture.getString("url"));
												}
											}
										}

										lst_ret.add(invitable_friend);
									}
								}catch(Exception ex)
								{
									// A malformed entry ends the loop, but entries parsed before
									// it are kept and still reported.
									Log.e(TAG, ex.toString(), ex);
									StackTraceElement[] arrItems = ex.getStackTrace();
									for (StackTraceElement item : arrItems) {
										Log.e(TAG, item.toString());
									}
								}
								final ResponseData.InvitableFriend[] ret = new ResponseData.InvitableFriend[lst_ret.size()];
								for(int i = 0; i < lst_ret.size(); i++)
								{
									ret[i] = lst_ret.get(i);
								}


								AddTask(
										new FBNativeInvoker.OnRespondedGetInvitableListInvoker((byte) 1, ret));
							}
						});

				// A failure to build or start the request is only logged, and no response task is
				// queued.
				request.executeAsync();
			}catch (Exception ex)
			{
				Log.e(TAG, ex.toString(), ex);

				return;
			}

		}
	}

	/**
	 * Sends at once with the given token, with no UI queuing. oncomplete is called straight from
	 * the Graph callback with the parsed list, which is empty when the response has no JSON.
	 */
	public static void RequestGetAppRequests(AccessToken session, final RequestGetAppRequestCallback oncomplete) throws Exception
	{
		new GraphRequest(session, "/me/apprequests", AppRequestsParams(), HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response)
			{
				oncomplete.OnCompleted(ParseAppRequests(response.getJSONObject()));
			}
		}).executeAsync();
	}
	private static Bundle AppRequestsParams()
	{
		Bundle params = new Bundle();
		// date_format U asks for Unix timestamps, which is why ParseAppRequests reads created_time
		// with getInt.
		params.putString("date_format", "U");
		params.putString("limit", "100");
		return params;
	}

	/**
	 * Skips LazyInit and queues the fetch as a UI task.
	 */
	public static void RequestGetAppRequests() throws Exception
	{
		Log.d(TAG, "RequestGetAppRequests");
		Bundle params = AppRequestsParams();
		Log.d(TAG, params.toString());

		AddUITask(new RequestGetAppRequestsTask(params));
	}

	/**
	 * Deletes the request object by its id; the response is ignored, so callers get no
	 * confirmation.
	 */
	public static void RequestRemoveAppRequest(String requestid) throws Exception
	{
		LazyInit();
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+requestid, null, HttpMethod.DELETE,
					 new GraphRequest.Callback() {
						 public void onCompleted(final GraphResponse response) {
						}
			});
		request.executeAsync();
	}

	/**
	 * method becomes the Graph path, type the parameter key and url its value.
	 */
	public static void RequestPostWithOpenGraph(String method, String type, String url) throws Exception
	{
		Log.d(TAG, "RequestPostWithOpenGraph");
		LazyInit();
		new PostWithOpenGraph(method, type, url).Request();
	}



	public static class RequestGetAppRequestsTask implements Runnable
	{
		ResponseData.AppRequest[] _ret;

		Bundle _params;

		public RequestGetAppRequestsTask(Bundle params)
		{
			_params = params;
		}

		public void run()
		{
			try {
				GraphRequest request = new GraphRequest(
						AccessToken.getCurrentAccessToken(),
						"/me/apprequests",
						_params,
						HttpMethod.GET,
						new GraphRequest.Callback() {
							@Override
							public void onCompleted(GraphResponse response)
							{
								Log.d(TAG, " RequestGetAppRequestsTask Success ");
								List<ResponseData.AppRequest> result = FacebookHelper.ParseAppRequests(response.getJSONObject());
								// _ret holds the result until the runnable queued below reads it.
								_ret = new ResponseData.AppRequest[result.size()];
								for (int i = 0; i < result.size(); i++) {
									_ret[i] = result.get(i);
								}
								Log.d(TAG, " RequestGetAppRequestsTask 2 ");
								// Delivery runs the invoker through
								// Cocos2dxGLSurfaceView.queueEvent, not through AddTask. An empty
								// parse still reports status 1 with an empty array.
								Cocos2dxGLSurfaceView.getInstance().queueEvent(
										new Runnable() {
											@Override
											public void run() {
												Log.d(TAG, " RequestGetAppRequestsTask 3 ");
												new FBNativeInvoker.OnRespondedGetAppRequestInvoker((byte)1, _ret).run();

											}
										});
							}
						});

				request.executeAsync();
			}catch (Exception ex)
			{
				Log.e(TAG, ex.toString(), ex);

				return;
			}

		}
	}

	/**
	 * Never returns null. An item needs created_time, message, id and a from object with id and
	 * name; data is optional, and to, when present, must have id and name. Items missing the from
	 * fields are skipped. Any other missing required field throws, which ends the loop and keeps
	 * the items already parsed.
	 */
	public static List<ResponseData.AppRequest> ParseAppRequests(JSONObject json)
	{
		List<ResponseData.AppRequest> ret = new ArrayList<ResponseData.AppRequest>();

		int len = 0;
		JSONArray array = null;
		if(json != null)
		{
			try{
				if(json.has("data"))
				{
					array = json.getJSONArray("data");
					len = array.length();
				}
			}catch(Exception ex)
			{

			}
		}

		try
		{
			for(int i = 0; i < len; i++)
			{
				JSONObject item = array.getJSONObject(i);
				ResponseData.AppRequest request = new ResponseData.AppRequest();

				// Read before the from check, so a missing created_time ends parsing even for an
				// item that would otherwise be skipped.
				request.setCreated_time(item.getInt("created_time"));

				if(item.has("data"))
					request.setData(item.getString("data"));

				if(!(item.has("from") && item.getJSONObject("from").has("id") && item.getJSONObject("from").has("name")))
					continue;

				request.setFrom_id(item.getJSONObject("from").getString("id"));
				request.setFrom_name(item.getJSONObject("from").getString("name"));

				request.setMessage(item.getString("message"));
				request.setRequestid(item.getString("id"));

				if(item.has("to"))
				{
					request.setTo_id(item.getJSONObject("to").getString("id"));
					request.setTo_name(item.getJSONObject("to").getString("name"));
				}

				ret.add(request);
			}
		}catch(Exception ex)
		{
			Log.e(TAG, ex.toString(), ex);
			StackTraceElement[] arrItems = ex.getStackTrace();
			for (StackTraceElement item : arrItems) {
				Log.e(TAG, item.toString());
			}
		}

		return ret;
	}

	/**
	 * The session argument is unused; OpenGraphTask sets the token again when it runs.
	 */
	private static void DoOpenGraphTask(AccessToken session, GraphRequest req)
	{
		AddUITask(new OpenGraphTask(req));
	}

	public static class OpenGraphTask implements Runnable
	{
		public GraphRequest _req;
		public OpenGraphTask(GraphRequest req)
		{
			_req = req;
		}
		public void run()
		{
			try {

				Log.d(TAG, "Execute OpenGraphTask");
				// Replaces the token given at construction with the one current when the task
				// runs.
				_req.setAccessToken(AccessToken.getCurrentAccessToken());
				_req.executeAsync();
			} catch (Exception ex) {
				Log.e(TAG, ex.toString(), ex);

				try {
					// On failure the callback receives null; for PostWithOpenGraph that counts as
					// an empty response and leads to a retry.
					_req.getCallback().onCompleted(null);
				} catch (Exception ex_internal) {
					Log.e(TAG, ex_internal.toString(), ex_internal);
				}
			}
		}
	}

	/**
	 * Each instance keeps its own _retry_count, shared by all its retries, so the first attempt is
	 * followed by at most MAX_RETRY retries.
	 */
	static class PostWithOpenGraph
	{
		String _path;
		String _key;
		String _data;
		int _retry_count = 0;
		static final int MAX_RETRY = 3;

		public PostWithOpenGraph(String path, String key, String data)
		{
			_path = path;
			_key = key;
			_data = data;
		}

		/**
		 * Posts {key: data} to the path. A failed or null response is tried again, at most
		 * MAX_RETRY times.
		 */
		public void Request()
		{
			Bundle params = new Bundle();
			params.putString(_key, _data);
			DoOpenGraphTask(AccessToken.getCurrentAccessToken(), new GraphRequest(AccessToken.getCurrentAccessToken(), _path, params, HttpMethod.POST,
					new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response)
						{
							// The post-increment compares the old count, so counts 0, 1 and 2
							// retry and the fourth empty response stops the chain. Each retry
							// builds a new request and queues it again through DoOpenGraphTask.
							if ((response == null || response.getJSONObject() == null) && _retry_count++ < MAX_RETRY)
								Request();
						}
					}));
		}
	}

	/**
	 * Receives the parsed list once the Graph request in RequestGetAppRequests(session,
	 * oncomplete) completes.
	 */
	public static interface RequestGetAppRequestCallback
	{
		public void OnCompleted(List<ResponseData.AppRequest> result);
	}
}
