package ads.callback;

/**
 * Common type of every listener AdManager keeps per placement.
 */
public interface AdBaseListener {
}
