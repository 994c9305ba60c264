package com.alnora.util.xml;

import java.lang.reflect.Constructor;

/**
 *	This may change format over time as the data set to trasmit it gets more complex.
 *
 *	This also may change as this API or suitable extention is used extenstivly.
 *
 * @see VISerializeReader
 * @see VISerializeWriter
 *
 */
public class VISerializableUtil {

	private static final String SERIALIZE = "SERIALIZE";
	private static final String CLASS_ATTR = "CLASS";

	/**
	 * the wrapper for serialize is just a trailed end markers
	 */
	public static void serialize(VISerializeWriter out,
			VISerializable object) {
		out.header();
		serialize(SERIALIZE, out, object);
	}

	/**
	 * The format for a tag is:
	 * that a tag name is given in the input to write.
	 * Final Tag	= "element"...value...</element>
	 * Where
	 *	width		= <width tagValue="1920">...WIDTH value...</width>
	 * This is as close to XML as possible without being claing to be XML
	 *
	 * no serialization is actually done only delegated
	 */
	public static void serialize(String tagName, VISerializeWriter output,
			VISerializable value) {
		output.elementStart(tagName, new String[][]{
				{CLASS_ATTR, value.getClass().getName()},
		});
		value.serialize(output);
		output.elementEnd(tagName);
	}

	public static VISerializable deSerialize(VISerializeReader input)
			throws DeSerializeException {
		VISerializable serializable = deSerialize(SERIALIZE, input);
		input.documentEnd();
		return serializable;
	}

	/**
	 * deSerialize() should read the object written by serialize() and return an object
	 * which is equal to the one serialized.
	 */
	public static VISerializable deSerialize(String name,
			VISerializeReader input)
			throws DeSerializeException {
		// when we enter here then the next thing should be a start element
		// and that element should have the correct name.
		input.next();

		input.elementStart(name);
		// get the attribute holding the actual class name
		String className = input.get(CLASS_ATTR);
		input.next();

		VISerializable v = null;
		try {
			Class c = Class.forName(className, false, VISerializableUtil.class.getClassLoader());
			if (!VISerializable.class.isAssignableFrom(c)) {
				throw new DeSerializeException("class is not VISerializable: "
					+ className);
			}
			Constructor constructor;

			constructor = c.getDeclaredConstructor(new Class[]{VISerializeReader.class});
			if (constructor != null) {
				// while it should be possible to use constructor.newInstance()
				// normally we have protected/LOCAL? only constructors available
				constructor.setAccessible(true);
				v = (VISerializable) constructor.newInstance(
					new Object[]{
					input,
				});
			}
			else {
				throw new DeSerializeException("no deserialization constructor found for "
					+ className);
			}
		} catch (DeSerializeException dse) {
			throw dse;
		} catch (NoSuchMethodException nsme) {
			throw new DeSerializeException("no deserialization constructor found for "
				+ className);
		} catch (Exception ite) {
			// can missing functions exceptions happen with a
			// a bad XML file?
			throw new RuntimeException ("trying to construct object for deserialization for Class:"
				+ className, ite );
		}

		input.elementEnd(name);
		input.next();
		return v;
	}
}
