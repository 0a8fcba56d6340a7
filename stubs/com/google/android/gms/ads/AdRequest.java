// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK). The stand-in server ignores
// targeting and network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
