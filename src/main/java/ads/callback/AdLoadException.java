/*
 * Checked exception that carries an integer code alongside its message and cause; the code stays 0
 * unless a constructor that takes a code sets it.
 */
package ads.callback;

public class AdLoadException extends Exception {

    private int mCode = 0;

    public AdLoadException(){
        // The message is the literal "success" and there is no cause.
        this("success",null);
    }

    public AdLoadException(int code , String msg){
        this(msg,null);
        mCode = code;
    }

    public AdLoadException(int code, String msg, Throwable cause) {
        this(msg, cause);
        mCode = code;
    }

    public AdLoadException(String msg, Throwable cause) {
        super(msg, cause);
    }


    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "AdLoadException{" +
                "; mCode="+mCode+
                "; mMsg="+getMessage()+
                "; mThrowable="+getCause()+
                '}';
    }


}
