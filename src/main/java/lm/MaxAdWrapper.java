package lm;

import app.ad.AdWrapper;

/**
 * Wrapper of an ad loaded through AppLovin MAX; the MAX renderers pick ads by this class.
 */
public class MaxAdWrapper extends AdWrapper {
}
