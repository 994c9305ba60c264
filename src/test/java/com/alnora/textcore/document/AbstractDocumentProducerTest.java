package com.alnora.textcore.document;

import junit.framework.TestCase;

/**
 * Provide standard tests for DocumentProducer interface.
 */
public abstract class AbstractDocumentProducerTest extends TestCase {

    //__________________________________________________________________________________
    //	Instance Variables

    /**
     * The DocumentProducer to test.
     */
    protected DocumentProducer producer = null;

    //__________________________________________________________________________________
    //	Public Constructors

    public AbstractDocumentProducerTest(String testName) {
        super(testName);
    }

    //__________________________________________________________________________________
    //	JUnit Test case entry points setUp and tearDown

    protected void setUp() throws Exception {
        // A fresh producer is taken for each test method.
        producer = getDocumentProducer();
    }

    protected void tearDown() {
        producer = null;
    }

    //__________________________________________________________________________________
    //
    //			METHOD TO INVOKE TEST CASE SUBCLASS
    //
    //__________________________________________________________________________________

    /**
     * Return the DocumentProducer to test. Note setUp/tearDown may not be called each time this method is invoked.
     * @return the DocumentProducer to test.
     */
    public abstract DocumentProducer getDocumentProducer();

    //__________________________________________________________________________________
    //
    //			TEST DOCUMENT PRODUCER
    //
    //__________________________________________________________________________________

    /**
     * Test registration of listeners.
     */
    public void testListenerRegistration() {
        // The callbacks do nothing. The test passes as long as no registration call throws.
        DocumentListener listener = new DocumentListener() {
            public void acceptDocument(DocumentEvent event) {
            }

            public void documentRemoved(DocumentEvent event) {
            }

            public void startDocumentBatch(DocumentEvent event) {
            }

            public void endDocumentBatch(DocumentEvent event) {
            }
        };

        // This covers removing a listener that was never added, removing it twice, and adding it
        // several times. The producer must tolerate all of these.
        producer.removeDocumentListener(listener);
        producer.addDocumentListener(listener);
        producer.removeDocumentListener(listener);
        producer.removeDocumentListener(listener);
        producer.addDocumentListener(listener);
        producer.addDocumentListener(listener);
        producer.addDocumentListener(listener);
        producer.addDocumentListener(listener);
        producer.removeDocumentListener(listener);
    }
}
