package com.alnora.textcore.document;

import com.alnora.util.MemoryMonitor;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A document that uses soft references for values when memory is getting low.
 */
class SmartMapDocument extends AbstractDocument {

    /**
     * Map from MetaDataKey to value, or to a SoftReference to the value.
     */
    private transient Map values = null;

    /**
     * Creates a document identified by the given URL.
     *
     * @preconditions none
     * @param documentURL an URL used to identify this document.
     */
    SmartMapDocument(URL documentURL) {
        super(documentURL);
    }

    /**
     * free up some memory if we can: drops all values when memory is
     * almost full, otherwise keeps them only through soft references.
     */
    public void compact() {
        super.compact();
        // Above 95% used, every value is dropped at once. Otherwise hard values become soft so the
        // collector may reclaim them, and getValue can harden them again.
        if (MemoryMonitor.getInstance().getFractionUsed() > 0.95F) {
            values = null;
        } else {
            softenValues();
        }
    }
    
    private void softenValues() {
        if (values != null) {
            // Replacing the value of an existing key is not a structural change to the HashMap, so
            // the put inside this keySet iteration raises no ConcurrentModificationException.
            Iterator i = values.keySet().iterator();
            while (i.hasNext()) {
                MetaDataKey key = (MetaDataKey)i.next();
                Object value = values.get(key);
                if (!(value instanceof SoftReference)) {
                    values.put(key, new SoftReference(value));
                }
            }
        }
    } 

    /**
     * Gets a value for the extractor from this document;
     * a softly held value is held hard again if that is allowed.
     * 
     * @preconditions extractor != null
     * @param requester the object asking for the value
     * @param extractor the extractor that the result is to be compatible with.
     * @return the value associated with this extractor.  If no such value
     * present, returns null.  value might not have been extracted 
     * with this extractor.
     */
    public Object getValue(Object requester, MetaDataKey extractor) {
        if (extractor == null) {
            throw new NullPointerException();
        }
        // values is null before the first setValue, after compact dropped it, and after
        // deserialization because the field is transient.
        if (values == null || !values.containsKey(extractor)) {
            return null;
        }
        Object valueFound = values.get(extractor);
        if (valueFound instanceof SoftReference) {
            SoftReference reference = (SoftReference)valueFound;
            Object value = reference.get();
            // A cleared reference yields null even though the key is still present. A live value
            // is held hard again only while canStoreHard allows it.
            if (value != null && canStoreHard(requester)) {
                values.put(extractor, value);
            }
            return value;
        } else {
            return valueFound;
        }
    }
    
    /**
     * sets an extracted value;
     * 
     * @preconditions extractor != null, extracted != null
     * @postconditions getValue(void, extractor).equals(extracted)
     * @param requester the object setting the value
     * @param extractor the factory name of the extractor that created the extracted value.
     * @param extracted the value that extractor produced from this document.
     */
    public void setValue(Object requester, MetaDataKey extractor, Object extracted) {
        if (extractor == null) {
            throw new NullPointerException();
        }
        if (values == null) {
            values = new HashMap();
        }
        // Between 90% and 95% used, new values go in soft while compact still keeps old ones. An
        // Extractor as caller always gets a soft entry.
        if (canStoreHard(requester)) {
            values.put(extractor, extracted);
        } else {
            values.put(extractor, new java.lang.ref.SoftReference(extracted));
        }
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
                   // A soft entry whose referent was cleared prints as "null".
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

    /**
     * returns true iff a hard reference may be kept.
     *
     * If memory is running low, we always make a soft reference.
     * Otherwise we make a hard reference unless the object is an extractor.
     */
    private boolean canStoreHard(Object requester) {
        // Example: at 0.92 used this is false for any caller, so every new value is held only
        // softly.
        return MemoryMonitor.getInstance().getFractionUsed() < 0.9F 
               && !(requester instanceof Extractor);
    }
}
