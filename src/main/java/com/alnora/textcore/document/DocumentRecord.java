/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alnora.textcore.document;

class DocumentRecord
{
}
