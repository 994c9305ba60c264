package com.alnora.textcore.nlp;

import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

/**
 * Base class for tokenizers, providing a name and XML serialization.
 *  
 */
public abstract class AbstractTokenizer implements Tokenizer, VISerializable {

  public static final long serialVersionUID = 1508114024140792639L;

  /**
   * Unique name for this tokenizer.
   */
  protected String name;

  /**
   * Tags for the VIO XML serializers.
   */
  public static final String XML_TAG = "Tokenizer";

  /**
   * Retuns the name of the tokenizer.
   *
   * @return The name of the tokenizer
   */
  public String getName() {
    return name;
  }

  public String getLongName() {
    // Plain tokenizers have no delegate, so the long name is just the name.
    return getName();
  }
  
  /**
   * Method to support serialization.
   *
   * @param writer the Serilization output writer.
   */
  public void serialize( VISerializeWriter writer )
  {
    // A single NAME attribute holding the long name, so a meta-tokenizer records its delegate
    // chain too.
    String [][] attributes = new String[1][2] ;
    attributes[0][0] = "NAME" ;
    attributes[0][1] = this.getLongName();
    writer.elementStartEnd( XML_TAG , attributes ) ;
  }

  /**
   * Method to support de-serialization.
   *
   * @param reader the de-serilization output reader.
   */
  public Object deSerialize( VISerializeReader reader ) { return null ; }
}
