package app.base;

/**
 * Common base of the ad models (AdInfo, AdWrapper). Subclasses decide identity and text form.
 */
public abstract class AdBase {
}
