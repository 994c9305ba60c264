/*
 * Declares an empty package-private class with no members.
 */
package com.alnora.util;

class PropertyFactory$1
{
}
