/*
 * JUnit 3 test that runs UsenetToXML.main on a copy of the example.news resource and checks the
 * XML it writes. Because main prints exceptions instead of throwing them, the test can detect
 * failure only through the output file's existence and the tags it contains.
 */
package com.alnora.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class UsenetToXMLTest extends TestCase {
    private static final String LS = System.getProperty("line.separator");

    public UsenetToXMLTest(String name) {
        super(name);
    }

    public void testUsenetToXML() {
        File file = null;
        File outfile = null;

        try {
            file = File.createTempFile("UsenetToXML", "");

            FileOutputStream fos = new FileOutputStream(file);

            BufferedReader br = new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream("com/alnora/util/contentTestFiles/example.news")));
            String str;
            StringBuffer sb = new StringBuffer();

            // Rewriting line by line turns every line ending into '\n' before the copy is saved.
            while ((str = br.readLine()) != null) {
                sb.append(str).append('\n');
            }

            fos.write(sb.toString().getBytes());
            br.close();
            fos.close();
            // main writes its result to the input path plus ".xml", which is where outfile looks
            // next.
            UsenetToXML.main(new String[] { file.toString() });
            file.delete();

            outfile = new File(file.toString() + ".xml");

            if (!outfile.exists()) {
                Assert.fail("XML file apparently not created");
            }

            br = new BufferedReader(new FileReader(outfile));
            sb = new StringBuffer();

            while ((str = br.readLine()) != null) {
                sb.append(str).append('\n');
            }

            str = sb.toString();

            if (str.indexOf("<MESSAGE>") == -1) {
                Assert.fail("No <MESSAGE> tag found");
            }

            if (str.indexOf("</MESSAGE>") == -1) {
                Assert.fail("No </MESSAGE> tag found");
            }

            // Passes only if the fixture contains '>'-quoted lines, since only those produce QUOTE
            // tags.
            if (str.indexOf("<QUOTE>") == -1) {
                Assert.fail("No <QUOTE> tag found");
            }

            br.close();
            outfile.delete();
        } catch (IOException exc) {
            Assert.fail(new StringBuffer().append("Unexpected IO exception ").append(exc.getMessage()).toString());
        } finally {
            // Deletes again in case an assertion or exception skipped the deletes above; deleting
            // an absent file just returns false.
            if (file != null)
                file.delete();

            if (outfile != null)
                outfile.delete();
        }
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public static Test suite() {
        // Loads this class by name once and caches it in sTestClass, so TestSuite can collect its
        // test methods.
        return new TestSuite(sTestClass == null ? (sTestClass = classForName("com.alnora.util.UsenetToXMLTest")) : sTestClass);
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked lookup failure into an Error, so suite needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class sTestClass;
}
