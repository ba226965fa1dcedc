/*
 * Three opacity outcomes: left unchanged, translucent or opaque.
 */
package app.transform

enum class Opacity {
    UNCHANGED, TRANSLUCENT, OPAQUE
}
