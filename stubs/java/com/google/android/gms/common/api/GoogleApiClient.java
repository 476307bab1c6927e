// Stand-in for Google Play services' GoogleApiClient (the sign-in service can't be reached here).
// connect answers later on the main thread: connected when a player is signed in to Play Games on
// this device (Games.signedInPlayer), else failed with a sign-in resolution, as the service does.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    /**
     * Only onConnected exists here; the Play services interface also declares
     * onConnectionSuspended, which this stub never calls.
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context mContext;
        private final ConnectionCallbacks mCallbacks;
        private final OnConnectionFailedListener mFailedListener;
        private final List<Api> mApis = new ArrayList<>();

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            mContext = context;
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder mBuilder;
    private boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mBuilder = builder;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mConnected)
                    return;
                if (Games.signedInPlayer != null && mBuilder.mApis.contains(Games.API)) {
                    mConnected = true;
                    mBuilder.mCallbacks.onConnected(null);
                    return;
                }
                PendingIntent signIn = PendingIntent.getActivity(mBuilder.mContext, 0,
                        new Intent("com.google.android.gms.games.SIGN_IN"), PendingIntent.FLAG_IMMUTABLE);
                mBuilder.mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
