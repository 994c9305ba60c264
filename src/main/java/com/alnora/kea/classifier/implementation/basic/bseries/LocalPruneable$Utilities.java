package com.alnora.kea.classifier.implementation.basic.bseries;

/**

   Holder for utilities used with implementors of LocalPruneable.

 */

public class LocalPruneable$Utilities {
}
