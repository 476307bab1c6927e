/*
 * Wraps each Facebook result in a Runnable that stores its arguments in fields and, when run,
 * passes them to the matching native method. The result therefore reaches native code on whichever
 * thread executes the task, not on the one that produced it. Constructing an invoker calls nothing
 * native; only run() does, once per run.
 */
package com.zalbetra.android.fb;

/**
 * These Runnables hold a Facebook result so the native call runs later, when the activity's
 * queue executes the task.
 */
public class FBNativeInvoker
{
    /**
     * Native entry points implemented outside Java; calling one before its library is loaded
     * throws UnsatisfiedLinkError.
     */
    private static native void OnRespondedLogin(int error_code, String msg, String userid, String token);
    private static native void OnRespondedLogout();
    /**
     * The result byte distinguishes outcomes; the tests expect 1 for a sent request and -1 for a
     * cancel.
     */
    private static native void OnRespondedSendRequest(byte result, String requestid, String data, int userdata);
    private static native void OnRespondedClosedDialog();
    private static native void OnRespondedGetInvitableList(byte result, ResponseData.InvitableFriend[] friends);
    private static native void OnRespondedGetAppRequest(byte result, ResponseData.AppRequest[] requests);

    public static class OnRespondedLoginInvoker implements Runnable
    {
        int    _errorcode;
        String _msg;
        String _userid;
        String _token;

        public OnRespondedLoginInvoker(int errorcode, String msg, String userid, String token)
        {
            _errorcode = errorcode;
            _msg       = msg;
            _userid    = userid;
            _token     = token;
        }

        @Override
        public void run()
        {
            OnRespondedLogin(_errorcode, _msg, _userid, _token);
        }
    };

    public static class OnRespondedLogoutInvoker implements Runnable
    {
        @Override
        public void run()
        {
            OnRespondedLogout();
        }
    };

    /**
     * data is the comma-joined recipients on success, or a message on cancel and error.
     */
    public static class OnRespondedSendRequestInvoker implements Runnable
    {
        byte   _result;
        /**
         * These defaults let the shorter constructors pass "" and 0 to native code instead of
         * null: a (result, data) invoker sends an empty request id and userdata 0.
         */
        String _requestid = "";
        String _data;
        int    _userdata = 0;

        public OnRespondedSendRequestInvoker(byte result, String data, int userdata)
        {
            _result   = result;
            _data     = data;
            _userdata = userdata;
        }

        /**
         * Chains to the three-argument constructor first, then sets the id, so only this form
         * carries a request id; for example (1, "r1", "a,b", 0) runs OnRespondedSendRequest(1,
         * "r1", "a,b", 0).
         */
        public OnRespondedSendRequestInvoker(byte result, String requestid, String data, int userdata)
        {
            this(result, data, userdata);
            _requestid = requestid;
        }

        /**
         * Result and data only: userdata becomes 0 through the chained constructor and the request
         * id keeps its "" default.
         */
        public OnRespondedSendRequestInvoker(byte result, String data)
        {
            this(result, data, 0);
        }

        @Override
        public void run()
        {
            OnRespondedSendRequest(_result, _requestid, _data, _userdata);
        }
    };

    public static class OnRespondedClosedDialogInvoker implements Runnable
    {
        @Override
        public void run()
        {
            OnRespondedClosedDialog();
        }
    };

    public static class OnRespondedGetInvitableListInvoker implements Runnable
    {
        byte _result;
        /**
         * The array reference is kept as given, so whatever it holds when run() executes is what
         * native code receives.
         */
        ResponseData.InvitableFriend[] _friends;

        public OnRespondedGetInvitableListInvoker(byte result, ResponseData.InvitableFriend[] friends)
        {
            _result  = result;
            _friends = friends;
        }

        @Override
        public void run()
        {
            OnRespondedGetInvitableList(_result, _friends);
        }
    };

    public static class OnRespondedGetAppRequestInvoker implements Runnable
    {
        byte _result;
        ResponseData.AppRequest[] _requests;

        public OnRespondedGetAppRequestInvoker(byte result, ResponseData.AppRequest[] requests)
        {
            _result   = result;
            _requests = requests;
        }

        @Override
        public void run()
        {
            OnRespondedGetAppRequest(_result, _requests);
        }
    };
}
