/*
 * Builds a per-feature table and a summary for one document and one category of a D5Classifier,
 * from the classifier's psi tables and stored counts. computeFeatures gives each used feature a
 * row and adds that feature's terms into four running sums. update zeroes those sums, runs the
 * inherited update, and combines the sums into an estimate. It then checks that estimate against
 * the classifier's own prediction for the same document and category. The combined figures are
 * kept in lastValues, which the companion prediction table reads through lastValuesOf after
 * calling update.
 */
package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.implementation.AbstractCatDocFeatureTable;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.FloatValue;
import com.alnora.util.MathUtils;

class D5Classifier$LocalCatDocFeatureTable extends AbstractCatDocFeatureTable {
   private float sumDiffRoot;
   private float sumNumerator;
   private float sumInvRoot;
   private float sumResidual;
   /**
    * Holds six entries in the order of D5Classifier.getColumnNames(). It is sized at construction
    * so that it already has that length before the first update.
    */
   private float[] lastValues;
   private final D5Classifier classifier;

   D5Classifier$LocalCatDocFeatureTable(D5Classifier classifier) {
      super(D5Classifier.getCategories(classifier), classifier.extractor,
            classifier.counts);
      this.classifier = classifier;
      this.lastValues = new float[D5Classifier.getColumnNames().length];
   }

   public int getColumnCount() {
      return AbstractDClassifier.columnNames.length;
   }

   public void update() {
      // The sums are zeroed before super.update() and read after it, so they hold only the
      // additions computeFeatures makes during this refresh.
      this.sumDiffRoot = 0.0F;
      this.sumNumerator = 0.0F;
      this.sumInvRoot = 0.0F;
      this.sumResidual = 0.0F;
      super.update();
      // Each feature adds invRootAlphaCT - rootTerm to sumDiffRoot and rootTerm to sumInvRoot, so
      // this total is the sum of invRootAlphaCT over the used features.
      float rootTerm = this.sumDiffRoot + this.sumInvRoot;
      float alphaT = this.classifier.mTotalCounts.getStrengths().getStrength(super.category);
      float N = (float)this.classifier.mTotalCounts.getCount();
      float psiAlphaTNT = this.classifier.mPsiTable.value((int)N);
      float psiDiff = this.classifier.mPsiAlphaTable.value((int)alphaT) - psiAlphaTNT;
      float gradient = this.sumNumerator - rootTerm * psiDiff;
      // Expanding the sums, curvature equals the sum of orderedEstimateValue over the used
      // features, so strengthEst is their average weighted by invRootAlphaCT. For example,
      // curvature 3 and rootTerm 2 give 1.5. With no used features rootTerm is 0 and the estimate
      // is 0.
      float curvature = this.sumResidual + gradient;
      float strengthEst = 0.0F;
      float scaledStrengthEst;
      if(rootTerm <= 0.0F) {
         strengthEst = scaledStrengthEst = 0.0F;
      } else {
         strengthEst = curvature / rootTerm;
         scaledStrengthEst = gradient / rootTerm;
      }

      float debugStrengthEst;
      try {
         // mDebug is raised only for this call and lowered in finally, so an extractor failure
         // cannot leave the classifier in debug mode. The checked exception is wrapped because
         // update declares none.
         this.classifier.mDebug = true;
         debugStrengthEst = this.classifier.getPrediction(super.document, super.category);
      } catch (Extractor.Exception e) {
         throw new RuntimeException("extractor exception while checking display value", e);
      } finally {
         this.classifier.mDebug = false;
      }

      // A disagreement is only printed to standard error; both figures are still stored.
      if(!MathUtils.approxEqual(strengthEst, debugStrengthEst)) {
         String msg = "predicted and display" + " calculation do not agree display:" + strengthEst + " prediction:" + debugStrengthEst;
         System.err.println(msg);
      }

      // The order follows the six prediction-table columns, and the prediction table rejects any
      // other length.
      this.lastValues = new float[]{alphaT, N, curvature, rootTerm, strengthEst, debugStrengthEst};
   }

   private float[] getLastValues() {
      return this.lastValues;
   }

   /**
    * Returns null, so the feature gets no row and adds nothing to the sums, when count is null or
    * the weight is exactly zero. The psi tables are indexed by int, so strengths and
    * counts are truncated: a strength of 2.7 reads entry 2.
    */
   protected float[] computeFeatures(float weight, Count count) throws Extractor.Exception {
      // weight only decides whether the feature is used; its size scales none of the terms.
      if(count != null && weight != 0.0F) {
         int nDoc = count.getCount();
         float categoryStrength = count.getStrengths().getStrength(super.category);
         float psiCT = this.classifier.mPsiTable.value(nDoc);
         float psiNAOmCT = this.classifier.psiTotal - psiCT;
         float psi1CT = this.classifier.mPsi1Table.value(nDoc);
         // This needs psi1Total to be greater than the table value for nDoc. Otherwise the square
         // root gives an infinite or NaN term.
         float rootTerm = 1.0F / (float)Math.sqrt((double)(this.classifier.psi1Total - psi1CT));
         float diffOfTerms = psiNAOmCT * rootTerm;
         this.sumNumerator += diffOfTerms;
         this.sumInvRoot += rootTerm;
         float psi1AlphaCAOmCT = this.classifier.mPsi1AlphaTable.value((int)categoryStrength) - psi1CT;
         float invRootAlphaCT = 1.0F / (float)Math.sqrt((double)psi1AlphaCAOmCT);
         float psiAlphaDiff = this.classifier.mPsiAlphaTable.value((int)categoryStrength) - psiCT;
         float residual = psiAlphaDiff * invRootAlphaCT - diffOfTerms;
         this.sumResidual += residual;
         // Adding this difference here and rootTerm above leaves exactly invRootAlphaCT in the
         // total that update forms from both sums.
         this.sumDiffRoot += invRootAlphaCT - rootTerm;
         // These category totals are the same for every feature and match what update computes.
         // They make orderedEstimateValue this feature's share of the final estimate.
         float alphaT = this.classifier.mTotalCounts.getStrengths().getStrength(super.category);
         float N = (float)this.classifier.mTotalCounts.getCount();
         float psiAlphaTNT = this.classifier.mPsiTable.value((int)N);
         float psiDiff = this.classifier.mPsiAlphaTable.value((int)alphaT) - psiAlphaTNT;
         float orderedEstimateValue = (psiAlphaDiff - psiDiff) * invRootAlphaCT;
         float[] values = new float[]{categoryStrength, (float)nDoc, psi1AlphaCAOmCT, invRootAlphaCT, orderedEstimateValue};
         // A row holds one value fewer than there are columns, since computeCell maps column i to
         // values[i - 1].
         if(values.length != AbstractDClassifier.columnNames.length - 1) {
            throw new RuntimeException("wrong number of remembered values:" + values.length + ":" + (AbstractDClassifier.columnNames.length - 1));
         } else {
            return values;
         }
      } else {
         return null;
      }
   }

   protected Object computeCell(float[] values, int columnIndex) {
      return new FloatValue(values[columnIndex - 1]);
   }

   /**
    * The last column maps to the last value, orderedEstimateValue, so rows sort by their share of
    * the estimate.
    */
   protected int getDefaultSortIndex() {
      return AbstractDClassifier.columnNames.length - 1;
   }

   public String getColumnName(int index) {
      return AbstractDClassifier.columnNames[index];
   }

   /** Gives the prediction table access to the last display values. */
   static float[] lastValuesOf(D5Classifier$LocalCatDocFeatureTable table) {
      return table.getLastValues();
   }
}
