package request;

import com.google.android.gms.ads.AdRequest;

/**
 * Makes the AdRequest each signal request is generated for.
 */
public interface AdRequestFactory {
    AdRequest createAdRequest();
}
