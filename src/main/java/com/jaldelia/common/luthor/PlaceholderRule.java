/*
 * Stands for a rule referenced by name until ParentRule.replacePlaceholders swaps it for the
 * grammar's rule, which is why parsing it, or asking it to replace placeholders, throws.
 */
package com.jaldelia.common.luthor;

import com.jaldelia.common.misc.Utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PlaceholderRule extends Rule {
  @Nullable
  final String subRuleName;

  PlaceholderRule(String name, @NotNull String subRuleName) {
    super(name);
    this.subRuleName = subRuleName;

    // The first character must fall in the letter class, so a name such as "1abc" throws.
    if (!subRuleName.matches("[a-zA-z].*"))
      throw new IllegalArgumentException("Illegal placeholder rule name : <" + subRuleName + ">");
  }

  @Override
  Node parse(StringStripper stringStripper) {
    throw new IllegalStateException(getName() +
                                    " : Placeholders should be replaced by rules in the construction phase");
  }

  @Override
  void replacePlaceholders(Grammar grammar) {
    throw new IllegalStateException("Caller should replace me, not call replacePlaceholders() on me");
  }

  @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass", "CastToConcreteClass"})
  @Override
  public boolean equals(@Nullable Object obj) {
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    PlaceholderRule b = (PlaceholderRule) obj;
    // Compares only the referenced name, not this rule's own name.
    return Utils.nullableEquals(subRuleName, b.subRuleName);
  }

}
