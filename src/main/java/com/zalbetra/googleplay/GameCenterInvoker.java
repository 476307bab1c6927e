/*
 * Wraps two native callbacks in Runnables so that a sign-in result or an error can be captured now
 * and delivered later, for example when GooglePlayHelper queues it onto the main activity. Each
 * invoker copies its arguments into fields at construction and passes them unchanged to its native
 * method when run.
 */
package com.zalbetra.googleplay;

public class GameCenterInvoker
{
    /**
     * Declared native, so the library that implements them must be loaded before any run() call,
     * or the JVM throws UnsatisfiedLinkError.
     */
    private static native void OnRespondedGameCenterError(int error_code, String msg);
    private static native void OnRespondedGameCenterInit(int error_code, String msg, String playerID, String username, String userphotoUrl);

    /**
     * GooglePlayHelper sends code 0 with "success" and player details on sign-in, or a
     * ConnectionResult error code with empty strings on failure.
     */
    public static class OnGameCenterInitInvoker implements Runnable
    {
        int   _errorcode = 0;
        String _msg = "";
        String _playerid = "";
        String _username = "";
        String _imgurl = "";

        public OnGameCenterInitInvoker(int errorcode, String msg, String playerid, String username, String imgurl)
        {
            _errorcode = errorcode;
            _msg       = msg;
            _playerid  = playerid;
            _username  = username;
            _imgurl    = imgurl;
        }

        @Override
        public void run()
        {
            OnRespondedGameCenterInit(_errorcode, _msg, _playerid, _username, _imgurl);
        }
    };

    public static class OnGameCenterErrorInvoker implements Runnable
    {
        int    _errorcode = 0;
        String _msg = "";

        public OnGameCenterErrorInvoker(int errorcode, String msg)
        {
            _errorcode = errorcode;
            _msg       = msg;
        }

        @Override
        public void run()
        {
            OnRespondedGameCenterError(_errorcode, _msg);
        }
    };
}
