/*
 * Turns line-per-rule grammar text into parsers. A hand-built bootstrap grammar parses the
 * Luthor.luth resource into the Luthor grammar, which in turn parses user grammar text.
 * GrammarTransformer turns each parsed line into a Rule stored by name, and replacePlaceholders
 * then hands this grammar to every rule. parse and parseFully run a named rule over a string
 * through a fresh StringStripper, passing it the trim pattern set by a command line.
 */
package com.jaldelia.common.luthor;

import com.jaldelia.common.misc.Strings;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parser generator.
 */
public class Grammar
{
    private final Map<String, Rule> rules = new HashMap<String, Rule>();

    @Nullable
    private final Pattern trim;

    /**
     * Bootstrap rules for the notation itself: line is id ws ':' ws or. An or is ands joined by ws
     * '[|]' ws, and an and is mins joined by ws. A min is a chunk with an optional + * or ?
     * quantifier, and a chunk is a quoted literal (with '' inside) or an id. Whitespace is matched
     * explicitly by ws, so trim stays null.
     */
    private Grammar() {
        rules.put("pattern",  new PatternRule("pattern",  "([^']|'')*"));
        rules.put("q",        new PatternRule("q",        "'"));
        rules.put("literal",  new AndRule    ("literal",  "q pattern q"));
        rules.put("id",       new PatternRule("id",       "[a-zA-Z_]+"));
        rules.put("chunk",    new OrRule      ("chunk",   "literal | id"));
        rules.put("qty",      new PatternRule("qty",      "[+*?]"));
        rules.put("possQty",  new MinRule    ("possQty",  "qty", "?"));
        rules.put("min",      new AndRule    ("min",      "chunk possQty"));
        rules.put("ws",       new PatternRule("ws",       "[ \t]+"));
        rules.put("and",      new AndRule    ("and",      "min andTail"));
        rules.put("andTail",  new MinRule    ("andTail",  "and_", "*"));
        rules.put("and_",     new AndRule    ("and_",     "ws min"));
        rules.put("or",       new AndRule    ("or",       "and orTail"));
        rules.put("orTail",   new MinRule    ("orTail",   "or_", "*"));
        rules.put("or_",      new AndRule    ("or_",      "ws '[|]' ws and"));
        rules.put("line",     new AndRule    ("line",     "id ws ':' ws or"));

        trim = null;

        replacePlaceholders();
    }

    public Grammar(@NotNull String ebnf) {
        this(ebnf, getLuthorGrammar());
    }

    public Grammar(@NotNull InputStream in) {
        this(Strings.asString(in));
    }

    Grammar(@NotNull String ebnf, @NotNull Grammar grammar)
    {
        // Leading line breaks are removed first because split would otherwise yield an empty first
        // rule text; runs of \r and \n act as one separator, and split drops trailing empty
        // pieces.
        String[] ruleTexts = ebnf.replaceFirst("^(\r|\n)+", "").split("(\r|\n)+");
        GrammarTransformer transformer = new GrammarTransformer();

        for (String ruleText : ruleTexts) {
            try {
                Node node = grammar.parseFully("line", ruleText);
                Rule rule = transformer.y(node);
                // A null rule comes from a command line, which only sets the trim pattern; a later
                // line with the same rule name replaces the earlier rule.
                if (rule != null)
                    rules.put(rule.getName(), rule);
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("When parsing [" + ruleText + "]: " + e.getMessage());
            }
        }

        trim = transformer.trim;

        // Runs only after every line is stored, so rules may name rules defined on later lines.
        replacePlaceholders();
    }

    private void replacePlaceholders() {
        for (Rule rule : rules.values())
            rule.replacePlaceholders(this);
    }

    @Nullable
    Rule get(String ruleName) {
        return rules.get(ruleName);
    }

    @NotNull
    public Node parseFully(@NotNull String ruleName, @NotNull String string)
    {
        Node node = parse(ruleName, string);
        if (node != null && node.getEnd() == string.length()) {
            return node;
        }

        // E.g. a 30-character string whose match ends at 12 reports end 12 and the excerpt from 12
        // to 30; no match at all reports end 0.
        int end = node == null ? 0 : node.getEnd();
        int errorEnd = Math.min(end + 20, string.length());
        String errorString = string.substring(end, errorEnd);

        throw new IllegalArgumentException(ruleName + " can only parse input up to char " + end + "; next is '" + errorString + "'. Full text:\n" + string);
    }

    @Nullable
    public Node parse(@NotNull String ruleName, @NotNull String string)
    {
        StringStripper s = new StringStripper(string, trim);

        Rule rule = get(ruleName);
        if (rule == null)
            throw new IllegalArgumentException("Rule '" + ruleName + "' doesn't exist");

        return rule.parse(s);
    }

    @Nullable private static Grammar bootStrap = null;
    @Nullable private static Grammar luthorGrammar = null;

    @NotNull
    static Grammar getBootStrap() {
        // Both singletons are created lazily under the class lock, and the Luthor grammar is
        // parsed with the bootstrap grammar on first use.
        synchronized (Grammar.class) {
            if (bootStrap == null)
                bootStrap = new Grammar();
            return bootStrap;
        }
    }

    @NotNull
    static Grammar getLuthorGrammar() {
        synchronized (Grammar.class) {
            if (luthorGrammar == null) {
                String LUTHOR = Strings.asString(Grammar.class.getResourceAsStream("Luthor.luth"));
                luthorGrammar = new Grammar(LUTHOR, getBootStrap());
            }
            return luthorGrammar;
        }
    }

    @NotNull
    Set<String> getRuleNames() {
        return rules.keySet();
    }

    @Override @NotNull
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, Rule> rule : rules.entrySet()) {
            sb.append(rule.getValue()).append("\n");
        }

        return sb.toString();
    }
}
