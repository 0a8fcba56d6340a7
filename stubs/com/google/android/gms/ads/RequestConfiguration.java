// Stand-in for com.google.android.gms.ads.RequestConfiguration (Google Mobile Ads SDK). Every stand-in ad is a
// test ad, so the test device ids change nothing.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
