package com.jaldelia.common.misc;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class Randoms {
  private static final Random defaultRandom = new Random();

  /**
   * Generate random int in [min, max]
   *
   * @param min minimum value (included)
   * @param max maximum value (included)
   * @return random int in [min, max]
   */
  public static int randomInt(int min, int max) {
  // Both ends included; if max < min, or the span overflows int, nextInt gets a non-positive bound
  // and throws.
  return min + (defaultRandom.nextInt(max - min + 1));
  }

  public static boolean randomBoolean() {
    return defaultRandom.nextBoolean();
  }

  /**
   * Generate random multiple of given base in [min, max]
   *
   * @param min minimum value (included)
   * @param max maximum value (included)
   * @param base base
   * @return random int in [min, max]
   */
  public static int randomMultiple(int min, int max, int base) {
    // low and high are quotients, not multiples. Example: min=5, max=23, base=10 gives low=1,
    // high=2, result 10 or 20.
    int low = roundUpToMultiple(min, base);
    int high = roundDownToMultiple(max, base);
    return randomInt(low, high ) * base;
  }

  private static int roundUpToMultiple(int min, int base) {
    if (min > 0) {
      // Ceiling division for positives; for non-positive min, truncation toward zero already
      // rounds up (-7/5 = -1, so -5).
      return (min + base - 1) / base;
    }
    return min / base;
  }

  private static int roundDownToMultiple(int max, int base) {
    if (max > 0) {
      return max / base;
    }
    // Floor division for negatives: max=-7, base=5 gives -2, so -10.
    return -((-max + base - 1) / base);
  }

  public static double randomDouble(double min, double max) {
    return randomDouble(defaultRandom, min, max);
  }

  public static double randomDouble(@NotNull Random random, double min, double max) {
    // Result lies in [min, max); max itself is never returned.
    return random.nextDouble() * (max - min) + min;
  }

  public static <T> T randomItem(@NotNull T[] ts) {
    // An empty array makes randomInt(0, -1) throw.
    return ts[randomInt(0, ts.length-1)];
  }

  @NotNull
  public static List<Integer> randomShuffle(int n) {
    List<Integer> indices = Lists.indices(n);
    // Shuffles with Collections' own random source, not defaultRandom.
    Collections.shuffle(indices);
    return indices;
  }
}
