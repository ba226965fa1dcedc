/*
 * Static-only wrapper: each method passes its argument unchanged to the same-named static method
 * of BaseConversions and returns that result. The private constructor stops anyone from creating
 * an instance.
 */
package app.misc;

public final class Conversions extends BaseConversions {

    private Conversions() {
    }

    public static int toInt(int i) {
        return BaseConversions.toInt(i);
    }

    public static int longToInt(long n) {
        return BaseConversions.longToInt(n);
    }

    public static int doubleToInt(double d) {
        return BaseConversions.doubleToInt(d);
    }

    public static int floatToInt(float f) {
        return BaseConversions.floatToInt(f);
    }

    public static long doubleToLong(double d) {
        return BaseConversions.doubleToLong(d);
    }

    public static long floatToLong(float f) {
        return BaseConversions.floatToLong(f);
    }
}
