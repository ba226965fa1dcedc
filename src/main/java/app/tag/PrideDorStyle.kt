package app.tag

/**
 * PrideDorConfig maps config values explicitly, so reordering keeps the mapping.
 */
enum class PrideDorStyle {
    STYLE_A, STYLE_B, STYLE_C
}
