// Stand-in for the Google Mobile Ads SDK (not served here; ads need Google Play services): a mediation adapter that takes extras.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
