/*
 * Checked exception built with no arguments and without fields.
 */
package app.errors;

public class SimpleException extends Exception {
    public SimpleException() {
    }
}
