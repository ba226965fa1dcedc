package ak;

/**
 * Called when the user leaves for the system settings, so the app skips the ad it would show on
 * coming back.
 */
public interface SkipAdDelegate {
    void onSkipAd();
}
