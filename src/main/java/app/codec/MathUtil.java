/*
 * Collects stateless numeric helpers: rounding and ceiling division for integers, prime lookup,
 * angle normalization, tolerance-based comparisons, min and max over float arrays, a matrix-vector
 * product, and narrowing from double. All tolerance comparisons reduce to isNearlyEqualWithin.
 */
package app.codec;

import app.graphics.PathUtils;
import java.math.BigDecimal;

public final class MathUtil {

    /**
     * Ascending primes that nextPrime searches before it falls back to trial division.
     */
    public static int[] PRIMES = {
        3, 7, 11, 17, 23, 29, 37, 47, 59, 71, 89, 107, 131, 163, 197, 239, 293, 353, 431, 521, 631,
        761, 919, 1103, 1327, 1597, 1931, 2333, 2801, 3371, 4049, 4861, 5839, 7013, 8419, 10103,
        12143, 14591, 17519, 21023, 25229, 30293, 36353, 43627, 52361, 62851, 75431, 90523,
        108631, 130363, 156437, 187751, 225307, 270371, 324449, 389357, 467237, 560689, 672827,
        807403, 968897, 1162687, 1395263, 1674319, 2009191, 2411033, 2893249, 3471899, 4166287,
        4999559, 5999471, 7199369
    };

    /**
     * For positive operands the quotient rounds half up. For 7/2, q=3, r=1 and half=1, giving 4.
     * For 5/3, q=1, r=2 and half+padding=2, giving 2. A negative remainder never reaches the
     * threshold, so -7/2 stays at -3. A zero divisor throws ArithmeticException.
     */
    public static int roundedDivide(int dividend, int divisor) {
        int quotient = dividend / divisor;
        int remainder = dividend % divisor;
        int half = divisor / 2;
        int padding = divisor % 2;
        int comparison;
        if (remainder == 0) {
            comparison = 0;
        } else {
            comparison = remainder >= (half + padding) ? -1 : 1;
        }
        return comparison < 0 ? quotient + 1 : quotient;
    }

    // Returns the same instance when neither width nor height is negative.
    public static Rect2 normalize(Rect2 rect) {
        float width = rect.width;
        if (width < 0.0f) {
            rect = new Rect2(rect.x + width, rect.y, -width, rect.height);
        }

        float height = rect.height;
        return height < 0.0f ? new Rect2(rect.x, rect.y + height, rect.width, -height) : rect;
    }

    /**
     * Returns the first table entry that is not below min, so 100 gives 107 and 0 gives 3. Past
     * the table, odd candidates from min|1 are tested by trial division up to their square root.
     * If none is found below Integer.MAX_VALUE, min itself is returned.
     */
    public static int nextPrime(int min) {
        PathUtils.requireNonNegative(min, "min");

        int index = 0;
        while (true) {
            if (index < PRIMES.length) {
                int prime = PRIMES[index];
                if (prime >= min) {
                    return prime;
                }
                index++;
            } else {
                int candidate = min | 1;

                while (candidate < Integer.MAX_VALUE) {
                    boolean isPrime = true;
                    if ((candidate & 1) != 0) {
                        int limit = (int) Math.sqrt(candidate);
                        for (int divisor = 3; divisor <= limit; divisor += 2) {
                            if (candidate % divisor == 0) {
                                isPrime = false;
                                break;
                            }
                        }
                    } else if (candidate != 2) {
                        isPrime = false;
                    }

                    if (isPrime) {
                        return candidate;
                    }

                    candidate += 2;
                }

                return min;
            }
        }
    }

