/*
 * Writes a list of predictions as XML text on a caller-supplied Writer. Output is one predictions
 * element holding a categories block, then one prediction element per entry with its document URL,
 * any actual strengths and the predicted strengths. With saveDocs, each entry is followed by the
 * document's DOM encoded as XML. writePredictions drives the private writers in that order on the
 * shared Writer, which is never flushed or closed here.
 */
package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Debug;
import com.alnora.util.xml.DOMUtils;
import com.alnora.util.xml.XMLProtect;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import org.w3c.dom.Document;

public class PredictionWriter {
    
    private boolean saveDocs;
    private Writer out;
    /**
     * Static and obtained once when the class loads; used only when saveDocs is true.
     */
    private static Extractor extractor = DocumentFactory.getExtractor("DOM");
    
    public PredictionWriter(Writer writer) { this(writer,false); }
    
    public PredictionWriter(Writer writer,boolean saveDocs) {
        this.saveDocs = saveDocs;
        this.out = writer;
    }
    
    public void writePredictions(ArrayList predictList) throws IOException {
        out.write("<predictions>\n");
        if (predictList.size() > 0) {
            // The categories block comes from the first prediction's predicted strengths only; an
            // empty list produces just the enclosing tags.
            Categories cats = ((Prediction)predictList.get(0)).getPredicted().getCategories();
            writeCategories(cats);
            for (int i = 0; i < predictList.size(); i++) {
                Prediction predict = (Prediction)predictList.get(i);
                writePrediction(predict);
                if (saveDocs) {
                    try {
                        Document doc = (Document)extractor.extract(predict.getDocument());
                        out.write(DOMUtils.encodeAsXML(doc));
                    	out.write("\n");
                    } catch (Exception e) {
                        // A failed extraction writes the exception message in place of the
                        // document, or "null" if there is none, and the loop carries on.
                        out.write(String.valueOf(e.getMessage()));
                        Debug.trace(e);
                    }
                }
            }
        }
        out.write("</predictions>\n");
    }
    
    private void writeCategories(Categories cats) throws IOException {
        out.write("  <categories");
        // The multilabel attribute appears only when true; null categories still give an empty
        // categories block.
        if (cats != null && cats.isMultilabel()) {
            out.write(" multilabel=\"true\"");
        }
		  out.write(">\n");
        if (cats != null) {
            Categories.Iterator iter = cats.iterator();
            while (iter.hasNext()) {
                Category cat = iter.nextCategory();
                // Names are escaped so quotes or angle brackets cannot break the attribute.
                out.write("    <category name=\""+XMLProtect.protect(cat.getName())+"\"/>\n");
            }
        }
        out.write("  </categories>\n");
    }
    
    private void writePrediction(Prediction predict) throws IOException {
        out.write("  <prediction document=\"");
        // The prediction must have a document with a URL, which is escaped for the attribute.
        out.write(XMLProtect.protect(predict.getDocument().getURL().toString()));
        out.write("\">\n");
        
        CategoryStrengths strengths = predict.getActual();
        // The actual block is left out when there are no actual strengths; the predicted block is
        // always written.
        if (strengths != null) {
        	out.write("    <actual>\n");
        	writeStrengths(strengths);
	       	out.write("    </actual>\n");
		  }
		  strengths = predict.getPredicted();
		  out.write("    <predicted>\n");
		  writeStrengths(strengths);
	     out.write("    </predicted>\n");
        out.write("  </prediction>\n");
    }
    
    private void writeStrengths(CategoryStrengths strengths) throws IOException {
        // Writes one strength element per category the loop visits, with Float.toString for the
        // weight, e.g. weight="0.75".
        CategoryLoop loop = strengths.getLoop();
        try {
        while (loop.next()) {
            Category cat = loop.getCategory();
            float val = loop.getStrength();
            out.write("      <strength category=\"");
            out.write(XMLProtect.protect(cat.getName()));
            out.write("\"");
            out.write(" weight=\"");
            out.write(Float.toString(val));
            out.write("\"");
            out.write("/>\n");
        }
        } finally {
        // The loop is closed once writing the strengths ends, even on failure.
        loop.close();
        }
    }
}
