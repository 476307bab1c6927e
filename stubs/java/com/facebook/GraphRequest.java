// Stand-in for the Facebook SDK's GraphRequest and the Graph server behind it, which can't be
// reached here: a small in-memory Graph that a run fills, by path. GET reads a path, POST writes
// the parameters there, DELETE removes it; a request without an access token, or for a path that
// holds nothing, fails. Answers come later on the main thread, as the SDK's do.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static final Map<String, JSONObject> graph = new HashMap<>();

    private AccessToken mAccessToken;
    private final String mPath;
    private Bundle mParameters;
    private final HttpMethod mMethod;
    private final Callback mCallback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        mAccessToken = accessToken;
        mPath = graphPath;
        mParameters = parameters;
        mMethod = httpMethod;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void setAccessToken(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = new GraphResponse(mAccessToken == null ? null : answer());
            if (mCallback != null)
                mCallback.onCompleted(response);
        });
    }

    private JSONObject answer() {
        synchronized (graph) {
            switch (mMethod) {
                case POST:
                    Map<String, Object> fields = new HashMap<>();
                    if (mParameters != null)
                        for (String key : mParameters.keySet())
                            fields.put(key, mParameters.get(key));
                    graph.put(mPath, new JSONObject(fields));
                    return graph.get(mPath);
                case DELETE:
                    return graph.remove(mPath);
                default:
                    return graph.get(mPath);
            }
        }
    }
}
