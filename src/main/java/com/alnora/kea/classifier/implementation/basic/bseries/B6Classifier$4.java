/*
 * Table whose entry i is Utils.psi1(i + alpha), reading alpha from the owning classifier;
 * B6Classifier recomputes it in setCategories.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.util.Table;

class B6Classifier$4 extends Table {

    B6Classifier$4(B6Classifier classifier) {
	this.classifier = classifier;
    }

    public float function(final int i) {
        return Utils.psi1((float)i + classifier.alpha);
    }

    private final B6Classifier classifier;
}
