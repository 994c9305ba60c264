package com.alnora.textcore.document;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Replacement for instances of <code>TextFieldExtractor</code> used while
 * serializing.
 **/
class TextFieldExtractor$Replacement implements Serializable{

    /** <code>factoryName</code>
     * is used to name the <code>TextFieldExtractor</code>*/
    private final String factoryName;
    
    /** 
     * used to contain the <code>Config</code>
     * for a <code>TextFieldExtractor</code>*/
    private final TextFieldExtractor$Config config;

    /**
     * @param factory String
     * @param fieldConfig Config
     */
    TextFieldExtractor$Replacement(String factory, TextFieldExtractor$Config fieldConfig){
        // Just enough state to rebuild the extractor through DocumentFactory on deserialization.
        factoryName = factory;
        config = fieldConfig;
    }
    /**
     * On deserialization, the instance returned
     * is the one obtained from the <code>DocumentFactory</code>.
     * @return the <code>TextFieldExtractor</code>
     * @throws ObjectStreamException
     */
    protected final Object readResolve()
        throws ObjectStreamException
    {
        // The factory supplies the instance for this name and config, so a deserialized extractor
        // is the one the factory hands out.
        return DocumentFactory.getTextFieldExtractor(factoryName,
                                                     config);
    }
}
