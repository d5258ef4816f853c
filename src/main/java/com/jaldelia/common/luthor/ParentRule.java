/*
 * Holds the ordered subrules of a composite rule. Subrules named in a production start as
 * PatternRules (quoted regexes) or PlaceholderRules (bare names). replacePlaceholders later swaps
 * each placeholder for the grammar's rule of that name, which must happen before parsing because
 * placeholders throw when parsed.
 */
package com.jaldelia.common.luthor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class ParentRule extends Rule {
  final List<Rule> rules = new ArrayList<>();

  ParentRule(String name) {
    super(name);
  }

  void addSubRule(@NotNull String subRuleName) {
    Rule subRule = findSubRule(subRuleName);
    rules.add(subRule);
  }

  @Nullable
  static Rule findSubRule(@NotNull String subRuleName) {
    Rule subRule;
    // Example: "'[0-9]+'" becomes a PatternRule with regex [0-9]+ and an empty name, while "expr"
    // becomes a PlaceholderRule with a null name.
    if (subRuleName.startsWith("'") && subRuleName.endsWith("'")) {
      subRule = new PatternRule("", subRuleName.substring(1, subRuleName.length() - 1));
    }
    else {
      subRule = new PlaceholderRule(null, subRuleName);
    }
    return subRule;
  }

  @Override
  void replacePlaceholders(@NotNull Grammar grammar) {
    for (int i = 0; i < rules.size(); i++) {
      Rule rule = rules.get(i);
      if (rule instanceof PlaceholderRule) {
        String subRuleName = ((PlaceholderRule) rule).subRuleName;
        Rule subRule = grammar.get(subRuleName);
        if (subRule == null) throw new IllegalStateException("can't find rule <" + subRuleName + ">");
        // The substituted rule is not descended into here; other rules recurse, so nested
        // composites are resolved too.
        rules.set(i, subRule);
      }
      else {
        rule.replacePlaceholders(grammar);
      }
    }
  }

  @SuppressWarnings({"StringConcatenationMissingWhitespace"})
  @NotNull
  protected String toString(String separator) {
    boolean hasItem = false;
    StringBuilder sb = new StringBuilder();
    sb.append(getName()).append(" : ");
    for (Rule subRule : rules) {
      if (hasItem) sb.append(separator);
      hasItem = true;

      String subRuleName = subRule.getName();
      // Named subrules print by name only, which stops a rule that refers to itself from printing
      // without end; unnamed ones print their own definition in parentheses.
      if (subRuleName == null) sb.append("(").append(subRule).append(")");
      else sb.append(subRuleName);
    }
    return sb.toString();
  }

  @SuppressWarnings({"EqualsWhichDoesntCheckParameterClass"})
  @Override
  public boolean equals(@Nullable Object obj) {
    // Equal when of the same class with identical lists of rules; the name is not compared
    if (obj == null || getClass() != obj.getClass()) return false;
    ParentRule b = (ParentRule) obj;
    // List equality uses each element's equals, so PatternRules compare by regex text and
    // placeholders by target name.
    return rules.equals(b.rules);
  }

  protected void addFlat(@NotNull ArrayList<Node> subNodes, @NotNull Node subNode) {
    if (subNode.canFlatten())
      subNodes.addAll(subNode.getSubs());
    else
      subNodes.add(subNode);
  }
}
