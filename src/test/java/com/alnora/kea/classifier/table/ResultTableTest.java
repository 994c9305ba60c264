package com.alnora.kea.classifier.table;

import com.alnora.kea.classifier.ConfusionThreshold;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Thresholds and calibration chosen from hand-made scores for category a. Sorted by score the
 * documents are 0.9+ 0.8+ 0.7+ 0.6- 0.35+ 0.3- 0.2- 0.1- (+ rated a, - rated b).
 */
public class ResultTableTest extends TestCase {
    private static final float[] SCORES = { 0.9f, 0.8f, 0.7f, 0.6f, 0.35f, 0.3f, 0.2f, 0.1f };
    private static final boolean[] RATED_A = { true, true, true, false, true, false, false, false };

    private Categories cats;
    private Category a;
    private Category b;

    public ResultTableTest(String name) {
        super(name);
    }

    protected void setUp() {
        cats = CategoryFactory.createCategories(true);
        a = cats.createCategory("a");
        b = cats.createCategory("b");
        cats.freezeCategories();
    }

    private CategoryStrengths strengths(CategoryType type, float va, float vb) {
        CategoryStrengths cs = CategoryFactory.createCategoryStrengths(cats, type);
        cs.setStrength(a, va);
        cs.setStrength(b, vb);
        return cs;
    }

    private ResultTable table(int evaluationOption) {
        ResultTable table = new ResultTable(cats, evaluationOption);
        for (int i = 0; i < SCORES.length; i++) {
            float rated = RATED_A[i] ? 1 : 0;
            table.set(strengths(CategoryType.WEIGHT, SCORES[i], 1 - SCORES[i]),
                    strengths(CategoryType.WEIGHT, rated, 1 - rated));
        }
        return table;
    }

    /** F1 is best (8/9) when everything from 0.35 up is predicted a. */
    public void testFMaxThreshold() {
        ConfusionThreshold t = table(ResultTable.FMAX).getThresholds()[a.getIndex()];
        assertEquals(4f, t.tpCount(), 0);
        assertEquals(1f, t.fpCount(), 0);
        assertEquals(3f, t.tnCount(), 0);
        assertEquals(0f, t.fnCount(), 0);
        assertTrue(t.threshold() >= 0.3f && t.threshold() < 0.35f);
    }

    /** Weighting false positives four times over recall moves the cut above 0.6. */
    public void testWeightedFMaxThreshold() {
        Map ratios = new HashMap();
        ratios.put(a, new RPRatio(1, 4));
        ConfusionThreshold[] t = table(ResultTable.FMAX).getThresholds(ratios);
        assertEquals(3f, t[a.getIndex()].tpCount(), 0);
        assertEquals(0f, t[a.getIndex()].fpCount(), 0);
        assertTrue(t[a.getIndex()].threshold() >= 0.6f && t[a.getIndex()].threshold() < 0.7f);
        // b has no ratio and keeps the plain F-max choice
        assertEquals(table(ResultTable.FMAX).getThresholds()[b.getIndex()].threshold(),
                t[b.getIndex()].threshold(), 0);
    }

    /** Break-even balances misses and false alarms; weighting misses twice shifts the cut. */
    public void testWeightedBreakevenThreshold() {
        ConfusionThreshold plain = table(ResultTable.BREAKEVEN).getThresholds()[a.getIndex()];
        assertEquals(1f, plain.fnCount(), 0);
        assertEquals(1f, plain.fpCount(), 0);

        Map ratios = new HashMap();
        ratios.put(a, new RPRatio(2, 1));
        ConfusionThreshold weighted = table(ResultTable.BREAKEVEN).getThresholds(ratios)[a.getIndex()];
        assertEquals(0f, weighted.fnCount(), 0);
        assertEquals(1f, weighted.fpCount(), 0);
    }

    /** A threshold set by hand is rounded to a bucket edge and replaces the chosen one. */
    public void testSetThreshold() {
        ResultTable table = table(ResultTable.FMAX);
        table.getThresholds();
        ConfusionThreshold t = table.setThreshold(a, 0.75f);
        assertEquals(2f, t.tpCount(), 0);
        assertEquals(2f, t.fnCount(), 0);
        assertSame(t, table.getThresholds()[a.getIndex()]);
    }

    /** The reported edge of a hand-set threshold splits the scores the way its counts do. */
    public void testSetThresholdEdge() {
        ResultTable table = table(ResultTable.FMAX);
        for (int s = 0; s < SCORES.length; s++) {
            ConfusionThreshold t = table.setThreshold(a, SCORES[s]);
            int tp = 0;
            for (int i = 0; i < SCORES.length; i++) {
                if (RATED_A[i] && SCORES[i] >= t.threshold()) tp++;
            }
            assertEquals("threshold " + t.threshold(), tp, t.tpCount(), 0);
        }
        // above every score nothing is predicted a
        assertEquals(0f, table.setThreshold(a, 2f).tpCount(), 0);
        assertEquals(0f, table.setThreshold(a, 2f).fpCount(), 0);
    }

    /** Calibrated scores rise with the raw score and stay inside (0,1). */
    public void testCalibration() {
        CalibrationTable calibration = new CalibrationTable(table(ResultTable.FMAX), false);
        CalTable cal = calibration.getCalTable(a);
        cal.integrity();
        float low = cal.transform(0.1f);
        float middle = cal.transform(0.5f);
        float high = cal.transform(0.9f);
        assertTrue(0 < low && low < middle && middle < high && high < 1);

        CategoryStrengths out = calibration.transform(strengths(CategoryType.WEIGHT, 0.9f, 0.1f));
        assertEquals(high, out.getStrength(a), 1e-6);
        assertEquals(CategoryType.WEIGHT, out.getType());

        CategoryStrengths normalized = new CalibrationTable(table(ResultTable.FMAX), true)
                .transform(strengths(CategoryType.WEIGHT, 0.9f, 0.1f));
        assertEquals(1f, normalized.getStrength(a) + normalized.getStrength(b), 1e-5);
    }

    /** The largest calibrated value inverts to the last weight instead of throwing. */
    public void testInvertLargestValue() {
        CalTable cal = new CalibrationTable(table(ResultTable.FMAX), false).getCalTable(a);
        float top = cal.yValues[cal.length - 1];
        assertEquals(cal.xValues[cal.length - 1], cal.invert(top), 0);
    }

    /** The recall/precision curve starts with every positive found and ends with none. */
    public void testGraphPoints() {
        Graph graph = table(ResultTable.FMAX).getResTable(a).graphPoints(null);
        graph.integrity();
        float[] tp = graph.getArray(Graph.TP);
        assertEquals(1f, tp[0], 0);
        assertEquals(0f, tp[tp.length - 1], 0);
        assertEquals(SCORES.length + 1, tp.length);
    }
}
