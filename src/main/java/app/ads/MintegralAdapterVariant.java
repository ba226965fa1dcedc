/*
 * Declares an AdWrapper subtype that adds no fields or methods, so it behaves exactly like
 * AdWrapper.
 */
package app.ads;

import app.ad.AdWrapper;

public class MintegralAdapterVariant extends AdWrapper {
}
