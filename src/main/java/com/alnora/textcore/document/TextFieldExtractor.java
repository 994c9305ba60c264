/*
 * Extracts named text fields from a document's DOM according to a Config: each field's value joins
 * the text or attribute values of every element reached by any of its sources. getInstance caches
 * one extractor per config in a static map, and an instance is serialized as a Replacement
 * carrying the factory name and config. extractTextFields hands the document to the inherited
 * extractCached, while extractValue builds the result map by walking the DOM through readField,
 * appendMatches and appendText. main prints the fields of each document named on the command line.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.xml.VISerializeWriter;

import java.io.File;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

class TextFieldExtractor extends AbstractExtractor {

    /**
     * Causes instance to be replaced by a <code>Replacement</code> one
     * upon serialization.
     * @return the replacement object
     * @throws ObjectStreamException
     **/
    protected final Object writeReplace()
        throws ObjectStreamException
    {
        // The stream carries only the factory name and config; on reading, Replacement.readResolve
        // obtains the extractor from DocumentFactory instead of restoring this object.
        return new TextFieldExtractor$Replacement(getFactoryName(),config);
    }

    private TextFieldExtractor$Config config; // the fields to extract and the paths they are read from
    /**
     * Fetched on the first extraction and then reused by this instance.
     */
    private DOMExtractor domExtractor; // used to obtain the DOM of a Document
    TextFieldExtractor(TextFieldExtractor$Config config){
        this.config = config;
    }

    /**
     * Keyed by Config through its equals and toString-based hashCode; read and written inside the
     * synchronized getInstance(Config).
     */
    private static Map instances = new HashMap();

    /* <p> Creates TextFieldExtractor with a Config created from
     * the file pointed to by the system property:
     * <code>com.alnora.textcore.document.textFieldConfig</code>. </p>
     */
    public static TextFieldExtractor getInstance(){
          return TextFieldExtractor.getInstance(TextFieldExtractor$Config.getDefaultConfig());
    }

    public static TextFieldExtractor getInstance(URL url){
          return TextFieldExtractor.getInstance(TextFieldExtractor$Config.getConfig(url));
    }
    //getInstance() overloaded with Config parameter
    public static synchronized TextFieldExtractor getInstance(TextFieldExtractor$Config myConfig){
          if(myConfig == null){
              throw new NullPointerException();
          }
          // An equal config built separately finds the same extractor, so sharing goes by value
          // rather than by identity.
          Object cached = instances.get(myConfig);
          if (cached !=null) {
              return (TextFieldExtractor) cached;
          }
          TextFieldExtractor newExtractor = new TextFieldExtractor(myConfig);
          instances.put(myConfig,newExtractor);
          Debug.println("The Map<Config,TextFieldExtractor> now has "+instances.size()+" entries");
          return newExtractor;
    }
    //overloaded getInstance() based upon a DOM
    public static TextFieldExtractor getInstance(org.w3c.dom.Document domConfig){
          return TextFieldExtractor.getInstance(new TextFieldExtractor$Config(domConfig));
    }


    /**
     * Extracts the configured text fields from the document.
     */
    public Map extractTextFields(Object requester, Document document)
        throws Extractor.Exception
    {
            return (Map) extractCached(requester,document);
    }

    /**
     * Reads every configured field from the DOM of the document.
     **/
    protected Object extractValue(Document document)
        throws Extractor.Exception{
        if (document == null) throw new NullPointerException("Document parameter is null");

        if(domExtractor == null){
            domExtractor = DOMExtractor.getInstance();
        }
        org.w3c.dom.Document dom = domExtractor.extractDOM(this,document);
        Map returnValue = new HashMap();
        // The index pairs each name in fieldNamesOf with the source list at the same index in
        // sourceListsOf; a field whose sources match nothing maps to an empty string.
        for(int field_i=0; field_i<TextFieldExtractor$Config.fieldNamesOf(config).size(); field_i++){
            // the list holds the sources from which this field is read
            String fieldValue = readField(dom,(ArrayList)TextFieldExtractor$Config.sourceListsOf(config).get(field_i));
            returnValue.put(TextFieldExtractor$Config.fieldNamesOf(config).get(field_i),fieldValue); // the keys are the NAMEs of the FIELD tags
        }
        return returnValue;
    }

    /**
     * Produces the name of this Extractor.
     * @return the factory name of this Extractor
     */
    public String getLongName(){
        return getFactoryName();
    }

    public String toString(){
        if(config == null){
            return "No config.";
        }
        else{
            return config.toString();
        }
    }

    /**
     * Each source starts at the document element at depth 0, so its first pattern must match the
     * root element's name; all sources of the field write into the same buffer, in source order.
     */
    private String readField(org.w3c.dom.Document dom, ArrayList fieldPaths){
        StringBuffer fieldValue = new StringBuffer();
        for(int path_i=0; path_i < fieldPaths.size(); path_i++){
            
            appendMatches(dom.getDocumentElement(),fieldValue,(TextFieldExtractor$Config$Source)fieldPaths.get(path_i),0);
            // each path is a Source: a list of Patterns matched against successive element names
        }
        return fieldValue.toString();
    }

    /**
     * Matches the node's name in full against the pattern at depth; on a match it reads the node
     * when that was the last pattern, or else recurses into each child element at the next depth.
     * With DOCUMENT.BODY.PAGE, the root DOCUMENT matches at depth 0, each BODY child at depth 1
     * and each PAGE under those at depth 2, whose text is appended.
     */
    private boolean appendMatches(Element node, StringBuffer buffer, TextFieldExtractor$Config$Source path, int depth){
        boolean found = false;
        if(depth >= path.size()){
            Logger.warning("Index beyond path length.");
            return false;
        }

        Pattern pattern = (Pattern)path.get(depth);
        Matcher fieldMatcher = pattern.matcher(node.getNodeName());
        if(fieldMatcher.matches()){
            depth++;
            if(depth == path.size()){
                if(path.isTextSource()){
                    found = appendText(node,buffer);
                }else{
                    // its an attribute source
                    buffer.append(node.getAttribute(path.getAttributeName()));
                    // A space follows the attribute value unless the buffer is empty or already
                    // ends in whitespace, so values from several elements stay apart.
                    if(buffer.length() > 0 && Character.isWhitespace(buffer.charAt(buffer.length()-1)) == false){
                        buffer.append(' ');
                    }
                }
            }
            else{
                NodeList children = node.getChildNodes();
                for(int i = 0; i < children.getLength(); i++){
                    Node child = children.item(i);
                    if(child instanceof Element){
                        if(appendMatches((Element)child,buffer,path,depth)){
                            found = true;
                            // After each child that produced text, a separating space is added
                            // unless the buffer already ends in whitespace.
                            if(buffer.length() > 0 && Character.isWhitespace(buffer.charAt(buffer.length()-1)) == false){
                                buffer.append(' ');
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Appends all text under the node in document order, recursing into child elements. A space is
     * inserted only when neither the buffer end nor the new text start is whitespace: buffer Hello
     * and text World give Hello World, while text " World" is appended unchanged. found becomes
     * true for any text child, even one left out.
     */
    private boolean appendText(Element node, StringBuffer buffer){
          boolean found = false;
          NodeList children = node.getChildNodes();
          for(int i = 0; i < children.getLength(); i++){
              Node child = children.item(i);
              if(child instanceof Text){
                  String value = child.getNodeValue();
          // Text whose trimmed form starts with <!- is left out.
          if(value.trim().startsWith("<!-") == false){
              if(value.length() > 0 &&
             Character.isWhitespace(value.charAt(0)) == false &&
             buffer.length() > 0 &&
             Character.isWhitespace(buffer.charAt(buffer.length()-1)) == false){
              buffer.append(' ');
          }
              buffer.append(value);
          }
          found = true;
          } else if(child instanceof Element){
              // A p child adds a blank line before its content, and a br child one line break.
              if(child.getNodeName().equals("p")){
                  buffer.append("\n\n");
              }
              else if(child.getNodeName().equals("br")){
                      buffer.append('\n');
              }
              found |= appendText((Element)child,buffer);
              }
          }
          return found;
    }

    /* The name of this Extractor : "TextField"
     */
    public String getFactoryName(){
        return "TextField";
    }

    /**
     * write the contents of a <code>TextFieldExtractor</code> instance
     * to a <code>VISerializeWriter</code>.
     * @param writer - the writer
     **/
    protected void writeContent(VISerializeWriter writer){
        config.serialize(writer);
    }

    /** Prints the text fields of each document given as a file or URL. */
    public static void main(String[] arg){
          LoaderFactory.enableURLHandlers();
         // One extractor, built from the default config, is reused for every argument.
         TextFieldExtractor x = null;
         Writer out = new OutputStreamWriter(System.out);
         try {
           for (int i=0; i < arg.length; i++) {
             File file = new File(arg[i]);
             // Each argument is read as a file path when it names an existing file, otherwise as a
             // URL.
             Document doc = DocumentFactory.getDocument(file.isFile() ? file.toURI().toURL() : new URL(arg[i]));
             if (x == null) {
               x = TextFieldExtractor.getInstance();
             }
             Map fields = x.extractTextFields(x,doc);
             // A header per document appears only with several arguments, and NAME= prefixes with
             // one line per field only when the map has several fields.
             if (arg.length > 1) out.write("--- "+arg[i]+" ---\n");
             for (Iterator keys = fields.keySet().iterator();
              keys.hasNext(); ) {
               Object key = keys.next();
               if (fields.size() > 1) {
                   out.write(key.toString()+"=");
               }
               out.write(fields.get(key).toString());
               if (fields.size() > 1) {
                   out.write("\n");
               }
             }
             out.write("\n");
             if (arg.length > 1) out.write("-------------------------------\n");
           }
           out.flush();
         } catch (IOException ioe) {
           ioe.printStackTrace();
         } catch (Extractor.Exception te) {
           te.printStackTrace();
         } finally {
           try {
             out.flush();
           } catch (IOException ioe) {
             ioe.printStackTrace();
           }
         }
   }
}
