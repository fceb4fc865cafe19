/*
 * Stand-in for the AdMob SDK's com.google.ads.AdRequest, which can't be had here. The ad service is
 * not rebuilt: a request carries nothing, and AdView.loadAd shows no ad for it.
 */
package com.google.ads;

public class AdRequest {
}
