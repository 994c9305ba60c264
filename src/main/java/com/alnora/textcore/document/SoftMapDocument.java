package com.alnora.textcore.document;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adds a Map from Extractor to extracted value to AbstractDocument.
 * Uses soft references to keep extracted values.
 */
class SoftMapDocument extends AbstractDocument {

    /**
     * Map from MetaDataKey to a SoftReference to the value.
     */
    private transient HashMap values = null;

    /**
     * Creates a document identified by the given URL.
     *
     * @preconditions none
     * @param documentURL an URL used to identify this document.
     */
    SoftMapDocument(URL documentURL) {
        super(documentURL);
    }

    /**
     * free up some memory if we can.
     */
    public void compact() {
        super.compact();
        // Unlike SmartMapDocument, every value is dropped whatever the memory use.
        values = null;
    }

    /**
     * Gets a value for the extractor from this document;
     * 
     * @preconditions extractor != null
     * @param ignored0 unused here
     * @param extractor the factory name of extractor that the result should have been
     * retrieved by..
     * @return the value associated with this extractor.  If no such value
     * present, returns null.  value might have been extracted with another
     * extractor.
     */
    public Object getValue(Object ignored0, MetaDataKey extractor) {
        if (extractor == null) {
            throw new NullPointerException();
        }
        // values is null before the first setValue, after compact, and after deserialization
        // because the field is transient.
        if (values == null || !values.containsKey(extractor)) {
            return null;
        }
        Object valueFound = values.get(extractor);
        if (valueFound instanceof SoftReference) {
            SoftReference reference = (SoftReference)valueFound;
            // Null once the collector has cleared the referent, so a present key can still read as
            // absent. Callers must be ready to extract again.
            return reference.get();
        } else {
            return valueFound;
        }
    }
    
    /**
     * sets an extracted value;
     * 
     * @preconditions extractor != null, extracted != null
     * @postconditions getValue(void, extractor).equals(extracted)
     * @param ignored0 unused here
     * @param extractor the factory name of the extractor that created the extracted value.
     * @param extracted the value that extractor produced from this document.
     */
    public void setValue(Object ignored0, MetaDataKey extractor, Object extracted) {
        if (extractor == null) {
            throw new NullPointerException();
        }
        if (values == null) {
            values = new HashMap();
        }
        // Every value is held only softly, whatever the caller. The postcondition therefore holds
        // only while the value stays reachable elsewhere.
        values.put(extractor, new SoftReference(extracted));
    }

   /**
    * Returns a String representation of this document that contains
    * a representation of each of the objects the extractors have
    * returned, if any.
    *
    * @return a String representing this document and its values.
    */
   public String toString() {
       StringBuffer result = new StringBuffer();
       result.append(super.toString());
       if (null != values) {
           Iterator i = values.entrySet().iterator();
           while (i.hasNext()) {
               Map.Entry entry = (Map.Entry)i.next();
               MetaDataKey key = (MetaDataKey)entry.getKey();
               Object value = entry.getValue();
               if (value instanceof SoftReference) {
                   result.append("    soft  ");
                   // A cleared referent prints as "null".
                   value = ((SoftReference)value).get();
               } else {
                   result.append("    hard  ");
               }
               result.append(key.getClass().getName()).append(":");
               result.append(value).append('\n');
           }
       }
       return result.toString();
   }

}
