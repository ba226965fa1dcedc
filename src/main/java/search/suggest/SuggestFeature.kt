/*
 * Reads the input suggest switch once on first access, then caches it.
 */
package search.suggest

import app.config.FeatureSwitch

object SuggestFeature {
    val enabled by lazy { FeatureSwitch.INPUT_SUGGEST_ENABLE.isEnabled() }
}
