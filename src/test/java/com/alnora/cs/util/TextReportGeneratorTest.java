/*
 * Runs the text report generator over an evaluation model built from dynamic proxies, with only
 * the ratings section switched on. One test expects two output files, the second named
 * cat_fruit.txt and containing the document URL. The other places a directory where that file
 * would go and expects generate to throw a RuntimeException. setUp turns a fresh temporary name
 * into an empty directory, and tearDown deletes its files and then the directory.
 */
package com.alnora.cs.util;

import com.alnora.cs.model.CategoryEvaluationData;
import com.alnora.cs.model.EvalModel;
import com.alnora.textcore.document.Document;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Collections;

import junit.framework.TestCase;

/**
 * Text reports over a hand-made evaluation model; no model or classifier class is loaded.
 */
public class TextReportGeneratorTest extends TestCase
{
    /**
     * Output directory, made fresh for each test by setUp.
     */
    private File mDir = null;

    public TextReportGeneratorTest(String name)
    {
        super(name);
    }

    public void setUp() throws Exception
    {
        // createTempFile reserves a unique name; deleting the file and making a directory under
        // that name gives an empty folder.
        mDir = File.createTempFile("TextReportGeneratorTest", "");
        mDir.delete();
        mDir.mkdir();
    }

    public void tearDown()
    {
        // listFiles does not recurse, but the cat_fruit.txt directory made by the second test is
        // empty, so delete still removes it.
        File[] files = mDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        mDir.delete();
    }

    /**
     * Answers the calls the text report makes for one category with one positive document.
     */
    private static Object stub(Class type, final Object doc)
    {
        // One handler serves every stubbed interface by method name. The model reports the single
        // category fruit with doc as its only positive document, evaluation data is another proxy
        // of the same kind, every strength is 0.75 and every URL is file:/tmp/apple.txt. Any other
        // method throws UnsupportedOperationException, so the test fails if the report calls
        // something outside this set.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
            new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                    String name = m.getName();
                    if (name.equals("getCategoryNames")) {
                        return Collections.singleton("fruit");
                    } else if (name.equals("getPositiveDocuments")) {
                        return Collections.singleton(doc);
                    } else if (name.equals("getEvaluationData")) {
                        return stub(CategoryEvaluationData.class, doc);
                    } else if (name.equals("getStrength")) {
                        return new Float(0.75f);
                    } else if (name.equals("getURL")) {
                        return new URL("file:/tmp/apple.txt");
                    }
                    throw new UnsupportedOperationException(name);
                }
            });
    }

    private static ReportModel ratingsOnlyModel()
    {
        // The document proxy is built first, with null because it never returns documents, and
        // then handed to the model proxy so getPositiveDocuments returns it.
        Object doc = stub(Document.class, null);
        ReportModel model = new ReportModel((EvalModel) stub(EvalModel.class, doc));
        model.setShowModelSummary(false);
        model.setShowCategorySummary(false);
        model.setShowCategoryGraphs(false);
        model.setShowFeatureTables(false);
        model.setShowRatings(true);
        return model;
    }

    public void testRatingsOnlyGoToCategoryFile() throws Exception
    {
        // The test expects the category file second, after one other report file.
        File[] files = new TextReportGenerator(ratingsOnlyModel(), mDir).generate();
        assertEquals(2, files.length);
        assertEquals("cat_fruit.txt", files[1].getName());
        BufferedReader in = new BufferedReader(new FileReader(files[1]));
        StringBuffer text = new StringBuffer();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            text.append(line).append('\n');
        }
        in.close();
        assertTrue(text.toString(), text.indexOf("file:/tmp/apple.txt") >= 0);
    }

    /** A report file that cannot be opened fails the report instead of being left out. */
    public void testUnwritableFileFails() throws Exception
    {
        // A directory named cat_fruit.txt blocks the generator from opening that path as a file.
        new File(mDir, "cat_fruit.txt").mkdir();
        try {
            new TextReportGenerator(ratingsOnlyModel(), mDir).generate();
            fail("report returned without cat_fruit.txt");
        } catch (RuntimeException expected) {
        }
    }
}
