/*
 * Tests Luthor grammars. A Grammar is built from rule lines of the form "name : body" made of
 * quoted regexes, rule references, groups, ?, *, + and |. parse returns null when nothing matches,
 * while parseFully throws unless it consumes all the input. The resulting Node tree is read back
 * through its rule names, offsets and texts.
 */
package com.jaldelia.common.luthor;

import com.jaldelia.common.misc.Strings;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class GrammarTest
{
    /**
     * Three rules; sum has five parts, one of them an unnamed '[+]' regex.
     */
    private static final String SUM = "num : '[0-9]+'\nsum : num ws '[+]' ws num\nws : '[ ]+'";

    private static void assertFails(String expected, Runnable run) {
        // The message is also passed as the assertion text, so a mismatch shows what was actually
        // thrown.
        String message = assertThrows(RuntimeException.class, run::run).getMessage();
        assertTrue(message, message.contains(expected));
    }

    @Test
    public void buildsGrammarFromTextAndParses() {
        Grammar g = new Grammar(SUM);
        Node sum = g.parseFully("sum", "12 + 345");
        assertEquals("sum", sum.getRuleName());
        assertEquals(0, sum.getBegin());
        assertEquals(8, sum.getEnd());
        // The five subs are num, ws, '+', ws and num; "12 + 345" ends at char 8.
        assertEquals(5, sum.nSubs());
        assertEquals("12", sum.getSub(0).getText());
        assertEquals("+", sum.getSub(2).getText());
        assertEquals("345", sum.getSub(4).getText());
        assertNull(g.parse("sum", "x"));

        // All 8 chars of "12 + 345" match, so parsing stops at char 8 with " x" left over.
        assertFails("can only parse input up to char 8; next is ' x'", () -> g.parseFully("sum", "12 + 345 x"));
        assertFails("Rule 'x' doesn't exist", () -> g.parseFully("x", "1"));
        assertFails("can't find rule <x>", () -> new Grammar("a : x"));
        assertFails("When parsing [a = b]", () -> new Grammar("a = b"));
    }

    @Test
    public void dropsBlankLines() {
        // Empty lines, including a "\r\n" one, are skipped rather than read as rules.
        Grammar g = new Grammar("\nnum : '[0-9]+'\n\r\n\nws : '[ ]+'\n");
        assertEquals("7", g.parseFully("num", "7").getText());
        assertEquals(" ", g.parseFully("ws", " ").getText());
    }

    @Test
    public void whitespaceGroupsRepeatsAndAlternatives() {
        Grammar g = new Grammar("!trim '[ ]*'\nnum : '[0-9]+'\nexpr : term ('[+-]' term)*\n"
                                + "term : num | '[(]' expr '[)]'\nend : num '[;]'?\nnums : num+");
        Node expr = g.parseFully("expr", " 1 + (2 - 3) ");
        // The repeated group adds its parts to expr's own subs: term "1", "+" and the bracketed
        // term. That term's middle sub is the nested expr, whose middle sub is "-".
        assertEquals(3, expr.nSubs());
        assertEquals("-", expr.getSub(2).getSub(1).getSub(1).getText());
        assertEquals("expr", expr.getSub(2).getSub(1).getRuleName());
        assertEquals(2, g.parseFully("end", "1;").nSubs());
        // With the optional ';' absent, only num is left.
        assertEquals(1, g.parseFully("end", "1").nSubs());
        assertEquals(3, g.parseFully("nums", "1 2 3").nSubs());
        assertNull(g.parse("nums", "x"));
    }

    /**
     * The timeout turns an endless loop on a repeat whose body can match empty into a failure.
     */
    @Test(timeout = 5000)
    public void repeatOfEmptyMatchStops() {
        Grammar g = new Grammar("as : ('[a]'?)*\nsome : ('[a]'?)+");
        // Both * and + stop on an empty body match: "aaa" gives three subs and empty input ends at
        // 0.
        assertEquals(3, g.parseFully("as", "aaa").nSubs());
        assertEquals(0, g.parseFully("as", "").getEnd());
        assertEquals(0, g.parseFully("some", "").getEnd());
    }

    @Test
    public void readsResults() {
        Grammar g = new Grammar(SUM);
        Node sum = g.parseFully("sum", "1 + 2");
        List<Node> subs = sum.getSubs();
        assertEquals("ws", subs.get(1).getRuleName());
        assertEquals("+", subs.get(2).getText());
        assertEquals(4, subs.get(4).getBegin());
        // Each line holds depth, rule name and matched text; unnamed regexes show null as their
        // rule name.
        assertEquals(" 0. sum -> 1 + 2\n   1. num -> 1\n   1. ws ->  \n   1. null -> +\n"
                     + "   1. ws ->  \n   1. num -> 2\n", sum.toStringTree());
        // An inline regex is printed as a null-named group, and the grammar prints one line per
        // rule.
        assertTrue(g.toString(), g.toString().contains("sum : num ws (null : '[+]') ws num\n"));
        assertEquals(3, g.toString().split("\n").length);
    }

    @Test
    public void luthorGrammarParsesItself() {
        String luth = Strings.asString(Grammar.class.getResourceAsStream("Luthor.luth"));
        // Parsing the Luthor.luth resource must rebuild the same grammar as the built-in Luthor
        // grammar.
        assertEquals(Grammar.getLuthorGrammar().toString(), new Grammar(luth).toString());
        assertEquals("'", Grammar.getLuthorGrammar().parseFully("q", "'").getText());
    }
}
