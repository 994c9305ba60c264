/*
 * Passes delegate tokens through, except that a token which does not start with a letter and
 * parses as a double comes out twice. First comes a "__NUMBER_" tag carrying its signed order of
 * magnitude, then, on the next call, the original text held in savedToken.
 */
package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

class NumberTokenizer extends AbstractMetaTokenizer {
   private MutableString savedToken = new MutableString();
   private boolean numberPending = false;

   public NumberTokenizer() {
      seed = 53;
      name = "Number";
   }

   public NumberTokenizer(Tokenizer delegate) {
      super(delegate);
      seed = 53;
      name = "Number";
   }

   @Override
   public boolean hasMoreTokens() {
      return numberPending || delegate.hasMoreTokens();
   }
   private static final double LOG10 = Math.log(10.0);
   /**
    * Floor of log10 of the magnitude, negated for negatives and 0.0 for zero: -98.1 gives -1.0,
    * 321 gives 2.0, 0.5 gives -1.0.
    */
   private double floorLog10(double value)
   {
      if (value < 0.0) {
         return -Math.floor(Math.log10(-value));
      }
      else if (value > 0.0) {
         return Math.floor(Math.log10(value));
      }
      else return 0.0;
   }
   
   @Override
   public void nextToken(MutableString mstr) {
      if (numberPending) {
         mstr.setContents(savedToken);
         numberPending = false;
      } else {
         delegate.nextToken(mstr);
         // Tokens that fail to parse are returned unchanged.
         if (!Character.isLetter(mstr.charAt(0))) {
            try {
               double val = Double.parseDouble(mstr.toString());
               savedToken.setContents(mstr);
               numberPending = true;
               mstr.setContents("__NUMBER_" + floorLog10(val));
            } catch (NumberFormatException ex) {
            }
         }
      }
   }
}
