// Stand-in for the Facebook SDK's CallbackManager: it hands the result of an activity that a
// login or dialog started to the callback registered for its request code. A cancel is
// RESULT_CANCELED, an error a result with an "error" extra (or none at all).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Registry();
        }
    }

    class Registry implements CallbackManager {
        private final Map<Integer, BiConsumer<Integer, Intent>> mResults = new HashMap<>();

        public <T> void register(int requestCode, FacebookCallback<T> callback, Function<Intent, T> result) {
            mResults.put(requestCode, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_CANCELED)
                    callback.onCancel();
                else if (data == null || data.hasExtra("error"))
                    callback.onError(new FacebookException(data == null ? "No result" : data.getStringExtra("error")));
                else
                    callback.onSuccess(result.apply(data));
            });
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            BiConsumer<Integer, Intent> handler = mResults.get(requestCode);
            if (handler == null)
                return false;
            handler.accept(resultCode, data);
            return true;
        }
    }
}
