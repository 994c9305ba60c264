package com.alnora.textcore.document;

import java.io.File;
import java.util.HashMap;

/**
 * Provide standard tests for DocumentRouter interface.
 */
public abstract class AbstractDocumentRouterTest extends AbstractDocumentProducerTest {
    //__________________________________________________________________________________
    //	Instance Variables

    /**
     * The instance this test is associated with.
     */
    private AbstractDocumentRouter router;

    /**
     * Flags representing boolean states in the test set.
     */
    private int flags = 0;

    //__________________________________________________________________________________
    //	Public Constructors

    public AbstractDocumentRouterTest(String testName) {
        super(testName);
    }

    //__________________________________________________________________________________
    //	JUnit Test case entry points setUp and tearDown

    protected void setUp() throws Exception {
        super.setUp();
        router = getDocumentRouter();
    }

    protected void tearDown() {
        super.tearDown();
        router = null;
    }

    //__________________________________________________________________________________
    //
    //			METHOD TO INVOKE TEST CASE SUBCLASS
    //
    //__________________________________________________________________________________

    /**
     * Return the DocumentRouter to test. Note setUp/tearDown may not be called each time this method is invoked.
     * @return the DocumentRouter to test.
     */
    public abstract AbstractDocumentRouter getDocumentRouter();

    public DocumentProducer getDocumentProducer() {
        return getDocumentRouter();
    }

    //__________________________________________________________________________________
    //
    //			TEST DOCUMENT ROUTER
    //
    //__________________________________________________________________________________

    /**
     * Test basic routing functionality.
     */
    public void testRouting() throws Exception {
        // The temporary file gives a real file URL to build a document from. It is deleted at the
        // end.
        File tmpFile = File.createTempFile("afile", ".tmp");
        Document doc = DocumentFactory.getDocument(tmpFile.toURL());
        DocumentEvent event = new DocumentEvent(this, doc);
        event.setMetaData(new HashMap());

        // Each callback sets its own bit: 0x01 for accept, 0x04 for start and 0x08 for end. Bit
        // 0x02 is never set.
        DocumentListener listener = new DocumentListener() {
            public void acceptDocument(DocumentEvent event) {
                flags |= 0x01;
            }

            public void startDocumentBatch(DocumentEvent event) {
                flags |= 0x04;
            }

            public void endDocumentBatch(DocumentEvent event) {
                flags |= 0x08;
            }
        };
        router.addDocumentListener(listener);

        flags = 0;
        router.acceptDocument(event);
        assertEquals(0x01, flags);

        flags = 0;
        router.startDocumentBatch(event);
        assertEquals(0x04, flags);

        flags = 0;
        router.endDocumentBatch(event);
        assertEquals(0x08, flags);

        flags = 0;
        router.startDocumentBatch(event);
        router.acceptDocument(event);
        router.acceptDocument(event);
        router.acceptDocument(event);
        router.endDocumentBatch(event);
        // 0x0D = 0x01 | 0x04 | 0x08. Three accepts set the same bit, so they count as one.
        assertEquals(0x0D, flags);

        flags = 0;
        router.startDocumentBatch(event);
        router.endDocumentBatch(event);
        // 0x0C = 0x04 | 0x08: a batch with no documents produces no accept call.
        assertEquals(0x0C, flags);

        tmpFile.delete();
    }
}
