/*
 * A sequence rule: parse runs each sub-rule in order from the current input position and succeeds
 * only if all of them match. The result is one Node whose flattened sub-nodes span from the start
 * to where the last sub-rule stopped.
 */
package com.jaldelia.common.luthor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class AndRule extends ParentRule
{
    AndRule(String name, @NotNull String production) {
        super(name);

        String[] subRules = production.split("\\s+");
        for (String subRuleName : subRules)
            addSubRule(subRuleName);
    }

    AndRule(String name, Rule... subRules) {
        this(name, Arrays.asList(subRules));
    }

    AndRule(String name, @NotNull List<Rule> subRules) {
        super(name);
        rules.addAll(subRules);
    }

    @Override
    Node parse(@NotNull StringStripper stringStripper)
    {
        int inLoc = stringStripper.inLoc;

        ArrayList<Node> subNodes = new ArrayList<Node>();

        for (Rule rule : rules) {
            Node subNode = rule.parse(stringStripper);

            if (subNode == null) {
                // Rewinding to the start undoes whatever earlier sub-rules consumed, so a failed
                // sequence leaves the input position as it found it.
                stringStripper.inLoc = inLoc;
                return null;
            }

            addFlat(subNodes, subNode);
        }

        return new Node(this, inLoc, stringStripper.inLoc, stringStripper.in, subNodes);
    }

    @NotNull @Override
    public String toString() {
        return toString(" ");
    }
}
