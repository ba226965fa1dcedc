// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): the AdMob adapter, named as the key of network extras.
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
