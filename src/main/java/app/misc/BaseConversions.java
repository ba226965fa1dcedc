package app.misc;

/**
 * Number conversions with Kotlin's rules: narrowing keeps the low bits, a floating value is
 * rounded toward zero, NaN gives 0 and values out of range give the type's min or max.
 */
public class BaseConversions {

    public static int toInt(int i) {
        return i;
    }

    public static int longToInt(long n) {
        return (int) n;
    }

    public static int doubleToInt(double d) {
        return (int) d;
    }

    public static int floatToInt(float f) {
        return (int) f;
    }

    public static long doubleToLong(double d) {
        return (long) d;
    }

    public static long floatToLong(float f) {
        return (long) f;
    }
}
