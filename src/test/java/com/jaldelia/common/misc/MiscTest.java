/*
 * Uses the JUnit 3 style assertions of ArrayTestCase, including its overloads for double arrays
 * with and without a tolerance, and checks their failure messages too. The Logger test captures
 * System.out and restores it in finally.
 */
package com.jaldelia.common.misc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import junit.framework.AssertionFailedError;

/**
 * The small helpers of misc: strings, doubles, sorted arrays, randoms, Require, Logger and the
 * assertions of ArrayTestCase.
 */
public class MiscTest extends ArrayTestCase {

  public void testStringCasesAndJoin() {
    assertEquals("Max Value", Strings.constantToTitleCase("MAX_VALUE"));
    assertEquals("Xml Parser", Strings.camelCaseToTitleCase("XMLParser"));
    assertEquals("FOO_BAR_2", Strings.camelCaseToConstant("fooBar2"));
    assertEquals("a, b", Strings.join(", ", "a", "b"));
    // A null varargs array joins to "null" rather than throwing.
    assertEquals("null", Strings.join(", ", (String[]) null));
  }

  public void testDoubles() {
    assertEquals(2.0, Doubles.clamp(5, 0, 2));
    // x = 2 lies halfway from 0 to 4, so the result is halfway from 10 to 20.
    assertEquals(15.0, Doubles.interpolate(2, 0, 10, 4, 20));
    assertEquals("12345", Doubles.dFormat(12345.6));
    assertEquals("123.0", Doubles.dFormat(123));
    // Boxed Double.equals treats NaN as equal to NaN, so this check can pass.
    assertEquals(Double.NaN, Doubles.toDouble(null));
    assertEquals(3.0, Doubles.toDouble(3));
    try {
      Doubles.clamp(1, 2, 0);
      fail();
    } catch (IllegalArgumentException e) {
      // Bounds in the wrong order are rejected, naming both values.
      assertEquals("must have min (2.0) <= max (0.0)", e.getMessage());
    }
    try {
      Doubles.toDouble("x");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Can't convert to double : class java.lang.String", e.getMessage());
    }
  }

  public void testSortedMedianAndQuantile() {
    // An even count averages the two middle values, (2 + 3) / 2.
    assertEquals(2.5, Sorted.median(new double[]{1, 2, 3, 4}));
    assertEquals(3.0, Sorted.median(new double[]{1, 2, 3, 4, 5}));
    // Position 0.3 · 4 = 1.2 on the sorted 0..4 gives 1.2; q = 1 gives the maximum.
    assertEquals(1.2, Sorted.quantile(0.3, new double[]{0, 1, 2, 3, 4}), 1e-12);
    assertEquals(4.0, Sorted.quantile(1, new double[]{0, 1, 2, 3, 4}));
  }

  public void testRandoms() {
    HashSet<Integer> multiples = new HashSet<>();
    for (int i = 0; i < 200; i++) {
      // Both bounds can be drawn.
      int r = Randoms.randomInt(3, 5);
      assertTrue(r >= 3 && r <= 5);
      // The only multiples of 10 in 5..23 are 10 and 20; 200 draws make seeing both near certain.
      multiples.add(Randoms.randomMultiple(5, 23, 10));
    }
    assertEquals(new HashSet<>(Arrays.asList(10, 20)), multiples);
    List<Integer> shuffled = Randoms.randomShuffle(10);
    shuffled.sort(null);
    // The shuffle is a permutation of 0..9.
    assertEquals(Lists.indices(10), shuffled);
  }

  public void testRequireMessages() {
    String[] messages = new String[3];
    // A call that fails to throw leaves its slot null, and the array comparison then fails.
    try { Require.eq(2, "rows", 3, "columns"); } catch (IllegalArgumentException e) { messages[0] = e.getMessage(); }
    try { Require.leq(new double[]{1, Double.NaN}, "xs", 2); } catch (IllegalArgumentException e) { messages[1] = e.getMessage(); }
    try { Require.isTrue(false, "bad", "input"); } catch (IllegalArgumentException e) { messages[2] = e.getMessage(); }
    // leq names the first failing index; NaN <= 2 is false, so NaN fails.
    assertEquals(new String[]{"Must have rows(2) == columns(3)", "must have xs[1] (NaN) <= 2", "bad input"}, messages);
    // A check that holds throws nothing.
    Require.gt(1.0, "x", 0.0);
  }

  public void testLoggerPrintsInfoButNotDebug() {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      Logger logger = Logger.logger(MiscTest.class);
      logger.debug("hidden");
      logger.info("shown");
    } finally {
      System.setOut(old);
    }
    // Exactly one line must match: bracketed prefix, level, simple class name and message. So the
    // debug call printed nothing.
    assertTrue(out.toString(), out.toString().matches("\\[.*\\]\\| INFO \\| MiscTest \\| shown\\R"));
  }

  public void testArrayAssertions() {
    // NaN entries count as equal.
    assertEquals("", new double[]{1, Double.NaN}, new double[]{1, Double.NaN});
    // The 0.05 difference is within the 0.1 tolerance.
    assertEquals(new double[][]{{1, 2}}, new double[][]{{1, 2.05}}, 0.1);
    try {
      assertEquals("", new double[]{1, 2}, new double[]{1, 3});
      // IllegalStateException is not caught by the catch below, so a missing failure surfaces
      // instead of being swallowed.
      throw new IllegalStateException("no failure");
    } catch (AssertionFailedError e) {
      assertEquals(" expected: [1.0, 2.0] but got: [1.0, 3.0]", e.getMessage());
    }
    try {
      assertEquals(Arrays.asList("a", "b"), Arrays.asList("a", "c"));
      throw new IllegalStateException("no failure");
    } catch (AssertionFailedError e) {
      // Lists are shown one element per line, with the differing part in brackets.
      assertEquals("expected:<a\n[b]\n> but was:<a\n[c]\n>", e.getMessage());
    }
  }
}
