/*
 * Declares a package-private class with no declared fields, methods or constructors.
 */
package com.alnora.textcore.rating;

class EmptyRatingsHolder {
}
