package com.jaldelia.common.luthor;

import org.jetbrains.annotations.Nullable;

/**
 * Base class of all grammar rules.
 */
abstract class Rule {

  @Nullable
  private final String name;

  /**
   * Null for anonymous rules; such nodes may be flattened into their parent.
   */
  Rule(@Nullable String name) {
    this.name = name;
  }

  @Nullable
  public String getName() {
    return name;
  }

  /**
   * @param in Starting location for the parser
   *
   * @return A node that defines (begin, end, rule, program), or null if no match
   */
  @Nullable
  abstract Node parse(StringStripper in);

  /**
   * Replace any {@link PlaceholderRule}s with their corresponding Rules. Only called in the construction phase.
   */
  abstract void replacePlaceholders(Grammar grammar);
}
