/*
 * Implements ordered choice: each alternative is tried from the same start position, and the first
 * one that matches supplies the result's children. A production string such as "expr | 'x'" is
 * split on the bars into subrule names.
 */
package com.jaldelia.common.luthor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Parses with the FIRST matching rule from {@link #rules}
 */
class OrRule extends ParentRule {
  OrRule(String name, @NotNull String production) {
    super(name);
    String[] subRules = production.split("\\s*[|]\\s*"); //Split on the | and any spaces around it
    for (String subRuleName : subRules) addSubRule(subRuleName);
  }

  public OrRule(String name, Rule... subs) {
    this(name, Arrays.asList(subs));
  }

  public OrRule(String name, @NotNull List<Rule> subs) {
    super(name);
    rules.addAll(subs);
  }

  @Override
  Node parse(@NotNull StringStripper stringStripper) {
    // Every alternative restarts here, and the node spans from here to wherever the winning
    // alternative stopped.
    int inLoc = stringStripper.inLoc;
    ArrayList<Node> subNodes = new ArrayList<>();
    for (Rule rule : rules) {
      Node subNode = rule.parse(stringStripper);
      if (subNode != null) {
        addFlat(subNodes, subNode);
        return new Node(this, inLoc, stringStripper.inLoc, stringStripper.in, subNodes);
      }
      // Rewinds after a failed alternative, so a parse that fails leaves the position unchanged.
      stringStripper.inLoc = inLoc;
    }
    return null;
  }

  @SuppressWarnings({"StringConcatenationMissingWhitespace"})
  @Override @NotNull
  public String toString() {
    return toString(" | ");
  }
}
