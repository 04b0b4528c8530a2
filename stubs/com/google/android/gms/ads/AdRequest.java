// Stand-in for the Google Mobile Ads SDK (not served by a registry here): no ad service is rebuilt,
// so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
