/*
 * Tests one-dimensional numerics: plain and log-space integration, minimization, root finding,
 * natural, monotone, Hermite and linear splines, polynomial and piecewise functions, and special
 * functions with continued fractions.
 */
package com.jaldelia.common.math.function.oned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Assert;
import org.junit.Test;

public class FunctionsTest {
    /**
     * Hides JUnit's assertThrows with one that expects IllegalArgumentException and checks that
     * its message holds the given fragment.
     */
    private static void assertThrows(String part, Runnable r) {
        String message = Assert.assertThrows(IllegalArgumentException.class, r::run).getMessage();
        assertTrue(message, message.contains(part));
    }

    @Test
    public void integrateMinimizeAndFindRoot() {
        // ∫₀¹ x² dx = 1/3.
        assertEquals(1.0 / 3, Functions.integrate(x -> x * x, 0, 1, 1e-10), 1e-9);
        // log of the integral of exp(-x²/2) is log sqrt(2π).
        assertEquals(0.5 * Math.log(2 * Math.PI), Functions.integrateLog(x -> -0.5 * x * x, -10, 10, 1e-10), 1e-8);
        // A peak below -20: -21 + log sqrt(π/5000).
        for (double peak : new double[] {-19, -21}) {
            // ∫ e^(peak - 5000x²) dx = e^peak √(π/5000), whose log is peak + 0.5 log(π/5000).
            double log = Functions.integrateLog(x -> peak - 5000 * x * x, -10, 10, 1e-10);
            assertEquals(peak + 0.5 * Math.log(Math.PI / 5000), log, 1e-6);
        }
        // A jump at x = e/7 keeps the error estimate above 1e-12, and integrate gives up with this
        // message.
        assertThrows("Integral is too hard", () -> Functions.integrate(x -> x < Math.E / 7 ? 0 : 1, 0, 1, 1e-12));

        // The minimum at x = 2 lies outside 0..1, so these two numbers do not bound the search.
        Optimum min = Functions.minimize(x -> (x - 2) * (x - 2) + 1, 0, 1);
        assertEquals(2, min.getX(), 1e-5);
        assertEquals(1, min.getFx(), 1e-10);
        // A NaN value met during the search is reported as an error.
        assertThrows("is NaN", () -> Functions.minimize(x -> x > 0.5 ? Double.NaN : x, 0, 1));

        // The bracket [0, 1] is widened until it holds the root 2.
        assertEquals(2, Functions.findRoot(x -> x * x * x, 8, 0, 1, 1e-12, 1e-12), 1e-9);
        // x² = 2 inside [0, 2] gives √2.
        assertEquals(Math.sqrt(2), Functions.findBracketedRoot(x -> x * x, 2, 0, 2, 1e-12, 1e-12), 1e-9);
        // x² + 1 is positive at both ends of [-1, 1], so -1 is not bracketed.
        assertThrows("is not bracketed", () -> Functions.findBracketedRoot(x -> x * x, -1, -1, 1, 1e-12, 1e-12));
        // x² never reaches -1, so widening cannot find a bracket.
        assertThrows("unable to bracket", () -> Functions.findRoot(x -> x * x, -1, 0, 1, 1e-12, 1e-12, false, false));
    }

