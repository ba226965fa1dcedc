package install;

import app.session.Prefs;

/**
 * Records the packs WhatsApp has accepted (ids under "pack_activated_ids", each once).
 */
public final class PackActivator {
    private PackActivator() {
    }

    public static void markActive(String identifier) {
        Prefs.getInstance().addToSet("pack_activated_ids", identifier);
    }
}
