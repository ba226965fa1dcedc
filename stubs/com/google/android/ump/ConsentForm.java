// Stand-in for Google's User Messaging Platform (consent SDK; not served here, it asks Google's servers): a consent form (UserMessagingPlatform shows it as a plain dialog).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
