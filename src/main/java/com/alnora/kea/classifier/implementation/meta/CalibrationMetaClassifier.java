/*
 * Calibrates a leave-one-out-capable subclassifier per category, using monotone piecewise-linear
 * maps fitted to its own leave-one-out predictions. Ratings flow through increment, which tallies
 * each document's true strengths in a Pair and forwards the rating to the subclassifier. Then
 * update asks the subclassifier for a leave-one-out prediction of every tallied document, pools
 * the results into Groups of rising average truth, and joins the pooled points with FnPiece
 * segments. Every prediction path takes the subclassifier's strengths, squashes raw ones into
 * 0..1, and runs each through its category's pieces; in probabilistic mode it then rescales them
 * to sum to 1. Incrementing or decrementing clears upToDate, so the pieces lag behind the ratings
 * until update runs again.
 */
package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.Ordered;
import com.alnora.kea.classifier.implementation.basic.AbstractBasicClassifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.util.MathUtils;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
<p>Wraps a subclassifier
to caliberate it.</p>

<p>This also stores the subclassifier's
strengths for the training document set
incrementally.
<p>When probabilistic is set,
the strength vector is forced
to sum to 1,
as if it was a probablity distiribution.
If probabilistic is not set,
the outputs can be thought of as independent strengths.</p>
**/

