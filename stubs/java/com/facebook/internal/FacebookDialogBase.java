// Stand-in for the Facebook SDK's dialog base: a dialog is an activity that the host starts for a
// result, with the content as extras; the result reaches the callback through CallbackManager.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<RESULT> {
    private final Activity mActivity;
    private final String mAction;
    private final int mRequestCode;

    protected FacebookDialogBase(Activity activity, String action, int requestCode) {
        mActivity = activity;
        mAction = action;
        mRequestCode = requestCode;
    }

    protected void show(Bundle content) {
        mActivity.startActivityForResult(new Intent(mAction).putExtras(content), mRequestCode);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        ((CallbackManager.Registry) callbackManager).register(mRequestCode, callback, this::result);
    }

    protected abstract RESULT result(Intent data);
}
