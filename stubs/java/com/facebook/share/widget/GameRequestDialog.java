// Stand-in for the Facebook SDK's GameRequestDialog: an OK result carries the request id in its
// "request" extra and the recipients in "to".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * No static canShow here, unlike the SDK's GameRequestDialog, which offers one.
 */
public class GameRequestDialog extends FacebookDialogBase<GameRequestDialog.Result> {
    public static final int REQUEST_CODE = 7002;

    public static final class Result {
        private final String mRequestId;
        private final List<String> mRecipients;

        Result(String requestId, List<String> recipients) {
            mRequestId = requestId;
            mRecipients = recipients;
        }

        public String getRequestId() {
            return mRequestId;
        }

        public List<String> getRequestRecipients() {
            return mRecipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity, "com.facebook.GAME_REQUEST", REQUEST_CODE);
    }

    public void show(GameRequestContent content) {
        show(content.getParams());
    }

    @Override
    protected Result result(Intent data) {
        return new Result(data.getStringExtra("request"), data.getStringArrayListExtra("to"));
    }
}
