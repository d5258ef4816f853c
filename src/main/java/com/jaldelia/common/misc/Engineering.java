package com.jaldelia.common.misc;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Engineering notation: a number scaled by a power of 1000 and marked with its SI prefix.
 */
public class Engineering {
    private static final String PREFIXES = "yzafpnµm kMGTPEZY";
    private static final int UNIT_INDEX = PREFIXES.indexOf(' ');

    /**
     * value / 1000^prefix with nPost digits after the point, followed by the prefix letter when
     * prefix is not 0, right-aligned to width. For example (0.002, -1, 0, 0) gives "2m" and
     * (1500, 1, 1, 6) gives "  1.5k".
     */
    @NotNull
    public static String formatDouble(double value, int prefix, int nPost, int width) {
        Require.isTrue(Math.abs(prefix) <= UNIT_INDEX, "prefix out of range");
        String text = String.format(Locale.ROOT, "%." + nPost + "f", value / Math.pow(1000, prefix));
        if (prefix != 0) text += PREFIXES.charAt(UNIT_INDEX + prefix);
        return width > 0 ? String.format("%" + width + "s", text) : text;
    }
}
