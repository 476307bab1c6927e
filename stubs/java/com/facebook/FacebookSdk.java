// Stand-in for the Facebook SDK's FacebookSdk.
package com.facebook;

public final class FacebookSdk {
    public static String getSdkVersion() {
        return "stand-in";
    }
}
