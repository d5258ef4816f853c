package com.jaldelia.common.math.function.oned;

import org.jetbrains.annotations.NotNull;

public class ContinuedFractions {

  public static double evaluate(@NotNull ContinuedFraction cf) {
    // Values nearer zero than tiny become tiny so no division is by zero.
    final double tiny = 1e-30;
    final double e = 1e-15;

    double f = nonZero(tiny, cf.b(0));
    double c = f;
    double d = 0;

    for (int i = 1; ; i++) {
      double a = cf.a(i);
      double b = cf.b(i);

      d = 1 / nonZero(tiny, b + a * d);
      c = nonZero(tiny, b + a / c);
      double correction = c * d;
      f *= correction;
      // Stops once a correction factor is within 1e-15 of one; the loop has no iteration limit.
      if (Math.abs(correction - 1) < e) {
        break;
      }
    }
    return f;
  }

  /** Returns v, or tiny where |v| is below tiny; the sign of a negative v is kept. */
  private static double nonZero(double tiny, double v) {
    return Math.abs(v) < tiny ? tiny : v;
  }

  @NotNull
  public static String toString(@NotNull ContinuedFraction cf) {
    StringBuilder sb = new StringBuilder();
    sb.append(cf.b(0)).append("+ ");
    // Prints only the first four a/b pairs.
    for (int i = 1; i < 5; i++) {
      sb.append(" ").append(cf.a(i)).append("/").append(cf.b(i)).append("+");
    }
    return sb.toString();
  }
}
