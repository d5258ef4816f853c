/*
 * Accumulates weighted sums for least squares of y = a + b1*x1 + .. + bk*xk in one pass and solves
 * the normal equations on demand. Each sample adds to xTx (only its upper triangle), xTy and yy,
 * with an extra last column fixed at 1 whose diagonal entry sums the weights. symmetrize fills the
 * lower triangle before any solve. Without a constant, the solve uses the top-left block and drops
 * that column. The first sample fixes the dimensions, and plus merges two accumulators by adding
 * their sums.
 */
package com.jaldelia.common.stats.regression.multivariate;

import com.jaldelia.common.math.Jama.Matrix;
import com.jaldelia.common.math.Jama.SingularMatrixException;
import com.jaldelia.common.math.function.rnr.LinearFunction;
import com.jaldelia.common.misc.Require;
import com.jaldelia.common.misc.Vec;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Ordinary least squares regression of y = a + b1*x1 + .. + bk*xk
 */
public class OlsRegression implements StreamingRegression
{
    /**
     * Only picks which block is solved; the constant column is accumulated either way.
     */
    private final boolean useConstant;
    /**
     * (k+1)x(k+1) for k regressors and null until the first sample; the last row and column belong
     * to the constant.
     */
    private double[][] xTx;
    private Matrix xTy; // = [<x1*y>, .. , <xk*y> , <y>]
    private double yy; // = <y^2>
    private long nSamples;

    public OlsRegression(boolean useConstant)
    {
        this.useConstant = useConstant;
    }

    @NotNull
    public StreamingRegression plus(@NotNull StreamingRegression b)
    {
        // ExpDecayingRegression also passes this check; the result is a plain OlsRegression
        // holding the summed state of both.
        if (!(b instanceof OlsRegression))
            throw new IllegalArgumentException("wrong class for b : was " + b.getClass());
        OlsRegression result = new OlsRegression(usesConstant());
        result.addRegression(this);
        result.addRegression((OlsRegression) b);
        return result;
    }

    public boolean usesConstant()
    {
        return useConstant;
    }

    /**
     * nx here counts the constant column too. The first call sizes the arrays; later calls require
     * the same size, so all samples must have the same number of regressors.
     */
    void check(int nx)
    {
        if (xTx == null) {
            xTx = new Matrix(nx, nx).getArray();
            xTy = new Matrix(nx, 1);
            yy = 0;
        } else {
            Require.eq(1, "y dimensions", xTy.getColumnDimension());
            Require.eq(nx, "x dimensions", xTy.getRowDimension());
        }
    }

    @NotNull
    public double[] getCoefficients()
    {
        requireSamples();
        // The solve returns a 1xK row, so row 0 is the coefficient array; with a constant the
        // intercept comes last, after b1..bk.
        return new OlsRegression.Matrices().getCoefficients().getArray()[0];
    }

    @NotNull
    private Matrix xTxSubmatrix(int nx)
    {
        symmetrize();
        return submatrix(xTx, nx, nx);
    }

    @NotNull
    private static Matrix submatrix(@NotNull Matrix matrix, int nrows, int ncolumns)
    {
        final double[][] xx = matrix.getArray();
        return submatrix(xx, nrows, ncolumns);
    }

    @NotNull
    private static Matrix submatrix(@NotNull double[][] xx, int nrows, int ncolumns)
    {
        final Matrix subXX = new Matrix(nrows, ncolumns);
        final double[][] subarray = subXX.getArray();
        for (int i = 0; i < nrows; i++)
            System.arraycopy(xx[i], 0, subarray[i], 0, ncolumns);
        return subXX;
    }

    public int nx()
    {
        requireSamples();
        // Number of fitted coefficients: k+1 with a constant, k without.
        return xTx.length - (usesConstant() ? 0 : 1);
    }

    private void requireSamples()
    {
        if (xTx == null)
            throw new IllegalStateException("No data samples have been added to the regression");
    }

