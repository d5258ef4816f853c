package com.jaldelia.common.luthor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Cursor over the source; rules read and move inLoc directly.
 */
class StringStripper {
  final String in;
  int inLoc = 0;

  private final Pattern trim;

  /**
   * @param trim Pattern to allow between strings. If null, don't trim the incoming string
   */
  StringStripper(String program, Pattern trim) {
    in = program;
    this.trim = trim;
  }

  void trim() {
    if (trim != null) {
      // With a null trim pattern, nothing is skipped.
      int i = expect(trim);
      if (i >= 0) inLoc += i;
    }
  }

  /**
   * @param pattern A pattern that can match any initial part of the source and still return true
   *
   * @return The number of characters matched if the test returned true, otherwise -1
   */
  int expect(@NotNull Pattern pattern) {
    // lookingAt anchors at inLoc without needing to reach the end. For example, with remainder
    // "abc d" and [a-z]+, this returns 3.
    Matcher matcher = pattern.matcher(remainder());
    if (matcher.lookingAt())
      return matcher.end();
    return -1;
  }

  @NotNull
  public String remainder() {
    return in.substring(inLoc);
  }

  @Override @NotNull
  public String toString() {
    return remainder();
  }
}