public class CalibrationMetaClassifier extends AbstractMetaClassifier
   implements Integrity {

   /**
    * Maps each rated Document to its Pair; repeated ratings of an equal document add into one
    * Count, so that document is one point in the fit, weighted by its rating count.
    */
   private Map pairs = new HashMap();
   /**
    * True when the pieces reflect every recorded rating; it starts true because an empty model has
    * nothing to fit, and update returns at once while it holds.
    */
   private boolean upToDate = true;

   /**
    * Null until the first update, and while null calibrate passes the scaled strengths through
    * unchanged; after update every category maps to a non-empty set of pieces ordered by their
    * start.
    */
   private Map pieces = null; //cat->tree[fnpieces]
   /**
    * Selects single-label output normalised to sum to 1; it must be set before attachClassifier
    * runs, because that method writes the Returns and MultiLabel properties from it.
    */
   protected boolean probabilistic = false;
   /**
    * Set when the subclassifier reports Weights or Strengths, whose unbounded outputs
    * scaleStrength must squash into 0..1 before the pieces, defined only on 0..1, can be applied.
    */
   private boolean rawReturns = false;

   protected CalibrationMetaClassifier() {
      }

   public CalibrationMetaClassifier(AbstractClassifier aSubClassifier) {
      super(aSubClassifier);
      setClassifier(aSubClassifier);
      }

   /**
    * probabilistic is assigned before setClassifier so the published properties match the chosen
    * mode.
    */
   public CalibrationMetaClassifier(AbstractClassifier aSubClassifier, boolean aProbablistic) {
      super(aSubClassifier);
      probabilistic = aProbablistic;
      setClassifier(aSubClassifier);
      }

   /**
    * The pieces and pairs belong to the old category set, so both are discarded; upToDate is true
    * because an empty model needs no fitting.
    */
   public void setCategories(Categories aCategories) {
      super.setCategories(aCategories);
      subClassifier.setCategories(aCategories);
      categories = aCategories;
      pieces = null;
      pairs = new HashMap();
      upToDate = true;
      }

   public String getLongName() {
      return super.getLongName()+"("+probabilistic+")";
      }

   /**
    * Rejects subclassifiers with the Pruneable property before the shared checks in
    * attachClassifier.
    */
   public void setClassifier(Classifier aClassifier) {
      if (aClassifier.hasProperty("Pruneable")) {
         throw new KeaException("sub classifier is prunable - should use CPrunedMetaClassifier instead");
         }
      attachClassifier(aClassifier);
      }

   /**
    * Requires the LOO property because update fits the pieces on the subclassifier's leave-one-out
    * predictions.
    */
   protected void attachClassifier(Classifier aClassifier) {
      if (aClassifier==null)
         throw new NullPointerException();
      if (aClassifier==this) {
         throw new KeaException("sub classifier same as parent");
         }
      if (!aClassifier.hasProperty("LOO"))
         throw new KeaException("Classifier not capable of LOO");
      pairs = new HashMap();
      upToDate = true;
      subClassifier = (AbstractClassifier) aClassifier;
      basicClassifier = null;
      if (aClassifier instanceof AbstractBasicClassifier)
         basicClassifier = (AbstractBasicClassifier) aClassifier;
      Properties props = aClassifier.getProperties();
      String value = props.getProperty("Returns");
      rawReturns = (value.equals("Weights")||
                    value.equals("Strengths"));
      // The copy takes the subclassifier's properties as defaults, so only the overrides below
      // differ from it.
      properties = new Properties(props);
      properties.setProperty("MetaClassifier","true");
      properties.setProperty("Uptodate","false");
      properties.setProperty("Returns",(probabilistic)?"Probabilities":"Weights");
      if (probabilistic) {
         properties.setProperty("MultiLabel","false");
         multiLabel = false;
         }
      else {
         properties.setProperty("MultiLabel","true");
         multiLabel = true;
         }
      // setType runs after the properties are written; every prediction method compares its
      // result's type with the type set here.
      setType();
      // Categories flow from this wrapper to the subclassifier when the wrapper has them, else the
      // subclassifier's are adopted, so both end up on one set.
      if (categories!=null)
         subClassifier.setCategories(categories);
      else {
         Categories sub_cats = subClassifier.getCategories();
         if (sub_cats!=null)
            setCategories(sub_cats);
         }
      }

//--- Predictions

   public CategoryStrengths getPrediction(Document aDocument)
      throws Extractor.Exception {
      // The four prediction methods differ only in which subclassifier call they make; each result
      // is calibrated and must carry the type fixed by setType.
      if (subClassifier==null) throw new KeaException();
      CategoryStrengths sub_strengths = subClassifier.getPrediction(aDocument);
      // calibrate uses the pieces from the last update, even when isUptodate is false.
      CategoryStrengths ret_strengths = calibrate(sub_strengths);
      if (ret_strengths.getType()!=type) {
         throw new KeaException("incorrect prediction type returned:"+ret_strengths.getType()+":"+type);
         }
      return(ret_strengths);
      }

   public CategoryStrengths getLOOPrediction(Document aDocument)
      throws Extractor.Exception {
      if (subClassifier==null) throw new AbstractMetaClassifierException();
      CategoryStrengths sub_strengths = subClassifier.getLOOPrediction(aDocument);
      CategoryStrengths ret_strengths = calibrate(sub_strengths);
      if (ret_strengths.getType()!=type) {
         throw new KeaException("incorrect prediction type returned:"+ret_strengths.getType()+":"+type);
         }
      return(ret_strengths);
      }

   public CategoryStrengths getRelativeLOOPrediction(Document originalDocument, Document relativeDocument)
      throws Extractor.Exception {
      if (subClassifier==null) throw new AbstractMetaClassifierException();
      CategoryStrengths sub_strengths = subClassifier.getRelativeLOOPrediction(originalDocument,relativeDocument);
      CategoryStrengths ret_strengths = calibrate(sub_strengths);
      if (ret_strengths.getType()!=type) {
         throw new KeaException("incorrect prediction type returned:"+ret_strengths.getType()+":"+type);
         }
      return(ret_strengths);
      }

   public CategoryStrengths getLOOPrediction(Rating aRating)
      throws Extractor.Exception {
      if (subClassifier==null) throw new AbstractMetaClassifierException();
      CategoryStrengths sub_strengths = subClassifier.getLOOPrediction(aRating);
      CategoryStrengths ret_strengths = calibrate(sub_strengths);
      if (ret_strengths.getType()!=type) {
         throw new KeaException("incorrect prediction type returned:"+ret_strengths.getType()+":"+type);
         }
      return(ret_strengths);
      }

   public boolean isUptodate() {
      if (subClassifier==null) throw new AbstractMetaClassifierException();
      // Both must be current: the subclassifier's leave-one-out predictions feed update, and the
      // pieces come from them.
      return(upToDate&&subClassifier.isUptodate());
      }

   /**
    * Clears the fitted pieces and tallies along with the subclassifier's model, leaving the
    * wrapper in its pass-through state.
    */
   public void resetModel() {
      super.resetModel();
      subClassifier.resetModel();
      pieces = null;
      pairs = new HashMap();
      upToDate = true;
      }

//--- Training

   public void increment(Rating aRating)
      throws Extractor.Exception {
      if (aRating==null)
         throw new NullPointerException();
      // Marked stale even when the rating is discarded below.
      upToDate = false;
      CategoryStrengths cstr = aRating.getCategoryStrengths();
      if (cstr==null) { // discard
         return;
         }
      Categories cats = cstr.getCategories();
      // The first rating's categories become the wrapper's categories.
      if (categories==null) {
         setCategories(cats);
         // setCategories leaves upToDate true, so it is cleared again for the rating being added.
         upToDate = false;
         }
      else if (!cats.equals(categories)) {
         throw new Rating.Exception("2. Inconsistent categories.\n"+categories+"\n"+cats);
         }
      Document doc = aRating.getDocument();
      // A new document gets a fresh Count sized to the categories; an equal document seen before
      // adds to its existing tally.
      Pair pair = (Pair) pairs.get(doc);
      if (pair==null) {
         pair = new Pair(new Count(cats));
         pair.add(cstr);
         pairs.put(doc,pair);
         }
      else {
         pair.add(cstr);
         }
      // The rating is forwarded after the tally, so the subclassifier learns the same ratings the
      // calibration is fitted on.
      subClassifier.increment(aRating);
      }

   public void decrement(Rating aRating)
      throws Extractor.Exception {
      if (subClassifier==null) throw new AbstractMetaClassifierException();
      // The document's record loses the rating that increment added, and is dropped with its
      // last rating.
      CategoryStrengths cstr = aRating.getCategoryStrengths();
      Document doc = aRating.getDocument();
      Pair pair = (Pair) pairs.get(doc);
      if (cstr!=null && pair!=null) {
         pair.getCount().decrement(cstr);
         if (pair.getCount().getCount()==0)
            pairs.remove(doc);
         }
      // The subclassifier is decremented even when the rating had no strengths or its document had
      // no record.
      subClassifier.decrement(aRating);
      upToDate = false;
      }

   public void update()
      throws Extractor.Exception {
      if (subClassifier==null) throw new KeaException();
      if (categories==null) throw new Classifier.CategoriesException();
      // Nothing changed since the last fit, so the current pieces are kept.
      if (upToDate) return;
      setProgress(0);
      // The subclassifier must be current before its leave-one-out predictions are taken in the
      // loop below.
      subClassifier.update(); // build weights necessary for LOO
      String errors = "";

      //Map[cat->Set[Group]]
      Map categories_to_stats_lists = new HashMap();
      //Build up an empty MAP
      for (Categories.Iterator it = categories.iterator(); it.hasNext(); ) {
         Category cat = it.nextCategory();
         categories_to_stats_lists.put(cat,new TreeSet());
         }

      // ecount is a divisor only inside the loop, which does not run when there are no pairs, so
      // progress never divides by zero.
      int ecount = pairs.entrySet().size();
      int count = 0;
      setProgress(25);
      // Sums every document's true strengths; smooth uses it so that the more evidence there is,
      // the less each point is pulled toward 0.5.
      float total_strength = 0.0f;
      for (Iterator pairs_it = pairs.entrySet().iterator(); pairs_it.hasNext(); ) {
         Map.Entry pair_entry = (Map.Entry) pairs_it.next();
         Document doc = (Document) pair_entry.getKey();
         Pair pair = (Pair) pair_entry.getValue();
         Count rcount = pair.getCount();
         long doc_count = rcount.getCount();
         ImmutableCategoryStrengths truth = rcount.getStrengths();
         total_strength += truth.getSum();
         try {
            // Each document is predicted with its own ratings left out, so the fit sees scores
            // like those for documents the subclassifier never trained on.
            CategoryStrengths looCS = subClassifier.getLOOPrediction(doc);
            pair.setStrengths(looCS);
            for (Categories.Iterator it = categories.iterator(); it.hasNext(); ) {
               Category cat = it.nextCategory();
               Set stats_list = (Set) categories_to_stats_lists.get(cat);
               float strength = scaleStrength(looCS.getStrength(cat));
               // Each document starts as a point group at its scaled score, weighted by its rating
               // count and carrying its summed truth for this category.
               Group newgroup = new Group(strength,strength,
                  doc_count,truth.getStrength(cat));
               stats_list.add(newgroup);
               }
            }
         catch (Extractor.Exception ex) {
            // An extraction failure skips only this document; the messages are thrown together
            // after all pieces are built.
            errors+=ex.getMessage()+"\n";
            }
         count++;
         // Progress runs from 25 to 100 across the documents in integer arithmetic, e.g. 2 of 8
         // done gives 25 + 150/8 = 43.
         setProgress(25+75*count/ecount);
         }
      // Set before the fitting, and it stays set even when the collected errors are thrown at the
      // end.
      upToDate = true;
      pieces = new HashMap();
      for (Categories.Iterator it = categories.iterator(); it.hasNext(); ) {
         Category cat = it.nextCategory();
         pieces.put(cat,new TreeSet());
         }
      //for each category
      for (Iterator it = categories_to_stats_lists.entrySet().iterator(); it.hasNext(); ) {
         Map.Entry list_entry = (Map.Entry) it.next();
         Category cat = (Category) list_entry.getKey();
         Set groups_list = (Set) list_entry.getValue();
         //sort stats_list in increasing strength value
         //merge if necessary
         TreeSet merge_list = new TreeSet();
         // Groups arrive in ascending score order; each new group is merged into the last kept one
         // until that one has a strictly lower average, a different high and a strictly lower
         // smoothed middle, so kept groups rise in score and average. Merging repeats with the
         // pooled group, so one low average can absorb several earlier groups: last count 1 rating
         // 0.6 with new count 1 rating 0.4 pools to count 2, average 0.5.
         for (Iterator it2 = groups_list.iterator(); it2.hasNext(); ) {
            Group newgroup = (Group) it2.next();
            boolean inserted = false;
            while (!inserted) {
               if (merge_list.isEmpty()) {
                  merge_list.add(newgroup);
                  inserted = true;
                  }
               else {
                  Group lastgroup = (Group) merge_list.last();
                  if (lastgroup.getAverage()>=newgroup.getAverage()||
                        newgroup.getHigh()==lastgroup.getHigh()||
                        smooth(newgroup.getMiddle(),total_strength)<=smooth(lastgroup.getMiddle(),total_strength)) {
                     newgroup = Group.sum(lastgroup,newgroup);
                     merge_list.remove(lastgroup);
                     }
                  else {
                     merge_list.add(newgroup);
                     inserted = true;
                     }
                  }
               }
            }
         SortedSet fn_pieces = (SortedSet) pieces.get(cat);
         int size = merge_list.size();
         // With no documents the category keeps the identity map y = x.
         if (size==0) {
            fn_pieces.add(new FnPiece(0,1,1,0));
            }
         else if (size==1) {
            Group group = (Group) merge_list.first();
            float m = smooth(group.getMiddle(),total_strength);
            float v = smooth(group.getAverage(),total_strength);
            fn_pieces.add(FnPiece.linePiece(0,0,m,v));
            fn_pieces.add(FnPiece.linePiece(m,v,1,1));
            }
         else {
            // Consecutive smoothed points are joined by segments; the merge step guarantees rising
            // x and non-decreasing y, as linePiece and FnPiece require.
            Iterator it2 = merge_list.iterator();
            Group group = (Group) it2.next();
            float lom= smooth(group.getMiddle(),total_strength);
            float lov=smooth(group.getAverage(),total_strength);
            while (it2.hasNext()) {
               group = (Group) it2.next();
               float him= smooth(group.getMiddle(),total_strength);
               float hiv=smooth(group.getAverage(),total_strength);
               fn_pieces.add(FnPiece.linePiece(lom,lov,him,hiv));
               lom = him;
               lov = hiv;
               }
            // The first segment's line is extended down to 0 unless it would fall below 0 there,
            // in which case a segment from (0,0) to the first point is added instead.
            FnPiece bottom = (FnPiece) fn_pieces.first();
            if (bottom.getIntercept()<0) {
               group = (Group) merge_list.first();
               fn_pieces.add(FnPiece.linePiece(0,0,smooth(group.getMiddle(),total_strength),
                                             smooth(group.getAverage(),total_strength)));
               }
            else
               fn_pieces.add(new FnPiece(0,bottom.getLow(),
                                       bottom.getSlope(),
                                       bottom.getIntercept()));
            // Likewise the last line is extended to 1 unless its value at 1, slope plus intercept,
            // exceeds 1, in which case a segment runs from the last point to (1,1).
            FnPiece top = (FnPiece) fn_pieces.last();
            if (top.getIntercept()+top.getSlope()>1) {
               group = (Group) merge_list.last();
               fn_pieces.add(FnPiece.linePiece(smooth(group.getMiddle(),total_strength),
                                             smooth(group.getAverage(),total_strength),
                                             1,1));
               }
            else
               fn_pieces.add(new FnPiece(top.getHigh(),1,
                                       top.getSlope(),
                                       top.getIntercept()));
            }
         }
      setProgress(100);
      if (errors.length()!=0) throw new Extractor.Exception(errors);
      }

//--- integrity

   public void integrity() {
      // Checks that the subclassifier still supports LOO and shares these categories, and, once
      // fitted, that the pieces form valid curves.
      if (!subClassifier.hasProperty("LOO")) throw new IntegrityException();
      if (categories!=null&&!categories.equals(subClassifier.getCategories())) throw new IntegrityException();
      if (pieces!=null)
         checkPieces();
      }

//--- Support

   private float scaleStrength(float aStrength) {
      // Maps any raw score monotonically into (0,1), with 0 going to 0.5: -1 gives 0.5/2 = 0.25
      // and 3 gives 1 - 0.5/4 = 0.875; non-raw outputs pass through unchanged.
      float ret;
      if (rawReturns) {
         if (aStrength < 0)
            ret = 0.5f / (1 - aStrength) ;
         else
            ret = 1.0f - (0.5f / (1 + aStrength)) ;
         }
      else ret = aStrength;
      return(ret);
      }

   /**
    * Shrinks a value toward 0.5 by half a unit of pseudo-evidence: with total 3, 1 becomes 3.5/4 =
    * 0.875 and 0 becomes 0.5/4 = 0.125; with total 0 every value becomes 0.5.
    */
   private float smooth(float aStrength, float aTotalStrength) {
      return ((aStrength * aTotalStrength + 0.5f) / (1f + aTotalStrength));
      }

   /**
    * Builds the output through the inherited strengthsFactory, which must be started before and
    * finished after the sets, then freezes it; index i must match categories.getCategoryAtIndex(i)
    * for the piece lookup.
    */
   private CategoryStrengths calibrate(CategoryStrengths aStrengths) {
      strengthsFactory.start();
      if (probabilistic) {
         float[] strengths = new float[categoryCount];
         float total = 0.0f;
         scaleStrength(0f);
         for (int i = 0; i < categoryCount; i++) {
            float dv = scaleStrength(aStrengths.getStrength(i));
            float newv;
            if (pieces==null)
               newv = dv;
            else {
               newv=applyPieces((SortedSet)pieces.get(categories.getCategoryAtIndex(i)),dv);
               }
            total+=newv;
            strengths[i] = newv;
            }
         // Each calibrated value is divided by their sum so the vector sums to 1, e.g. 0.6 and 0.2
         // become 0.75 and 0.25.
         for (int i = 0; i < categoryCount; i++) {
            strengthsFactory.set(i,strengths[i] / total);
            }
         }
      else {
         for (int i = 0; i < categoryCount; i++) {
            float dv = scaleStrength(aStrengths.getStrength(i));
            float newv;
            if (pieces==null)
               newv = dv;
            else {
               newv = applyPieces((SortedSet)pieces.get(categories.getCategoryAtIndex(i)),dv);
               }
            strengthsFactory.set(i,newv);
            }
         }
      CategoryStrengths ret = strengthsFactory.finish();
      ret.freeze();
      return(ret);
      }

   /**
    * A null set means the category has no fit, so the input passes through; otherwise the last
    * piece sorting before an Ordered at the input covers it, and inputs below every start use the
    * first piece, whose evaluate throws if the input lies outside its range.
    */
   private float applyPieces(SortedSet aPiecesSet, float aIn) {
      if (aPiecesSet==null) return(aIn);
      FnPiece piece = null;
      Ordered ord = new Ordered(aIn);
      SortedSet head = aPiecesSet.headSet(ord);
      if (head.isEmpty()) piece = (FnPiece) aPiecesSet.first();
      else piece = (FnPiece) head.last();
      return(piece.evaluate(aIn));
      }

   /**
    * Walks each category's pieces in order: the curve must be non-negative at 0, each piece must
    * start where the previous one ended, within approximate equality, and must end inside 0..1
    * above its own start value; next is called without hasNext because update stores at least one
    * piece per category.
    */
   private void checkPieces() {
      for (Iterator it = pieces.entrySet().iterator(); it.hasNext(); ) {
         Map.Entry map_entry = (Map.Entry) it.next();
         SortedSet fn_pieces = (SortedSet) map_entry.getValue();
         Iterator it2 = fn_pieces.iterator();
         FnPiece piece = (FnPiece) it2.next();
         float g = piece.evaluate(0f);
         if (g<0) throw new IntegrityException();
         float lhi = piece.evaluate(piece.getHigh());
         while (it2.hasNext()) {
            piece = (FnPiece) it2.next();
            float nlow = piece.evaluate(piece.getLow());
            //prev high = next low
            if (!MathUtils.approxEqual(lhi,nlow))
               throw new IntegrityException();
            lhi = piece.evaluate(piece.getHigh());
            if (lhi<0||lhi>1) throw new IntegrityException();
            if (nlow>=lhi) throw new IntegrityException();
            }
         }
      }

   }
