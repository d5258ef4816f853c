/*
 * Converts parse-tree Nodes produced by the Luthor grammar into Rule objects. y dispatches on the
 * node's rule name for unnamed pieces, and transform builds a rule carrying an output name,
 * descending through or, and, min, chunk, literal and group nodes. or and and nodes with a
 * non-empty tail become one OrRule or AndRule whose elements are built by y. A command node sets
 * trim instead, which Grammar reads after all lines are transformed.
 */
package com.jaldelia.common.luthor;

import com.jaldelia.common.feed.Feeds;
import com.jaldelia.common.feed.NullableMapper;
import com.jaldelia.common.misc.Require;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GrammarTransformer implements NullableMapper<Node, Rule>
{
    @Nullable Pattern trim = null;

    @Override
    @Nullable
    public Rule y(@NotNull Node node)
    {
        String production = node.getText();
        String ruleName = node.getRuleName();
        List<Node> subNodes = node.getSubs();

        if (ruleName == null)
            throw new NullPointerException("can't have a null input rule name, don't know how to transform it");

        if (ruleName.equals("line")) {
            // Index 0 holds the new rule's name and index 4 its body, matching id ws ':' ws or.
            if (subNodes.size() >= 5) {
                String outputRuleName = subNodes.get(0).getText();
                return transform(outputRuleName, subNodes.get(4));
            }
            else if (subNodes.size() == 1) {
                return y(subNodes.get(0));
            }
            else
                throw new IllegalArgumentException("wrong # of subnodes (" + subNodes.size() + ") for a [line] element");
        }
        else if (ruleName.equals("id")) {
            // A bare id inside a production becomes a nameless placeholder holding that id text.
            return new PlaceholderRule(null, production);
        }
        else if (ruleName.equals("chunk")) {
            return y(subNodes.get(0));
        }
        else if (ruleName.equals("pattern") ||
                 ruleName.equals("q")) {
            return new PatternRule(ruleName, production);
        }
        else {
            return transform(null, node);
        }
    }

    @Nullable
    private Rule transform(@Nullable String outputRuleName, @NotNull Node node) {
        String inputRuleName = node.getRuleName();
        List<Node> subs = node.getSubs();

        if (inputRuleName == null)
            throw new NullPointerException("can't have a null input rule name, don't know how to transform it");

        if (inputRuleName.equals("or"))
        {
            Node orTail = subs.get(1);
            // With an empty tail there is one alternative, so it is built directly and keeps the
            // output name instead of sitting in a one-element OrRule.
            if (orTail.nSubs() == 0)
                return transform(outputRuleName, subs.get(0));

            ArrayList<Rule> subRules = constructTailRules(subs);
            return new OrRule(outputRuleName, subRules);
        }
        else if (inputRuleName.equals("orTail"))
        {
            throw new IllegalStateException("shouldn't get here, folded into 'or' rule");
        }
        else if (inputRuleName.equals("or_"))
        {
            Require.eq(subs.size(), "number of subnodes for or_", 4);
            // or_ is ws, '|', ws and the alternative, so only index 3 carries a rule.
            return transform(outputRuleName, subs.get(3));
        }
        else if (inputRuleName.equals("and"))
        {
            Node andTail = subs.get(1);
            if (andTail.nSubs() == 0)
                return transform(outputRuleName, subs.get(0));

            ArrayList<Rule> subRules = constructTailRules(subs);
            return new AndRule(outputRuleName, subRules);
        }
        else if (inputRuleName.equals("andTail"))
        {
            throw new IllegalStateException("shouldn't get here, folded into 'and' rule");
        }
        else if (inputRuleName.equals("and_"))
        {
            Require.eq(subs.size(), "number of subnodes for and_", 2);
            return transform(outputRuleName, subs.get(1));
        }
        else if (inputRuleName.equals("chunk")) {
            Require.eq(subs.size(), "number of subnodes for chunk", 1);
            return transform(outputRuleName, subs.get(0));
        }
        else if (inputRuleName.equals("min"))
        {
            // The quantifier node has no sub-nodes when no suffix was written; otherwise its text
            // (+, * or ?) sets the bounds of a MinRule around the unnamed inner rule.
            Node qty = subs.get(1);
            if (qty.nSubs() == 0)
                return transform(outputRuleName, subs.get(0));
            else
                return new MinRule(outputRuleName, y(subs.get(0)), qty.getText());
        }
        else if (inputRuleName.equals("id"))
        {
            PlaceholderRule placeholderRule = new PlaceholderRule(outputRuleName, node.getText());
            // A named rule whose body is one id becomes a one-element AndRule carrying the output
            // name around the placeholder.
            if (outputRuleName != null)
                return new AndRule(outputRuleName, placeholderRule);
            else
                return placeholderRule;
        }
        else if (inputRuleName.equals("literal"))
        {
            Require.eq(subs.size(), "literal #subnodes", 3);
            // Sub-nodes are the two quotes and the pattern between them, whose '' escapes are
            // undone before it becomes the PatternRule's pattern.
            return new PatternRule(outputRuleName, convertPattern(subs.get(1).getText()));
        }
        else if (inputRuleName.equals("group"))
        {
            return transform(outputRuleName, subs.get(1));
        }
        else if (inputRuleName.equals("command"))
        {
            // The regex text sits at sub-node 1 of sub-node 2; returning null tells Grammar to
            // store no rule for this line.
            String regex = subs.get(2).getSub(1).getText();
            this.trim = Pattern.compile(regex);
            return null;
        }
        else
            throw new IllegalArgumentException(inputRuleName + " not implemented");
    }

    @NotNull
    private ArrayList<Rule> constructTailRules(@NotNull List<Node> subs)
    {
        // The head comes from sub-node 0; each tail element then goes through y, which passes or_
        // and and_ nodes on to transform to pick out their rule.
        ArrayList<Rule> subRules = new ArrayList<Rule>();
        subRules.add(y(subs.get(0)));
        subRules.addAll(Feeds.of(subs.get(1).getSubs()).map(this).asList());
        return subRules;
    }

    @NotNull
    private static String convertPattern(@NotNull String escapedPattern) {
        // replaces each of the arbitrary number of '' match to just '

        StringBuilder sb = new StringBuilder();

        // A quote makes the following character literal, so it''s becomes it's.
        for (int i = 0; i < escapedPattern.length(); i++)
        {
            char c = escapedPattern.charAt(i);
            if (c == '\'')
                c = escapedPattern.charAt(++i);
            sb.append(c);
        }

        return sb.toString();
    }
}
