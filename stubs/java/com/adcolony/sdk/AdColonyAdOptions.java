// Stand-in for the AdColony SDK's ad options: the dialogs asked for around a shown ad, which the
// stand-in service shows none of.
package com.adcolony.sdk;

public class AdColonyAdOptions {
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}
