/*
 * Table whose entry i is Utils.psi(i + 1); B6Classifier uses it as psiTable for integer counts.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.util.Table;

class B6Classifier$1 extends Table {

    B6Classifier$1(B6Classifier classifier) {
    }

    public float function(final int i) {
        return Utils.psi((float)i + 1.0f);
    }
}
