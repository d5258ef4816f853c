/*
 * Builds regex predicates that test an object's toString(): matcher needs the whole text to match,
 * grep accepts a match anywhere and can invert. Each pattern is compiled once, so an invalid regex
 * fails when the predicate is created.
 */
package com.jaldelia.common.feed;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class Filters {

    @NotNull
    public static Predicate<Object> matcher(String regex) {
        return new MatchPredicate(regex);
    }

    @NotNull
    public static Predicate<Object> grep(String regex, boolean invert) {
        return new GrepPredicate(regex, invert);
    }

    private static class MatchPredicate implements Predicate<Object> {
        private final Pattern pattern;

        public MatchPredicate(String regex) {
            this.pattern = Pattern.compile(regex);
        }

        @Override
        public boolean y(@NotNull Object o) {
            return pattern.matcher(o.toString()).matches();
        }
    }

    private static class GrepPredicate implements Predicate<Object> {
        private final Pattern pattern;
        private final boolean invert;

        public GrepPredicate(String regex, boolean invert) {
            this.invert = invert;
            this.pattern = Pattern.compile(regex);
        }

        @Override
        public boolean y(@NotNull Object o) {
            // XOR with invert flips the result: for regex "ab" and text "xaby", find() is true, so
            // grep returns true, or false when inverted, while matcher returns false.
            return invert ^ pattern.matcher(o.toString()).find();
        }
    }

}
