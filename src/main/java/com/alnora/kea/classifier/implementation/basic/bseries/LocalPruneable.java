package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.Pruneable;

/**

   For use by series B and the rest to log their pruning methods.

 */

interface LocalPruneable extends Pruneable {
    /**
       main thing about the pruner that we are logging.
     */
    long pruneableSize();
}
