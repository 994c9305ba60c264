/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.alnora.util.xml;

class IteratorReader$1 {}
