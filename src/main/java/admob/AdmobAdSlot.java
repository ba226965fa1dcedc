package admob;

import app.ad.AdWrapper;

/**
 * Wrapper of an ad loaded by AdmobAdLoader; the renderers pick AdMob ads by this class.
 */
public class AdmobAdSlot extends AdWrapper {
}
