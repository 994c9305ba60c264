package com.alnora.textcore.document;

/**
 * A generic implementation of a DocumentSource that handles publisher and listener creation.
 * It also handles batch updates and notification. 
 */
public abstract class AbstractDocumentSource extends AbstractDocumentProducer implements DocumentSource {

    //__________________________________________________________________________________
    //	Constructors

    /**
     * Create a new source
     */
    public AbstractDocumentSource() {
        // Both constructors delegate to the producer. A null name throws NullPointerException
        // there.
        super();
    }

    /**
     * Create a new source
     */
    public AbstractDocumentSource(String name) {
        super(name);
    }
}
