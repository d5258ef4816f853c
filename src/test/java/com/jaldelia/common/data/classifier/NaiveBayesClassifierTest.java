/*
 * Trains a naive Bayes classifier on an eight-row weather table, then checks its predictions, its
 * evaluation score, one per-value weight and its argument check. A TableSampler turns each row
 * into a boolean label, taken from "play", and the outlook and windy values. Once the evaluator's
 * addSamples has run, the classifier predicts, so the evaluator and sampler are built first and
 * the classifier is queried afterwards.
 */
package com.jaldelia.common.data.classifier;

import com.jaldelia.common.data.table.DataTable;
import com.jaldelia.common.data.table.DataTables;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class NaiveBayesClassifierTest {
    /**
     * The first four rows play and the last four do not, so outlook separates them except for
     * overcast, which appears once on each side.
     */
    private static final String CSV = "outlook,windy,play\n"
            + "sunny,no,yes\nsunny,no,yes\nsunny,yes,yes\novercast,no,yes\n"
            + "rain,yes,no\nrain,yes,no\nrain,no,no\novercast,yes,no\n";

    @Test
    public void trainPredictEvaluate() {
        DataTable table = DataTables.ofCsv(CSV);
        TableSampler sampler = new TableSampler(table, d -> d.get("play").equals("yes"),
                table.getColumnIndices("outlook", "windy"));
        NaiveBayesClassifier classifier = new NaiveBayesClassifier(sampler.getFields().asList());
        ClassifierEvaluator evaluator = new ClassifierEvaluator(classifier);
        evaluator.addSamples(table, sampler);

        assertTrue(classifier.predict("sunny", "no"));
        assertFalse(classifier.predict("rain", "yes"));
        // Windy breaks the overcast tie: "no" is 3:1 for true and "yes" is 1:3, so overcast,no
        // leans true and overcast,yes leans false. All eight rows come out right, which gives a
        // score of 1.0.
        assertEquals(1.0, evaluator.evaluate(table, sampler, null), 0);
        // counts start at 1:1, so sunny is 4:1, overcast 2:2, rain 1:4: sunny has 4/7 of true, 1/7 of false
        assertEquals(Math.log((4 / 7.0) / (1 / 7.0)), classifier.getImpactData(0).counts.get("sunny"), 1e-12);
        assertEquals("windy", classifier.getFieldNames()[1]);

        // The inverted label flips every expected answer, so the same trained model is wrong on
        // every row and the report starts with the first row.
        TableSampler inverted = new TableSampler(table, d -> d.get("play").equals("no"), 0, 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(0.0, evaluator.evaluate(table, inverted, new PrintStream(out, true)), 0);
        assertTrue(out.toString().startsWith("Prediction failed. Predicted true for [sunny, no]"));

        try {
            classifier.predict("sunny");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Must have model # of xs(2) == sample # of xs(1)", e.getMessage());
        }
    }
}
