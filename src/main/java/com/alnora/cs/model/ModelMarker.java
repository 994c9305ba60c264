/*
 * Declares an empty package-private class with no fields, constructors or methods, usable only
 * within this package.
 */
package com.alnora.cs.model;

class ModelMarker {

}
