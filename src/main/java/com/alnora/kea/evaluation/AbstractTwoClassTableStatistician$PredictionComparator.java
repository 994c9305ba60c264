package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;

import java.util.Comparator;

/**
         * Compares Prediction objects based on the output of their getStrength method.
         */
public class AbstractTwoClassTableStatistician$PredictionComparator implements Comparator {

        Category category;

        /**
         * Constructs a comparator that compares the strengths of a given category
         * in the predicted categories of two Prediction objects.
         * @param cat The category to be compared.
         */
        public AbstractTwoClassTableStatistician$PredictionComparator(AbstractTwoClassTableStatistician table, final Category cat) {
            category = cat;
        }

        /**
         * Orders ascending by predicted strength for the category, and a non-Prediction argument
         * compares as equal. The first constructor argument is not used.
         */
        public int compare(final Object obj1, final Object obj2) {

            if (! (obj1 instanceof Prediction)) {
                return 0;
            }
            if (! (obj2 instanceof Prediction)) {
                return 0;
            }

            Prediction p1 = (Prediction)obj1;
            Prediction p2 = (Prediction)obj2;
            // Both predictions must have predicted strengths.
            float diff = (p1.getPredicted().getStrength(category) - p2.getPredicted().getStrength(category));
            if (diff < 0.0) {
                return - 1;
            } else if (diff > 0.0) {
                return 1;
            } else {
                return 0;
            }
        }
    }
