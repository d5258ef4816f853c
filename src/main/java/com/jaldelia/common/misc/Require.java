/*
 * Static precondition checks that return silently when their condition holds and otherwise throw
 * IllegalArgumentException. The message names the checked value and shows its actual value, so a
 * caller can validate an argument in one line. Overloads cover int, long, double, char, String and
 * Object comparisons, element-wise checks over double and int arrays, length, shape and symmetry
 * checks on two-dimensional arrays and Matrix, null checks, and ordering and probability checks.
 * Several checks find a mismatch themselves and then call a scalar check such as eq, gt or notNull
 * only to raise the formatted exception. No state is kept, so the checks may be called in any
 * order.
 */
package com.jaldelia.common.misc;

import com.jaldelia.common.math.Jama.Matrix;

import gnu.trove.map.hash.TObjectDoubleHashMap;
import gnu.trove.procedure.TObjectDoubleProcedure;

import java.util.Collection;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Require {

    /**
     * Ints have no NaN, so the plain a > b test is exact. For example, leq(5, "lo", 3, "hi")
     * throws "Must have lo(5) <= hi(3)".
     */
    public static void leq(int a, String aName, int b, String bName) {
        if (a > b)
            throw new IllegalArgumentException("Must have "+aName+"("+a+") <= "+bName+"("+b+")");
    }

    /**
     * The int bound is widened to double for the comparison. The test is written as !(a[i] <= b)
     * so that a NaN element, for which every comparison is false, is rejected as well. Only the
     * first failing index is reported, and an empty array passes.
     */
    public static void leq(@NotNull double[] a, String aName, int b) {
        for (int i = 0; i < a.length; i++) {
            if (!(a[i] <= b))
                throw new IllegalArgumentException("must have "+aName+"["+i+"] ("+a[i]+") <= "+b);
        }
    }

    public static void lt(int a, String aName, int b, String bName) {
        if (a >= b)
            throw new IllegalArgumentException("Must have "+aName+"("+a+") < "+bName+"("+b+")");
    }

    public static void eq(int a, String aName, int b, String bName) {
        if (a != b)
            throw new IllegalArgumentException("Must have "+aName+"("+a+") == "+bName+"("+b+")");
    }

    /**
     * Without a second name the message shows only the value of b, e.g. "Must have count(2) == 3".
     */
    public static void eq(int a, String aName, int b) {
        if (a != b)
            throw new IllegalArgumentException("Must have " + aName + "("+a+") == " + b);
    }

    public static void eq(char a, String aName, char b, String bName) {
        // Concatenating a char appends the character itself, not its numeric code, so the message
        // reads like "sep(;) == sep2(,)".
        if (a != b)
            throw new IllegalArgumentException("Must have " + aName + "("+a+") == " + bName + "("+b+")");
    }

    public static void eq(char a, String aName, char b) {
        if (a != b)
            throw new IllegalArgumentException("Must have " + aName + "("+a+") == " + b);
    }

    public static void gt(int a, String aName, int b, String bName) {
        if (a <= b)
            throw new IllegalArgumentException("Must have " + aName + "("+a+") > " + bName + "("+b+")");
    }

    public static void gt(int a, String aName, int b) {
        if (a <= b)
            throw new IllegalArgumentException("Must have " + aName + "("+a+") > " + b);
    }

    public static void gt(double a, String aName, double b) {
        // The negated form !(a > b) also fails when either side is NaN, which a plain a <= b test
        // would let through.
        if (!(a > b))
            throw new IllegalArgumentException("Must have " + aName + "("+a+") > " + b);
    }

    public static void geq(int a, String aName, int b, String bName) {
        if (a < b)
            throw new IllegalArgumentException("Must have " + aName + "("+a+") >= " + bName + "("+b+")");
    }

    public static void geq(int a, String aName, int b) {
        if (a < b)
            throw new IllegalArgumentException("Must have " + aName + "("+a+") >= " + b);
    }

    public static void geq(int a, int b) {
        // Neither value is named in the message, e.g. "Must have 3 >= 5".
        if (a < b)
            throw new IllegalArgumentException("Must have " + a+ " >= " + b);
    }

    // ensure not null

    public static void notNull(@Nullable Object o) {
        if (o == null)
            throw new  IllegalArgumentException("object cannot be null");
    }

    public static void notNull(@Nullable Object o, String name) {
        if (o == null)
            throw new IllegalArgumentException(name + " cannot be null");
    }

    /**
     * The info object is appended after a single space only when it is non-null, so notNull(x, "no
     * rate for", key) yields "no rate for" followed by the key's toString.
     */
    public static void notNull(@Nullable Object o, String message, @Nullable Object info) {
        if (o == null)
            throw new IllegalArgumentException(message + (info == null ? "" : " " + info.toString()));
    }

    // ensure a is assignable from b

    public static void isAssignableFrom(@NotNull Class<?> a, String aName, Class<?> b, String bName) {
        // Class.isAssignableFrom throws NullPointerException for a null b, and a must also be
        // non-null. The msg helper leaves a trailing space after each part, giving "Must have base
        // (class X) .isAssignableFrom(sub (class Y) )".
        if (!a.isAssignableFrom(b)) {
            throw new IllegalArgumentException("Must have " + msg(aName, a) + ".isAssignableFrom(" + msg(bName, b) + ")");
        }
    }

    public static void isEdt() {
        // Passes only when called on Swing's event dispatch thread. The failure uses
        // IllegalArgumentException, the same type as every other check here.
        if (!SwingUtilities.isEventDispatchThread())
            throw new IllegalArgumentException("This must run on Swing's Event Dispatch Thread");
    }

    // utilities

    @NotNull
    private static String msg(String name, Object a) {
        // Formats "name (value) " with a trailing space. It is shared by isAssignableFrom,
        // eq(Object, ...), sorted and strictlySorted, which is why their messages contain double
        // spaces.
        return name + " (" + a + ") ";
    }

    public static <T> void noNulls(@NotNull T[] xs, String name) {
        // Stops at the first null and reports its index, e.g. "but args[2] was null". An empty
        // array passes.
        for (int i = 0; i < xs.length; i++) {
            if (xs[i] == null) throw new IllegalArgumentException("expected no null elements, but " + name + "[" + i + "] was null");
        }
    }

    public static void isTrue(boolean b, @NotNull Object message) {
        // message.toString() runs only on failure, so an object whose text is costly to build is
        // rendered only when needed.
        if (!b)
            throw new IllegalArgumentException(message.toString());
    }
    public static void isTrue(boolean b, Object message, @Nullable Object info) {
        // A null message is concatenated as the text "null" rather than causing an exception.
        if (!b)
            throw new IllegalArgumentException(message + (info == null ? "" : " "+info.toString()));
    }

    public static void isFalse(boolean b, @NotNull Object message) {
        // Delegates with the condition negated, so the failure message and exception type match
        // isTrue.
        isTrue(!b, message);
    }
    public static void isFalse(boolean b, Object message, Object info) {
        isTrue(!b, message, info);
    }


    public static void isNull(@Nullable Object o, String message) {
        if (o != null)
            throw new IllegalArgumentException(message);
    }

    public static void isNull(@Nullable Object o, String message, @Nullable Object info) {
        if (o != null)
            throw new IllegalArgumentException(message + (info == null ? "" : " "  + info.toString()));
    }

    public static void eqLength(@NotNull double[] x, @NotNull double[] y) {
        // Every eqLength overload reports with the fixed names x.length and y.length, whatever the
        // caller calls its arrays. Both arrays must be non-null.
        eq(x.length, "x.length", y.length, "y.length");
    }

    public static void eqLength(@NotNull int[] x, @NotNull int[] y) {
        eq(x.length, "x.length", y.length, "y.length");
    }

    public static void eqLength(@NotNull boolean[] x, @NotNull double[] y) {
        eq(x.length, "x.length", y.length, "y.length");
    }

    public static <T> void eqLength(@NotNull T[] x, @NotNull double[] y) {
        eq(x.length, "x.length", y.length, "y.length");
    }

    public static <T> void eqLength(@NotNull T[] x, @NotNull T[] y) {
        eq(x.length, "x.length", y.length, "y.length");
    }

    public static <T> void eqLength(@NotNull double[] x, @NotNull T[] y) {
        eq(x.length, "x.length", y.length, "y.length");
    }

    public static void eqLength(@NotNull long[] x, @NotNull double[] y) {
        eq(x.length, "x.length", y.length, "y.length");
    }


    public static void eq(@NotNull Object a, String aName, Object b) {
        // Uses a.equals(b), so a must be non-null. This message has no "must have" prefix, e.g.
        // "size (3) ==4".
        if (!a.equals(b)) throw new IllegalArgumentException(msg(aName, a) + "==" + b);
    }

    public static void eq(@NotNull Object a, String aName, Object b, String bName) {
        if (!a.equals(b)) throw new IllegalArgumentException("must have " + aName + " (" + a + ") == " + bName + " (" + b + ")");
    }

    public static void eq(double a, String aName, double b) {
        // Exact comparison: a NaN on either side never compares equal, so the check always throws
        // then, while 0.0 and -0.0 count as equal.
        if (a != b) throw new IllegalArgumentException("must have " + aName + "(" + a + ") == " + b);
    }

    public static void eq(double a, String aName, double b, String bName) {
        if (a != b) throw new IllegalArgumentException("must have " + aName + " (" + a + ") == " + bName + " (" + b + ")");
    }

    public static void eq(long a, String aName, long b, String bName) {
        if (a != b) throw new IllegalArgumentException("must have " + aName + " (" + a + ") == " + bName + " (" + b + ")");
    }

    public static void geq(double a, String aName, double b) {
        // Written as !(a >= b) so that a NaN a or b fails the check.
        if (!(a >= b)) throw new IllegalArgumentException("must have " + aName + "(" + a + ") >= " + b);
    }

    public static void geq(double a, String aName, double b, String bName) {
        if (!(a >= b)) throw new IllegalArgumentException("must have " + aName + " (" + a + ") >= " + bName + " (" + b + ")");
    }

    public static void geq(long a, String aName, long b) {
        if (a < b) throw new IllegalArgumentException("must have " + aName + "(" + a + ") >= " + b);
    }

    public static void geq(long a, String aName, long b, String bName) {
        if (a < b) throw new IllegalArgumentException("must have " + aName + " (" + a + ") >= " + bName + " (" + b + ")");
    }

    /**
     * Checks elements in order and reports the first one below b or equal to NaN. An empty array
     * passes.
     */
    public static void geq(@NotNull double[] a, String aName, double b) {
        for (int i = 0; i < a.length; i++) {
            if (!(a[i] >= b)) throw new IllegalArgumentException("must have " + aName + "[" + i + "] (" + a[i] + ") >= " + b);
        }
    }

    public static void leq(int a, String aName, int b) {
        if (a > b) throw new IllegalArgumentException("must have " + aName + "(" + a + ") <= " + b);
    }

    public static void leq(long a, String aName, long b) {
        if (a > b) throw new IllegalArgumentException("must have " + aName + "(" + a + ") <= " + b);
    }

    public static void leq(long a, String aName, long b, String bName) {
        if (a > b) throw new IllegalArgumentException("must have " + aName + " (" + a + ") <= " + bName + " (" + b + ")");
    }

    public static void leq(double a, String aName, double b) {
        if (!(a <= b)) throw new IllegalArgumentException("must have " + aName + "(" + a + ") <= " + b);
    }

    public static void leq(double a, String aName, double b, String bName) {
        if (!(a <= b)) throw new IllegalArgumentException("must have " + aName + " (" + a + ") <= " + bName + " (" + b + ")");
    }

    public static void leq(@NotNull double[] a, String aName, double b) {
        for (int i = 0; i < a.length; i++) {
            if (!(a[i] <= b)) throw new IllegalArgumentException("must have " + aName + "[" + i + "] (" + a[i] + ") <= " + b);
        }
    }

    public static void gt(@NotNull String a, String aName, String b) {
        // String.compareTo orders by UTF-16 code unit, so gt("b", "s", "a") passes but gt("B",
        // "s", "a") throws because 'B' sorts before 'a'. A null b makes compareTo throw
        // NullPointerException.
        if (a.compareTo(b) <= 0) throw new IllegalArgumentException("must have " + aName + "(" + a + ") > " + b);
    }

    public static void gt(@NotNull String a, String aName, String b, String bName) {
        if (a.compareTo(b) <= 0) throw new IllegalArgumentException("must have " + aName + " (" + a + ") > " + bName + " (" + b + ")");
    }

    public static void gt(double a, String aName, double b, String bName) {
        if (!(a > b)) throw new IllegalArgumentException("must have " + aName + " (" + a + ") > " + bName + " (" + b + ")");
    }

    public static void gt(@NotNull double[] a, String aName, double b) {
        for (int i = 0; i < a.length; i++) {
            if (!(a[i] > b)) throw new IllegalArgumentException("must have " + aName + "[" + i + "] (" + a[i] + ") > " + b);
        }
    }

    public static void gt(@NotNull int[] a, String aName, int b) {
        // Each element must be strictly greater than b, so gt(new int[]{1, 0}, "counts", 0) fails
        // at counts[1].
        for (int i = 0; i < a.length; i++) {
            if (!(a[i] > b)) throw new IllegalArgumentException("must have " + aName + "[" + i + "] (" + a[i] + ") > " + b);
        }
    }

    public static void lt(int a, String aName, int b) {
        if (a >= b) throw new IllegalArgumentException("must have " + aName + "(" + a + ") < " + b);
    }

    public static void lt(long a, String aName, long b) {
        if (a >= b) throw new IllegalArgumentException("must have " + aName + "(" + a + ") < " + b);
    }

    public static void lt(long a, String aName, long b, String bName) {
        if (a >= b) throw new IllegalArgumentException("must have " + aName + " (" + a + ") < " + bName + " (" + b + ")");
    }

    public static void lt(double a, String aName, double b) {
        // Negated so that NaN fails, as in the other double checks.
        if (!(a < b)) throw new IllegalArgumentException("must have " + aName + "(" + a + ") < " + b);
    }

    public static void lt(double a, String aName, double b, String bName) {
        if (!(a < b)) throw new IllegalArgumentException("must have " + aName + " (" + a + ") < " + bName + " (" + b + ")");
    }

    public static void lt(@NotNull double[] a, String aName, double b) {
        for (int i = 0; i < a.length; i++) {
            if (!(a[i] < b)) throw new IllegalArgumentException("must have " + aName + "[" + i + "] (" + a[i] + ") < " + b);
        }
    }

    public static void finite(double x) {
        // The message always calls the value x, whatever the caller's name for it.
        if (Doubles.notFinite(x)) throw new IllegalArgumentException("x must not be infinite or NaN, but was " + x);
    }

    public static void finite(@NotNull double[] xs) {
        // Stops at the first non-finite element, but the message does not include its index.
        for (double x : xs) finite(x);
    }

    public static void square(@NotNull Matrix m, @NotNull String mName) {
        // Checks the two-dimensional array behind the Matrix, as returned by getArray.
        square(m.getArray(), mName);
    }

    public static void square(@NotNull double[][] array, String mName) {
        // Every row's length must equal the number of rows. An array with zero rows passes, and a
        // null row throws NullPointerException when its length is read.
        int n = array.length;
        for (int i = 0; i < n; i++) {
            if (array[i].length != n) {
                // Reached only when the lengths differ, so eq always throws here. It serves to
                // format a message such as "Must have m[1].length(2) == m.length(3)".
                eq(array[i].length, mName + "[" + i + "].length", n, mName + ".length");
            }
        }
    }

    public static void symmetric(@NotNull double[][] covariance, String mName, double tolerance) {
        // The shape is checked first, so covariance[j][i] is in range for every i and j used
        // below.
        square(covariance, mName);
        int n = covariance.length;
        for (int i = 0; i < n; i++) {
            // j < i visits each off-diagonal pair once, from the lower triangle. Diagonal entries
            // are never compared.
            for (int j = 0; j < i; j++) {
                if (!Doubles.equals(covariance[i][j], covariance[j][i], tolerance)) {
                    // Doubles.equals applies the tolerance. When it rejects a pair, eq reports
                    // both entries and throws unless they are exactly equal.
                    eq(covariance[i][j], mName + "[" + i + "][" + j + "]", covariance[j][i], mName + "[" + j + "][" + i + "]");
                }
            }
        }
    }

    public static <T> void noNulls(@NotNull T[] ts) {
        // Unlike the named overload, this one reports "t cannot be null" with no index.
        for (T t : ts)
            Require.notNull(t, "t");
    }

    public static <T> void noNulls(@NotNull List<T> ts) {
        for (T t : ts)
            Require.notNull(t, "t");
    }

    public static <T> void noNullsNotEmpty(@NotNull T[] ts) {
        // The emptiness check runs first, so an empty array fails even though it holds no nulls.
        Require.isTrue(ts.length > 0, "Array cannot be empty");
        for (T t : ts)
            Require.notNull(t, "t");
    }

    public static void probs(@NotNull double[] probs, String name) {
        double sum = 0.0;
        // A negative entry throws at once with its index, before the sum is checked.
        for (int j = 0; j < probs.length; j++) {
            double prob = probs[j];
            sum+=prob;
            if (prob<0.0) throw new IllegalArgumentException(name+" probabilities must be nonnegative, but [" + j + "] = " + prob);
        }
        // The tolerance is 1e-10. For example, {0.5, 0.5} passes, {0.3, 0.3} sums to 0.6 and
        // throws, and an empty array sums to 0 and throws.
        if (Math.abs(sum-1.0)>1e-10) throw new IllegalArgumentException(name+" probs must sum to 1, but they summed to " + sum);
    }

    public static <T> void positiveValues(@NotNull final TObjectDoubleHashMap<T> map) {
        // Trove's forEachEntry calls execute once per key-value pair and keeps iterating while
        // execute returns true.
        map.forEachEntry(new TObjectDoubleProcedure<T>() {
            @Override
            public boolean execute(@NotNull T a, double b) {
                // !(b > 0.0) catches zero, negative values and NaN. gt is then called only to
                // throw a message that names the key. A key's toString is called, so keys must be
                // non-null.
                if (!(b>0.0)) {
                    Require.gt(b, "map["+a.toString()+"]", 0.0);
                }
                return true;
            }
        });
    }

    public static void rectangular(@NotNull double[][] matrix, String matrixName) {
        // Rows are null-checked before any length is read. A null row is reported as "t cannot be
        // null".
        notNull(matrix, "matrix");
        noNulls(matrix);
        int n0 = matrix.length;
        // At least one row is required, so reading matrix[0] below is in range.
        gt(n0, "matrix first dimension", 0);
        int n1 = matrix[0].length;
        // Each later row's length is compared with the first row's. eq is reached only on a
        // mismatch and throws with the row index, e.g. "m[2].length(4) == 3".
        for (int i = 1; i < n0; i++) {
            double[] vector = matrix[i];
            if (vector.length !=n1)
                eq(vector.length, matrixName + "["+i+"].length", n1);
        }
    }

    public static void notEmpty(@NotNull Collection collection, String message) {
        // Only emptiness is checked; null elements are allowed.
        if (collection.isEmpty()) throw new IllegalArgumentException(message);
    }

    public static void sorted(@NotNull double[] xs) {
        for (int i = 1; i < xs.length; i++) {
            // Requires a non-decreasing order: equal neighbours pass, and a NaN fails any
            // comparison. Arrays of length 0 or 1 always pass. For {1, 2, 2, 1} it throws at i =
            // 3, comparing xs[2] with xs[3].
            if (!(xs[i-1]<=xs[i])) {
                String a = msg("xs[" + (i - 1) + "]", xs[i - 1]);
                String b = msg("xs[" + i + "]", xs[i]);
                throw new IllegalArgumentException("must have "+a+" <= "+b);
            }
        }
    }

    public static void strictlySorted(@NotNull double[] xs) {
        // Uses the default name "xs" in the message.
        strictlySorted(xs, "xs");
    }

    public static void strictlySorted(@NotNull double[] xs, String name) {
        for (int i = 1; i < xs.length; i++) {
            // Equal neighbours are rejected here, so {1, 2, 2} fails at index 2.
            if (!(xs[i-1]<xs[i])) {
                String a = msg(name + "[" + (i - 1) + "]", xs[i - 1]);
                String b = msg(name + "[" + i + "]", xs[i]);
                throw new IllegalArgumentException("must have "+a+" < "+b);
            }
        }
    }

    /**
     * Ensures that a data point {@code x} is withing the range [min, max].
     *
     * @param reason reason for this requirement
     * @param x data point
     * @param xName name of data point
     * @param min min admissible value
     * @param max max admissible value
     */
    public static void inRange(String reason, double x, String xName, double min, double max) {
        // Both bounds are inclusive. If x, min or max is NaN, the comparison is false and the
        // method falls through to the throw.
        if (x>=min && x<=max) return;
        throw new IllegalArgumentException(reason+" requires " + xName + " (" + x + ") in the range [" + min + ", " + max + "]");
    }

    public static void monotone(boolean strict, @NotNull double... ys) {
        // Stays null until the first pair of unequal neighbours fixes the direction. Every later
        // unequal pair must then move the same way.
        Boolean increasing = null;
        for (int i = 0; i < ys.length - 1; i++) {
            double y0 = ys[i];
            double y1 = ys[i+1];
            // For {3, 3, 2, 1}: the first pair is equal, the second sets the direction to
            // decreasing, and the last agrees, so it passes unless strict is true. For {1, 2, 1}:
            // increasing is set at i = 0 and the check throws at i = 1.
            if (y1>y0) {
                if (increasing==null) {
                    increasing = true;
                } else {
                    if (!increasing)
                        throw new IllegalArgumentException("ys is not monotone");

                }
            } else if (y1<y0) {
                if (increasing==null) {
                    increasing = false;
                } else {
                    if (increasing)
                        throw new IllegalArgumentException("ys is not monotone");

                }
            } else {
                // Equal neighbours fail only in strict mode. An array with fewer than two elements
                // passes either way.
                if (strict) {
                    throw new IllegalArgumentException("ys is not strictly monotone");
                }
            }
        }
    }
}
