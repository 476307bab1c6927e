// Stand-in for the Facebook SDK's ShareLinkContent, the kind of content ShareDialog.canShow asks about.
package com.facebook.share.model;

public class ShareLinkContent {
}
