/*
 * Static assertion helpers for JUnit 3 style tests that compare arrays, lists, two-dimensional
 * double arrays and Matrix values element by element, plus checks on equals/hashCode agreement and
 * on serialization round trips. Many overloads without a message either pass an empty string or
 * delegate to a message-taking overload, which then forwards to org.junit.Assert.assertArrayEquals
 * or loops over the elements itself. The hand-written loops use checkNulls to settle null inputs
 * first. They then check lengths before indexing, so a short actual array fails on length rather
 * than with an index error.
 */
package com.jaldelia.common.misc;

import com.jaldelia.common.math.Jama.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import junit.framework.ComparisonFailure;
import junit.framework.TestCase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

/**
 * Declared abstract, so test classes extend it instead of creating it; the overloads here join the
 * assertEquals family inherited from TestCase.
 */
public abstract class ArrayTestCase extends TestCase {

  public static <T> void assertEquals(String msg, @Nullable T[] expected, @Nullable T[] actual) {
    Assert.assertArrayEquals(msg, expected, actual);
  }

  public static <T> void assertEquals(T[] expected, T[] actual) {
    Assert.assertArrayEquals("", expected, actual);
  }

  public static <T> void assertEquals(@NotNull List<T> a, @NotNull List<T> b) {
    checkNulls("lists", a, b);
    // Order matters: toArray keeps list order and Arrays.equals compares position by position with
    // equals, so [a, b] and [b, a] differ.
    if (!Arrays.equals(a.toArray(), b.toArray())) {
      String sa = stringFromList(a);
      String sb = stringFromList(b);
      // The failure shows each list with one element per line, which makes the differing element
      // easy to find in the expected and actual strings.
      throw new ComparisonFailure(null, sa, sb);
    }
  }

  @NotNull
  private static <T> String stringFromList(@NotNull List<T> a) {
    StringBuilder sba = new StringBuilder();
    for (T t : a) {
      sba.append(t).append("\n");
    }
    return sba.toString();
  }

  /**
   * Compares exactly with Double.compare rather than ==, so NaN matches NaN while 0.0 and -0.0
   * count as different.
   */
  public static void assertEquals(String msg, @Nullable double[] expected, @Nullable double[] actual) {
    if (expected == null || actual == null) {
      // Passes only when both are null; a null on one side alone fails with an "is null" message.
      assertEquals(msg + " is null", expected == null, actual == null);
      return;
    }
    assertEquals(msg + " length", expected.length, actual.length);
    for (int i = 0; i < expected.length; i++) {
      if (java.lang.Double.compare(expected[i], actual[i]) != 0) {
        // Arrays under 20 elements are printed whole at the first mismatch; longer ones report
        // only the differing index, e.g. "[7]".
        if (expected.length < 20) {
          fail(" expected: " + Arrays.toString(expected) + " but got: " + Arrays.toString(actual));
        } else {
          // Boxed Double equals agrees with Double.compare, so this call always fails here and
          // names the index.
          assertEquals("[" + i + "]", Double.valueOf(expected[i]), Double.valueOf(actual[i]));
        }
      }
    }
  }

  public static void assertEquals(String msg, @Nullable double[] expected, @Nullable double[] actual, double tolerance) {
    Assert.assertArrayEquals(msg, expected, actual, tolerance);
  }

  public static void assertEquals(@NotNull double[][] a, @NotNull double[][] b, double tolerance) {
    assertEquals("", a, b, tolerance);
  }

  public static void assertEquals(@NotNull String message, @NotNull double[][] a, @NotNull double[][] b, double tolerance) {
    if (checkNulls(message, a, b)) {
      assertEquals(message + " array length", a.length, b.length);
      for (int i = 0; i < a.length; i++) {
        // Each row uses the same absolute tolerance; a row that is null on only one side is
        // reported by assertArrayEquals.
        Assert.assertArrayEquals(message + "[" + i + "]", a[i], b[i], tolerance);
      }
    }
  }

  /**
   * @param expected expected
   * @param actual   actual
   * @return true if both objects are not null
   */
  public static boolean checkNulls(@NotNull String message, @Nullable Object expected, @Nullable Object actual) {
    // fail throws, so reaching the return means both are null or both are non-null; callers treat
    // false as "both null" and skip the element checks.
    if (expected == null && actual != null) {
      fail(message + " expected <null> but was <not null>");
    }
    if (actual == null && expected != null) {
      fail(message + " expected <not null> but was <null>");
    }
    return (expected != null);
  }