    /**
     * Infinite, NaN and Double.MAX_VALUE inputs all map to Integer.MIN_VALUE instead of being
     * rounded.
     */
    public static int toIntSafe(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value) || (value == Double.MAX_VALUE)) {
            return Integer.MIN_VALUE;
        }
        return (int) NumberUtil.round(value);
    }

    public static double normalizeRadians(double radians) {
        double degrees = radians * 57.29577951308232;
        return normalizeDegrees(degrees) * 0.017453292519943295;
    }

    /**
     * The result lies in [0, 360). 725 becomes 5 and -30 becomes 330, while -725 first becomes -5
     * through the remainder and then 355.
     */
    public static double normalizeDegrees(double degrees) {
        if (Math.abs(degrees) >= 360.0) {
            degrees %= 360.0;
        }
        if (degrees < 0.0) {
            degrees += 360.0;
        }
        return degrees;
    }

    public static boolean isOdd(long value) {
        return (value & 1L) != 0L;
    }

    public static boolean isZero(float value) {
        // Float.MIN_VALUE is the smallest positive float, so this holds only for positive or
        // negative zero. NaN gives false.
        return Math.abs(value) < Float.MIN_VALUE;
    }

    public static boolean isPositiveOrNearZero(double value, double threshold) {
        return value > 0.0 || isNearlyEqualWithin(value, 0.0, threshold);
    }

    public static boolean isGreaterOrNearlyEqual(double a, double b) {
        return a > b || isNearlyEqual(a, b);
    }

    public static boolean isLessOrNearlyEqual(double a, double b) {
        return a < b || isNearlyEqual(a, b);
    }

    public static boolean isNearlyEqual(double a, double b) {
        return isNearlyEqualWithin(a, b, 1.0E-10);
    }

    public static double clamp(double value, double max) {
        return Math.min(Math.max(value, 0.0), max);
    }

    public static int roundUpToMultiple(long value, int multiple) {
        return ceilDivide(value, multiple) * multiple;
    }

    /**
     * Truncates, then adds one when the remainder is nonzero, which is a ceiling for non-negative
     * values. For example, 10 and 4 give 3, so roundUpToMultiple gives 12.
     */
    public static int ceilDivide(long value, int divisor) {
        long divisorLong = divisor;
        long quotient = value / divisorLong;
        return (int) ((value % divisorLong) != 0 ? quotient + 1 : quotient);
    }

    public static boolean isLessOrNearlyEqualWithin(double a, double b, double threshold) {
        return a < b || isNearlyEqualWithin(a, b, threshold);
    }

    public static boolean isGreaterOrNearlyEqual(float a, float b) {
        return a > b || isNearlyEqualWithin(a, b, 1.0E-10f);
    }

    public static float maxOf(float... values) {
        // Starts at the most negative finite float, which is what an empty array returns. A NaN
        // element makes the result NaN through Math.max.
        float max = -3.4028235E38f;
        for (int index = 0; index < values.length; index++) {
            max = Math.max(max, values[index]);
        }
        return max;
    }

    /**
     * The test is strict and ignores the sign of threshold, so a zero threshold never reports
     * equality.
     */
    public static boolean isNearlyEqualWithin(double a, double b, double threshold) {
        return Math.abs(a - b) < Math.abs(threshold);
    }

    public static boolean isLessThanOrNearlyEqualStrict(float a, float b) {
        return a < b || isNearlyEqualWithin(a, b, 1.0E-15f);
    }

    public static float minOf(float... values) {
        // An empty array returns Float.MAX_VALUE.
        float min = Float.MAX_VALUE;
        for (int index = 0; index < values.length; index++) {
            min = Math.min(min, values[index]);
        }
        return min;
    }

    public static boolean isLessOrNearlyEqualFloat(float a, float b) {
        return a < b || isNearlyEqualWithin(a, b, 1.0E-10f);
    }

    public static boolean isNearlyEqualFloat(float a, float b) {
        return isNearlyEqualWithin(a, b, 1.0E-10f);
    }

    /**
     * Zero and negative inputs give 1. Int arithmetic wraps for inputs above 12, because 13!
     * exceeds the int range.
     */
    public static int factorial(int value) {
        int result = 1;
        int index = value;
        while (index > 1) {
            result *= index;
            index--;
        }
        return result;
    }

    public static boolean isZeroInt(int value) {
        return value == 0;
    }

    public static boolean isNearlyEqualWithin(float a, float b, float threshold) {
        return Math.abs(a - b) < Math.abs(threshold);
    }

    /**
     * Treats source as rows of values.length entries and values as a vector, so source {1,2,3,4}
     * with values {5,6} gives {17, 39}. The source must hold at most values.length squared
     * entries, or the row index runs past result.
     */
    public static double[] multiplyAccumulate(double[] source, double[] values) {
        double[] result = new double[values.length];
        for (int index = 0; index < source.length; index++) {
            int matrixIndex = index / values.length;
            double current = result[matrixIndex];
            result[matrixIndex] = current + (source[index] * values[index % values.length]);
        }
        return result;
    }

    public static float clampFloat(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static boolean allNearlyZero(double... values) {
        for (int index = 0; index < values.length; index++) {
            if (!isNearlyZeroDouble(values[index])) {
                return false;
            }
        }
        return true;
    }

    public static int decimalPlaces(double value) {
        // Only an exact zero fraction counts as having no decimals. Otherwise the fraction is
        // scaled by a power of ten taken from its rounded log10, and the BigDecimal scale of what
        // remains is subtracted from that exponent.
        double fraction = value - (int) value;
        if (isNearlyZeroDouble(fraction)) {
            return 0;
        }

        int exponent = toIntSafe(NumberUtil.round(Math.log10(Math.abs(fraction))));
        double scaled = Math.pow(10.0, -exponent) * fraction;
        BigDecimal decimal = BigDecimal.valueOf(scaled - (int) scaled);

        return exponent - decimal.scale();
    }

    public static boolean isNearlyMinValue(double value) {
        return isNearlyEqual(value, -1.7976931348623157E308);
    }

    public static boolean isNearlyZeroDouble(double value) {
        return Math.abs(value) < Double.MIN_VALUE;
    }

    public static short toShortSafe(double value) {
        // Rounds, then narrows through int, so values outside the short range wrap around instead
        // of saturating.
        return (short) (int) NumberUtil.round(value);
    }
}
