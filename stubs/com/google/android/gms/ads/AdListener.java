// Stand-in for the Google Mobile Ads SDK (not served by a registry here): no ad service is rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