  /**
   * Also requires the hash codes to differ, which equals does not demand in general, so unequal
   * objects whose hashes happen to collide fail here.
   */
  public static void assertNotEqualsAndHashCode(@NotNull Object a, @NotNull Object b) {
    assertFalse(a.equals(b));
    assertFalse(a.hashCode() == b.hashCode());
  }

  public static void assertEqualsAndHashCode(@NotNull Object a, @NotNull Object b) {
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
  }

  public static void assertEquals(double[] expected, double[] actual) {
    assertEquals("", expected, actual);
  }

  public static void assertEquals(double[] expected, double[] actual, double tolerance) {
    Assert.assertArrayEquals(expected, actual, tolerance);
  }

  public static void assertEquals(String msg, @Nullable int[] expected, @Nullable int[] actual) {
    Assert.assertArrayEquals(msg, expected, actual);
  }

  public static void assertEquals(int[] expected, int[] actual) {
    Assert.assertArrayEquals("", expected, actual);
  }

  public static <T> void assertSortedEquals(@NotNull T[] expected, @NotNull T[] actual) {
    assertSortedEquals("", expected, actual);
  }

  /**
   * Sorts the caller's arrays in place before comparing, leaving both reordered; elements need a
   * natural ordering or Arrays.sort throws ClassCastException.
   */
  public static <T> void assertSortedEquals(String msg, @NotNull T[] expected, @NotNull T[] actual) {
    Arrays.sort(expected);
    Arrays.sort(actual);
    Assert.assertArrayEquals(msg, expected, actual);
  }

  @Nullable
  public static <T> T assertWriteRead(T object) {
    try {
      // An in-memory round trip through Java serialization: the object is written to a byte array
      // and read back, so it and everything it references must be Serializable.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(baos);
      out.writeObject(object);
      ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
      ObjectInputStream in = new ObjectInputStream(bais);
      Object inObj = in.readObject();
      // The copy must be equal by equals and have exactly the same runtime class, not merely a
      // subtype.
      assertEquals(object, inObj);
      assertEquals(inObj.getClass(), object.getClass());
      return (T) inObj;
    } catch (ClassNotFoundException e) {
      // fail throws, so this return is never reached.
      fail(e.toString());
      return null;
    } catch (IOException e) {
      // Covers write or read errors, including an object graph that cannot be serialized.
      fail(e.toString());
      return null;
    }
  }

  public static void assertEquals(@NotNull long[] expected, @NotNull long[] actual) {
    Assert.assertArrayEquals(expected, actual);
  }

  public static void assertEquals(@NotNull String message, @NotNull long[] expected, @NotNull long[] actual) {
    Assert.assertArrayEquals(message, expected, actual);
  }

  public static void assertEquals(@NotNull boolean[] expected, @NotNull boolean[] actual) {
    assertEquals("", expected, actual);
  }

  /**
   * Unlike the Assert-based overloads, this reports the first differing index with both values,
   * e.g. " [2]: expected <true> but was <false>".
   */
  public static void assertEquals(@NotNull String message, @NotNull boolean[] expected, @NotNull boolean[] actual) {
    if (checkNulls(message, expected, actual)) {
      assertEquals(message + " array length", expected.length, actual.length);
      for (int i = 0; i < expected.length; i++) {
        if (expected[i] != actual[i]) {
          fail(message + " [" + i + "]: expected <" + expected[i] + "> but was <" + actual[i] + ">");
        }
      }
    }
  }

  public static void assertEquals(@NotNull char[] expected, @NotNull char[] actual) {
    Assert.assertArrayEquals("", expected, actual);
  }

  public static void assertEquals(@NotNull String message, @NotNull char[] expected, @NotNull char[] actual) {
    Assert.assertArrayEquals(message, expected, actual);
  }

  public static void assertEquals(@NotNull byte[] expected, @NotNull byte[] actual) {
    Assert.assertArrayEquals("", expected, actual);
  }

  public static void assertEquals(@NotNull String message, @NotNull byte[] expected, @NotNull byte[] actual) {
    Assert.assertArrayEquals(message, expected, actual);
  }

  public static void assertEquals(@NotNull Matrix expected, @NotNull Matrix actual, double tolerance) {
    assertEquals("", expected, actual, tolerance);
  }

  public static void assertEquals(@NotNull String message, @NotNull Matrix expected, @NotNull Matrix actual, double tolerance) {
    // Compares the arrays returned by getArray() through the row-wise double[][] overload, so row
    // counts and row lengths must match exactly.
    assertEquals(message, expected.getArray(), actual.getArray(), tolerance);
  }

}
