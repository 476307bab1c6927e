// Stand-in for the Facebook SDK's ShareDialog: the host can show every kind of content.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;

public class ShareDialog extends FacebookDialogBase<Sharer.Result> {
    public static final int REQUEST_CODE = 7003;

    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.SHARE", REQUEST_CODE);
    }

    /**
     * Ignores the content type and always answers true, unlike the SDK, which checks whether the
     * dialog can show that content.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareFeedContent content) {
        show(content.getParams());
    }

    @Override
    protected Sharer.Result result(Intent data) {
        return new Sharer.Result();
    }
}
