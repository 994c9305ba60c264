package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;

import junit.framework.TestCase;

/**
 * Threshold tables and selectors fed with hand-made predictions for category sport. Sorted by
 * predicted strength the documents are 0.1- 0.2- 0.3- 0.35+ 0.6- 0.7+ 0.8+ 0.9+ (+ rated sport).
 */
public class ThresholdSelectorTest extends TestCase {
    private static final float[] SCORES = { 0.6f, 0.1f, 0.9f, 0.35f, 0.2f, 0.8f, 0.3f, 0.7f };
    private static final boolean[] SPORT = { false, false, true, true, false, true, false, true };

    private Categories cats;
    private Category sport;
    private Category news;
    private TwoClassChiefStatistician chief;

    public ThresholdSelectorTest(String name) {
        super(name);
    }

    protected void setUp() {
        cats = CategoryFactory.createCategories(true);
        sport = cats.createCategory("sport");
        news = cats.createCategory("news");
        cats.freezeCategories();
        chief = new TwoClassChiefStatistician(sport);
    }

    private CategoryStrengths strengths(float vs, float vn) {
        CategoryStrengths cs = CategoryFactory.createCategoryStrengths(cats, CategoryType.WEIGHT);
        cs.setStrength(sport, vs);
        cs.setStrength(news, vn);
        return cs;
    }

    private Prediction prediction(float predicted, float actual) {
        return EvaluationFactory.createPrediction(strengths(actual, 1 - actual),
                strengths(predicted, 1 - predicted), null);
    }

    private void feed(StatisticianManager manager) {
        for (int i = 0; i < SCORES.length; i++) {
            ((ChiefStatistician) manager).accept(prediction(SCORES[i], SPORT[i] ? 1 : 0));
        }
    }

    private float[] selectedRow(ThresholdSelector selector) {
        float[][] table = (float[][]) selector.getThresholdTable().getValue();
        return table[((Integer) selector.getValue()).intValue()];
    }

    /** The F-measure is largest (8/9) halfway between 0.3 and 0.35. */
    public void testMaximizerPicksBestF() {
        Maximizer maximizer = new Maximizer(chief, TwoClassChiefStatistician.POS_CATEGORY);
        feed(chief);
        ThresholdTable table = maximizer.getThresholdTable();
        float[] row = selectedRow(maximizer);
        assertEquals(0.325f, row[0], 1e-6);
        assertEquals(8f / 9, row[table.getIndex(FMeasure.class)], 1e-6);
        assertEquals(0.8f, row[table.getIndex(Precision.class)], 1e-6);
        assertEquals(1f, row[table.getIndex(Recall.class)], 1e-6);
        assertEquals(4f, row[table.getIndex(TruePositive.class)], 0);
        assertEquals(1f, row[table.getIndex(FalsePositive.class)], 0);
        // one row per distinct strength plus the closing one above them all
        assertEquals(SCORES.length + 1, ((float[][]) table.getValue()).length);
    }

    /** F-symmetry is 0 where false positives and false negatives balance, between 0.35 and 0.6. */
    public void testTargeterFindsBreakeven() {
        Targeter targeter = new Targeter(chief, TwoClassChiefStatistician.POS_CATEGORY);
        feed(chief);
        float[] row = selectedRow(targeter);
        assertEquals(0.475f, row[0], 1e-6);
        ThresholdTable table = targeter.getThresholdTable();
        assertEquals(1f, row[table.getIndex(FalsePositive.class)], 0);
        assertEquals(1f, row[table.getIndex(FalseNegative.class)], 0);
    }

    /** No predictions, no row. */
    public void testNoPredictions() {
        assertNull(new Maximizer(chief, TwoClassChiefStatistician.POS_CATEGORY).getValue());
    }

    /**
     * Hard decisions that are always right gain the whole label entropy less the smoothed code
     * length of the decisions; decisions right only half the time gain nothing.
     */
    public void testInformationGainOfHardDecisions() {
        InformationGain right = InformationGain.createInformationGain(CategoryType.WEIGHT);
        InformationGain half = InformationGain.createInformationGain(CategoryType.WEIGHT);
        float[] actual = { 1, 1, 0, 0 };
        float[] halfRight = { 1, 0, 1, 0 };
        for (int i = 0; i < actual.length; i++) {
            right.accept(prediction(actual[i], actual[i]));
            half.accept(prediction(halfRight[i], actual[i]));
        }
        // 2 of 4 labelled: entropySum = 4 * lh(2.5/5) = 4 bits
        float lh09 = (float) (-Math.log(0.9) / Math.log(2));
        assertEquals(4 - 4 * lh09, ((float[]) right.getValue())[sport.getIndex()], 1e-5);
        assertEquals(0f, ((float[]) half.getValue())[sport.getIndex()], 1e-5);
    }
}
