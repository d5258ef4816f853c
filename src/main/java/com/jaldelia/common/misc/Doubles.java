/*
 * Static helpers for double values: clamping, tolerant equality that treats NaN and same-signed
 * infinities as equal, hashing, bucketing, linear and cubic Hermite interpolation, compact
 * formatting, and conversion of Numbers and Dates to double.
 */
package com.jaldelia.common.misc;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public class Doubles {

  /**
   * An absolute tolerance, not a relative one; the two-argument equals uses it.
   */
  public static final double DOUBLE_TOLERANCE = 1.e-10;

  public static double clamp(double x, double min, double max) {
    // min is checked against max by Require.leq first; then clamp(5, 0, 3) returns 3 and clamp(-1,
    // 0, 3) returns 0.
    Require.leq(min, "min", max, "max");
    if (x <= min) return min;
    return (x >= max) ? max : x;
  }

  public static double clamp2(double x, double min, double max, double other) {
    if (min > max) return other; // no clamping if min > max
    if (x <= min) return min;
    return (x >= max) ? max : x;
  }

  public static boolean notFinite(double x) {
    return Double.isNaN(x) || Double.isInfinite(x);
  }

  public static boolean isFinite(double x) {
    return !notFinite(x);
  }

  public static double infinityToNan(double x) {
    return Double.isInfinite(x) ? Double.NaN : x;
  }

  public static boolean equals(double a, double b) {
    return equals(a, b, DOUBLE_TOLERANCE);
  }

  public static boolean equals(double a, double b, double tolerance) {

    // NaN is never == to anything, so two NaNs are matched here, before the difference test.
    if (Double.isNaN(a) && Double.isNaN(b)) {
      return true;
    }

    // Infinities of the same sign are equal and opposite signs are not; an infinity against a
    // finite value falls through to an infinite difference and fails.
    if (Double.isInfinite(a) && Double.isInfinite(b)) {
      return (a == b);
    }

    // A NaN on one side only makes this comparison false.
    return Math.abs(a - b) <= tolerance;
  }

  public static int hash(double v) {
    long l = Double.doubleToLongBits(v);
    // Folds the 64 bits into 32 by XORing the high and low halves, the same scheme Double.hashCode
    // uses.
    return (int) (l ^ (l >>> 32));
  }

  public static double truncate(double d, double bucketSize) {
    // Floors toward negative infinity, so truncate(-2.5, 1) is -3 and truncate(7.3, 2) is 6.
    return Math.floor(d / bucketSize) * bucketSize;
  }

  public static double interpolate(double x, double x0, double y0, double x1, double y1) {
    // e.g. interpolate(2, 0, 10, 4, 30) gives a = 0.5 and a result of 20; an x outside [x0, x1]
    // extrapolates.
    double a = (x - x0) / (x1 - x0);
    return a * y1 + (1 - a) * y0;
  }

  /**
   * Format with four significant digits, or as an integer when the magnitude is in [1e4, 1e8)
   *
   * @param x x
   * @return string
   */
  public static String dFormat(double x) {
    double ax = Math.abs(x);
    if (ax != 0) {
      double lx = Math.log10(ax);
      // e.g. 12345.6 has log10 of about 4.09 and prints "12345", because the cast truncates toward
      // zero; zero and magnitudes of 1e8 and above go to %.4g.
      if (lx >= 4 && lx < 8) {
        return Integer.toString((int) x);
      }
    }
    return String.format("%.4g", x);
  }

  public static double toDouble(@Nullable Object object) {
    if (object == null) {
      return Double.NaN;
    }
    if (object instanceof Number) {
      return ((Number) object).doubleValue();
    }
    if (object instanceof Date) {
      // A Date becomes milliseconds since the epoch.
      return ((Date) object).getTime();
    }
    throw new IllegalArgumentException("Can't convert to double : " + object.getClass());
  }

  public static boolean convertibleToDouble(Class<?> clazz) {
    return (Number.class.isAssignableFrom(clazz) || Date.class.isAssignableFrom(clazz));
  }

  public static double cubicHermiteInterpolate(double x, double x0, double x1, double y0, double y1, double dy0, double dy1) {
    double dx = x1 - x0;
    // The slopes are multiplied by dx because on the unit parameter t = (x - x0) / dx, the
    // derivative with respect to t is dx times the derivative with respect to x.
    return unitCubicHermiteInterpolate((x - x0) / dx, y0, y1, dy0 * dx, dy1 * dx);
  }

  private static double unitCubicHermiteInterpolate(double t, double y0, double y1, double dy0, double dy1) {
    double q = (1 - t);
    double dy = y1 - y0;
    double n0 = dy0 - dy;
    double n1 = dy1 - dy;
    // At t = 0 this gives y0 and at t = 1 it gives y1, because the cubic correction term vanishes
    // at both ends through q * t.
    return q * y0 + t * y1 + q * t * (n0 * q - n1 * t);
  }
}
