/*
 * Repeats one sub-rule: * allows zero or more matches, ? zero or one, + one or more. parse matches
 * greedily from the current position without retrying fewer matches, and flattens every match into
 * one Node. Too few matches rewind the input and return null.
 */
package com.jaldelia.common.luthor;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

class MinRule extends ParentRule
{
    private final int min;
    private final int max;

    MinRule(String name, @NotNull String production, @NotNull String qty) {
        this(name, findSubRule(production), qty);
    }

    MinRule(String name, Rule subRule, @NotNull String qty) {
        super(name);
        rules.add(subRule);
        if (qty.equals("*")) {
            this.min = 0;
            this.max = Integer.MAX_VALUE;
        } else if (qty.equals("?")) {
            this.min = 0;
            this.max = 1;
        } else if (qty.equals("+")) {
            this.min = 1;
            this.max = Integer.MAX_VALUE;
        } else {
            throw new IllegalArgumentException("impossible qty string '" + qty + "'");
        }
    }

    @Override
    Node parse(@NotNull StringStripper stringStripper)
    {
        int inLoc = stringStripper.inLoc;

        Rule rule = rules.get(0);

        ArrayList<Node> subNodes = new ArrayList<Node>();
        int i;
        for (i = 0; i < max; i++) {
            int before = stringStripper.inLoc;
            Node subNode = rule.parse(stringStripper);
            if (subNode == null)
                break;
            // A match that consumed nothing would match again forever; after the first match, one
            // ends the loop and is dropped.
            if (i > 0 && stringStripper.inLoc == before)
                break;
            addFlat(subNodes, subNode);
        }

        // E.g. + with no match leaves i at 0, below min 1, and fails, while * or ? succeed with an
        // empty Node spanning no input.
        if (i < min) {
            stringStripper.inLoc = inLoc;
            return null;
        }

        return new Node(this, inLoc, stringStripper.inLoc, stringStripper.in, subNodes);
    }

    @NotNull @Override
    public String toString()
    {
        String c;
        // The quantifier is recovered from the bounds: min 0 with max 1 prints ?, any other min 0
        // prints *, and anything else prints +.
        if (min == 0) {
            c = max == 1 ? "?" : "*";
        } else {
            c = "+";
        }
        return super.toString("") + c;
    }
}
