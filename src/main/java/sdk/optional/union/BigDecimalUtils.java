/*
 * Decimal arithmetic helpers for doubles and numeric strings, built on BigDecimal so sums and
 * products avoid binary floating-point error. Double variants convert through Double.toString and
 * return a double; string variants parse the text and return BigDecimal.toString. The division and
 * rounding methods form chains: the short forms fill in a default scale of 10 and half-even
 * rounding, then delegate to the method that validates the scale and does the work.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.BigDecimal;

/** @noinspection unused*/
public class BigDecimalUtils {

    /**
     * Patch redirect checked at the top of each method; a non-null PatchProxy result is cast and
     * returned in place of the computation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 默认除法运算精度
     */
    private static final int DEFAULT_SCALE = 10;


    /**
     * Converting through Double.toString keeps the shortest decimal text of each double, so
     * add2(0.1, 0.2) gives 0.3 instead of the 0.30000000000000004 that plain double addition
     * yields.
     */
    public static double add2(double v1, double v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2)}, null,
                changeQuickRedirect, true, "fba5888600d2ec94e21a42fe7dd132ed");
        if (result != null) {
            return (Double) result.result;
        }
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))
        ).doubleValue();

    }

    /**
     * Inputs must be valid BigDecimal text or a NumberFormatException is thrown; the exact sum
     * keeps the larger scale, e.g. "1.10" plus "2" gives "3.10".
     */
    public static String add3(String v1, String v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true,
                "43ffb441394435ac21c54fde8fd621eb");
        if (result != null) {
            return (String) result.result;
        }
        return new BigDecimal(v1).add(new BigDecimal(v2)).toString();

    }


    public static double subtract2(double v1, double v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2)}, null,
                changeQuickRedirect, true, "a2c71af0747cffe5f3d4e8de655895e6");
        if (result != null) {
            return (Double) result.result;
        }
        return new BigDecimal(Double.toString(v1)).subtract(
                new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static String subtract3(String v1, String v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true,
                "1c24851faa197771aee2bd230baf2c3f");
        if (result != null) {
            return (String) result.result;
        }
        return new BigDecimal(v1).subtract(
                new BigDecimal(v2)).toString();
    }

    public static double multiply2(double v1, double v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2)}, null,
                changeQuickRedirect, true, "3c4c9ace181dc200cc2825db5fd2e23a");
        if (result != null) {
            return (Double) result.result;
        }
        return new BigDecimal(Double.toString(v1)).multiply(
                new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * The product's scale is the sum of the input scales, so "1.5" times "2.50" returns "3.750"
     * with no rounding.
     */
    public static String multiply3(String v1, String v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true,
                "b01c7708358114505d96c62e3de7dea9");
        if (result != null) {
            return (String) result.result;
        }
        return new BigDecimal(v1).multiply(
                new BigDecimal(v2)).toString();
    }


    /**
     * Entry point of the double division chain: divide2 calls divide5 with scale 10, which calls
     * divide4 with half-even rounding.
     */
    public static double divide2(double v1, double v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2)}, null,
                changeQuickRedirect, true, "ff19f17e0325e7e0cd9fdc311f137496");
        if (result != null) {
            return (Double) result.result;
        }
        return divide5(v1, v2, DEFAULT_SCALE);
    }

    public static double divide5(double v1, double v2, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2), new Integer(scale)},
                null, changeQuickRedirect, true, "1598e8779b8bc3f5283f09f1a32e297a");
        if (result != null) {
            return (Double) result.result;
        }
        return divide4(v1, v2, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Scale zero is accepted and rounds the quotient to a whole number; a zero divisor makes
     * BigDecimal.divide throw ArithmeticException. Example: 1 / 3 at scale 10 gives 0.3333333333.
     */
    public static double divide4(double v1, double v2, int scale, int round) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v1), new Double(v2), new Integer(scale),
                new Integer(round)}, null, changeQuickRedirect, true, "c7b1e58fc4e62ebcedaf44ee11745de1");
        if (result != null) {
            return (Double) result.result;
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // round is one of the BigDecimal.ROUND_* int constants; a value that names no rounding
        // mode makes divide throw IllegalArgumentException.
        return new BigDecimal(Double.toString(v1)).divide(
                new BigDecimal(Double.toString(v2)), scale, round).doubleValue();
    }


    /**
     * String counterpart of divide2: divide3 calls divide7 with scale 10, which calls divide6 with
     * half-even rounding.
     */
    public static String divide3(String v1, String v2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2}, null, changeQuickRedirect, true,
                "78e5cca070543275d923edbc74263de6");
        if (result != null) {
            return (String) result.result;
        }
        return divide7(v1, v2, DEFAULT_SCALE);
    }

    public static String divide7(String v1, String v2, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2, new Integer(scale)}, null,
                changeQuickRedirect, true, "9fb60cbb46ea3e9eea2ad326e6ad2d5b");
        if (result != null) {
            return (String) result.result;
        }
        return divide6(v1, v2, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Returns BigDecimal.toString, which switches to exponent notation for small results, e.g. "1"
     * divided by "10000000000" at scale 10 comes back as "1E-10" rather than "0.0000000001".
     */
    public static String divide6(String v1, String v2, int scale, int round) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v1, v2, new Integer(scale), new Integer(round)}, null,
                changeQuickRedirect, true, "684735a484ce05fcef9092357636b98c");
        if (result != null) {
            return (String) result.result;
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return new BigDecimal(v1).divide(
                new BigDecimal(v2), scale, round).toString();
    }

    /**
     * Rounds half-even, so ties go to the even neighbour: setScale3(2.345, 2) gives 2.34 while
     * setScale3(2.355, 2) gives 2.36.
     */
    public static double setScale3(double v, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v), new Integer(scale)}, null,
                changeQuickRedirect, true, "397b86ba20b026ac6e0d6efc7a130d02");
        if (result != null) {
            return (Double) result.result;
        }
        return setScale2(v, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Scale zero rounds to an integral value; with ROUND_UNNECESSARY, BigDecimal throws
     * ArithmeticException whenever digits would be dropped.
     */
    public static double setScale2(double v, int scale, int round) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Double(v), new Integer(scale), new Integer(round)},
                null, changeQuickRedirect, true, "e38db455133f5fe24624dd6c14a2dfd2");
        if (result != null) {
            return (Double) result.result;
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return new BigDecimal(Double.toString(v)).setScale(scale,
                round).doubleValue();
    }

    /**
     * String counterpart of setScale3; the result keeps trailing zeros, e.g. ("2", 2) returns
     * "2.00".
     */
    public static String setScale5(String v, int scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(scale)}, null, changeQuickRedirect,
                true, "60e33f0bdc01ec6486f2023fa804fac9");
        if (result != null) {
            return (String) result.result;
        }
        return setScale4(v, scale, BigDecimal.ROUND_HALF_EVEN);
    }

    public static String setScale4(String v, int scale, int round) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(scale), new Integer(round)}, null,
                changeQuickRedirect, true, "adb24a7bda881d73d260daebd27da396");
        if (result != null) {
            return (String) result.result;
        }
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return new BigDecimal(v).setScale(scale,
                round).toString();
    }



}
