package com.jaldelia.common.math.function.oned;

/**
 * Result of a one-dimensional optimisation: its location, its value and the evaluation count.
 */
public interface Optimum {
    /**
     * @return the number of times the function was evaluated
     */
    int getEvals();

    /**
     * @return the x coordinate of the optimum (min or max)
     */
    double getX();

    /**
     * @return the value of the function at the optimum (min or max)
     */
    double getFx();
}