    @Test
    public void splinesAndInterpolation() {
        // Through (0,0), (1,1), (2,0) the natural spline has y'' = -3 at x = 1.
        Spline natural = Splines.createNaturalCubicSpline(new double[] {0, 1, 2}, new double[] {0, 1, 0});
        // On [0, 1] the spline is y = 1.5x - 0.5x³, since y'' = -3x runs from 0 to -3. So y(0.5) =
        // 0.75 - 0.0625 = 0.6875, y'(0) = 1.5 and y'(1) = 1.5 - 1.5 = 0.
        assertEquals(0.6875, natural.y(0.5), 1e-12);
        assertEquals(1.5, natural.derivative().y(0), 1e-12);
        assertEquals(0, natural.derivative().y(1), 1e-12);
        // Evaluating beyond the last knot throws, with a message that mentions x.
        assertThrows("x", () -> natural.y(2.5));

        double[] xs = {0, 1, 2, 3, 4};
        double[] ys = {0, 0, 1, 5, 5.1};
        for (Splines.MonotoneMethod method : Splines.MonotoneMethod.values()) {
            Spline s = Splines.createMonotoneCubicSpline(xs, ys, false, method);
            // The flat start (0, 0) must stay exactly 0 between those knots: no overshoot.
            assertEquals(method.name(), 0, s.y(0.5), 0);
            double last = 0;
            for (double x = 0; x <= 4; x += 0.05) {
                // Samples every 0.05 must never drop, apart from 1e-12 of rounding.
                assertTrue(method + " at " + x, s.y(x) >= last - 1e-12);
                last = s.y(x);
            }
            assertEquals(5, s.y(3), 1e-12);
        }

        Spline hermite = Splines.createCubicHermiteSpline(new double[] {0, 1}, new double[] {0, 1}, new double[] {0, 0});
        // With zero end slopes, y = 3t² - 2t³ gives 0.75 - 0.25 = 0.5 at t = 0.5, and y' = 6t -
        // 6t² gives 1.5.
        assertEquals(0.5, hermite.y(0.5), 1e-12);
        assertEquals(1.5, hermite.derivative().y(0.5), 1e-12);

        // x² + 1 through three points, extrapolated.
        assertEquals(10, new PolynomialInterpolater(new double[] {0, 1, 2}, new double[] {1, 2, 5}).y(3), 1e-12);

        // Between (1, 2) and (2, 3), the value at x = 1.5 is 2.5.
        assertEquals(2.5, Splines.createLinearSpline(new double[] {0, 1, 2}, new double[] {0, 2, 3}).y(1.5), 1e-12);
        PiecewiseConstantPositiveFunction steps = new PiecewiseConstantPositiveFunction(new double[] {0, 1, 2}, new double[] {0.25, 0.75});
        assertEquals(0.25, steps.y(0.5), 0);
        // 0.25 holds on [0, 1) and 0.75 from 1 up to and including the last knot 2.
        assertEquals(0.75, steps.y(2), 0);
        InvertiblePiecewiseLinearFunction integral = steps.integral();
        // The integral is 0.25 at x = 1 and 0.25 + 0.75 = 1 at x = 2.
        assertEquals(1, integral.y(2), 1e-12);
        // Worked: 0.25 + 0.75(x - 1) = 0.625 gives x = 1.5. On the first piece, 0.25x = 0.125
        // gives x = 0.5.
        assertEquals(1.5, integral.invert(0.625), 1e-12);
        assertEquals(0.5, integral.inverse().y(0.125), 1e-12);
        assertEquals(0.5, new InvertiblePiecewiseLinearFunction(new double[] {0, 1}, new double[] {0, 10}).invert(5), 1e-12);
        assertThrows("x", () -> steps.y(-0.1));
    }

    /**
     * The timeout turns a series or fraction that never converges into a failure.
     */
    @Test(timeout = 10000)
    public void specialFunctions() {
        // Γ(5) = 4! = 24, Γ(0.5) = √π and C(4, 2) = 6.
        assertEquals(Math.log(24), SpecialFunctions.lnGamma(5), 1e-10);
        assertEquals(0.5 * Math.log(Math.PI), SpecialFunctions.lnGamma(0.5), 1e-10);
        assertEquals(Math.log(6), SpecialFunctions.lnCombin(4, 2), 1e-10);
        // I_0.4(2, 3) = sum over j = 2..4 of C(4,j) 0.4^j 0.6^(4-j); the second value uses the symmetry branch.
        assertEquals(0.5248, SpecialFunctions.incompleteBeta(2, 3, 0.4), 1e-10);
        // Worked: I_x(a, b) = 1 - I_(1-x)(b, a).
        assertEquals(1 - 0.5248, SpecialFunctions.incompleteBeta(3, 2, 0.6), 1e-10);
        // P(2, x) = 1 - e^-x (1 + x), by the series below a + 1 and the continued fraction above it.
        for (double x : new double[] {1, 5}) {
            double p = 1 - Math.exp(-x) * (1 + x);
            // (false, true) gives the regularized lower P and (true, true) its complement Q = 1 -
            // P.
            assertEquals(p, SpecialFunctions.incompleteGamma(2, x, false, true), 1e-6);
            assertEquals(1 - p, SpecialFunctions.incompleteGamma(2, x, true, true), 1e-6);
        }
        // γ(0.5, 1) = √π erf(1), and erf(1) ≈ 0.8427007929.
        assertEquals(Math.sqrt(Math.PI) * 0.8427007929, SpecialFunctions.incompleteGamma(0.5, 1, false, false), 1e-6);
        // Without regularizing, Q(3, 0) and P(3, ∞) are Γ(3) = 2.
        assertEquals(2, SpecialFunctions.incompleteGamma(3, 0, true, false), 1e-12);
        assertEquals(2, SpecialFunctions.incompleteGamma(3, Double.POSITIVE_INFINITY, false, false), 1e-12);
        // 1 + 1/(1 + 1/(1 + ...)) is the golden ratio.
        ContinuedFraction golden = new ContinuedFraction() {
            public double a(int i) {return 1;}

            public double b(int i) {return 1;}
        };
        assertEquals((1 + Math.sqrt(5)) / 2, ContinuedFractions.evaluate(golden), 1e-12);
        // -1 + 1/(-2 + 1/(-2 + ...)) is -√2: a negative leading term and negative denominators.
        ContinuedFraction negative = new ContinuedFraction() {
            public double a(int i) {return 1;}

            public double b(int i) {return i == 0 ? -1 : -2;}
        };
        // Worked: the tail y = -2 + 1/y has the root y = -1 - √2, and -1 + 1/y = -1 - (√2 - 1) =
        // -√2.
        assertEquals(-Math.sqrt(2), ContinuedFractions.evaluate(negative), 1e-12);
    }
}
