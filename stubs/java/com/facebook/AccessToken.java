// Stand-in for the Facebook SDK's AccessToken (the sign-in service can't be reached here): the
// token that a login, or a linking intent's "access_token" extra, makes current.
package com.facebook;

import android.content.Intent;

public class AccessToken {
    public interface AccessTokenCreationCallback {
        void onSuccess(AccessToken token);
        void onError(FacebookException error);
    }

    private static AccessToken sCurrent;
    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public static void createFromNativeLinkingIntent(Intent intent, String applicationId,
                                                     AccessTokenCreationCallback callback) {
        String token = intent == null ? null : intent.getStringExtra("access_token");
        if (token == null) {
            callback.onError(new FacebookException("No access token in the intent"));
            return;
        }
        setCurrentAccessToken(new AccessToken(token));
        callback.onSuccess(sCurrent);
    }
}
