/*
 * Builds and holds the configuration for text-field extraction: a list of field names and, at the
 * same index, a list of sources for each field. A configuration is read from an XML document with
 * a CONFIG root, FIELD children and SOURCE grandchildren through loadDocument, loadRoot, loadField
 * and addSource, or built directly with addPath and addSource; parsePath splits each path string
 * into patterns. serialize writes the same XML shape back, escaping dots so that reloading gives
 * an equal config. equals and hashCode let a config serve as a cache key, and getConfig falls back
 * to a match-everything config when no document can be read.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;
import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextFieldExtractor$Config implements Serializable, VISerializable {

    /**
     * fieldNames and sourceLists must stay the same length, index for index; addSource is the one
     * method here that grows them, and it grows both together.
     */
    private ArrayList fieldNames = new ArrayList(); // the values of the NAME attributes of FIELD tags.
    private ArrayList sourceLists = new ArrayList();// one list of sources per field name, in the same order.
                                      // type of the list members: TextFieldExtractor$Config$Source
                                      // Each source is an ArrayList of Patterns
      /**Empty Constructor for object inst. */
      public TextFieldExtractor$Config(){}
    /**
     * This constructor takes a DOM <code>Document</code> and loads it as the configuration.
     */
    public TextFieldExtractor$Config(org.w3c.dom.Document options){
        loadDocument(options);
        Debug.println("Config: "+this);
    }

      /**
       * Field names are compared as lists, so their order matters; once they are equal both
       * sourceLists have the same length, so indexing other.sourceLists with this config's indexes
       * stays in range.
       */
      public boolean equals(Object o){
          if(o == this) return true;
          if(o == null) return false;
          if(!(o instanceof TextFieldExtractor$Config)) return false;
          TextFieldExtractor$Config other = (TextFieldExtractor$Config)o;
          // both have to have the same fields, in the same order.
          if(other.fieldNames.equals(fieldNames) == false) return false;
          for(int i = 0; i < sourceLists.size(); i++){
              ArrayList otherSourceList = (ArrayList)other.sourceLists.get(i);
              ArrayList mySourceList = (ArrayList)sourceLists.get(i);
              if(otherSourceList.size() != mySourceList.size()) return false;
              for(int j = 0; j < otherSourceList.size(); j++){
                  if(otherSourceList.get(j).equals(mySourceList.get(j))
                      == false) return false;
              }
          }
          return true;
      }

      /**
       * Built from toString, which lists field names and pattern strings, so equal configs give
       * equal hash codes; getInstance in TextFieldExtractor relies on this to find a cached
       * extractor.
       */
      public int hashCode(){
          return this.toString().hashCode();
      }

      private ArrayList getFieldNames(){
            return fieldNames;
      }

      private ArrayList getSourceLists(){
            return sourceLists;
      }

      /**
       * Package-level access for TextFieldExtractor; these accessors hand out the internal lists
       * themselves, not copies.
       */
      static ArrayList fieldNamesOf(TextFieldExtractor$Config c){
            return c.getFieldNames();
      }

      static ArrayList sourceListsOf(TextFieldExtractor$Config c){
            return c.getSourceLists();
      }

      /**
       * Writes each field name on its own line, then one indented line per source with its pattern
       * strings joined by dots; the default config from getConfig(null) gives "*" followed by "
       * .*".
       */
      public String toString(){
            StringBuffer ret = new StringBuffer();
            for(int fldn_i=0; fldn_i < fieldNames.size(); fldn_i++){
                  ret.append(fieldNames.get(fldn_i)+"\n");
                  for(Iterator i = ((ArrayList)sourceLists.get(fldn_i)).iterator(); i.hasNext();){
                        ret.append("     ");
                        ArrayList path = (ArrayList)i.next();
                        for(int n = 0; n < path.size(); n++){
                              if(n != 0) ret.append('.');
                              ret.append(((Pattern)path.get(n)).pattern());
                        }
                        ret.append('\n');
                  }
            }
            return ret.toString();
      }

      /**
       * Serializes this Config object.
       * @param writer the VISerializeWriter to write to.
       */
      public void serialize(VISerializeWriter writer){
            // Fields and sources are written in list order, which is the order loadField adds them
            // back in, so a reloaded config compares equal.
            writer.elementStart("CONFIG", new String[][] {{"NAME","TextFieldExtractor"}});
            for(int fldn_i=0; fldn_i < fieldNames.size(); fldn_i++){
                  writer.elementStart("FIELD", new String[][] {{"NAME", fieldNames.get(fldn_i).toString()}});
                  for(Iterator i = ((ArrayList)sourceLists.get(fldn_i)).iterator(); i.hasNext();){
                        StringBuffer attValue = new StringBuffer();
                        TextFieldExtractor$Config$Source path = (TextFieldExtractor$Config$Source)i.next();
                        for(int n = 0; n < path.size(); n++){
                              if(n != 0) attValue.append('.');
                              // Dots inside a pattern are escaped, as parsePath reads them.
                              attValue.append(((Pattern)path.get(n)).pattern().replace(".", "\\."));
                        }
                        // ATTRIBUTE is written only for a source that reads an attribute, as
                        // loadField reads it.
                        writer.elementStartEnd("SOURCE", path.isTextSource()
                                ? new String[][] {{"PATH", attValue.toString()}}
                                : new String[][] {{"PATH", attValue.toString()}, {"ATTRIBUTE", path.getAttributeName()}});
                  }
                  writer.elementEnd("FIELD");
            }
            writer.elementEnd("CONFIG");
      }

      public Object deSerialize(VISerializeReader reader){
            return null;
      }

      /**
       * An empty attribute name makes the new source a text source.
       */
      void addPath(String fieldName, String path){
            addSource(fieldName, path, "");
      }

      /**
       * Throws NullPointerException for a null field name, path or attribute name, and
       * PatternSyntaxException from parsePath if a piece is not a valid regex. A field name seen
       * before gets the new source appended to its existing list, so sources keep the order they
       * were added in; a new name is appended to both lists at the same index.
       */
      void addSource(String fieldName, String path, String attributeName){
            if(fieldName == null || path == null) throw new NullPointerException();
            TextFieldExtractor$Config$Source source = parsePath(path);
            if(source.size() == 0) throw new IllegalArgumentException("No nodes given in path spec.");
            source.setAttributeName(attributeName);
            ArrayList pathList;
            int fld_i = fieldNames.indexOf(fieldName); // field index
            if(fld_i == -1){ // field name not currently in list.
                  fld_i = fieldNames.size();
                  fieldNames.add(fieldName);
                  pathList = new ArrayList();
                  sourceLists.add(pathList);
            }
            else{
                  pathList = (ArrayList)sourceLists.get(fld_i);
            }
            pathList.add(source); // is of type TextFieldExtractor$Config$Source
      }

      /**
       * Splits at each unescaped dot and compiles each piece as a regex; a backslash before a dot
       * is dropped and the dot kept in the current piece. For example DOCUMENT, dot, backslash,
       * dot, star is split at the first dot into DOCUMENT; the second dot follows a backslash, so
       * the last piece is .*, a regex matching any name. The search starts at index 1, and the
       * text after the last split always becomes a final pattern.
       */
      private TextFieldExtractor$Config$Source parsePath(String pathSpec){
            // (use this as an example path: ("Box.Database\\.Records.%d.\\..*.Main\\..*");
            TextFieldExtractor$Config$Source ret = new TextFieldExtractor$Config$Source();
            StringBuffer x = new StringBuffer();
            int from_i = 0;
            int found_i = 0;
            // a '.' splits the path into patterns unless it is escaped with '\'
            while((found_i = pathSpec.indexOf('.',found_i + 1)) != -1){
                  if(found_i <= 0) throw new IllegalArgumentException("First character cannot be \".\"");
                  if(pathSpec.charAt(found_i - 1) == '\\'){
                              // Copy up to, but not including, the backslash; from_i stays on the
                              // dot so that it is copied with the rest of this piece.
                              x.append(pathSpec.substring(from_i,found_i - 1)); // cut the '\' from the end of this string
                              from_i = found_i;
                  }
                  else{
                              x.append(pathSpec.substring(from_i,found_i));
                  ret.add(Pattern.compile(x.toString()));
                  x.delete(0,x.length()); // clear string buffer
                  // Skip the separator dot itself.
                  from_i = found_i + 1;
                  }
            }
            x.append(pathSpec.substring(from_i));
            ret.add(Pattern.compile(x.toString()));
            return ret;
      }

      /**
       * Gets the default <code>Config</code> from a file pointed to by
       * the system property <code>com.alnora.textcore.document.textFieldConfig</code>.
       **/
      static public TextFieldExtractor$Config getDefaultConfig(){
            // The value is used as a file path when it names an existing file, otherwise as a URL;
            // a malformed URL is logged, and it and an unset property both end in the
            // match-everything default of getConfig(null).
            String configURL = PropertyFactory.getPublic().getProperty("com.alnora.textcore.document.textFieldConfig");
            if(configURL != null){
              try{
                  File file = new File(configURL);
                  return TextFieldExtractor$Config.getConfig(file.isFile() ? file.toURI().toURL() : new URL(configURL));
              }catch(MalformedURLException x){
                Logger.warning("Cannot parse property com.alnora.textcore.document.textFieldConfig with value "+
                  configURL+" due to : "+x.getMessage());
                Debug.trace(x);
              }
      }
      return TextFieldExtractor$Config.getConfig(null);
      }

      /**
       * Gets the config from the XML document at the given URL; without a
       * readable document a config matching everything is returned.
       **/
      static public TextFieldExtractor$Config getConfig(URL configURL){
            LoaderFactory.enableURLHandlers();
            if(configURL != null){
              try{
                  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                  // External general and parameter entities are switched off and entity references
                  // are not expanded, so parsing does not pull in content from outside the config
                  // document.
                  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                  factory.setExpandEntityReferences(false);
                  return new TextFieldExtractor$Config(factory.newDocumentBuilder().parse(configURL.openStream()));
                  }catch(Throwable t){
                        Logger.warning("Exception while parsing Config "+configURL+" "+t.getMessage());
                        Debug.trace(t);
                  }
            }
            // The default has one field named * with the single pattern .* (parsePath drops the
            // backslash), so it reads the text of whatever root element a document has.
            TextFieldExtractor$Config ret = new TextFieldExtractor$Config();
            ret.addPath("*","\\.*");
            return ret;
      }

      private void loadDocument(org.w3c.dom.Document doc){
            loadRoot(doc.getDocumentElement());
      }

      private void loadRoot(Element rootElem){
            // A root that is not CONFIG with NAME TextFieldExtractor loads nothing, leaving a
            // config with no fields, from which extraction yields an empty map.
            if(rootElem.getNodeName().equals("CONFIG") &&
               rootElem.getAttribute("NAME").equals("TextFieldExtractor")){
                  NodeList children = rootElem.getChildNodes();
                  for(int i=0; i<children.getLength(); i++){
                        Node child = children.item(i);
                        if(child instanceof Element){
                              loadField((Element)child);
                        }
                  }
            }
      }

      private void loadField(Element fieldElem){
            if(fieldElem.getNodeName().equals("FIELD")){
                  // DOM getAttribute gives an empty string for a missing attribute, so a FIELD
                  // without NAME or a SOURCE without PATH is skipped, and a SOURCE without
                  // ATTRIBUTE becomes a text source.
                  String fieldName = fieldElem.getAttribute("NAME");
                  if(!fieldName.equals("")){
                        NodeList pathList = fieldElem.getChildNodes();
                        for(int i=0; i<pathList.getLength(); i++){
                              Node child = pathList.item(i);
                              if(child instanceof Element){
                                    if(child.getNodeName().equals("SOURCE")){
                                          String path = ((Element)child).getAttribute("PATH");
                                          String attribute = ((Element)child).getAttribute("ATTRIBUTE");
                                          if(!path.equals("")){
                                     addSource(fieldName, path,attribute);
                                    }
                              }
                        }
                    }
            }
          }
      }
}
