/*
 * Table whose entry i is Utils.psi1(i + 1); B6Classifier uses it as psi1Table for integer counts.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.util.Table;

class B6Classifier$2 extends Table {

    B6Classifier$2(B6Classifier classifier) {
    }

    public float function(final int i) {
        return Utils.psi1((float)i + 1.0f);
    }
}
