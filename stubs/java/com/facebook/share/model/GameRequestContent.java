// Stand-in for the Facebook SDK's GameRequestContent: what a game request sends, and to whom.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GameRequestContent {
    /**
     * Only SEND and ASKFOR exist here; the SDK's enum also has TURN.
     */
    public enum ActionType { SEND, ASKFOR }

    private final Bundle mParams;

    private GameRequestContent(Bundle params) {
        mParams = params;
    }

    public Bundle getParams() {
        return mParams;
    }

    public static class Builder {
        private final Bundle mParams = new Bundle();

        public Builder setMessage(String message) {
            mParams.putString("message", message);
            return this;
        }

        public Builder setTitle(String title) {
            mParams.putString("title", title);
            return this;
        }

        public Builder setData(String data) {
            mParams.putString("data", data);
            return this;
        }

        public Builder setObjectId(String objectId) {
            mParams.putString("object_id", objectId);
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            mParams.putString("action_type", actionType.name());
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            mParams.putStringArrayList("to", new ArrayList<>(recipients));
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(mParams);
        }
    }
}
