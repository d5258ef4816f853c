package com.jaldelia.common.math.function.oned;

import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import org.jetbrains.annotations.NotNull;

/**
 * Factory methods for one-dimensional splines.
 */
public class Splines {
    @NotNull
    public static PiecewiseLinearFunction createLinearSpline(@NotNull double[] xs, @NotNull double[] ys) {
        return new PiecewiseLinearFunction(xs, ys);
    }

    @NotNull
    public static Spline createNaturalCubicSpline(@NotNull double[] xs, @NotNull double[] ys) {
        // Copies are passed because the spline keeps ys by reference.
        return new NaturalCubicSpline(Vec.copyOf(xs), Vec.copyOf(ys));
    }

    @NotNull
    public static Spline createCubicHermiteSpline(@NotNull double[] xs, @NotNull double[] ys, @NotNull double[] dyDxs) {
        return new CubicHermiteSpline(Vec.copyOf(xs), Vec.copyOf(ys), Vec.copyOf(dyDxs));
    }

    /**
     * Creates a monotone cubic Hermite spline through the given points.  The ys must be monotone (strictly so if
     * requireStrict is set).  The tangents at the knots are chosen by the given method:
     * FRITSCH_CARLSON averages neighboring secants, MODIFIED_FRITSCH_CARLSON weights them by the interval widths,
     * and NATURAL starts from the derivatives of a natural cubic spline, kept at least a tenth of the local secant
     * in the direction of monotonicity.  Tangents at both ends of flat segments are zero.
     * <p/>
     * Finally the tangents of each interval are scaled down so that, relative to the interval's secant, the sum of
     * their squares is at most 9 (8.9 when requireStrict is set).
     */
    @NotNull
    public static Spline createMonotoneCubicSpline(@NotNull double[] xs, @NotNull double[] ys, boolean requireStrict, @NotNull MonotoneMethod method) {
        Require.monotone(requireStrict, ys);

        // Secants from monotone function always have single sign...
        double[] secants = new double[xs.length - 1];
        // Monotone ys make every secant share a single sign or be zero.
        for (int i = 0; i < secants.length; i++) {
            double dy = ys[i + 1] - ys[i];
            double dx = xs[i + 1] - xs[i];
            secants[i] = dy / dx;
        }

        double[] tangents = new double[xs.length];

        switch (method) {
            case FRITSCH_CARLSON:
                // Average over neighboring secants
                for (int i = 1; i < secants.length; i++)
                    tangents[i] = 0.5 * (secants[i - 1] + secants[i]);

                // Endpoints take the adjacent secant
                tangents[0] = secants[0];
                // secants.length is the index of the last tangent.
                tangents[secants.length] = secants[secants.length - 1];

                // Zero the tangents at both ends of flat segments
                for (int i = 0; i < secants.length; i++) {
                    // Zeroing both end tangents makes the Hermite piece constant on a flat
                    // interval.
                    if (secants[i] == 0) {
                        tangents[i + 1] = 0;
                        tangents[i] = 0;
                    }
                }

                break;

            case MODIFIED_FRITSCH_CARLSON:
                /* Average of neighboring secants, weighted by the widths of the intervals */
                for (int i = 1; i < secants.length; i++) {
                    double w0 = xs[i] - xs[i - 1];
                    double w1 = xs[i + 1] - xs[i];
                    tangents[i] = (w1 * secants[i - 1] + w0 * secants[i]) / (w0 + w1);
                }

                // Endpoints take the adjacent secant
                tangents[0] = secants[0];
                tangents[secants.length] = secants[secants.length - 1];

                // Zero the tangents at both ends of flat segments
                for (int i = 0; i < secants.length; i++) {
                    if (secants[i] == 0) {
                        tangents[i + 1] = 0;
                        tangents[i] = 0;
                    }
                }

                break;


            case NATURAL:
                // Requires strictly increasing xs, which NaturalCubicSpline checks.
                Function derivatives = new NaturalCubicSpline(xs, ys).derivative();
                // sign is +1 for increasing data and -1 for decreasing; when all ys are equal it
                // is 0 and no clamping happens.
                double sign = Math.signum(ys[ys.length - 1] - ys[0]);

                /* Start by putting natural cubic spline derivatives into place */
                for (int i = 0; i < tangents.length; i++) {
                    double d = derivatives.y(xs[i]);

                    /* Flatten both ends of a flat segment; the clamp below is skipped there */
                    if ((i < tangents.length - 1 && secants[i] == 0) || (i > 0 && secants[i - 1] == 0)) {
                        tangents[i] = 0;
                        continue;
                    }
                    tangents[i] = d;

                    /* Local secant slope: the end secant at the endpoints, the average of neighbors elsewhere */
                    double fc;

                    // Endpoints use their single adjacent secant, while interior knots average
                    // their two neighbours.
                    if (i == 0)
                        fc = secants[0];
                    else if (i == tangents.length - 1)
                        fc = secants[secants.length - 1];
                    else
                        fc = 0.5 * (secants[i - 1] + secants[i]);

                    // Keep the tangent at least a tenth of the local secant in the direction of monotonicity
                    if (sign > 0) {
                        tangents[i] = Math.max(tangents[i], 0.1 * fc);
                    } else if (sign < 0) {
                        tangents[i] = Math.min(tangents[i], 0.1 * fc);
                    }
                }
                break;

            default:
                throw new IllegalArgumentException("unimplemented method : " + method);
        }

        // Tangents whose secant ratios satisfy a² + b² <= 9 keep a Hermite piece monotone. The
        // value 8.9 leaves a margin when strictness is required.
        double normLimit = requireStrict ? 9 - 0.1 : 9;

        /* Bound the tangent norms */
        for (int i = 0; i < secants.length; i++) {
            // Flat intervals are skipped, since their tangents are already zero.
            if (secants[i] != 0) {
                /* Tangents relative to the secant of the interval */
                double secant = secants[i];
                double a = tangents[i] / secant;
                double b = tangents[i + 1] / secant;

                double norm = a * a + b * b;

                /* Scale both tangents down into the bounded region, preserving direction */
                if (norm > normLimit) {
                    // For example, a = b = 3 gives norm 18 and tau = sqrt(0.5) ≈ 0.707, bringing
                    // the norm down to exactly 9.
                    double tau = Math.sqrt(normLimit / norm);

                    // tangents[i+1] is shared with the next interval, which is then checked
                    // against the reduced value, so the loop order matters.
                    tangents[i] *= tau;
                    tangents[i + 1] *= tau;
                }
            }
        }

        return new CubicHermiteSpline(Vec.copyOf(xs), Vec.copyOf(ys), tangents);
    }

    public enum MonotoneMethod {
        NATURAL,
        MODIFIED_FRITSCH_CARLSON,
        FRITSCH_CARLSON,
    }
}
