/*
 * Keeps an ordered list of Rating objects tied to one frozen Categories set, plus three caches
 * derived from that list: a document-to-ratings map and a rating set, both held through soft
 * references, and a document order list held in a plain field. Single-element mutators patch the
 * map and set in place when they are still cached and drop the document order; bulk mutators and
 * changes made through the list iterator drop all three, and they are rebuilt from the list on
 * next use. The selection methods walk documents in the document order and copy each chosen
 * document's ratings into a new instance with the same categories. serialize writes the
 * categories, each rating and then the distinct document indexes.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.FileUtils;
import com.alnora.util.PropertyFactory;
import com.alnora.util.AlnoRaException;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class DefaultRatings implements Ratings {

	/**
	 * Written as the version attribute of the ratings element in serialize.
	 */
	public static String VERSION = "0.1";

	public DefaultRatings(Categories categories) {
		setCategories(categories);
	}

	/**
	 * The given list is used directly without a copy, so callers pass a fresh ArrayList; its
	 * ratings do not go through checkRating. setCategories runs first, while the list is still the
	 * empty default, so its emptiness check passes.
	 */
	private DefaultRatings(Categories categories, List ratings) {
		setCategories(categories);
		if (ratings != null) {
			this.ratings = ratings;
		}
	}

	public Object clone() {
		// Copies the list but shares the Categories and Rating objects; the copy starts with no
		// caches.
		return new DefaultRatings(getCategories(), new ArrayList(ratings));
	}

	/* -------------  Ratings interface methods ------------- */

	public void setCategories(Categories categories) {
		if (categories == null) {
			throw new NullPointerException("Categories set is null.");
		}
		if (!categories.isFrozen()) {
			throw new AlnoRaException("categories not frozen:" + categories);
		}
		// Categories can only be set on an empty instance, because the ratings already held were
		// checked against the earlier categories.
		if (size() != 0) {
			throw new IllegalStateException("Ratings is not empty.");
		}
		this.categories = categories;
	}

	public Categories getCategories() {
		return categories;
	}

	public Object set(int i, Object o) {
		// get(i) throws for a bad index before either cache is touched. Unlike add, this does not
		// reject a rating already present elsewhere in the list.
		checkRating(o);
		Rating rating = (Rating)get(i);
		Rating newRating = (Rating)o;
		// update index
		Map map = cachedDocumentMap();
		removeFromMap(map, rating);
		addToMap(map, newRating);
		// update set
		Set set = cachedRatingSet();
		removeFromSet(set, rating);
		addToSet(set, newRating);
		// The document order is dropped because the new rating may belong to a different document
		// than the old one.
		documentOrderCache = null;
		return ratings.set(i, newRating);
	}

	public Set getRatings() {
		// Returns the internal set that the mutators keep up to date, not a copy.
		return ratingSet();
	}

	public Map getDocumentMap() {
		// Read-only view of the live map; the per-document lists inside it are the internal ones.
		return Collections.unmodifiableMap(documentMap());
	}

	public Ratings getRatings(Document doc) {
		if (doc == null) {
			throw new NullPointerException("Doc is null.");
		}
		List list = (List)documentMap().get(doc);
		// Null means the document has no ratings; otherwise the copy keeps that document's ratings
		// in list order.
		return (list == null)
			? null
			: new DefaultRatings(getCategories(), new ArrayList(list));
	}

	/**
	 * Ratings with null strengths are skipped, so the result is null when the document is unrated
	 * or all its ratings lack strengths; otherwise every rating's strengths are added into one
	 * STRENGTH-typed object through increment.
	 */
	public CategoryStrengths getSum(Document doc) {
		if (doc == null) {
			throw new NullPointerException();
		}
		Map map = documentMap();
		CategoryStrengths sum = null;
		List list = (List)map.get(doc);
		if (list != null) {
			for (Iterator itr = list.iterator(); itr.hasNext();) {
				Rating rating = (Rating)itr.next();
				CategoryStrengths weights = rating.getCategoryStrengths();
				if (weights == null) {
					continue;
				}
				if (sum == null) {
					sum = CategoryFactory.createCategoryStrengths(categories,
								CategoryType.STRENGTH);
				}
				sum.increment(weights);
			}
		}
		return sum;
	}

	/* -------------  Collection interface methods ------------- */

	public Object get(int i) {
		return ratings.get(i);
	}

	public boolean isEmpty() {
		return ratings.isEmpty();
	}

	public boolean isMultilabel() {
		return categories.isMultilabel();
	}

	public void clear() {
		// Caches are dropped rather than emptied; they are rebuilt lazily from the list.
		documentMapRef = null;
		ratingSetRef = null;
		documentOrderCache = null;
		ratings.clear();
	}

	public boolean add(Object o) {
		checkRating(o);
		// contains builds the rating set if needed, so it is normally cached below; addToMap and
		// addToSet still accept null in case a soft reference was cleared.
		if (contains(o)) {
			return false;
		}
		Rating rating = (Rating)o;
		if (ratings.add(rating)) {
			// update index
			addToMap(cachedDocumentMap(), rating);
			addToSet(cachedRatingSet(), rating);
			documentOrderCache = null;
			return true;
		} else {
			return false;
		}
	}

	public boolean remove(Object o) {
		if (o == null) {
			throw new NullPointerException("Rating is null.");
		}
		// The list removes the first equal occurrence, and removeFromMap likewise removes by
		// equals from the document's list.
		if (ratings.remove(o)) {
			Rating rating = (Rating)o;
			// update index
			removeFromMap(cachedDocumentMap(), rating);
			removeFromSet(cachedRatingSet(), rating);
			documentOrderCache = null;
			return true;
		} else {
			return false;
		}
	}

	public Iterator iterator() {
		return listIterator();
	}

	public Ratings accessible() {
		List list = new ArrayList();
		Map map = documentMap();
		for (ListIterator it = documentListIterator(); it.hasNext();) {
			Document doc = (Document)it.next();
			try {
				// A document is kept only if its URL stream opens and closes; any exception,
				// including one from a null URL, drops all of that document's ratings.
				doc.getURL().openStream().close();
				list.addAll((List)map.get(doc));
			} catch (Exception e) {
				continue;
			}
		}
		return new DefaultRatings(getCategories(), list);
	}

	public Ratings rated() {
		List list = new ArrayList();
		Iterator itr = iterator();
		while (itr.hasNext()) {
			Rating r = (Rating)itr.next();
			// Keeps list order and drops ratings whose strengths are null.
			if (r.getCategoryStrengths() != null) {
				list.add(r);
			}
		}
		return new DefaultRatings(getCategories(), list);
	}

	public Ratings subsample(int maximum) {
		if (maximum < 0) {
			throw new IllegalArgumentException("maximum ratings is negative");
		}
		// Shuffles this instance's own document order in place with a seed from the property
		// (default 0), so later document iteration sees the shuffled order until a mutation resets
		// it. The same seed and starting order give the same selection.
		shuffleDocumentOrder(new Random(PropertyFactory.getPublic().getInteger(
				"com.alnora.textcore.rating.randomseed", 0)));
		List list = new ArrayList();
		Map map = getDocumentMap();
		ListIterator itr = documentListIterator();
		// maximum counts documents, not ratings: with 5 documents and maximum 3, every rating of
		// the first 3 shuffled documents is returned.
		for (int i = 0; itr.hasNext() && i < maximum; ++i) {
			list.addAll((List)map.get(itr.next()));
		}
		return new DefaultRatings(getCategories(), list);
	}

	public Ratings subsample(int maximum, int categoryMinimum) {
		if (categoryMinimum < 0) {
			throw new IllegalArgumentException("maximum ratings is negative");
		}
		Map map = getDocumentMap();
		Map results = new HashMap();
		Iterator ratingsIterator;
		Categories.Iterator categoryIterator;
		ListIterator documentListIterator = documentListIterator();
		while (documentListIterator.hasNext()) {
			Object object = documentListIterator.next();
			// A document's ratings are visited one after another, so comparing with the last list
			// entry is enough to keep a document from being listed twice for the same key.
			ratingsIterator = ((List)map.get(object)).iterator();
			while (ratingsIterator.hasNext()) {
				Rating rating = (Rating)ratingsIterator.next();
				CategoryStrengths strengths = rating.getCategoryStrengths();
				if (strengths == null || strengths.isEmpty()) {
					// Documents with any rating whose strengths are null or empty are grouped
					// under this String key, beside the Category keys.
					ArrayList list = (ArrayList)results.get("nullCategory");
					if (list == null) {
						list = new ArrayList();
						results.put("nullCategory", list);
					}
					if (list.size() == 0 || !(list.get(list.size() - 1).equals(object))) {
						list.add(object);
					}
					continue;
				}
				categoryIterator = getCategories().iterator();
				while (categoryIterator.hasNext()) {
					Category category =
						categoryIterator.nextCategory();
					if (strengths.getStrength(category) > 0.0) {
						ArrayList list = 
							(ArrayList)results.get(category);
						if (list == null) {
							list = new ArrayList();
							results.put(category, list);
						}
						if (list.size() != 0 &&
								list.get(list.size() - 1).equals(object)) {
							continue;
						}
						list.add(object);
					}
				}
			}
		}
		Set selectedDocuments = new HashSet();
		ArrayList lastResort = new ArrayList();
		Iterator mapKeys = results.keySet().iterator();
		int random = 0;
		// Any failure to read or parse the seed property leaves the seed at 0.
		try {
			random = Integer.parseInt(PropertyFactory.getPublic().getProperty(
					"com.alnora.textcore.rating.randomseed"));
		} catch (Exception e) {
			// Do nothing
		}
		Random randomGenerator = new Random(random);
		while (mapKeys.hasNext()) {
			Object category = mapKeys.next();
			ArrayList documents = (ArrayList)results.get(category);
			// Each key's documents are shuffled; the first categoryMinimum are selected and the
			// rest go to lastResort. Keys are visited in HashMap order, which decides which random
			// draws each list gets.
			Collections.shuffle(documents, randomGenerator);
			int i;
			for (i = 0; i < categoryMinimum && i < documents.size(); ++i) {
				selectedDocuments.add(documents.get(i));
			}
			if (documents.size() > categoryMinimum) {
				lastResort.addAll(documents.subList(categoryMinimum,
					documents.size()));
			}
		}
		Collections.shuffle(lastResort, randomGenerator);
		int j = 0;
		// Fills from the shuffled leftovers until maximum distinct documents are selected.
		// Example: A has d1, d2, d3 and B has d3, d4, categoryMinimum 1, maximum 3: one document
		// from each list is picked, then leftovers are added until 3 are held. The result can
		// exceed maximum when the minimums alone add up to more.
		while (selectedDocuments.size() < maximum && j < lastResort.size()) {
			selectedDocuments.add(lastResort.get(j++));
		}
		ArrayList returnList = new ArrayList();
		Iterator selectionIterator = selectedDocuments.iterator();
		while (selectionIterator.hasNext()) {
			// Ratings come back grouped by document in HashSet iteration order, not document
			// order.
			returnList.addAll((List)map.get(selectionIterator.next()));
		}
		return new DefaultRatings(getCategories(), returnList);
	}

	public Ratings subsample(Category category, float amount) {
		if (category == null) {
			throw new NullPointerException("category is null");
		}
		if (!getCategories().contains(category)) {
			throw new IllegalArgumentException("Category '"
					+ category.getName() + "' not in ratings object.");
		}
		if (amount < 0) {
			throw new IllegalArgumentException("maximum ratings is negative");
		}

		Map map = getDocumentMap();
		ArrayList selectedDocuments = new ArrayList();
		ArrayList unselectedDocuments = new ArrayList();
		Document document;
		for (ListIterator itr = documentListIterator(); itr.hasNext();) {
			document = (Document)itr.next();
			Iterator it = ((List)map.get(document)).iterator();
			while (it.hasNext()) {
				Rating rating = (Rating)it.next();
				CategoryStrengths strengths = rating.getCategoryStrengths();
				if (strengths == null || strengths.isEmpty()) {
					// A document can land in both lists: it is unselected if any rating is empty
					// or positive in another category, and selected if any rating is positive in
					// the target category.
					if (unselectedDocuments.size() == 0 || !(unselectedDocuments.get(unselectedDocuments.size() - 1).equals(document))) {
						unselectedDocuments.add(document);
					}
					continue;
				}
				Categories.Iterator categoryIterator = getCategories().iterator();
				while (categoryIterator.hasNext()) {
					Category currentCategory = categoryIterator.nextCategory();
					if (strengths.getStrength(currentCategory) > 0.0) {
						if (currentCategory.equals(category)) {
							if (selectedDocuments.size() == 0 || !(selectedDocuments.get(selectedDocuments.size() - 1).equals(document))) {
								selectedDocuments.add(document);
							}
						} else {
							if (unselectedDocuments.size() == 0 || !(unselectedDocuments.get(unselectedDocuments.size() - 1).equals(document))) {
								unselectedDocuments.add(document);
							}
						}
					}
				}
			}
		}
		Set selectedRatings = new HashSet();
		int random = 0;
		try {
			random = Integer.parseInt(PropertyFactory.getPublic().getProperty("com.alnora.textcore.rating.randomseed"));
		} catch (Exception e) {
			//Do nothing
		}
		Random randomGenerator = new Random(random);
		// Every document in the target category is kept, without shuffling.
		selectedRatings.addAll(selectedDocuments);
		Collections.shuffle(unselectedDocuments, randomGenerator);
		// Truncated toward zero: 10 selected documents with amount 0.5 give 15, so up to 5
		// distinct others are added; amount 0 keeps only the target documents. A document already
		// in the set does not raise its size, so the loop moves on to the next one.
		int desiredSize = (int) (selectedDocuments.size() * (1 + amount));
		
		int i = 0;
		while (selectedRatings.size() < desiredSize && i < unselectedDocuments.size()) {
			selectedRatings.add(unselectedDocuments.get(i));
			++i;
		}
		ArrayList returnList = new ArrayList();
		Iterator selectionIterator = selectedRatings.iterator();
		while (selectionIterator.hasNext()) {
			returnList.addAll((List)map.get(selectionIterator.next()));
		}
		return new DefaultRatings(getCategories(), returnList);
	}

	/* -------------  Object methods ------------- */

	public int hashCode() {
		// Uses the list's hash, so order matters as it does in equals.
		return ratings.hashCode();
	}

	/**
	 * Compares element by element in order against any Ratings implementation; categories are not
	 * compared.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof Ratings)) {
			return false;
		}
		Ratings r = (Ratings)o;
		if (this.size() != r.size()) {
			return false;
		}
		Iterator itr1 = this.iterator();
		Iterator itr2 = r.iterator();
		while (itr1.hasNext()) {
			if (!itr1.next().equals(itr2.next())) {
				return false;
			}
		}
		return true;
	}

	/* -------------  List interface methods ------------- */

	public int indexOf(Object o) {
		return ratings.indexOf(o);
	}

	public int lastIndexOf(Object o) {
		return ratings.lastIndexOf(o);
	}

	public void add(int i, Object o) {
		checkRating(o);
		// A rating already present is silently ignored, since this method returns nothing.
		if (!contains(o)) {
			Rating rating = (Rating)o;
			if (!isMultilabel()) {
				// For single-label categories the strengths pass the probability check again here,
				// and a failure throws TextCoreException.
				final String problem =
					CategoryType.PROBABILITY.check(rating.getCategoryStrengths());
				if (problem != null) {
					throw new TextCoreException(
						"Attempt to add a multilabel rating to singly rated data. " +
						problem);
				}
			}
			ratings.add(i, o);
			// update index
			addToMap(cachedDocumentMap(), rating);
			addToSet(cachedRatingSet(), rating);
			documentOrderCache = null;
		}
	}

	/* -------------  Collection interface methods ------------- */

	public int size() {
		return ratings.size();
	}

	public Object[] toArray() {
		// Returns a Rating[] rather than an Object[].
		return ratings.toArray(new Rating[size()]);
	}

	public Object[] toArray(Object[] array) {
		return ratings.toArray(array);
	}

	public boolean contains(Object o) {
		// Builds the rating set on first use, so membership depends on Rating equals and hashCode.
		return ratingSet().contains(o);
	}

	/* -------------  List interface methods ------------- */

	public Object remove(int i) {
		Rating rating = (Rating)ratings.remove(i);
		// update index
		removeFromMap(cachedDocumentMap(), rating);
		removeFromSet(cachedRatingSet(), rating);
		documentOrderCache = null;
		return rating;
	}

	/* -------------  Collection interface methods ------------- */

	public boolean containsAll(Collection c) {
		// Builds the rating set if needed and checks every element of c against it.
		return ratingSet().containsAll(c);
	}

	public boolean addAll(Collection c) {
		boolean added = false;
		Iterator iter = c.iterator();
		while (iter.hasNext()) {
			// Each element goes through add, so duplicates are skipped and the result is true if
			// at least one was added.
			if (add(iter.next())) {
				added = true;
			}
		}
		return added;
	}

	/* -------------  List interface methods ------------- */

	public boolean addAll(int i, Collection c) {
		Iterator iter = c.iterator();
		boolean added = false;
		while (iter.hasNext()) {
			Object o = iter.next();
			if (!contains(o)) {
				// i advances only after an insert, so new elements keep the collection's order
				// starting at position i.
				add(i++, o);
				added = true;
			}
		}
		return added;
	}

	/* -------------  Collection interface methods ------------- */

	public boolean removeAll(Collection c) {
		// clear index
		documentMapRef = null;
		ratingSetRef = null;
		documentOrderCache = null;
		// All caches are dropped before the list changes and are rebuilt from the list on next
		// use.
		return ratings.removeAll(c);
	}

	public boolean retainAll(Collection c) {
		// clear index
		documentMapRef = null;
		ratingSetRef = null;
		documentOrderCache = null;
		// All caches are dropped before the list changes and are rebuilt from the list on next
		// use.
		return ratings.retainAll(c);
	}

	/* -------------  List interface methods ------------- */

	public List subList(int fromIndex, int toIndex) {
		// this is not optimal!
		return new DefaultRatings(getCategories(),
				new ArrayList(ratings.subList(fromIndex, toIndex)));
	}

	public List documentSubList(int fromIndex, int toIndex) {
		Map map = documentMap();
		List list = new ArrayList();
		// Indexes are positions in the document order, not in the ratings list: fromIndex 1 and
		// toIndex 3 return every rating of the second and third documents.
		for (Iterator itr = documentOrder().subList(fromIndex, toIndex).iterator(); 
			 itr.hasNext();) {
			Document doc = (Document)itr.next();
			list.addAll((List)map.get(doc));
		}
		return new DefaultRatings(getCategories(), list);
	}

	public void clearDocumentOrder() {
		documentOrderCache = null;
	}

	public void shuffleDocumentOrder(Random random) {
		// Shuffles the cached order list itself, so the new order holds until a mutation clears
		// it; a null random means an unseeded one.
		Collections.shuffle(documentOrder(), 
				random == null ? new Random() : random);
	}

	public int numberOfDocuments() {
		// Uses whichever cache already exists before building the map; each holds one entry per
		// distinct document.
		List cachedDocOrder = cachedDocumentOrder();
		if (cachedDocOrder != null) {
			return cachedDocOrder.size();
		}
		Map cachedDocMap = cachedDocumentMap();
		if (cachedDocMap != null) {
			return cachedDocMap.size();
		}
		return documentMap().size();
	}
	
	public ListIterator documentListIterator() {
		// Iterates the live cached order, so changes made through this iterator alter that order.
		return documentOrder().listIterator();
	}

	public ListIterator listIterator() {
		return listIterator(0);
	}

	/**
	 * Changes made through the returned iterator clear the index.
	 */
	public ListIterator listIterator(int index) {
		final ListIterator itr = ratings.listIterator(index);
		// Every structural change through this wrapper drops all caches, since the map, set and
		// order cannot be patched from an index position.
		return new ListIterator() {
			public boolean hasNext() {
				return itr.hasNext();
			}
			public Object next() {
				return itr.next();
			}
			public boolean hasPrevious() {
				return itr.hasPrevious();
			}
			public Object previous() {
				return itr.previous();
			}
			public int nextIndex() {
				return itr.nextIndex();
			}
			public int previousIndex() {
				return itr.previousIndex();
			}
			public void remove() {
				itr.remove();
				// clear index
				documentMapRef = null;
				ratingSetRef = null;
				documentOrderCache = null;
			}
			public void set(Object o) {
				itr.set(o);
				// clear index
				documentMapRef = null;
				ratingSetRef = null;
				documentOrderCache = null;
			}
			public void add(Object o) {
				itr.add(o);
				// clear index
				documentMapRef = null;
				ratingSetRef = null;
				documentOrderCache = null;
			}
		};
	}

	public String toString() {
		return toStringBuffer(new StringBuffer()).toString();
	}

	public StringBuffer toStringBuffer(StringBuffer buf) {
		// A null buffer is returned unchanged. For the document map only its size is printed, and
		// only if it is cached.
		if (buf != null) {
			Categories c = getCategories();
			if (c == null) {
				buf.append("CATEGORIES (0)\n");
			} else {
				buf.append("CATEGORIES (" + c.size() + "):\n");
				buf.append(c).append("\n");
			}
			List l = ratings;
			if (l == null) {
				buf.append("RATINGS (0)\n");
			} else {
				buf.append("RATINGS (" + size() + "):\n");
				buf.append(l).append("\n");
			}
			Map m = cachedDocumentMap();
			if (m == null) {
				buf.append("DOCUMENT INDEX not defined\n");
			} else {
				buf.append("DOCUMENT INDEX (" + m.size() + "):\n");
			}
		}
		return buf;
	}

	/**
	 * Checks that every rating uses this object's categories and that the
	 * cached document index, if present, agrees with the ratings list.
	 */
	public void integrity() {
		// Each check runs only against a cache that exists: every rating's document must be a map
		// key, the order must have one entry per key, and the per-document list sizes must add up
		// to the list size (3 ratings over 2 documents give lists of 2 and 1).
		Map map = cachedDocumentMap();
		for (Iterator itr = iterator(); itr.hasNext();) {
			Rating rating = (Rating)itr.next();
			ImmutableCategoryStrengths weights = rating.getCategoryStrengths();
			if (weights != null && !weights.getCategories().equals(categories)) {
				throw new IntegrityException(rating.getCategoryStrengths().getCategories()
						+ "\n" + categories);
			}
			Document doc = rating.getDocument();
			if (map != null && !map.containsKey(doc)) {
				throw new IntegrityException();
			}
		}
		long total = 0L;
		if (map != null) {
			List docOrder = cachedDocumentOrder();
			if (docOrder != null && docOrder.size() != map.size()) {
				throw new IntegrityException();
			}
			for (Iterator itr = map.keySet().iterator(); itr.hasNext();) {
				Document doc = (Document)itr.next();
				total += (long)((List)map.get(doc)).size();
			}
			if (total != ratings.size()) {
				throw new IntegrityException(ratings + "\n" + map);
			}
		}
	}

	/* -------------  VISerialize interface methods ------------- */

	/**
	 * Serialize the object to an instance of <code>VISerializeWriter</code>.
	 *
	 * @param writer
	 */
	public void serialize(VISerializeWriter writer) {
		writer.elementStart("ratings", new String[][] {
				{ "version", VERSION }
			});
		getCategories().serialize(writer);
		for (Iterator itr = iterator(); itr.hasNext();) {
			Rating r = (Rating)itr.next();
			r.serialize(writer);
		}
		// Document indexes go after all ratings, in document order.
		writeIndexes(writer, documentListIterator());
		writer.elementEnd("ratings");
	}

	private static void writeIndexes(VISerializeWriter writer, Iterator iterator) {
		Set seenThisTime = new HashSet();
		while (iterator.hasNext()) {
			Document document = (Document)iterator.next();
			List currentIndex = document.getIndex();
			// Each distinct index list is written once; the HashSet compares lists by equals. The
			// indexes element is opened only before the first index and closed only if one was
			// written.
			if (document.getIndex() != null && !seenThisTime.contains(currentIndex)) {
				if (seenThisTime.size() == 0) {
					writer.elementStart("indexes", null);
				}
				writer.elementStart("index", null);
				Iterator indexIterator = currentIndex.iterator();
				while (indexIterator.hasNext()) {
					document = (Document)indexIterator.next();
					writeDocument(writer, document);
				}
				writer.elementEnd("index");
				seenThisTime.add(currentIndex);
			}
		}
		if (seenThisTime.size() > 0) {
			writer.elementEnd("indexes");
		}
	}

	private static void writeDocument(VISerializeWriter writer, Document document) {
		// The URL text goes through FileUtils.patchURLForUNC before being written as the url
		// attribute.
		String documentURLString = FileUtils.patchURLForUNC(document.getURL().toString());
		writer.elementStartEnd("document", new String[][]{{"url", documentURLString}});
	}

	/**
	 * Deserialize the object from an instance of <code>VISerializeReader</code>.
	 *
	 * @param reader
	 */
	public Object deSerialize(VISerializeReader reader) {
		return null;
	}

	/* ------------- private methods ------------- */

	private Map documentMap() {
		// Rebuilt from the list when never built, dropped or reclaimed by the garbage collector;
		// each document's list keeps the ratings' list order.
		Map m = cachedDocumentMap();
		if (m == null) {
			m = new HashMap();
			for (Iterator itr = ratings.iterator(); itr.hasNext();) {
				addToMap(m, (Rating)itr.next());
			}
			documentMapRef = new SoftReference(m);
		}
		return m;
	}

	private Map cachedDocumentMap() {
		// Null means there is no map to patch, so mutators skip the update and rely on a later
		// rebuild.
		return (documentMapRef == null) ? null : (Map)documentMapRef.get();
	}

	private void addToMap(Map m, Rating rating) {
		if (m != null) {
			Document doc = rating.getDocument();
			List l = (List)m.get(doc);
			if (l == null) {
				l = new ArrayList();
				m.put(doc, l);
			}
			l.add(rating);
		}
	}

	private void removeFromMap(Map m, Rating rating) {
		if (m != null) {
			Document doc = rating.getDocument();
			List l = (List)m.get(doc);
			if (l == null) {
				return;
			}
			l.remove(rating);
			// The key is removed once its list is empty, so the map size stays equal to the number
			// of distinct documents.
			if (l.isEmpty()) {
				m.remove(doc);
			}
		}
	}

	/**
	 * Documents appear in the order of their first rating. Because this cache is held strongly, a
	 * shuffle lasts until a mutation sets it to null.
	 */
	private List documentOrder() {
		List dc = cachedDocumentOrder();
		if (dc == null) {
			dc = new ArrayList();
			Set seenSoFar = new HashSet(); 
			for (Iterator itr = ratings.iterator(); itr.hasNext();) {
				Rating rating = (Rating)itr.next();
				Document doc = rating.getDocument();
				if (!seenSoFar.contains(doc)) {
					dc.add(doc);
					seenSoFar.add(doc); 
				}
			}
			documentOrderCache = dc;
		}
		return dc;
	}

	private List cachedDocumentOrder() {
		return documentOrderCache;
	}

	private Set ratingSet() {
		Set s = cachedRatingSet();
		if (s == null) {
			// Rebuilt from the whole list when the soft reference is missing or was cleared.
			s = new HashSet(ratings);
			ratingSetRef = new SoftReference(s);
		}
		return s;
	}

	private Set cachedRatingSet() {
		return (ratingSetRef == null) ? null : (Set)ratingSetRef.get();
	}

	private void addToSet( Set set, Rating rating) {
		if (set != null) {
			set.add(rating);
		}
	}

	private void removeFromSet( Set set, Rating rating) {
		if (set != null) {
			set.remove(rating);
		}
	}

	private void checkRating(Object o) {
		if (o == null) {
			throw new NullPointerException("Rating is null.");
		}
		if (!(o instanceof Rating)) {
			throw new IllegalArgumentException("Argument is not a Rating.");
		}
		Rating r = (Rating)o;
		CategoryStrengths wts = r.getCategoryStrengths();
		// Null strengths are allowed; non-null strengths must be immutable and, for single-label
		// categories, must pass the probability check.
		if (wts != null) {
			// Rating should have immutable weights
			if (!wts.isImmutable()) {
				throw new IntegrityException("weights in rating not immutable:"
						+ r);
			}
			if (!isMultilabel()) {
				// Rating should be a probability set
				final String problem = CategoryType.PROBABILITY.check(wts);
				if (problem != null) {
					throw new IllegalArgumentException("Weights must be " +
						"Probabilities for non-multilabel ratings. " + problem);
				}
			}
		}
	}

	/* -------------  fields ------------- */

	private Categories categories = null;
	/**
	 * The list is the source of truth; the three transient fields below only cache values derived
	 * from it.
	 */
	private List ratings = new ArrayList();
	private transient SoftReference documentMapRef = null;
	private transient List documentOrderCache = null;
	private transient SoftReference ratingSetRef = null;
}
