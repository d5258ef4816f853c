/*
 * Builds new lists and arrays from existing inputs without changing them: an index list, an int
 * array mapped element by element, and a resample.
 */
package com.jaldelia.common.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * Static helpers over lists.
 */
public class Lists {

    /**
     * A modifiable list 0, 1, ..., n-1.
     */
    @NotNull
    public static List<Integer> indices(int n) {
        List<Integer> result = new ArrayList<Integer>(n);
        for (int i = 0; i < n; i++) result.add(i);
        return result;
    }

    @NotNull
    public static <T> int[] collectArray(@NotNull T[] ts, @NotNull ObjectIntFunction<? super T> f) {
        int[] result = new int[ts.length];
        // f is called once per element in array order, so result[i] comes from ts[i].
        for (int i = 0; i < ts.length; i++) result[i] = f.y(ts[i]);
        return result;
    }

    /**
     * A list of the same size, drawn from ts with replacement.
     */
    @NotNull
    public static <T> List<T> resample(@NotNull Random random, @NotNull List<T> ts) {
        List<T> result = new ArrayList<T>(ts.size());
        // Each draw is independent, so an element may appear several times or not at all; an empty
        // ts gives an empty list without calling random.
        for (int i = 0; i < ts.size(); i++) result.add(ts.get(random.nextInt(ts.size())));
        return result;
    }
}