    private class Matrices
    {
        private final Matrix mxTy;
        @NotNull
        private final Matrix mxTx;

        private Matrices()
        {
            requireSamples();
            symmetrize();
            if (usesConstant()) {//with constant
                mxTx = new Matrix(xTx);
                mxTy = OlsRegression.this.xTy;
            } else {//without constant
                // Drops the last row and column, which hold the constant term.
                final int nx = xTx.length - 1;
                final int ny = xTy.getColumnDimension();
                mxTx = xTxSubmatrix(nx);
                mxTy = submatrix(xTy, nx, ny);
            }
        }

        @NotNull
        Matrix getCoefficients()
        {
            // B = inv(xTx)*xTy , then transpose to get coeffs correctly formatted
            return mxTx.inverse().times(mxTy).transpose();
        }
    }

    private void symmetrize()
    {
        // Copies the upper triangle, the only part addSample writes, into the lower one.
        for (int j = 0; j < xTx.length; j++)
            for (int i = j + 1; i < xTx.length; i++)
                xTx[i][j] = xTx[j][i];
    }

    /**
     * Adds sample to the regression
     *
     * @param y      Value to regress
     * @param x      Additional to a constant term
     * @param weight Sample weight
     */
    public final void addSample(double y, double x, double weight)
    {
        addSample(new ArraySample(y, x, weight));
    }

    public final void addSample(double y, double x)
    {
        addSample(new ArraySample(y, x));
    }

    /**
     * Adds sample to the regression
     *
     * @param y      Value to regress
     * @param x      Regressor values
     * @param weight Sample weight
     */
    public final void addSample(double y, double[] x, double weight)
    {
        addSample(new ArraySample(y, x, weight));
    }

    public final void addSample(double y, double[] x)
    {
        addSample(y, x, 1);
    }

    @Override
    public void addSample(@NotNull Sample sample)
    {
        final double weight = sample.getWeight();
        final int nx = sample.getN();
        final int ny = 1;
        check(nx + 1);
        // Counted only once check has accepted the sample's dimensions.
        preAdd();
        final double[][] xy = xTy.getArray();
        // i == nx is the constant column, whose regressor value is 1. For example, with one
        // regressor x=2, weight 3 and y=5, xTy gains [30, 15], xTx[0] gains [12, 6] and xTx[1][1]
        // gains 3.
        for (int i = 0; i <= nx; i++) {
            final double xi = weight * ((i == nx) ? 1 : sample.getX(i));
            final double[] xyi = xy[i];
            for (int j = 0; j < ny; j++)
                xyi[j] += xi * sample.getY();
            addSampleXx(sample, i, xTx[i], xi);
        }
        final double y = sample.getY();
        yy += weight * y * y;
    }

    void preAdd()
    {
        nSamples += 1;
    }

    private static void addSampleXx(@NotNull Sample sample, int i, double[] xTxi, double xi)
    {
        final int nx = sample.getN();
        for (int j = i; j < nx; j++)
            xTxi[j] += xi * sample.getX(j);
        // Column nx collects weight*x_i; for i == nx the loop is empty and this adds the weight
        // itself to the diagonal.
        xTxi[nx] += xi;
    }

