/*
 * Checked exception built from an int, always with an empty message.
 */
package app.errors;

public class IntCodeException extends Exception {
    public IntCodeException(int code) {
        super("");
    }
}
