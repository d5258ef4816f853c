/*
 * String helpers: conversion between constant, camel and title case, character tests that tolerate
 * bad indexes, array concatenation, joining, reading a whole stream into a String, and reusable
 * Mapper constants. The case conversions first split a name into words with fromConstantCase or
 * fromCamelCase. They then hand the words to Feeds together with a Mapper constant and a
 * separator. The index tests return false rather than throwing on null, empty or out-of-range
 * input.
 */
package com.jaldelia.common.misc;

import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.Mapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Strings {

    @NotNull
    public static String constantToTitleCase(@NotNull String s) {
        return toTitleCase(fromConstantCase(s));
    }

    @NotNull
    public static String camelCaseToTitleCase(String camelCase) {
        return Strings.toTitleCase(fromCamelCase(camelCase));
    }

    @NotNull
    public static String camelCaseToConstant(String camelCase) {
        return toConstantCase(fromCamelCase(camelCase));
    }

    private static String[] fromConstantCase(@NotNull String s) {
        // The limit -1 keeps trailing empty strings, so "MAX__SIZE_" gives ["MAX", "", "SIZE",
        // ""].
        return s.split("_", -1);
    }

    private static String[] fromCamelCase(String camelCase) {
        // The pattern is compiled again on every call. All three alternatives are zero-width
        // lookarounds, so the split cuts between characters and drops none. For example,
        // "parseHTTPResponse2" becomes ["parse", "HTTP", "Response", "2"].
        Pattern camelSplitter = Pattern.compile(String.format("%s|%s|%s",
                // Split on the second to last upper case letter if there are 2 or more upper case
                //      letters in a row
                "(?<=[A-Z])(?=[A-Z][a-z])",
                // Split on the last upper case letter if there is at least one upper case letter
                "(?<=[^A-Z])(?=[A-Z])",
                // Split on the first non-alphabetic character
                "(?<=[A-Za-z])(?=[^A-Za-z])"));
        return camelSplitter.split(camelCase, -1);
    }

    @NotNull
    private static String toTitleCase(String[] words) {
        // Each word goes through WORD_TO_TITLE_CASE, and the words are joined with a single space.
        return Feeds.of(words).map(WORD_TO_TITLE_CASE).join(" ");
    }

    @NotNull
    private static String toConstantCase(String[] words) {
        return Feeds.of(words).map(TO_UPPER_CASE).join("_");
    }

    @NotNull
    public static String toTitleCase(@NotNull String s) {
        // The first character is upper-cased and the rest lower-cased, both in the default locale,
        // so "hTTP" becomes "Http". An empty string gives "".
        return s.length()>0 ? s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase() : "";
    }

    public static boolean isEqual(@Nullable String s, int index, char aChar) {
        // Null, empty and out-of-range cases return false, so callers can probe any index without
        // checking bounds first.
        if (s==null || s.isEmpty())
            return false;
        else if (index<0 || index>=s.length())
            return false;
        else
            return s.charAt(index) == aChar;
    }

    public static boolean isDigit(@Nullable String s, int index) {
        if (s==null || s.isEmpty())
            return false;
        else if (index<0 || index>=s.length())
            return false;
        else {
            char c = s.charAt(index);
            return Character.isDigit(c);
        }
    }

    public static boolean isLetter(@Nullable String s, int index) {
        if (s==null || s.isEmpty())
            return false;
        else if (index<0 || index>=s.length())
            return false;
        else {
            char c = s.charAt(index);
            return Character.isLetter(c);
        }
    }
    public static boolean isPeriod(@Nullable String s, int index) {
        if (s==null || s.isEmpty())
            return false;
        else if (index<0 || index>=s.length())
            return false;
        else {
            char c = s.charAt(index);
            return c=='.';
        }
    }

    @Nullable
    public static Character getLastChar(String s) {
        // Returns null for a null or empty string.
        return getLastChar(s, null);
    }

    @Nullable
    public static Character getLastChar(@Nullable String s, @Nullable final Character defChar) {
        if (s==null || s.isEmpty())
            return defChar;
        // The char is autoboxed to a Character on return.
        return s.charAt(s.length()-1);
    }

    @NotNull
    public static String[] append(String a, @NotNull String[] b) {
        // Despite the name, a comes first: append("x", {"y", "z"}) gives {"x", "y", "z"}.
        String[] result = new String[b.length+1];
        result[0] = a;
        System.arraycopy(b, 0, result, 1, b.length);
        return result;
    }

    @NotNull
    public static String[] append(@NotNull String[] a, @NotNull String[] b) {
        String[] result = new String[a.length+b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    @NotNull
    public static String join(String separator, @Nullable String... strings) {
        // A null array yields the text "null" rather than an exception.
        return strings == null ? "null" : Feeds.of(strings).join(separator);
    }

    @NotNull
    public static String join(String separator, @Nullable List<String> strings) {
        return strings == null ? "null" : Feeds.of(strings).join(separator);
    }

    @NotNull
    public static String asString(@NotNull InputStream in) {
        StringBuilder result = new StringBuilder();
        // With no charset given, InputStreamReader decodes the bytes with the platform's default
        // charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(in));

        try {
            int c;
            while (0 <=(c=br.read())) result.append((char)c);
        } catch (IOException e) {
            // Wrapping the IOException lets asString stay free of checked exceptions.
            throw new RuntimeException(e);
        }
        finally {
            // Closing the reader also closes the stream. A failure on close is ignored, so it
            // cannot replace the result or an exception already thrown.
            try { br.close(); } catch (IOException ignore) {}
        }

        return result.toString();
    }


    // mappers

    public static final Mapper<String, String> TO_UPPER_CASE = new Mapper<String, String>() {
        @NotNull
        @Override
        public String y(@NotNull String x) {
            return x.toUpperCase();
        }
    };

    public static final Mapper<String, String> WORD_TO_TITLE_CASE = new Mapper<String, String>() {
        @NotNull
        @Override
        public String y(@NotNull String x) {
            // Resolves to the toTitleCase(String) overload, which cases a single word.
            return toTitleCase(x);
        }
    };

    public static final Mapper<String, String> TO_LOWER_CASE = new Mapper<String, String>() {
        @NotNull
        @Override
        public String y(@NotNull String x) {
            return x.toLowerCase();
        }
    };

    public static final Mapper<String, String> REVERSE = new Mapper<String, String>() {
        @NotNull
        @Override
        public String y(@NotNull String x) {
            StringBuilder sb = new StringBuilder();
            // Walks the string backwards one UTF-16 char at a time.
            for (int i = x.length()-1; i>=0; i--) {
                sb.append(x.charAt(i));
            }
            return sb.toString();
        }
    };

    public static final Mapper<Object, String> TO_STRING = new Mapper<Object, String>() {
        @NotNull
        @Override
        public String y(@NotNull Object x) {
            // Requires a non-null x, since toString is called on it directly.
            return x.toString();
        }
    };

    public static final Mapper<String, Integer> LENGTH = new Mapper<String, Integer>() {
        @NotNull
        @Override
        public Integer y(@NotNull String x) {
            // The int length is autoboxed to Integer.
            return x.length();
        }
    };


}
