/*
 * Holds one source of a field: an ordered list of compiled Patterns, matched one per level against
 * element names, plus an attribute name to read; an empty attribute name means the matched
 * element's text is read instead.
 */
package com.alnora.textcore.document;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TextFieldExtractor$Config$Source extends ArrayList {
      private String attributeName = "";
      public void setAttributeName(String attName){
          if(attName == null) throw new NullPointerException();
          attributeName = attName;
      }
      public String getAttributeName(){
          return attributeName;
      }
      public boolean isTextSource(){
          return attributeName.equals("");
      }
      /**
       * Patterns are compared by their pattern strings, since Pattern does not compare by value;
       * two sources are equal only with the same length, the same attribute name and the same
       * pattern strings in order.
       */
      public boolean equals(Object o){
          if(o == null) return false;
          if(o == this) return true;
          if(o instanceof TextFieldExtractor$Config$Source == false) return false;
          TextFieldExtractor$Config$Source other = (TextFieldExtractor$Config$Source)o;
          if(this.size() != other.size()) return false;
          if(this.attributeName.equals(other.attributeName) == false) return false;
          for(int i = 0; i < this.size(); i++){
            if(((Pattern)this.get(i)).pattern().equals(((Pattern)other.get(i)).pattern()) == false){
              return false;
            }
          }
          return true;
      }
}
