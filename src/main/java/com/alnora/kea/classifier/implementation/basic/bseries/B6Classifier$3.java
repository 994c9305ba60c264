/*
 * Table whose entry i is Utils.psi(i + alpha), reading alpha from the owning classifier;
 * B6Classifier recomputes it in setCategories.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.util.Table;

class B6Classifier$3 extends Table {

    B6Classifier$3(B6Classifier classifier) {
	this.classifier = classifier;
    }

    public float function(final int i) {
        return Utils.psi((float)i + classifier.alpha);
    }

    private final B6Classifier classifier;
}
