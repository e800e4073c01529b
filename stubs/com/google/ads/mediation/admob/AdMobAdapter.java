package com.google.ads.mediation.admob;

/** Stand-in for Google Mobile Ads' AdMob adapter: only the key under which a request's network extras are handed in. */
public final class AdMobAdapter {
}
