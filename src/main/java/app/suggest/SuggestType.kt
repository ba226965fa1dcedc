/*
 * Two states: suggestions included or suggestions left out.
 */
package app.suggest

enum class SuggestType {
    WITH_SUGGEST,
    NO_SUGGEST
}
