package com.alnora.textcore.document;

/**
 * Provide standard tests for DocumentSource interface.
 */
public abstract class AbstractDocumentSourceTest extends AbstractDocumentProducerTest {

    //__________________________________________________________________________________
    //	Public Constructors

    public AbstractDocumentSourceTest(String testName) {
        super(testName);
    }

    //__________________________________________________________________________________
    //	JUnit Test case entry points setUp and tearDown

    protected void setUp() throws Exception {
        // The returned source is discarded here. getDocumentProducer fetches it again on demand.
        getDocumentSource();
    }

    /**
     * This override is empty, so nothing is reset between tests.
     */
    protected void tearDown() {
    }

    //__________________________________________________________________________________
    //
    //			METHOD TO INVOKE TEST CASE SUBCLASS
    //
    //__________________________________________________________________________________

    /**
     * Return the DocumentSource to test. Note setUp/tearDown may not be called each time this method is invoked.
     * @return the DocumentSource to test.
     */
    public abstract DocumentSource getDocumentSource();

    /**
     * This lets the inherited producer tests run against the source under test.
     */
    public DocumentProducer getDocumentProducer() {
        return getDocumentSource();
    }
}
