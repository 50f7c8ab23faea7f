// Stand-in for the ad SDK's mediation adapter (not served here): only its class names the extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
