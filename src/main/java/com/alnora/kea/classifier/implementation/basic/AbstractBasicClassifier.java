/*
 * Provides the shared bookkeeping for count-based classifiers, while subclasses supply the
 * prediction and serialization logic. Each rating passed to increment or decrement updates a
 * per-document Count map and an overall modelCounts tally. After that, the subclass is either
 * notified through incrementModel/decrementModel or the model is marked stale. Every prediction
 * entry point first requires current state and a category set, then delegates to predict or
 * absGetLOOPrediction. Leave-one-out predictions use the stored per-document strengths, so calling
 * nullRatings disables them.
 */
package com.alnora.kea.classifier.implementation.basic;

import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.util.PropertyFactory;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractBasicClassifier extends AbstractClassifier {


	public static final long serialVersionUID=-1992274592679754659L;

	static {
		PropertyFactory.getProtected().getProperty("expired");
	}

	/**
	 * Not used in this class except in equals, where it must match between the two classifiers.
	 */
	int generation=0;
	
	int pendingCount=0;

	/** For each document, counts the ratings that contributed to the model */
	protected Map documentCounts=new HashMap();

	/**
	 * Predictions throw UptodateException while this is false; non-incremental increments and
	 * decrements clear it.
	 */
	protected boolean upToDate=false;


	/** stores the usage of each category over the whole data set */
	protected Count modelCounts=null;

	/**
	 * Counts the calls made to the prediction methods; equals compares it, so two otherwise
	 * identical classifiers that answered different numbers of predictions are unequal.
	 */
	protected long predictionCount;

	/**
	 * Read once from properties in the constructor; integrity rejects any later mismatch between
	 * this field and the property.
	 */
	protected boolean incremental;
	protected boolean multiRater;

	/** Leave one out prediction cache. */
	protected Map looCache;
	
	/** age of this classifier in increments */
	public int mAge=0;

	/**
	 * The flags are read from properties before setType runs, so multiLabel is already set when
	 * the type is derived.
	 */
	public AbstractBasicClassifier(){
		super.properties.setProperty("MetaClassifier","false");
		incremental=this.hasProperty("Incremental");
		multiRater=this.hasProperty("MultiRater");
		super.multiLabel=this.hasProperty("MultiLabel");
		this.setType();
	}

	/**
	 * Basic classifiers are flagged with MetaClassifier=false and do not wrap another classifier,
	 * so both wrapper accessors throw.
	 */
	public void setClassifier(Classifier c){
		throw new UnsupportedOperationException();
	}

	public Classifier getClassifier(){
		throw new UnsupportedOperationException();
	}

	public CategoryStrengths getPrediction(Document d) throws Extractor.Exception
	{
		if(!upToDate){throw new Classifier.UptodateException();}
		if(super.categories==null){throw new Classifier.CategoriesException();}
		if(d==null){throw new NullPointerException();}
		CategoryStrengths cs=predict(d);
		++predictionCount;
		// Freezing the result before returning it makes it immutable for the caller.
		cs.freeze();
		return cs;
	}

	public CategoryStrengths getLOOPrediction(Document d) throws Extractor.Exception{
		if(!upToDate){throw new Classifier.UptodateException();}
		if(super.categories==null){throw new Classifier.CategoriesException();}
		if(d==null){throw new NullPointerException();}
		// nullRatings drops documentCounts, after which per-document leave-one-out is no longer
		// possible.
		if(documentCounts==null){throw new UnsupportedOperationException();}
		Count c=(Count)documentCounts.get(d);
		CategoryStrengths result=null;
		// A document with no stored ratings, or whose count has fallen to zero, has nothing to
		// leave out, so a plain prediction is used instead.
		if(c==null || c.getCount()==0){
			result=this.predict(d);
		}else{
			result=absGetLOOPrediction(false,d,c.getStrengths());
		}
		++predictionCount;
		// Guards against a subclass returning strengths whose type differs from the type this
		// classifier declared.
		if(result.getType()!=super.type){ throw new KeaException("incorrect prediction type returned:"+result.getType()+":"+super.type); }
		return result;
	}

		
	/** Make predictions for a document relative to a previously seen one.
	*/
	public CategoryStrengths getRelativeLOOPrediction(Document originalDocument,Document relativeDocument) throws Extractor.Exception{
		if(!upToDate){throw new Classifier.UptodateException();}
		if(super.categories==null){throw new Classifier.CategoriesException();}
		if(originalDocument==null){throw new NullPointerException();}
		if(relativeDocument==null){throw new NullPointerException();}
		CategoryStrengths result=null;
		// Unlike getLOOPrediction(Document), a missing count map falls back to a plain prediction
		// rather than throwing.
		if(documentCounts==null){
			result=this.predict(relativeDocument);		
		}else{
			Count c=(Count)documentCounts.get(originalDocument);
			if(c==null||c.getCount()==0){
				result=this.predict(relativeDocument);		
			}else{
				// Removes the original document's stored strengths but scores the relative
				// document.
				result=absGetLOOPrediction(false,relativeDocument,c.getStrengths());
			}
		}
		++predictionCount;
		if(result.getType()!=super.type){ throw new KeaException("incorrect prediction type returned:"+result.getType()+":"+super.type); }
		return result;
	}
		
	public CategoryStrengths getLOOPrediction(Rating r) throws Extractor.Exception{
		if(!upToDate){throw new Classifier.UptodateException();}
		if(super.categories==null){throw new Classifier.CategoriesException();}
		if(r==null){throw new NullPointerException();}
		Document d=r.getDocument();
		CategoryStrengths cs=r.getCategoryStrengths();

		CategoryStrengths result=null;
		if(cs==null){
			result=this.predict(d);
		}else{
			// Uses the rating's own strengths as the part to leave out and passes true where the
			// document-based variants pass false.
			result=absGetLOOPrediction(true,d,cs);
		}
		++predictionCount;
		result.freeze();
		if(result.getType()!=super.type){ throw new KeaException("incorrect prediction type returned:"+result.getType()+":"+super.type); }
		return result;
	}


	protected Count copyCount(Count c){ return new Count(c) ; }
	
	/** subclasses can override this to create suitable counts */
	protected Count newCount(CategoryStrengths s){return new Count(s);}
		
	/** subclasses can override this to create suitable counts */
	protected Count newCount(Categories cc){return new Count(cc);}


	public boolean isUptodate(){return upToDate;}

	/**
	 * Because a fresh empty model is consistent with the new categories, it is marked up to date
	 * and all per-document counts are discarded.
	 */
	public void setCategories(Categories cc){
		if(cc==null){ throw new NullPointerException(); }
		super.setCategories(cc);
		if(documentCounts!=null){documentCounts.clear();}
		upToDate=true;
		this.modelCounts=newCount(super.categories);
	}

	public void resetModel(){
		if(super.categories==null){
			throw new Classifier.CategoriesException();

		}
		// A new map is created rather than cleared, so this also restores document counting after
		// nullRatings.
		this.documentCounts=new HashMap();
		upToDate=true;
		modelCounts=newCount(super.categories);
	}
		
	/** update prediction for new Rating */
	public void increment(Rating rating) throws Extractor.Exception
	{
		if(rating == null) { throw new NullPointerException(); }
		CategoryStrengths cs = rating.getCategoryStrengths();
		// Ratings without strengths are silently ignored and change neither the counts nor mAge.
		if(cs==null){return;}
		Categories c=cs.getCategories();
		if(super.categories==null){ setCategories(c); }
		else if(c!=super.categories){
			if(!c.equals(super.categories)){
				throw new Rating.Exception("5. Inconsistent categories.\n"+super.categories+"\n"+c);
			}
			// An equal but distinct Categories object replaces the stored one, so later ratings
			// that share this object pass the identity test directly.
			super.categories=c;
		}

		Document d=rating.getDocument();
		if(documentCounts!=null){
			Count dc=(Count)documentCounts.get(d);
			if(dc==null){
				dc=newCount(super.categories);
				dc.increment(cs);
				documentCounts.put(d,dc);
			}else{
				// A second rating for the same document is only accepted for multi-rater
				// classifiers. Otherwise the method throws before modelCounts or mAge change.
				if(multiRater)
				{
					dc.increment(cs);
				}
				else
				{
					throw new Rating.Exception("more than one rating for:"+d);
				}
			}
		}

		modelCounts.increment(cs);
		++mAge;
		// mAge counts both increments and decrements. For example, 4194304 prior changes followed
		// by one more increment makes it 4194305, which is rejected; a wrap to a negative value is
		// rejected as well.
		if(mAge<0||mAge>4194304){ throw new KeaException("more than 4194304 increments."); } 
		if (incremental)
		{
			// incrementModel runs after both count maps are updated, so subclasses see the new
			// totals. The base version throws, so incremental subclasses must override it.
			incrementModel(d, cs);
		}
		else
		{
			// Non-incremental classifiers only mark themselves stale, and predictions fail until
			// upToDate is set again.
			upToDate=false;
		}
	}

	/** Decrement this classifier with this Rating */
	public void decrement(Rating r) throws Extractor.Exception
	{
		if(r==null){throw new NullPointerException();}
		CategoryStrengths cs=r.getCategoryStrengths();
		if(cs!=null){

			Document d=r.getDocument();
			if(documentCounts!=null){
				Count dc=(Count)this.documentCounts.get(d);
				// Decrementing an unseen document throws before modelCounts is touched, which
				// keeps the two tallies consistent.
				if(dc==null){
					throw new Rating.Exception("document never seen before:\n"+d);
				}else{
					dc.decrement(cs);
				}
			}

			modelCounts.decrement(cs);
			++mAge;
			if(mAge<0){ throw new KeaException("more than 2^63 increments."); } 
			if (incremental)
			{
				decrementModel(d, cs);
			}
			else
			{
				this.upToDate=false;
			}
		}
	}
	
	
	/**
	 * The base version only verifies that categories exist.
	 */
	public void update() throws Extractor.Exception{
		if(super.categories==null){
			throw new Classifier.CategoriesException();
		}
	}
	
	
	/**
	 * Discards per-document data and the LOO cache and turns off the LOO property, which is the
	 * combination integrity requires when documentCounts is null.
	 */
	public void nullRatings(){
		documentCounts=null;
		looCache=null;
		super.properties.setProperty("LOO","false");
		this.setType();
	}

	public void integrity(){
		super.integrity();

		// Checks that any applied change implies an existing model tally and that the counters
		// have not wrapped negative.
		if(mAge>0 && modelCounts==null){ throw new IntegrityException(); }
		if(mAge<0){ throw new IntegrityException(); }
		if(predictionCount<0){ throw new IntegrityException(); }

		if(documentCounts==null){
			if(this.hasProperty("LOO")){
				throw new IntegrityException();
			}
			if(this.looCache!=null){
				throw new IntegrityException();
			}
		}
		
		// Without categories, the classifier must hold no model state and must not claim to be up
		// to date.
		if(super.categories==null){
			if(upToDate){ throw new IntegrityException();}
			if(documentCounts!=null&&documentCounts.size()!=0){throw new IntegrityException();}
			if(this.modelCounts!=null){throw new IntegrityException();}
		}
		if(multiRater!=this.hasProperty("MultiRater")){
			throw new IntegrityException(super.multiLabel+":"+this.hasProperty("MultiLabel"));
		}							 
		if(incremental!=this.hasProperty("Incremental")){
			throw new IntegrityException(super.multiLabel+":"+this.hasProperty("MultiLabel"));
		}							 
	}

	/**
	 * Also walks the document map and requires every key to be a non-null Document and every value
	 * a Count.
	 */
	public void globalIntegrity(){
		integrity();
		if(documentCounts!=null){
			Iterator i=documentCounts.entrySet().iterator();
			while(i.hasNext()){
				Map.Entry e=(Map.Entry)i.next();

				Document d=(Document)e.getKey();
				if(d==null){ throw new IntegrityException(); }
				Object o=e.getValue();
				if(!(o instanceof Count)){ throw new IntegrityException("should be Count:"+o.getClass().getName()); }
			}
		}
	}

	/*---------- Internal Methods ----------*/

	/**  This should be called after the rating is added to the documentCounts.
	* it is used to notify the subclass that a rating was added.
	*/
	protected void incrementModel(Document d,CategoryStrengths cs) throws Extractor.Exception
	{
		throw new UnsupportedOperationException();
	}

	/** This should be called after a rating is removed from the documentCounts.
	* It is used to notify the subclass that a rating was removed.
	*/
	protected void decrementModel(Document d,CategoryStrengths cs) throws Extractor.Exception
	{
		throw new UnsupportedOperationException();
	}

	protected abstract CategoryStrengths predict(Document d) throws Extractor.Exception;

	protected void appendDetails(StringBuffer buff){
		buff.append("upToDate:").append(""+upToDate).append("\n");
		buff.append("Properties\n").append(this.getProperties().toString()).append("\n");
		buff.append("Categories set:\n").append(super.categories).append("\n");
		if(documentCounts!=null){
			buff.append("Documents\n").append(documentCounts.toString()).append("\n");
		}
	}

	/**
	 * Throws on the first category in cs that is not part of this classifier's category set.
	 */
	protected void checkCategories(CategoryStrengths cs) {
		CategoryLoop l=cs.getLoop();
		while(l.next()){
			Category c=l.getCategory();
			if(!super.categories.contains(c)){
				throw new IntegrityException("Incorrect category found:"+c+"\not in:\n"+super.categories);
			}
		}
		l.close();
	}
		
	
	/**
	 * Writes a Classifier element whose FACTORY_NAME attribute is present only when a name is set,
	 * followed by the categories if any, then the subclass content from serializeClassifier.
	 */
	public void serialize(VISerializeWriter out){
		if(this.getName()==null){
			out.elementStart("Classifier",new String[][]{{"LONG_NAME",this.getLongName()}});
		}else{
			out.elementStart("Classifier",new String[][]{{"FACTORY_NAME",this.getName()},{"LONG_NAME",this.getLongName()}});
		}

		if(super.categories!=null){	super.categories.serialize(out); }

		if(this.documentCounts!=null){	
		}

		this.serializeClassifier(out);

		out.elementEnd("Classifier");
	}

	public abstract void serializeClassifier(VISerializeWriter out);


	/**
	 * Beyond the superclass comparison, this requires equal counts, cache, age and prediction
	 * totals.
	 */
	public boolean equals(Object o){
		if(!(super.equals(o))){return false;}
		if(!(o instanceof AbstractBasicClassifier)){return false;}
		AbstractBasicClassifier m=(AbstractBasicClassifier)o;
		
		return (
				(generation==m.generation) &&
				(pendingCount==m.pendingCount) &&
				(documentCounts==null ? m.documentCounts==null : documentCounts.equals(m.documentCounts)) &&
				(modelCounts==null ? m.modelCounts==null : modelCounts.equals(m.modelCounts)) &&
				(predictionCount==m.predictionCount) &&
				(looCache==null ? m.looCache==null : looCache.equals(m.looCache)) &&
				(mAge==m.mAge)
				);
		
	}

	/**
	 * Basic classifiers do not support per-category thresholds.
	 */
	public float setThreshold(Category c,float d) {
		throw new UnsupportedOperationException();
	}



}
