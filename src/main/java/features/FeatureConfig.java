package features;

import app.config.RemoteConfigManager;

/** Switches read from remote config, reached through {@link #holder}. */
public class FeatureConfig {

    public static final FeatureConfig holder = new FeatureConfig();

    /** The animated-sticker (AR) strip on the Home packs list; on only when the remote value is 1. */
    public boolean isArEnabled() {
        return RemoteConfigManager.getInstance().getLongConfig("ar_enable") == 1L;
    }
}
