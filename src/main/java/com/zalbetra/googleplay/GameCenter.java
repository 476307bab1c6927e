/*
 * Exposes a singleton facade for Google Play Games sign-in, sign-out, leaderboard display and
 * score submission, delegating to the static GooglePlayHelper. Login state is read from
 * GooglePlayHelper.IsSignedIn, and API calls reuse the helper's GoogleApiClient. Leaderboard calls
 * quietly do nothing when not signed in, so callers should call start first and wait for the
 * asynchronous sign-in result reported through GooglePlayHelper's listener.
 */
package com.zalbetra.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.zalbetra.android.Global;
import com.zalbetra.android.IQueueableActivity;
import com.zalbetra.bi.R;

public class GameCenter
{
    static private Activity                             _mainActivity   = null;
    /**
     * Created eagerly during class initialization, so Global's main activity must already be set
     * the first time GameCenter is referenced.
     */
    static private GameCenter                           instance        = new GameCenter();
    public static GameCenter                            getInstance()   { return instance; }
    public static Object                                getObject()     { return instance; }
    
    private GoogleApiClient                             mGoogleApiClient;
    
    private GameCenter()
    {
        Log.d("BubbleIncredible", "Init GameCenter()");

        _mainActivity = Global.GetMainActivity();
    }
    
    public boolean                                      isLogin()
                                                        { return GooglePlayHelper.IsSignedIn(); }
    public String                                       getPlayerID(){
                                                            // Returns an empty string instead of querying the
                                                            // API when no player is signed in.
                                                            if (!isLogin()) return "";
                                                            return Games.Players.getCurrentPlayer(client()).getPlayerId(); }
    
    public void                                         start(){
        
        Log.d("BubbleIncredible", "start GameCenter()");
        
        // Sign-in only begins here; its outcome arrives later through GooglePlayHelper's listener,
        // and any exception is printed rather than rethrown.
        try
        {
            GooglePlayHelper.SignIn();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
    private void
    connect()
    {
        
    }
    
    public void
    onActivityResult(int request, int response, Intent data)
    {
        
    }
    
    public void
    logout()
    {
        try
        {
            GooglePlayHelper.SignOut();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the leaderboard list with RC_UNUSED, since its activity result is not handled.
     */
    public void                                         showRanking(){
        
        if (isLogin())
            Global.GetMainActivity().startActivityForResult(
                Games.Leaderboards.getAllLeaderboardsIntent(client()), GooglePlayHelper.RC_UNUSED);
    }
    
    /**
     * The leaderboard ID comes from the leaderboard_ranking string resource; when signed out the
     * score is dropped, not queued.
     */
    public void                                         updateScore(int sc){
        
        if (isLogin())
            Games.Leaderboards.submitScore(client(), Global.GetMainActivity().getString(R.string.leaderboard_ranking), sc);
    }
    
    /**
     * Requires GooglePlayHelper.Init to have run; callers guard with isLogin, which is false while
     * the helper is null.
     */
    private static GoogleApiClient client()
    { return GooglePlayHelper.getGameHelper().mGoogleApiClient; }
    
    private static void AddTask(Runnable r)
    { ((IQueueableActivity)Global.GetMainActivity()).Queue(r); }
}
