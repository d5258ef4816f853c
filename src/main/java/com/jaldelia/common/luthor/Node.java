/*
 * Represents one match in a parse tree: the rule that matched, a span of the program text and the
 * child matches in order. The text is cut from the program on demand, so nodes share one string.
 * While parsing, ParentRule.addFlat uses canFlatten to splice the children of unnamed composite
 * nodes into their parent.
 */
package com.jaldelia.common.luthor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Node {

  private final Rule rule;
  /**
   * Character offsets into program, begin inclusive and end exclusive, as getText passes them to
   * substring.
   */
  private final int begin, end;
  private final String program;

  // Children
  private final List<Node> subNodes;

  Node(Rule rule, int inBegin, int inEnd, String program) {
    this(rule, inBegin, inEnd, program, new ArrayList<Node>());
  }

  /**
   * Keeps the caller's list itself rather than a copy.
   */
  Node(Rule rule, int inBegin, int inEnd, String program, ArrayList<Node> subNodes) {
    this.rule = rule;
    this.begin = inBegin;
    this.end = inEnd;
    this.program = program;
    this.subNodes = subNodes;
  }

  @Nullable
  public String getRuleName() {
    return rule.getName();
  }

  public int getBegin() {
    return begin;
  }

  public int getEnd() {
    return end;
  }

  public String getText() {
    return program.substring(begin, end);
  }

  public Node getSub(int i) {
    return subNodes.get(i);
  }

  public List<Node> getSubs() {
    return subNodes;
  }

  public int nSubs() {
    return subNodes.size();
  }

  @SuppressWarnings({"StringConcatenationMissingWhitespace"})
  @Override @NotNull
  public String toString() {
    return rule.getName() + " -> " + getText();
  }

  // This is just its toString() method recursively following the tree.
  @NotNull
  public String toStringTree() {
    StringBuilder sb = new StringBuilder();
    format(sb, 0);
    return sb.toString();
  }

  private void format(@NotNull StringBuilder sb, int indent) {
    for (int i = 0; i < indent; i++) sb.append("  ");
    // Depth is printed after the indent with width two, e.g. depth 1 gives two spaces, then " 1.
    // ".
    sb.append(String.format("% 2d. ", indent)).append(toString()).append("\n");
    indent++;
    for (Node subNode : subNodes) {
      subNode.format(sb, indent);
    }
  }

  // An unnamed node that doesn't come from a pattern can be flattened to reduce the height of the tree
  boolean canFlatten() {
    return getRuleName() == null && !(rule instanceof PatternRule);
  }
}
