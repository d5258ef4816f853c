/*
 * Matches a regular expression at the current position, skipping the stripper's trim pattern
 * before and after the match so that the node's span covers only the matched text.
 */
package com.jaldelia.common.luthor;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PatternRule extends Rule {

  @NotNull
  private final Pattern pattern;

  PatternRule(String name, String regex) {
    super(name);
    try {
      pattern = Pattern.compile(regex);
    }
    catch (PatternSyntaxException e) {
      throw new RuntimeException("for production '" + regex + "'", e);
    }
  }

  @Override @Nullable
  Node parse(@NotNull StringStripper stringStripper) {
    stringStripper.trim();
    // expect anchors the match at the current position via lookingAt and returns its length or -1;
    // a zero-length match still succeeds.
    int length = stringStripper.expect(pattern);
    if (length >= 0) {
      int begin = stringStripper.inLoc;
      stringStripper.inLoc += length;
      Node node = new Node(this, begin, stringStripper.inLoc, stringStripper.in);
      // Trimming after the node is built moves the position past trailing filler without widening
      // the node.
      stringStripper.trim();
      return node;
    }
    return null;
  }

  @Override
  void replacePlaceholders(Grammar grammar) {
  }

  @SuppressWarnings({"StringConcatenationMissingWhitespace"})
  @Override @NotNull
  public String toString() {
    return getName() + " : '" + pattern + "'";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PatternRule that = (PatternRule) o;
    // Equality and hashCode use only the regex source text; the rule name is ignored.
    return pattern.toString().equals(that.pattern.toString());
  }

  @Override
  public int hashCode() {
    return pattern.toString().hashCode();
  }
}
