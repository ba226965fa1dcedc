/*
 * Checked exception with an empty message that carries an integer code, read back through getCode.
 */
package app.errors;

public class CodedException extends Exception {
    private int code;

    public CodedException(int code) {
        super("");
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
