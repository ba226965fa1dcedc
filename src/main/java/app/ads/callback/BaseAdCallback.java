/*
 * Joins the display, dismiss and load listener interfaces into one abstract callback type.
 */
package app.ads.callback;

import ads.callback.AdDisplayListener;
import ads.callback.AdDismissListener;
import ads.callback.AdLoadListener;

public abstract class BaseAdCallback implements AdDisplayListener, AdDismissListener, AdLoadListener {
}
