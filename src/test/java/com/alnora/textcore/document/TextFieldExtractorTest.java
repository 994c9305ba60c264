/*
 * JUnit tests for TextFieldExtractor: getExtractor supplies the extractor used by the inherited
 * fixture, one test checks that extract and extractTextFields agree, and another writes a config
 * to a temporary XML file and reads it back with getConfig.
 */
package com.alnora.textcore.document;

import com.alnora.util.xml.TestVISerialization;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TextFieldExtractorTest extends AbstractExtractorTest{
    public TextFieldExtractorTest(String name){
          super(name);
    }

    public Extractor getExtractor(){
          TextFieldExtractor$Config config = new TextFieldExtractor$Config();
          config.addPath("TITLE","xml.TITLE");
          config.addPath("MESSAGE","xml.MESSAGE");
          config = new TextFieldExtractor$Config();
          config.addPath("*","\\.*");
          // Only this last config reaches getInstance; MESSAGE gets two sources, DOCUMENT.TITLE
          // and DOCUMENT.BODY.PAGE, whose text is joined in that order.
          config = new TextFieldExtractor$Config();
          config.addPath("TITLE","DOCUMENT.TITLE");
          config.addPath("AUTHOR","DOCUMENT.AUTHOR");
          config.addPath("MESSAGE","DOCUMENT.TITLE");
          config.addPath("MESSAGE","DOCUMENT.BODY.PAGE");
          return TextFieldExtractor.getInstance(config);
    }

    /** Test of extractTextFields method, of class com.alnora.textcore.document.TextFieldExtractor. */
    public void testExtractTextFields() throws Exception{
          // The two results are compared with equals, so the same field names must map to the same
          // text.
          Assert.assertTrue("extract and extractTextFields must return the same object",
              super.extractor.extract(super.document).equals(
                  (((TextFieldExtractor)super.extractor).extractTextFields(this,super.document)
              )));
    }

    /**
     * A serialized config loads back with the same fields, attribute sources and escaped dots.
     */
    public void testConfigReload() throws Exception{
          TextFieldExtractor$Config config = new TextFieldExtractor$Config();
          config.addPath("TITLE","DOCUMENT.TITLE");
          config.addPath("MESSAGE","DOCUMENT.BODY.PAGE");
          // AUTHOR is an attribute source, so serialize writes ATTRIBUTE for it; ANY holds an
          // escaped dot, written out escaped again and read back as the pattern .*.
          config.addSource("AUTHOR","DOCUMENT.AUTHOR","NAME");
          config.addPath("ANY","DOCUMENT.\\.*");
          File file = File.createTempFile("config", ".xml");
          file.deleteOnExit();
          Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
          out.write(TestVISerialization.serializeToString(config));
          out.close();
          // Config.equals compares field order, attribute names and pattern strings, so this fails
          // if serialize and loadField disagree on any of them.
          Assert.assertEquals(config, TextFieldExtractor$Config.getConfig(file.toURI().toURL()));
    }

    /**
     * Fields appear in the order of their first addPath call in getExtractor, and no SOURCE
     * carries ATTRIBUTE since all of them are text sources.
     */
    protected String getExpectedXml(){
          return "<Extractor NAME=\"TextField\">\n"+
      "  <CONFIG NAME=\"TextFieldExtractor\">\n"+
      "    <FIELD NAME=\"TITLE\">\n"+
      "      <SOURCE PATH=\"DOCUMENT.TITLE\"/>\n"+
      "    </FIELD>\n"+
      "    <FIELD NAME=\"AUTHOR\">\n"+
      "      <SOURCE PATH=\"DOCUMENT.AUTHOR\"/>\n"+
      "    </FIELD>\n"+
      "    <FIELD NAME=\"MESSAGE\">\n"+
      "      <SOURCE PATH=\"DOCUMENT.TITLE\"/>\n"+
      "      <SOURCE PATH=\"DOCUMENT.BODY.PAGE\"/>\n"+
      "    </FIELD>\n"+
      "  </CONFIG>\n"+
      "</Extractor>\n";
    }
    public static Test suite(){
        TestSuite suite = new TestSuite();
        suite.addTest(new TestSuite(TextFieldExtractorTest.class));
        return suite;
    }

    static public void main(String[] args){
        TestRunner.run(suite());
    }
}