    /**
     * Merges b's sums and sample count, and both must agree on constant usage. An empty this
     * copies b's arrays instead of sharing them, and an empty b adds nothing to the sums.
     */
    void addRegression(@NotNull OlsRegression b)
    {
        Require.eq(usesConstant(), "constant usage", b.usesConstant());
        nSamples += b.nSamples;
        if (xTx == null && b.xTx != null) {
            xTx = Vec.copyOf(b.xTx);
            xTy = b.xTy.copy();
            yy = b.yy;
        } else if (b.xTx != null) {
            Vec.plusEquals(xTx, b.xTx);
            xTy.plusEquals(b.xTy);
            yy += b.yy;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof OlsRegression))
            return false;
        OlsRegression b = (OlsRegression) o;
        boolean xtxEq = Vec.equals(xTx, b.xTx);
        boolean xtyEq = (xTy != null && b.xTy != null && Vec.equals(xTy.getArray(), b.xTy.getArray()))
                || (xTy == null && b.xTy == null);
        boolean yyEq = yy == b.yy;
        return nSamples == b.nSamples && usesConstant() == b.usesConstant() && xtxEq && xtyEq && yyEq;
    }

    @Override
    public int hashCode()
    {
        throw new IllegalStateException("Mutable object");
    }

    @Override
    public long getNSamples()
    {
        return nSamples;
    }

    @Override
    public String toString()
    {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final PrintWriter out = new PrintWriter(baos, false);
        out.println("Linear Regression (" + nSamples + " samples)");
        // With zero samples getCoefficients would throw, so only the count is printed; a singular
        // xTx is reported instead of failing.
        if (nSamples > 0)
            try {
                final DecimalFormat df = new DecimalFormat("0.000");
                out.println(Vec.format(getCoefficients(), df));
                final DecimalFormat df4 = new DecimalFormat("0.0000");
                out.println("R^2 = " + df4.format(r2()) + " ; Adj. R^2 = " + df4.format(adjR2()));
                out.println(" ; sse = " + sse() + " ; ss = " + ss());
            } catch (SingularMatrixException e) {
                out.println("singular matrix, coefficients are unavailable");
            }
        out.flush();
        return baos.toString();
    }

    @Override
    @NotNull
    public LinearFunction getFunction()
    {
        return new LinearFunction(this.getCoefficients(), useConstant);
    }

    void decay(double lambda)
    {
        // Scaling every sum by lambda equals scaling each earlier sample's weight by lambda;
        // nSamples is left as is.
        if (xTx != null) {
            Vec.timesEquals(xTx, lambda);
            Vec.timesEquals(xTy.getArray(), lambda);
            yy *= lambda;
        }
    }

    double mean()
    {
        int n1 = xTx.length - 1;

        //sum of weight*Y
        double sumWY = xTy.get(n1, 0);

        //sum of weight (this technique using an extra row and column in xx, which, in combination with
        //the additional +1 element for non-zero intercept in xy causes for the net sum of weight to be
        //stored in the array.
        double sumW = xTx[n1][n1];

        // Weighted mean of y; for example, weights 1 and 3 on y = 2 and 6 give (2+18)/4 = 5.
        return sumWY / sumW;
    }

    /**
     * Returns the sum of squares of the deviations of the points from the mean
     * of Y
     */
    public double ss()
    {
        // Total sum of squares around the weighted mean, sum(w*y^2) - (sum(w*y))^2 / sum(w);
        // without a constant it is measured from zero.
        if (useConstant) {
            double sumY = xTy.get(xTx.length - 1, 0);
            return yy - sumY * mean();
        } else {
            return yy;
        }
    }

    /**
     * Returns distance between data points and fit
     */
    public double sse()
    {
        Matrices matrices = new Matrices();
        Matrix coefficients = matrices.getCoefficients();
        // sse = yy - 2*b.xTy + b*xTx*b^T, which expands sum(w*(y - b.x)^2) over the accumulated
        // sums.
        double xy = coefficients.times(matrices.mxTy).get(0, 0);
        double xx = coefficients.times(matrices.mxTx).times(coefficients.transpose()).get(0, 0);
        return yy - 2 * xy + xx;
    }

    public double r2()
    {
        // Throws like getCoefficients when there are no samples or the system is singular; an ss
        // of zero, for example all y equal with a constant, gives a non-finite result.
        return 1 - sse() / ss();
    }

    public double adjR2()
    {
        double n = getNSamples();
        double p = this.nx();
        // n is the sample count, not the sum of weights, and p counts the intercept when used, so
        // with a constant this is 1 - (sse/ss)*(n-1)/(n-p).
        return 1 - sse() / ss() * (n - (usesConstant() ? 1 : 0)) / (n - p);
    }
}
