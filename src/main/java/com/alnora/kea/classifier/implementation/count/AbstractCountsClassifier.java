/*
 * Keeps a count of category strengths for each extracted feature and turns those counts into
 * category strengths for new documents. applyIncrement and applyDecrement add or remove one
 * document's features in the counts map. predict and absGetLOOPrediction walk a document's
 * features against that map, and absGetLOOPrediction first subtracts a held-out document's
 * strengths from a copy of the totals. Both prediction paths set workingCounts, call
 * prepareCounts, pass each known feature to accumulateStrength and finish with buildStrengths, so
 * subclasses do the scoring. Table models, XML output and compaction read the same counts map.
 */
package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.CategoryFeatureTableModel;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.AbstractBaseClassifier;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.kea.classifier.implementation.count.compact.Compact;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.document.FeatureLoop;
import com.alnora.textcore.document.FeatureSet;
import com.alnora.util.Bits;
import com.alnora.util.Debug;
import com.alnora.util.FloatValue;
import com.alnora.util.Frequency;
import com.alnora.util.MathUtils;
import com.alnora.util.MemoryUsage;
import com.alnora.util.MutableString;
import com.alnora.util.Table;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* superclass for classifiers which extract MutableStrings from documents and 
* evaluate the relative frequencies of these MutableStrings amongst 
* different categories and use Bayes' Rule to infer posterior category 
* probabilities.
*/
public abstract class AbstractCountsClassifier
				extends AbstractBaseClassifier {
	public static final long serialVersionUID = -5415291441716304182L;

	/**
	 * alpha is the smoothing term used by estimate. With four single-label categories it is 1/4 =
	 * 0.25, and with multiple labels it is fixed at 0.5.
	 */
	protected AbstractCountsClassifier(Categories categories,
																Extractor extractor) {
		super(categories);
		this.extractor = extractor;
		this.decrementCounts = Count.createCountDecrement(super.categories);
		int categoryCount = super.categories.size();
		if (super.multiLabel) {
			alpha = 0.5f;
		} else {
			alpha = 1f / categoryCount;
		}
		properties.setProperty("FeatureTableModel", "true");
		properties.setProperty("Compactible", "true");
	}

	/**
	 * Maps each MutableString feature key to its Count. Entries are added by applyIncrement,
	 * removed by applyDecrement once they are empty, and all moved out by compact.
	 */
	protected HashMap counts = new HashMap();

	public String getLongName() {
		return extractor.getLongName() + "." + super.getLongName();
	}

	public int getFeatureSize() {
		return counts.size();
	}

	/**
	 * A non-null workingCounts here means a prediction left its totals behind. NaN passes the
	 * alpha <= 0 test because that comparison is false, which is why it is checked separately.
	 */
	public void integrity() {
		super.integrity();

		if (extractor == null) throw new IntegrityException();
		if (workingCounts != null) throw new IntegrityException();
		if (alpha <= 0.0) throw new IntegrityException("alpha must be greater than zero:" + alpha);
		if (Float.isNaN(alpha)) throw new IntegrityException("alpha is NaN");
	}

	public void globalIntegrity() {
		integrity();

		super.globalIntegrity();

		// Every value must be a Count whose strengths refer to this classifier's categories.
		for (Iterator iter = counts.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (!(entry.getValue() instanceof Count)) {
				throw new IntegrityException("value not a Count:" + entry.getValue().getClass().getName ());
			}
			Count count = (Count) entry.getValue();
			count.globalIntegrity();
			checkCategories(count.getStrengths());
		}
	}

	protected void applyIncrement(Document document, CategoryStrengths strengths)
								throws Extractor.Exception {
		Object result = extractor.extract(document);
		if (!(result instanceof FeatureSet))
			throw new KeaException("This classifier expected its extractor to return a FeatureSet instead got a:" +
										result.getClass().getName());
		FeatureSet features = (FeatureSet) result;

		// Counts only keys that were first seen in this document and passes that number to
		// onFeaturesCounted.
		int newKeys  = 0;
		FeatureLoop loop = features.loop();
		while (loop.next()) {
			MutableString key = loop.key();
			float strength = loop.strength();

			Count count = (Count) counts.get(key);
			// A new key gets a Count seeded from this document's strengths, while a known key is
			// incremented.
			if (count == null) {
				count = createCount(strengths);
				counts.put(key, count);
				++newKeys;
			} else {
				count.increment(strengths);
			}
		}
		onFeaturesCounted(newKeys, document);
	}

	/**
	 * Does nothing here, and is called once per applyIncrement after all features are counted.
	 */
	protected void onFeaturesCounted(int newFeatures, Document document)
								throws Extractor.Exception {
	}

	protected void applyDecrement(Document document, CategoryStrengths strengths)
								throws Extractor.Exception {
		Object result = extractor.extract(document);
		if (!(result instanceof FeatureSet))
			throw new KeaException("This classifier expected its extractor to return a FeatureSet instead got a:" +
									result.getClass().getName());
		FeatureSet features = (FeatureSet) result;

		FeatureLoop loop = features.loop();
		while (loop.next()) {
			MutableString key = loop.key();
			float strength = loop.strength();

			Count count = (Count) counts.get(key);
			// A missing key is allowed only when the classifier has been pruned, because the key
			// may have been dropped. Otherwise the decrement does not match any earlier increment,
			// and the method throws.
			if (count == null) {
				if (!pruned())
					throw new KeaException("count entry not found and not pruning:" + key);
				/* else ignore */
			} else {
				removeFeature(strength, strengths, count);

				// An entry is dropped only when both its strength sum and its increment count
				// reach zero, so emptied features leave the map and the feature size.
				if (count.getStrengths().getSum() == 0 && count.getCount() == 0) {
					counts.remove(key);
				}
			}
		}
	}

	protected void removeFeature(float strength, CategoryStrengths strengths, Count count) {
		// Features with zero or negative strength are skipped, so they never change the counts.
		if (strength <= 0.0) return;
		// Pruned classifiers use the positive-only decrement, the same choice absGetLOOPrediction
		// makes for posFlag.
		if (pruned()) {
			count.decrementPositive(strengths);
		} else {
			count.decrement(strengths);
		}
		count.integrity();
	}

	protected CategoryStrengths predict(Document document)
							throws Extractor.Exception {
		// cache the total counts for the duration of this call.
		this.workingCounts = mTotalCounts;
		try {
		// Called after workingCounts is set, so subclasses can prepare with the totals in force
		// for this call.
		prepareCounts();
		Object result = extractor.extract(document);
		if (!(result instanceof FeatureSet))
			throw new KeaException("This classifier expected its extractor to return " +
										"a FeatureSet instead got a:" +
										result.getClass().getName());
		FeatureSet features = (FeatureSet) result;

		// seen counts every extracted feature and unseen counts those missing from the map, so
		// unseen is never larger than seen.
		int seen = 0;
		int unseen = 0;

		FeatureLoop loop = features.loop();
		while (loop.next()) {
			++seen;
			MutableString key = loop.key();
			float strength = loop.strength();

			Count count = (Count) counts.get(key);
			if (count == null) {
				++unseen;
			} else {
				// For a normal prediction, the adjusted and stored counts are the same object,
				// because nothing is held out.
				accumulateStrength(strength, count, count);
			}
		}

		CategoryStrengths posteriorStrengths = buildStrengths(seen, unseen);

		// workingCounts is set only for the duration of a prediction, and integrity() rejects a
		// non-null value. It is cleared even when an exception is thrown, such as from extract.
		this.cachedCounts = workingCounts;
		// cachedCounts is set only when the prediction succeeds, so a failed prediction leaves the
		// previous cached totals in place.
		return posteriorStrengths;
		} finally {
			this.workingCounts = null;
		}
	}

	/**
	* The caller of this method assures this object that the CategoryStrength 
	* stated by excludeStrengths has been added to 
	* mTotalCounts.  This object will remove those counts from a copy of
	* mTotalCounts before considering the probability of document.
	* <p>
	* If posFlag is true then the accounting for enforcing zeroes in decrement 
	* using count caching will be circumvented and all counts that add up to 
	* any positive value will be decremented until they are zero.  If there 
	* occur more decrements than increments in this case then the ordered 
	* counts converge toward zero.
	*/
	public CategoryStrengths absGetLOOPrediction(boolean posFlag,
													Document document,
												CategoryStrengths excludeStrengths)
												throws Extractor.Exception {
		// Works on a copy so that mTotalCounts itself is never reduced by the held-out document.
		Count tempTotalCounts = createCount(mTotalCounts);
		if (posFlag) {
			tempTotalCounts.decrementPositive(excludeStrengths);
		} else {
			tempTotalCounts.decrement(excludeStrengths);
		}
		this.workingCounts = tempTotalCounts;
		try {
		// Later steps tell cached totals apart by object identity, so reusing the cached object
		// here would make stale totals look current.
		if (workingCounts == cachedCounts) {
			throw new KeaException("the caching mechanism in OrderedCounts " +
							"assumes decrement returns a new object");
		}
		prepareCounts();
		Object result = extractor.extract(document);
		if (!(result instanceof FeatureSet))
			throw new KeaException("This classifier expected its extractor to return a FeatureSet instead got a:" +
										result.getClass().getName());
		FeatureSet features = (FeatureSet) result;

		int seen = 0;
		int unseen = 0;

		FeatureLoop loop = features.loop();
		while (loop.next()) {
			++seen;
			MutableString key = loop.key();

			Count count = (Count) counts.get(key);
			// An unknown key is reported only when the counts are not pruned and posFlag is off.
			// It adds to seen but not to unseen.
			if (count == null) {
				if ((!pruned()) && !posFlag) {
					/* Perhaps this should be an exception: */
					Debug.println("A key occurred in "
						+ "LOO which has not been seen before. "
						+ "There may be an error in the way "
						+ "LOO is being used.");
					Debug.println("key:" + key
									+ "\nDocument: "
									+ document.getURL());
				}
			} else if (count.getCount() <= 1) {
				// A feature with at most one recorded increment has nothing left once the held-out
				// document is removed, so it is scored as unseen.
				++unseen;
			} else {
				// Writes the feature's count minus the held-out strengths into the shared
				// decrementCounts scratch object. That object is overwritten for each feature, so
				// accumulateStrength must use it before the next iteration.
				if (posFlag || pruned()) {
					decrementCounts.subtractPositive(count,
												excludeStrengths);
				} else {
					decrementCounts.subtract(count,
												excludeStrengths);
				}
				// A feature whose remaining strength sums to zero after the subtraction is treated
				// like an unseen one.
				if (decrementCounts.getSum() == 0) {
					++unseen;
				} else {
					accumulateStrength(loop.strength(),
										decrementCounts,
										count);
				}
			}
		}

		// The fresh copy becomes the cached totals, so the next call's identity check compares
		// against it.
		this.cachedCounts = workingCounts;
		return buildStrengths(seen, unseen);
		} finally {
			this.workingCounts = null;
		}
	}


	/**
	 * The totals in force during a prediction: mTotalCounts in predict, a reduced copy in
	 * absGetLOOPrediction. It is null at all other times.
	 */
	protected Count workingCounts;

	/**
	 * The totals used by the most recent successful prediction.
	 */
	protected Count cachedCounts;

	/**
	 * Called before the feature loop of each prediction, and by compact.
	 */
	protected abstract void prepareCounts();

	/**
	 * Called once for each feature found in counts. adjusted is the count after any held-out
	 * subtraction, and stored is the entry in the map.
	 */
	protected abstract void accumulateStrength(float weight, Count adjusted, Count stored);

	/**
	 * Called once per prediction after the loop, with the feature totals from that prediction.
	 */
	protected abstract CategoryStrengths buildStrengths(int seen, int unseen);

	/**
	* Calculates a category strength for a word given that we know that the count 
	* of the word in the document is strengthTerm and the total count of 
	* the document is totalTerm.
	*/
	protected float estimate(float strengthTerm, float totalTerm) {
		// With alpha 0.25, strengthTerm 3 and totalTerm 7, the result is 3.25 / 8 = 0.40625. With
		// both terms at 0 it returns alpha, so zero counts never divide by zero.
		return (strengthTerm + alpha) / (totalTerm + 1);
	}

	// Manipulate log (n choose k) using Lookup tables.
	private float logBinomial(int n, int k) {
	/* Standard for combinations: */
		if (n < k) return (float) 0.0;
		// Impossible splits, where k is larger than n or k is negative, contribute 0 instead of a
		// log value.
		if (k < 0) return (float) 0.0;

		// Built from two alpha-weighted table values minus a unit-weighted one, each computed
		// through Utils.weightedLog.
		return alphaTable.value(n - k) + alphaTable.value(k)
				- unitTable.value(n);
	}


	/**
	 * Each extract result must be a FeatureSet; every caller checks this and throws KeaException
	 * otherwise.
	 */
	final Extractor extractor;


	/**
	 * Scratch Count reused by absGetLOOPrediction for each feature's reduced count.
	 */
	final Count decrementCounts;

	protected final float alpha;


	protected Table alphaTable = new Table() {
		public float function(int n) {
			return Utils.weightedLog(n, alpha);
		}
	};

	protected Table unitTable = new Table() {
		public float function(int n) {
			return Utils.weightedLog(n, 1);
		}
	};

	/**
	 * Shared by both table models and filled on first use by getColumnClass.
	 */
	static Class stringClass;
	static Class bitsClass;
	static Class frequencyClass;


	/**
	 * Each call builds a new model over this classifier's live counts.
	 */
	public FeatureTableModel getFeatureTableModel() {
		return new LocalFeatureTableModel(this);
	}


	public CategoryFeatureTableModel getCategoryFeatureTableModel() {
		return new LocalCategoryFeatureTableModel(this);
	}


	// Try to fix up the format of a number to be nice for XML format

	private static String formatNumber(float n) {
		// Whole numbers print without a decimal part: 3.0 becomes "3", while 2.5 stays "2.5".
		final int intN = (int) n;
		if (n == intN) {
			return intN + "";
		} else {
			return n + "";
		}
	}

		/**
		 * Writes one feature element holding its increment count, with a count child for each
		 * category in the strengths loop.
		 */
		private void writeFeature(VISerializeWriter writer, String key, Count count) {
		if (key == null) throw new NullPointerException();
		if (count == null) throw new NullPointerException();

		writer.elementStart("feature", new String[][]{
				{"name", key},
				{"increments", formatNumber(count.getCount())}
										   });

		for (CategoryLoop loop =
				count.getStrengths().getLoop(); loop.next();) {
			writer.elementStartEnd
			("count", new String[][]{
						{"category",loop.
						getCategory().getName()}
					   , {"n", formatNumber(loop.getStrength())}
								   }
					);
		}

		writer.elementEnd("feature");
	}


	public void serializeNBClassifier(VISerializeWriter writer) {
		extractor.serialize(writer);

		// The extractor is always written, but the naivebayes element is skipped when there are no
		// counts. Feature order follows HashMap iteration.
		if(counts.size() > 0) {
			writer.elementStart("naivebayes", (String[][]) null);

			for (Iterator iter = counts.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();

				writeFeature(writer, ((MutableString)entry.getKey()).toString(),
							 (Count) entry.getValue());
			}

			writer.elementEnd("naivebayes");
		}
	}


	public long pruneableSize() {
		return new MemoryUsage(this, new Object[]{extractor}).getHardSize();
	}


	public Map compact() {
		final Map entries = new HashMap(counts.size());
		// Lets the subclass prepare while the counts are still in place, before they are moved
		// out.
		prepareCounts();
		for (Iterator iter = counts.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			// Each entry is removed through the iterator while it is copied, so afterwards counts
			// is empty and getFeatureSize returns 0.
			iter.remove();
			entries.put(entry.getKey(),
						compactCount((Count) entry.getValue()));
		}
		return entries;
	}


	/**
	 * Turns one Count into its compact form for the map returned by compact.
	 */
	abstract Compact compactCount(Count count);


	protected void appendDetails(StringBuffer s) {
		super.appendDetails(s);

		s.append("counts:\n");
		s.append(counts);
		s.append("\n");
		s.append("Extractor\n");
		s.append(extractor);
		s.append("\n");
	}




	/**
	 * Scores each feature against the currently selected category.
	 */
	private static class LocalCategoryFeatureTableModel
							extends AbstractCategoryFeatureTableModel {

		LocalCategoryFeatureTableModel(AbstractCountsClassifier classifier) {
			super(classifier);

			this.classifier = classifier;

			columnNames = new String[] {"Feature", "Entropy",
										"Frequency", "Estimator",
										"log estimator"};
		}


		public int getColumnCount() {
			return 5;
		}


		/**
		 * Only columns 1 to 4 are computed here; any other index, including 0, throws
		 * KeaException. Strengths are cut down to int before use.
		 */
		protected Object computeCell(Map.Entry mapEntry, int columnIndex) {
			switch (columnIndex) {
			case 1:
				final Count count = (Count) mapEntry.getValue();
				final int c1 = count.getCount();
				final ImmutableCategoryStrengths stren1 =
														count.getStrengths();
				final int totalCount =
						classifier.mTotalCounts.getCount();
				final ImmutableCategoryStrengths totalStren =
						classifier.mTotalCounts.getStrengths();
				float entropy;
				final int catIndex = currentCategory.getIndex();
				final int s1 = (int) stren1.getStrength(catIndex);
				final int totalS = (int) totalStren.getStrength(
																	catIndex);
				// Weights lh of the feature's in-category estimate over the overall in-category
				// estimate by the feature's strength s1. The same is then done for the
				// out-of-category part, weighted by c1 - s1.
				entropy =
				-s1 * MathUtils.lh(classifier.estimate(s1, c1)
								/ classifier.estimate(totalS, totalCount));
				float p_est_words_not_in_category =
					classifier.estimate(c1 - s1,
									(float) c1);
				float p_est_words_not_in_this_category =
					classifier.estimate(totalCount
								- totalS,
								(float) totalCount);
				entropy -= (c1 - s1)
						* MathUtils.lh(p_est_words_not_in_category
								/ p_est_words_not_in_this_category);
				return new Bits(entropy);
			// The feature's share of all increments, for example 5 / 200 = 0.025. This is float
			// division, so a zero total gives NaN or Infinity instead of an exception.
			case 2:
				return new FloatValue((float) ((Count) mapEntry
								.getValue()).getCount()
								/ classifier.mTotalCounts.getCount());
			// Smoothed in-category estimate for this feature alone.
			case 3:
				final Count count3 = (Count) mapEntry.getValue();
				final int c3 = count3.getCount();

				final int s3 = (int) count3.getStrengths().getStrength(
								currentCategory.getIndex());
				final float est_3 = classifier.estimate((float) s3, (float) c3);
				return new Frequency(est_3);
			case 4:
				final Count count4 = (Count) mapEntry.getValue();
				final int c4 = count4.getCount();
				final ImmutableCategoryStrengths stren4 =
														count4.getStrengths();
				final int totalCount2 =
						classifier.mTotalCounts.getCount();
				final ImmutableCategoryStrengths totalStren4 =
							classifier.mTotalCounts.getStrengths();
				final int catIndex2 = currentCategory.getIndex();
				final int s4 = (int) stren4.getStrength(catIndex2);
				final int totalS4 = (int) totalStren4.getStrength(
															catIndex2);
				// The overall in-category estimate divided by this feature's estimate, the inverse
				// of the first ratio in column 1.
				final float est_word_in_category =
					classifier.estimate(totalS4, (float) totalCount2) / classifier.estimate(s4,(float) c4);
				entropy = MathUtils.lh(est_word_in_category);
				return new Bits(entropy);
			}
			throw new KeaException();
		}


		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				// Each class is looked up once and then kept in the shared static fields; column 4
				// reuses the class found for column 1.
				if (stringClass == null)
					return stringClass = classForName(
						"java.lang.String");
				else
					return stringClass;
			case 1:
				if (bitsClass == null)
					return bitsClass=classForName(
										"com.alnora.util.Bits");
				else
					return bitsClass;
			case 2:
			case 3:
				if (frequencyClass == null)
					return frequencyClass=classForName(
								"com.alnora.util.Frequency");
				else
					return frequencyClass;
			case 4:
				if (bitsClass == null)
					return bitsClass=classForName(
											"com.alnora.util.Bits");
				else
					return bitsClass;
			}
			throw new KeaException();
		}


		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}

		private final String [] columnNames;

		private final AbstractCountsClassifier classifier;
	}


	/**
	 * Scores each feature across all categories at once, with no selected category.
	 */
	static class LocalFeatureTableModel
								extends AbstractFeatureTableModel {

		LocalFeatureTableModel(AbstractCountsClassifier classifier) {
			super(classifier);

			this.classifier = classifier;

			columnNames = new String[] {"Feature", "Entropy",
										"Frequency"};
		}


		public int getColumnCount() {
			return 3;
		}


		protected Object computeCell(Map.Entry mapEntry, int columnIndex) {
			switch (columnIndex) {
			case 1:
				float entropy = 0.0f;
				final Count count = (Count) mapEntry.getValue();
				final int c1 = count.getCount();
				final ImmutableCategoryStrengths stren1 =
														count.getStrengths();
				final int totalCount =
						classifier.mTotalCounts.getCount();
				final ImmutableCategoryStrengths totalStren =
						classifier.mTotalCounts.getStrengths();
				// For each category, adds the binomial log terms for the feature's split and for
				// the rest, then subtracts the term for the whole corpus.
				for (int catIndex = 0;
							catIndex < classifier.categoryCount;
										++catIndex) {
					final int s1 = (int) stren1.getStrength(
																catIndex);
					final int totalS = (int) totalStren.getStrength(
														catIndex);
					// When the feature's count is larger than the total, the category adds
					// nothing, so totalCount - c1 is never negative.
					if (totalCount >= c1) {
						entropy +=
									computeEntropyTerm(classifier, c1,
														s1)
								+ computeEntropyTerm(classifier,
									totalCount - c1,
									totalS - s1)
								- computeEntropyTerm(classifier,
										totalCount,
										totalS);
					}
				}
				return new Bits(entropy);
			case 2:
				final int cv2 = ((Count) mapEntry.getValue()).
															getCount();
				final int totalCount2 = classifier.mTotalCounts.getCount();
				// Same share as column 2 of the category model: feature increments over total
				// increments.
				return new FloatValue((float) cv2 / totalCount2);
			default:
				throw new KeaException();
			}
		}


		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				if (stringClass == null)
					return stringClass = classForName(
										"java.lang.String");
				else
					return stringClass;
			case 1:
				if (bitsClass == null)
					return bitsClass = classForName(
										"com.alnora.util.Bits");
				else
					return bitsClass;
			case 2:
				if (frequencyClass == null)
					return frequencyClass =
										classForName(
												"com.alnora.util.Frequency");
				else
					return frequencyClass;
			default:
				throw new KeaException();
			}
		}


		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}

		private final String [] columnNames;

		private final AbstractCountsClassifier classifier;
	}

	/**
	 * Turns the checked ClassNotFoundException into an error that keeps the same message.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * Gives the static table model code access to the classifier's private logBinomial.
	 */
	private static float computeEntropyTerm(AbstractCountsClassifier classifier,
												int n, int s) {
		return classifier.logBinomial(n, s);
	}
}
