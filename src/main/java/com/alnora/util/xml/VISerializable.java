package com.alnora.util.xml;

/**
 * Uniform access to serializing a class in order to store it and
 * read it back later.
 * To make an Object make it's internal data visiable to an object that can
 * use that data constructively.
 *
 */
public interface VISerializable {
	/**
	 * Postcondition: an element containing the internal state of this
	 * is "written" to the visitor who may choose to construct a persistant
	 * or transmitable form of that information.
	 *
	 * The recomended constructor for reading in such an object is:
	 *	<code>MyClass(VISerializeReader input)</code>
	 */
	public void serialize(VISerializeWriter writer);
}
