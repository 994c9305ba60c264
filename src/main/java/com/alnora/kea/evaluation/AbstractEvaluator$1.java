/*
 * Thread that runs one evaluator over a set of ratings, then prints its final progress if the
 * progress setting is on. Extractor failures are printed as a stack trace instead of propagated,
 * because run cannot throw checked exceptions.
 */
package com.alnora.kea.evaluation;

import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Ratings;
import com.alnora.util.Debug;

class AbstractEvaluator$1 extends Thread {

        private Evaluator evaluator;
        private Ratings ratings;

        AbstractEvaluator$1(Evaluator evaluator, Ratings ratings) {
            this.evaluator = evaluator;
            this.ratings = ratings;
        }

        public void run() {
            try {
                evaluator.evaluate(ratings);
                if (AbstractEvaluator.isProgressEnabled()) {
                    // The cast truncates a fractional progress value toward zero.
                    final int vr = (int)evaluator.getProgress();
                    Debug.println("\nFinal progress: " + vr);
                }
            } catch (Extractor.Exception extractorException) {
                extractorException.printStackTrace();
            }
        }
    }
