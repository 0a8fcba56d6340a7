// Stand-in for com.google.ads.mediation.admob.AdMobAdapter (Google Mobile Ads SDK): only the class that
// keys the AdMob network extras (collapsible banners).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
