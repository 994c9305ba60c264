package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.lang.reflect.Constructor;

/**
 * CAUTION: Does not override equals() ... equality becomes object reference
 * equality.
 */
abstract class AbstractBooleanExpression implements BooleanExpression {

    /**
     * Cached VISerializeReader class, looked up on the first deserialization and reused
     * afterwards.
     */
    static Class serializeReaderClass;

   /**
	 * Persists the object to a VISerializeWriter
	 */
	public void serialize(VISerializeWriter writer) {
		// NAME holds the class name without its package. deSerialize puts this package back in
		// front to find the class, so subclasses must live in this package.
		writer.elementStart("BooleanExpression",
			new String[][] {
				new String[] { "NAME", typeName() }
			});
		writeContents(writer);
		writer.elementEnd("BooleanExpression");
    }

   /**
     * Writes the contents of the object (if any) to the VISerializeWriter.
     */
    protected abstract void writeContents(VISerializeWriter writer);

    /**
     * Strips the package, e.g. "com.alnora.cs.rules.ORExpression" becomes "ORExpression". A name
     * with no dot comes back whole, since lastIndexOf gives -1.
     */
    protected String typeName() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName());
        return buffer.substring(buffer.lastIndexOf(".") + 1);
    }

   /**
     * Restores a VISerializable object from a VISerializeReader.  Any
     * subclasses must provide a constructor of the form : <br>
     * ClassName(VISerializeReader reader) {...}
     */
    public static BooleanExpression deSerialize(VISerializeReader reader)
        throws DeSerializeException {

        reader.elementStart("BooleanExpression");
        String className = reader.get("NAME");

        try {

            Class bExpClass =
                Class.forName("com.alnora.cs.rules." + className);

            // Each subclass needs a constructor taking a VISerializeReader, which reads its own
            // contents from the same reader.
            Constructor constructor =
                bExpClass.getDeclaredConstructor(new Class[] {
                    (serializeReaderClass != null) ? serializeReaderClass :
                        ( serializeReaderClass = loadClass( "com.alnora.util.xml.VISerializeReader" ) )
                });

            if (constructor == null) {
                throw new DeSerializeException(
                    "no deserialization constructor found for " + className);
            }

            // Needed because these constructors need not be public.
            constructor.setAccessible(true);

            return (BooleanExpression)constructor
                .newInstance(new Object[] {
                    reader
                });
        } catch (Exception e) {
            // Any failure, such as an unknown NAME or a missing constructor, surfaces as a
            // DeSerializeException.
            throw new DeSerializeException(
                "attempting to construct boolean expression", e);
        }
    }

    /**
     * Provides a default display name for this object. The default is the name
     * of the class. Subclasses can override this if necessary.
     */
    String displayName() {
        return typeName();
    }

    /**
     * Moves the reader past the current event and returns it, so a deserialization constructor
     * can step into its element before it reads the contents.
     */
    static VISerializeReader next(VISerializeReader reader) throws DeSerializeException {
        reader.next();
        return reader;
    }

    // Loads a class by name, turning a missing class into an error.
    static Class loadClass( String name ) {
        try {
            // ClassNotFoundException is turned into an Error so callers need not handle a checked
            // exception.
            return Class.forName( name );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
