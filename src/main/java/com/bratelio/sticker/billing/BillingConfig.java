package com.bratelio.sticker.billing;

/**
 * The pro product keys a user's proType must match to count as pro. The app sells no pro
 * product here (no billing library is in it), so there are none and no user is pro.
 */
public final class BillingConfig {
    public static final String[] KEYS_PRO = new String[0];

    private BillingConfig() {
    }
}
