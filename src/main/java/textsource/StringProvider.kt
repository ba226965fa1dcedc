/*
 * Declares a single-method contract for anything that supplies text on demand.
 */
package textsource

interface StringProvider {
    fun getText():String
}
