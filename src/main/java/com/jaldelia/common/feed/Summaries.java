/*
 * Ready-made ways to reduce a numeric feed to one result: a double sum, or a DoubleStats or
 * LongStats filled through the feed's each. Every create call on these constants builds a new
 * Summary, so results from separate uses stay apart.
 */
package com.jaldelia.common.feed;

import org.jetbrains.annotations.NotNull;

public class Summaries {

    @NotNull
    public static final SummaryMethod<Number, Double> SUM = new SummaryMethod<Number, Double>() {
        @NotNull
        @Override
        public Summary<Number, Double> create() {
            return new Summary<Number, Double>() {
                @NotNull
                @Override
                public Double y(@NotNull Feed<Number> x) {
                    double sum = 0;
                    Number number;
                    // Adds values as doubles, so an empty feed gives 0.0 and long values beyond
                    // 2^53 may lose precision.
                    while (null != (number = x.next())) {
                        sum += number.doubleValue();
                    }
                    return sum;
                }
            };
        }
    };

    public static final SummaryMethod<Number, DoubleStats> DOUBLE_STATS = new SummaryMethod<Number, DoubleStats>() {
        @NotNull
        @Override
        public Summary<Number, DoubleStats> create() {
            return new Summary<Number, DoubleStats>() {
                @NotNull
                @Override
                public DoubleStats y(Feed<Number> x) {
                    // A new stats object each time the summary is applied, so earlier feeds do not
                    // add to its totals.
                    DoubleStats stats = new DoubleStats();
                    x.each(stats);
                    return stats;
                }
            };
        }
    };

    public static final SummaryMethod<Number, LongStats> LONG_STATS = new SummaryMethod<Number, LongStats>() {
        @NotNull
        @Override
        public Summary<Number, LongStats> create() {
            return new Summary<Number, LongStats>() {
                @NotNull
                @Override
                public LongStats y(Feed<Number> x) {
                    LongStats stats = new LongStats();
                    x.each(stats);
                    return stats;
                }
            };
        }
    };
}
