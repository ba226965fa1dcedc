// Stand-in for Google's User Messaging Platform (consent SDK; not served here, it asks Google's servers): entry point.
// Google's servers place the device by its location; here its SIM's country (else its locale's) stands for that.
// Consent is REQUIRED in the EEA, the UK and Switzerland, or with the EEA debug geography on a test device, until the
// form was answered (OBTAINED; kept, as the SDK keeps it, until reset()); elsewhere NOT_REQUIRED, with no form to load.
// The form is a plain dialog (Consent / Do not consent) that stores the choice where the SDK does (the IABTCF_* keys
// of the default shared preferences) and reports itself dismissed.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

public final class UserMessagingPlatform {
    private static final List<String> EEA = List.of("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE",
            "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI",
            "NO", "GB", "CH");

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new Info(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        int status = getConsentInformation(context).getConsentStatus();
        if (status == ConsentInformation.ConsentStatus.REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED) {
            post(() -> onSuccess.onConsentFormLoadSuccess(UserMessagingPlatform::showForm));
        } else {
            post(() -> onFailure.onConsentFormLoadFailure(
                    new FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built.")));
        }
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void showForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy choices")
                .setMessage("This app and its partners ask your consent to store and read information on your device "
                        + "and to use your data for personalised ads and content.")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> answer(activity, listener, "1"))
                .setNegativeButton("Do not consent", (d, w) -> answer(activity, listener, "0"))
                .show();
    }

    /** Stores the choice for all 11 TCF purposes (granted "1", refused "0") and reports the form dismissed. */
    private static void answer(Activity activity, ConsentForm.OnConsentFormDismissedListener listener, String choice) {
        String purposes = choice.repeat(11);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", purposes)
                .apply();
        new Info(activity.getApplicationContext()).store(ConsentInformation.ConsentStatus.OBTAINED);
        listener.onConsentFormDismissed(null);
    }

    private static final class Info implements ConsentInformation {
        private final Context context;

        Info(Context context) {
            this.context = context;
        }

        private SharedPreferences own() {
            return context.getSharedPreferences("UserMessagingPlatform", Context.MODE_PRIVATE);
        }

        void store(int status) {
            own().edit().putInt("status", status).apply();
        }

        @Override
        public int getConsentStatus() {
            return own().getInt("status", ConsentStatus.UNKNOWN);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            ConsentDebugSettings debug = params.getConsentDebugSettings();
            int geography = debug != null && debug.isForceTesting() ? debug.getDebugGeography()
                    : ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
            String sim = activity.getSystemService(TelephonyManager.class).getSimCountryIso();
            String country = (sim == null || sim.isEmpty() ? Locale.getDefault().getCountry() : sim).toUpperCase(Locale.ROOT);
            boolean inEea = geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
                    || geography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_DISABLED && EEA.contains(country);
            post(() -> {
                store(!inEea ? ConsentStatus.NOT_REQUIRED
                        : getConsentStatus() == ConsentStatus.OBTAINED ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED);
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public void reset() {
            store(ConsentStatus.UNKNOWN);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : prefs.getAll().keySet()) {
                if (key.startsWith("IABTCF_")) editor.remove(key);
            }
            editor.apply();
        }
    }
}
