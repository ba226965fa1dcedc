/*
 * Checked exception built with no arguments and without fields.
 */
package app.errors;

public class PlainException extends Exception {
    public PlainException() {
    }
}
