/*
 * Exercises the PDF class with JUnit 3 tests: text, page counts and page labels from bundled
 * example files, rejection of non-PDF input, reuse of one instance for several documents,
 * alphabetic numbering, survival of corrupted bytes, and page resources inherited through the page
 * tree. Example files are loaded as classpath resources through the system class loader, and each
 * test makes its own PDF instances.
 */
package com.alnora.textcore.pdf;

import com.alnora.util.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PDFTest extends TestCase {
    /**
     * One instance reads three documents in turn; each setDocument replaces the previous one, as
     * the page counts 7, 3 and 8 show.
     */
    public void testPDF() {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        PDF pdf = new PDF();
        try {
            pdf.setDocument(cl.getResourceAsStream("com/alnora/textcore/pdf/example/example1.pdf"));
            Assert.assertTrue(pdf.getText().length() != 0);
            Assert.assertEquals(7, pdf.getPageCount());
            // Labels for example1 mix a named label, a lowercase roman numeral and arabic numbers,
            // so getPageNumber returns the page label, not the page index.
            Assert.assertEquals("title", pdf.getPageNumber(0));
            Assert.assertEquals("i", pdf.getPageNumber(1));
            Assert.assertEquals("1", pdf.getPageNumber(2));
            Assert.assertEquals("2", pdf.getPageNumber(3));
            pdf.setDocument(cl.getResourceAsStream("com/alnora/textcore/pdf/example/example2.pdf"));
            Assert.assertTrue(pdf.getText().length() != 0);
            Assert.assertEquals(3, pdf.getPageCount());
            pdf.setDocument(cl.getResourceAsStream("com/alnora/textcore/pdf/example/example3.pdf"));
            Assert.assertTrue(pdf.getText().length() != 0);
            Assert.assertEquals(8, pdf.getPageCount());
        } catch (PDFException pex) {
            Assert.fail("PDF Exception fired: " + pex.getMessage());
        } catch (IOException iox) {
            Assert.fail("IOException fired: " + iox.getMessage());
        }
    }        

    /**
     * A reused PDF keeps nothing of the document it read before.
     */
    public void testReuse() throws Exception {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        PDF fresh = new PDF();
        fresh.setDocument(cl.getResourceAsStream("com/alnora/textcore/pdf/example/example2.pdf"));
        PDF reused = new PDF();
        reused.setDocument(cl.getResourceAsStream("com/alnora/textcore/pdf/example/example1.pdf"));
        // example1 is read first so that anything left over from it would show up as a difference
        // from the fresh instance.
        reused.setDocument(cl.getResourceAsStream("com/alnora/textcore/pdf/example/example2.pdf"));
        Assert.assertEquals(fresh.getText(), reused.getText());
        Assert.assertEquals(fresh.getPageText(0), reused.getPageText(0));
        Assert.assertEquals(fresh.getPageNumber(0), reused.getPageNumber(0));
    }

    public void testNotPDF() {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        PDF pdf = new PDF();
        try {
            // If setDocument accepts the file, Assert.fail throws AssertionFailedError, an Error
            // that passes both catch clauses and so fails the test.
            pdf.setDocument(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.empty"));
            Assert.fail("Non PDF accepted as PDF");
        } catch (PDFException pex) {
            //we want this exception
        } catch (IOException iox) {
            Assert.fail("IOException fired: " + iox.getMessage());
        }
        try {
            pdf.setDocument(cl.getResourceAsStream("com/alnora/util/contentTestFiles/whitespace"));
            Assert.fail("Non PDF accepted as PDF");
        } catch (PDFException pex) {
            //we want this exception
        } catch (IOException iox) {
            Assert.fail("IOException fired: " + iox.getMessage());
        }
        try {
            pdf.setDocument(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.jav"));
            Assert.fail("Non PDF accepted as PDF");
        } catch (PDFException pex) {
            //we want this exception
        } catch (IOException iox) {
            Assert.fail("IOException fired: " + iox.getMessage());
        }
    }

    public void testAlphabetic() {
        Assert.assertEquals("A", PDF.toAlphabetic(1));
        Assert.assertEquals("B", PDF.toAlphabetic(2));
        Assert.assertEquals("Z", PDF.toAlphabetic(26));
        Assert.assertEquals("AA", PDF.toAlphabetic(27));
        // The expected values repeat one letter instead of counting in base 26: n gives letter
        // (n-1) mod 26 repeated (n-1)/26+1 times, so 52 gives Z twice and 53 gives A three times.
        Assert.assertEquals("ZZ", PDF.toAlphabetic(52));
        Assert.assertEquals("AAA", PDF.toAlphabetic(53));
        try {
            // Zero and negative inputs must raise ArithmeticException; value itself is never used.
            String value = PDF.toAlphabetic(0);
            Assert.fail("Exception failed to fire");
        } catch (ArithmeticException aex) { //expected for zero
        }
        try {
            String value = PDF.toAlphabetic(-4);
            Assert.fail("Exception failed to fire");
        } catch (ArithmeticException aex) { //expected for less than zero
        }
    }

    public void testRandomGlitching() {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        InputStream docin = null;
        Random random = new Random();
        int randloc = 0;
        int nloops = 20; //number of times to glitch the input

        byte[] docbuf;
        PDF pdf;

        try {
            docbuf = HttpUtils.readData(cl.getResourceAsStream("com/alnora/textcore/pdf/example/example1.pdf"));
            pdf = new PDF();
        } catch (IOException iox) {
            Assert.fail("Ug! Could not read test file.");
            // Assert.fail always throws, but the compiler cannot know that, so this throw lets it
            // treat docbuf and pdf as assigned below.
            throw new RuntimeException(iox);
        }
        //this should happen once and only once, before and outside everything else

        byte glitch;
        for (int i = 0; i < nloops; ++i) {
            randloc = random.nextInt(docbuf.length);
            glitch = docbuf[randloc];
            // The new value is the low eight bits of a random int and may equal the byte it
            // replaces.
            docbuf[randloc] = (byte)random.nextInt();
            try {
                pdf.setDocument(new ByteArrayInputStream(docbuf));
                pdf.getText();
                docbuf[randloc] = glitch;
            } catch (PDFException pex) {
                //We're okay with this since we're concerned with crashing here
            } catch (Exception ex) {
                ex.printStackTrace();
                Assert.fail("Bad exception: "+ex.getMessage());
            }
        }

        for (int i = 0; i < nloops; ++i) {
            randloc = random.nextInt(docbuf.length);
            // No byte is put back in this loop, so each pass parses the earlier damage plus one
            // new change.
            docbuf[randloc] = (byte)random.nextInt();
            try {
                pdf.setDocument(new ByteArrayInputStream(docbuf));
                pdf.getText();
            } catch (PDFException pex) {
                //We're okay with this since we're concerned with crashing here.
            } catch (Exception ex) {
                ex.printStackTrace();
                Assert.fail("Bad exception: "+ ex.getMessage());
            }
        }
    }

    /**
     * A page after a sibling Pages node with its own Resources uses the resources of its own
     * parent, not those of the sibling.
     */
    public void testInheritedResourcesAfterPagesNode() throws Exception {
        // Object i+1 is objects[i]. Page 4 sits under Pages node 3, whose Resources define F2;
        // page 5 follows node 3 in the Kids of node 2, whose Resources define F1, and its content
        // uses F1, which only node 2 defines.
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 5 0 R] /Count 2 /Resources << /Font << /F1 6 0 R >> >> >>",
            "<< /Type /Pages /Parent 2 0 R /Kids [4 0 R] /Count 1 /Resources << /Font << /F2 6 0 R >> >> >>",
            "<< /Type /Page /Parent 3 0 R /Contents 7 0 R >>",
            "<< /Type /Page /Parent 2 0 R /Contents 8 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length 25 >>\nstream\nBT /F2 12 Tf (One) Tj ET\nendstream",
            "<< /Length 25 >>\nstream\nBT /F1 12 Tf (Two) Tj ET\nendstream"
        };
        StringBuffer doc = new StringBuffer("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Offsets are character counts, equal to byte counts because the text is ASCII and is
            // encoded as ISO-8859-1 below; the 9-character header puts object 1 at offset 9.
            offsets[i] = doc.length();
            doc.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = doc.length();
        // The xref subsection starts at object 0 with objects.length+1 entries; entry 0 is the
        // free entry with generation 65535.
        doc.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Nine zeros are prefixed and the last ten characters kept, giving the ten-digit field
            // of each 20-byte xref entry: offset 9 becomes 0000000009.
            String offset = "000000000" + offsets[i];
            doc.append(offset.substring(offset.length() - 10)).append(" 00000 n \n");
        }
        doc.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\n");
        doc.append("startxref\n").append(xref).append("\n%%EOF\n");

        PDF pdf = new PDF();
        pdf.setDocument(new ByteArrayInputStream(doc.toString().getBytes("ISO-8859-1")));
        Assert.assertEquals(2, pdf.getPageCount());
        // Pages come in tree order, so page 0 is object 4 with One and page 1 is object 5 with
        // Two; trim drops whitespace around the extracted text.
        Assert.assertEquals("One", pdf.getPageText(0).trim());
        Assert.assertEquals("Two", pdf.getPageText(1).trim());
    }

    public PDFTest(String name) {
        super(name);
    }
    
    public static Test suite() {
        return new TestSuite(PDFTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
