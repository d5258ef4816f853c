/*
 * Checks by worked examples the Vec array helpers (summary statistics, weighted quantiles,
 * log-probability normalisation, element-wise arithmetic with and without in-place update, deep
 * copy and comparison), View's sorted and reversed index orderings, and Engineering's number
 * labels. Each test builds small literal arrays, so every expected value can be traced by hand.
 */
package com.jaldelia.common.misc;

/**
 * The rules of Vec's statistics and arithmetic, View's orderings and Engineering's labels.
 */
public class VecTest extends ArrayTestCase {

  public void testStatistics() {
    double[] xs = {3, 1, 2, 2, 5};
    // Sorted, xs is {1, 2, 2, 3, 5}, so the middle value is 2.
    assertEquals(2.0, Vec.median(xs));
    assertEquals(2.6, Vec.mean(xs), 1e-12);
    assertEquals(43.0, Vec.sumSq(xs));
    // Only xs[1] + xs[2] = 1 + 2 = 3 is summed, so the end index 3 is excluded.
    assertEquals(3.0, Vec.sum(xs, 1, 3));
    assertEquals(6, Vec.sum(new int[]{1, 2, 3}));
    assertEquals(1.0, Vec.min(xs));
    assertEquals(5.0, Vec.max(xs));
    assertEquals(4, Vec.countDistinct(xs));
    assertEquals(3, Vec.countSortedDistinct(new double[]{1, 1, 2, 3, 3}));
    assertEquals("", new double[]{1, 2, 3}, Vec.uniq(new double[]{1, 1, 2, 3, 3}));
    // Running sums: 3, 3+1, 4+2, 6+2, 8+5.
    assertEquals("", new double[]{3, 4, 6, 8, 13}, Vec.accumulate(xs));
    // Interpolating in the sorted data at p·(n−1): 0.2·4 = 0.8 gives 1 + 0.8·(2−1) = 1.8, and
    // 0.75·4 = 3 lands on sorted[3] = 3.
    assertEquals("", new double[]{1.8, 3}, Vec.quantiles(new double[]{0.2, 0.75}, xs), 1e-12);
    // 5 at index 4 is 0.9 away, nearer than 3 at 1.1.
    assertEquals(4, Vec.findIndexOfClosest(4.1, xs));
    // Both ends are included, so five points give a step of 0.25.
    assertEquals("", new double[]{0, 0.25, 0.5, 0.75, 1}, Vec.createRange(0, 1, 5));
    assertTrue(Vec.isNonIncreasing(new double[]{3, 3, 1}));
    assertFalse(Vec.isNonIncreasing(new double[]{3, 4}));
  }

  public void testWeightedQuantile() {
    // Minimizes 1*|1-m| + 1*|2-m| + 5*|10-m| at 10; zero weights never count.
    assertEquals(10.0, Vec.weightedQuantile(0.5, new double[]{10, 1, 2}, new double[]{5, 1, 1}));
    // The 7 has weight 0 and is ignored; weights 1, 2, 1 over 1, 2, 3 put the middle at 2.
    assertEquals(2.0, Vec.weightedQuantile(0.5, new double[]{7, 1, 2, 3}, new double[]{0, 1, 2, 1}));
    assertEquals(1.0, Vec.weightedQuantile(0.0, new double[]{2, 1}, new double[]{1, 1}));
  }

  public void testNormalizeLogProbs() {
    // exp(−1000) underflows to 0 in double, so the result of 0.2 and 0.8 shows the normalisation
    // still recovers the ratio 1 : 4.
    assertEquals("", new double[]{0.2, 0.8}, Vec.normalizeLogProbs(new double[]{-1000 + Math.log(1), -1000 + Math.log(4)}), 1e-12);
  }

  public void testArithmetic() {
    double[] a = {1, 2};
    // a + 3·b = {1+3, 2+6}.
    assertEquals("", new double[]{4, 8}, Vec.plusTimes(a, new double[]{1, 2}, 3));
    assertEquals("", new double[]{0, 0}, Vec.minus(a, a));
    assertEquals("", new double[]{2, 4}, Vec.plus(a, a));
    // plusTimes, minus and plus return new arrays and leave a as it was.
    assertEquals("", new double[]{1, 2}, a);
    Vec.plusTimesEquals(a, new double[]{1, 1}, 2);
    Vec.plusEquals(a, 1);
    Vec.timesEquals(a, 0.5);
    // {1,2} + 2·{1,1} = {3,4}, then +1 gives {4,5}, then ·0.5 gives {2, 2.5}.
    assertEquals("", new double[]{2, 2.5}, a);
    double[][] m = {{1, 2}, {3, 4}};
    double[][] copy = Vec.copyOf(m);
    Vec.plusEquals(m, m);
    Vec.timesEquals(m, 0.5);
    assertTrue(Vec.equals(copy, m));
    // Writing to the copy leaves m alone, so copyOf copies the rows as well.
    copy[0][0] = 9;
    assertEquals(1.0, m[0][0]);
    assertTrue(Vec.equals((double[][]) null, null));
    assertFalse(Vec.equals(m, null));
    assertTrue(Vec.within(new double[]{1}, new double[]{1.05}, 0.1));
    assertFalse(Vec.within(new double[]{1}, new double[]{Double.NaN}, 0.1));
    // Arrays of different lengths are never within tolerance.
    assertFalse(Vec.within(new double[]{1}, new double[]{1, 2}, 0.1));
    assertEquals("", new double[]{2}, Vec.drop(new double[]{1, 2}, 1));
    assertEquals(11.0, Vec.dot(new double[]{1, 2}, new double[]{3, 4}));
    try {
      Vec.dot(new double[]{1}, new double[]{1, 2});
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  public void testViewOrderings() {
    double[] xs = {3, 1, 2};
    View view = View.getSortedView(xs);
    assertEquals("", new double[]{1, 2, 3}, view.reorderOf(xs));
    assertEquals("", new double[]{3, 2, 1}, view.reverse().reorderOf(xs));
    double[][] rows = {{30}, {10}, {20}};
    view.reverse().reorder(rows);
    // reorder permutes rows in place by xs descending (3, 2, 1), so the row at index 0 comes
    // first, then index 2, then index 1.
    assertEquals(new double[][]{{30}, {20}, {10}}, rows, 0);
  }

  public void testEngineeringLabels() {
    assertEquals("1m", Engineering.formatDouble(0.001, -1, 0, 0));
    assertEquals("2.5µ", Engineering.formatDouble(2.5e-6, -2, 1, 0));
    // The padded label "  1.5k" is six characters long, matching the last argument 6.
    assertEquals("  1.5k", Engineering.formatDouble(1500, 1, 1, 6));
    assertEquals("42", Engineering.formatDouble(42, 0, 0, 0));
  }
}
