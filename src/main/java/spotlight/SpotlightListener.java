package spotlight;

/**
 * Told when a spotlight guide appears and when it goes away.
 */
public interface SpotlightListener {
    void onSpotlightShow();

    void onSpotlightDismiss();
}
