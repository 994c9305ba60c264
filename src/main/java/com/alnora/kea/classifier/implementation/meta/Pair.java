/*
 * A mutable holder that CalibrationMetaClassifier keys by document: ratings add into its Count,
 * which decrement changes in place through getCount, and update stores the latest leave-one-out
 * strengths, which only the integrity and string methods read.
 */
package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.implementation.Count;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;

/**
<p>Per-document record of the accumulated rating counts
and the latest leave-one-out strengths.
**/
class Pair implements Integrity, Serializable {
   private final Count count;
   private CategoryStrengths strengths = null;

   Pair(Count aCount) {
      count = aCount;
      }

   /**
    * Each call adds one rating's strengths to the tally, so an equal document rated twice counts
    * twice.
    */
   void add(CategoryStrengths aStrengths) {
      count.increment(aStrengths);
      }

   Count getCount() { return(count); }

   void setStrengths(CategoryStrengths aStrengths) {
      strengths = aStrengths;
      }

   public void integrity() {
      if (count == null)
         throw new IntegrityException();
      }

   /**
    * Also checks the Count and any stored strengths that implement Integrity.
    */
   public void globalIntegrity() {
      integrity();
      count.integrity();
      if (strengths != null && strengths instanceof Integrity)
         ((Integrity)strengths).integrity();
      }

   public String toString() {
      StringBuffer buff = new StringBuffer();
      toString(buff);
      return(buff.toString());
      }

   public void toString(StringBuffer aBuff) {
      aBuff.append("Pair:\n");
      aBuff.append(count);
      aBuff.append(strengths);
      aBuff.append("End Pair\n");
      }

   }
