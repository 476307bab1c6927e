// Stand-in for the Facebook SDK's ShareFeedContent: a link to share, and whose feed it goes to.
package com.facebook.share.internal;

import android.os.Bundle;

public class ShareFeedContent {
    private final Bundle mParams;

    private ShareFeedContent(Bundle params) {
        mParams = params;
    }

    public Bundle getParams() {
        return mParams;
    }

    public static class Builder {
        private final Bundle mParams = new Bundle();

        public Builder setLink(String link) {
            mParams.putString("link", link);
            return this;
        }

        public Builder setToId(String toId) {
            mParams.putString("to", toId);
            return this;
        }

        public ShareFeedContent build() {
            return new ShareFeedContent(mParams);
        }
    }
}
