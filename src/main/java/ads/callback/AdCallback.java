/*
 * Marker interface grouping ad callbacks under AdBaseListener; adds no methods.
 */
package ads.callback;

public interface AdCallback extends AdBaseListener {

}
