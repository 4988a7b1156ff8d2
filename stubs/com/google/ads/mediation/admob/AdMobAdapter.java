// Stand-in for the AdMob mediation adapter: only names the network whose extras a request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
