/*
 * Keeps a set of named categories in two views. A TreeMap by name drives iteration, lookup,
 * equality and output, and an array in creation order gives each DefaultCategory its index through
 * setIndex. The same object also stands in as a weight-type CategoryStrengths whose strengths are
 * all zero and whose mutators throw ImmutableException. Static counters and a class registry back
 * a per-instance cache of recycled CategoryLoop objects, with two slots per class id, filled by
 * putLoop and drained by takeLoop. XML is written by serialize and read by the reader constructor.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;
import com.alnora.textcore.util.TextCoreException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A default implementation of Categories.
 *
 */
class DefaultCategories implements Categories, Integrity, CategoryStrengths {

    //Cache of recycled CategoryLoop objects, two slots per registered class.
    static int classCount = -1;

    /**
     * Hands out ids 0, 1, 2 in registration order, since classCount starts at -1; the returned id
     * later selects entries 2*id and 2*id+1 of loopSlots.
     */
    static int registerClass(Class c) {
        classCount++;
        registeredClasses.add(c);
        return classCount;
    }

    /**
     * Number of registered classes; 0 before any registration, because classCount begins at -1.
     */
    static int getClassCount() {
        return classCount + 1;
    }
    
    //stats for the Loop recycling.
    static long missCount = 0;
    static long hitCount = 0;
    /**
     * Counts takeLoop calls made while nestingDepth is still 0.
     */
    static long categoryCount = 0;
    
    /**
     * Builds a plain-text summary of the hit, miss and category counters, followed by one line per
     * registered class name in registration order.
     */
    static String getCacheReport() {
        StringBuffer sb = new StringBuffer();
        sb.append("Report on CategoryLoop cache. Number hits:")
            .append(hitCount).append("  Number of misses:")
            .append(missCount).append(" Number of Categories:" )
            .append(categoryCount ).append("\n");

        sb.append("Classes registered [")
            .append(registeredClasses.size()).append("]\n");
        for (int i=0; i<registeredClasses.size(); i++) {
            Class c = (Class)registeredClasses.get(i);
            sb.append(c.getName()).append("\n");
        }
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Incremented on every takeLoop call on this object, so only the first call counts toward
     * categoryCount.
     */
    private int nestingDepth = 0;

    static ArrayList registeredClasses = new ArrayList();

    /**
     * Sized from the classes registered when the object is built, two entries per class; takeLoop
     * enlarges it for classes registered later.
     */
    transient CategoryLoop[] loopSlots = new CategoryLoop[2*getClassCount()];


    /**
     * Returns a cached loop for the class id, or null on a miss, in which case the caller must
     * supply its own; a returned loop leaves the cache until putLoop gives it back.
     */
    synchronized CategoryLoop takeLoop(int classId) {
        if (nestingDepth == 0) {
            categoryCount++;
        }
        nestingDepth++;
        // Each class owns the pair of entries 2*classId and 2*classId+1, e.g. id 3 uses entries 6
        // and 7.
        int slot = classId+classId;
        // loopSlots is transient, so it may be absent and is rebuilt empty here.
        if (loopSlots == null) {
            loopSlots = new CategoryLoop[2*getClassCount()]; 
        }
        // Example: an object built with 3 registered classes has 6 entries; id 3 needs entry 7, so
        // once a fourth class is registered the array grows to 8 and the old entries are copied
        // across.
        if (slot+1 >= loopSlots.length) {
            //create a larger array that includes this object
            int newSize = 2*getClassCount();
            // If no class was registered since the array was sized, the id lies beyond every
            // registered class and no slots can be made for it, so the call fails instead of
            // growing.
            if (newSize <= loopSlots.length) {
                throw new ArrayIndexOutOfBoundsException("[" +
                                                         (slot+1) +
                                                         "] " + 
                                                         classId +
                                                         ":" +
                                                         loopSlots.length);
            }
            CategoryLoop[] newLoopSlots = new CategoryLoop[newSize];
            for (int i=0; i<loopSlots.length; i++) {
                newLoopSlots[i] = loopSlots[i];
            }
            loopSlots = newLoopSlots;
        }

        CategoryLoop foundLoop = null;
        // The even slot is tried first, then the odd one; whichever loop is found is cleared so
        // the same loop is never handed out twice.
        if (loopSlots[slot] == null) {
            if (loopSlots[slot+1] == null) {
                foundLoop =  null;
                missCount++;
            } else {
                foundLoop = loopSlots[slot+1];
                loopSlots[slot+1] = null;
                hitCount++;
            }
        } else {
            foundLoop = loopSlots[slot];
            loopSlots[slot] = null;
            hitCount++;
        }
        return foundLoop;
    }



    /**
     * Fills the odd slot first and then the even one, overwriting the even slot when both are
     * taken; it never grows the array, so takeLoop must already have run for this classId or the
     * index is out of range.
     */
    synchronized void putLoop(int classId, CategoryLoop l) {
        int slot = classId+classId;
        if (loopSlots[slot+1] == null) {
            loopSlots[slot+1] = l;
        } else {
            loopSlots[slot] = l;
        }
    }


    /**
     * A TreeMap, so iteration, equals, toString and serialization all follow name order rather
     * than creation order.
     */
    final SortedMap categoriesByName = new TreeMap();

    /**
     * Categories in creation order; a category's index is its position here and stays fixed, even
     * across renames.
     */
    private DefaultCategory[] categoryArray = new DefaultCategory[0];

    private boolean multilabel;
    /**
     * Set only by freezeCategories; it is written to and read back from the XML form.
     */
    private boolean frozen = false;

    /**
     * Create a DefaultCategories object with specified multilabel status.
     *
     * @param multilabel Whether this Categories object is
     * multilabel.
     * @see Categories#isMultilabel()
     */
    public DefaultCategories(boolean multilabel) {
        this.multilabel = multilabel;
    }

    /**
     * {@inheritDoc}
     *
     * @throws NullPointerException {@inheritDoc}
     */
    public Category getCategory(String name) {
        if (name == null)
            throw new NullPointerException();
        // Yields null when no category has that name.
        return (Category) categoriesByName.get(name);
    }

    public Category getCategoryAtIndex(int i) {
        // Indexes follow creation order, not name order; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return categoryArray[i];
    }
    
    /**
     * {@inheritDoc}
     */
    public int getIndexOfCategory(Category cat) {
        // Relies on the category's back-reference to its owner, so a category from another set
        // gives -1 even when a same-named one exists here.
        if (cat.getCategories() == this) {
            return cat.getIndex();
        }
        return -1;
    }




    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object other0) {
        if (other0 == this)
            return true;
        if (other0 == null || !(other0 instanceof Categories)) {
            return false;
        }
        final Categories other = (Categories) other0;
        if (other.size() != this.size()) {
            return false;
        }
        if (other.isMultilabel() != this.isMultilabel()) {
            return false;
        }
        // The sizes already match, so both iterators are walked in step and the first differing
        // name ends the check; between two DefaultCategories both run in name order, so creation
        // order and descriptions do not affect equality.
        Categories.Iterator it1 = this.iterator();
        Categories.Iterator it2 = other.iterator();
        while (it1.hasNext()) {
            if (!(it1.nextCategory().getName().equals(it2.nextCategory().getName()))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Produces "Categories: {", then each category's own toString in name order separated by ", ",
     * then "}".
     */
    public String toString() {
        Categories.Iterator it = iterator();
        boolean isFirst = true;
        StringBuffer sb = new StringBuffer("Categories: {");
        while (it.hasNext()) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(", ");
            }
            String catString = (it.nextCategory().toString());
            sb.append(catString);
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Get an iterator for traversing this set of categories.
     *
     * @return An iterator for traversing this set of categories.
     */
    public Categories.Iterator iterator() {
        // Iterates the map values, so categories arrive sorted by name.
        return new DefaultCategories$Iterator(categoriesByName.values().iterator());
    }

    /**
     * Get the number of distinct categories in the set.
     *
     * @return The number of distinct categories in the set.
     */
    public int size() {
        return categoryArray.length;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isMultilabel() {
        return multilabel;
    }

    /**
     * {@inheritDoc}
     */
    public boolean contains(Category category) {
        // Matches by name only, so a same-named category from another set also counts; a null
        // category throws NullPointerException when its name is read.
        return categoriesByName.containsKey(category.getName());
    }

    /**
     * {@inheritDoc}
     *
     * @throws NullPointerException {@inheritDoc}
     */
    public boolean contains(String name) {
        if (name == null)
            throw new NullPointerException();
        return categoriesByName.containsKey(name);

    }

    /**
     * {@inheritDoc}
     *
     * @throws NullPointerException {@inheritDoc}
     * @throws IllegalArgumentException {@inheritDoc}
     */
    public Category createCategory(String name) {
        // The new category is built before the duplicate check; when the name is taken it is
        // discarded and the existing category is left unchanged.
        final DefaultCategory dv = new DefaultCategory(this, name);
        if (addCategory(name, dv) != null) {
            throw new IllegalArgumentException("A category named " + name + " already exists.");
        }
        return dv;
    }

    /**
     * Perform a self integrity check on this object for the
     * Integrity Framework.
     *
     * @see com.alnora.util.integrity.Integrity
     */
    public void integrity() {
        //check for null
        if (categoriesByName == null) {
            throw new IntegrityException("Categories set == null");
        }
        //check categoriesByName and categoryArray are the same size
        if (categoriesByName.size() != categoryArray.length) {
            throw new IntegrityException("Different sized collections");
        }
        //check for identity of the Iterator and array
        java.util.Iterator it1 = categoriesByName.values().iterator();
        // Each map value must be found in the array by List.contains, that is by equals.
        java.util.List list2 = Arrays.asList(categoryArray);
        while (it1.hasNext()) {
            Object o1 = it1.next();
            if (!list2.contains(o1)) {
                throw new IntegrityException("Different Objects in DefaultCategories Collections");
            }
        }
        // Each category's own index must lead back through the array to a category that compares
        // equal and has the same index; creation order c, a, b (indexes 0, 1, 2) passes because
        // only indexes are used, never iteration position.
        Categories.Iterator it = this.iterator();
        while(it.hasNext()) {
            Category cat = it.nextCategory();
            int currentIndex = getIndexOfCategory(cat);
            Category checkAgainst = getCategoryAtIndex(currentIndex);
            if (0 != cat.compareTo(checkAgainst)) {
                throw new IntegrityException("IndexToCategory is not working.");
            }
            if (currentIndex != checkAgainst.getIndex()) {
                throw new IntegrityException("Category.setIndex not working" +
                                             " currentIndex = " + currentIndex
                                             + " getIndex = " +
                                             checkAgainst.getIndex());
            }
        }
    }

    /**
     * Perform a global integrity check on this object for the
     * Integrity Framework.
     *
     * @see com.alnora.util.integrity.Integrity
     */
    public void globalIntegrity() {
        // Runs the local check first, then confirms every map key is a String and every value a
        // Category, which the raw map does not enforce.
        integrity();
        java.util.Iterator it = categoriesByName.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry)it.next();
            if (!(me.getKey() instanceof String)) {
                throw new IntegrityException();
            }
            if (!(me.getValue() instanceof Category)) {
                throw new IntegrityException();
            }
        }
    }

    /**
     * Returns the existing category on a duplicate name and changes nothing; otherwise adds it and
     * returns null. The array is copied one entry longer on each add, and the new index is the old
     * length, e.g. the third category gets index 2.
     */
    private Category addCategory(String name, DefaultCategory category) {
        if (contains(name)) {
            return (Category)categoriesByName.get(name);
        } 
        categoriesByName.put(name, category);
        DefaultCategory[] newArray = new DefaultCategory[categoryArray.length+1];
        for (int i=0; i<categoryArray.length; i++) {
            newArray[i] = categoryArray[i];
        }
        newArray[categoryArray.length] = category;
        category.setIndex( this, categoryArray.length);
        categoryArray = newArray;
        return null;
    }

    /**
     * Only the map key changes; the array position and index stay, so indexes survive a rename.
     */
    void renameCategory(String newName, DefaultCategory cat) {
        // Renames only when the old name maps to this very object; otherwise it throws
        // TextCoreException.
        if (categoriesByName.remove(cat.getName()) == cat) {
            cat.name = newName;
            categoriesByName.put(newName, cat);
        } else {
            throw new TextCoreException("category not found:" +
                                        cat + ":" +
                                        this);
        }
    }

    /**
     * The strengths view is of weight type, and checkValid delegates to it.
     */
    public CategoryType getType() {
        return CategoryType.WEIGHT;
    }

    /**
     * {@inheritDoc}
     *
     * @see CategoryStrengths#getStrength(Category)
     */
    public float getStrength(Category category) {
        // As a CategoryStrengths this set holds no weights, so every strength reads as 0.
        return 0;
    }

    public float getStrength(int i) {
        // Rejects indexes at or beyond size() before returning the zero.
        if (i>=size()) {
            throw new IndexOutOfBoundsException();
        }
        return 0;
    }

    public void setStrength(Category category,
                            float strength) {
        // This and every other mutating strength operation below throw ImmutableException,
        // matching isImmutable().
        throw new ImmutableException();
    }

    public void setStrength(int i, float strength) {
        throw new ImmutableException();
    }


    public void increment(Category category, float amount) {
        throw new ImmutableException();
    }

    public void decrement(Category category, float amount) {
        throw new ImmutableException();
    }

    public void decrementPositive(Category category, float amount) {
        throw new ImmutableException();
    }

    public void subtract(CategoryStrengths other,
                         CategoryStrengths result) {
        throw new ImmutableException();
    }

    public void subtractPositive(CategoryStrengths other,
                                 CategoryStrengths result) {
        throw new ImmutableException();
    }

    public void increment(CategoryStrengths other) {
        throw new ImmutableException();
    }

    public void decrement(CategoryStrengths other) {
        throw new ImmutableException();
    }


    public void decrementPositive(CategoryStrengths other) {
        throw new ImmutableException();
    }

    public void increment(float factor,
                          CategoryStrengths other) {
        throw new ImmutableException();
    }

    public void subtract(CategoryStrengths other,
                         float factor,
                         CategoryStrengths result) {
        throw new ImmutableException();
    }

    public void subtractPositive(CategoryStrengths other,
                                 float factor,
                                 CategoryStrengths result) {
        throw new ImmutableException();
    }

    public void decrement(float factor,
                          CategoryStrengths other) {
        throw new ImmutableException();
    }

    public void decrementPositive(float factor,
                                  CategoryStrengths other) {
        throw new ImmutableException();
    }

    /**
     * One loop shared by all instances; it yields nothing, matching the all-zero strengths.
     */
    private static final DefaultCategories$Loop emptyLoop = new DefaultCategories$Loop();

    public CategoryLoop getLoop() {
        return emptyLoop;
    }

    /**
     * The set serves as its own selector and, through getCategories, as its own owner.
     */
    public CategoryStrengths getCategorySelector() {
        return this;
    }

    /**
     * A no-op; the frozen flag is changed only by freezeCategories.
     */
    public void freeze() {
        //nothing to freeze: this object is immutable.
    }


    public String checkValid(float strength) {
        return getType().checkValid(strength);
    }

    public Categories getCategories() {
        return this;
    }

    public float getSum() {
        return 0;
    }

    public boolean isImmutable() {
        return true;
    }

    /**
     * Describes the zero strengths, so it returns true even when categories exist.
     */
    public boolean isEmpty() {
        return true;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void freezeCategories() {
        frozen = true;
    }

    /**
     * Accepts exactly "true" or "false"; anything else, null included, raises
     * DeSerializeException.
     */
    static boolean parseBoolean(String s) throws DeSerializeException {
        if ("true".equals(s)) {
            return true;
        } else if ("false".equals(s)) {
            return false;
        } else {
            throw new DeSerializeException("expected boolean got:" + s);
        }
    }

    public String getSerialName() {
        return "categories";
    }

    /**
     * Writes the frozen attribute only when it is false, because the reader treats a missing
     * attribute as frozen; categories follow in name order, each as an empty element with a
     * description attribute only when one is set.
     */
    public void serialize(VISerializeWriter writer) {
        String multilabel = isMultilabel() ? "true" : "false";
        if (frozen) {
            String[][] atts = {
                {"multilabel", multilabel },
            };
            writer.elementStart("categories", atts);
        } else {
            String[][] atts = {
                {"multilabel", multilabel },
                {"frozen","false"},
            };
            writer.elementStart("categories", atts);
        }
        Categories.Iterator it = this.iterator();
        while (it.hasNext()) {
        
            Category c = it.nextCategory();
            String name = c.getName();
            String desc = c.getDescription(); 
            if (desc == null) {
                String[][] atts = {
                    {"name", name }
                };
                writer.elementStartEnd("category", atts);
            } else {
                String[][] atts = {
                    {"name", name },
                    {"description", desc }
                };
                writer.elementStartEnd("category", atts);
            }
        }
        writer.elementEnd("categories");
    }
    
    /**
     * Returns null; XML is read through the constructor that takes a reader.
     */
    public Object deSerialize(VISerializeReader reader) { 
        return null;
    }

    /**
     * Reads the form serialize writes; indexes are assigned in document order, which is name order
     * for output from serialize.
     */
    DefaultCategories(VISerializeReader reader) throws DeSerializeException {
        reader.elementStart("categories");
        multilabel = parseBoolean(reader.get("multilabel"));
        String frozenS = reader.get("frozen");
        // An absent attribute or "true" means frozen; any other value leaves the set unfrozen.
        if (frozenS == null || frozenS.equals("true")) {
            frozen = true;
        } else {
            frozen = false;
        }
        // Moves past the categories start tag to its first child.
        reader.next();
        String startElt;
        while (true) {
            startElt = reader.getName();
            if ("category".equals(startElt)) {
                // Goes through createCategory, so a repeated name throws IllegalArgumentException.
                Category cat = createCategory(reader.get("name"));

                String description = reader.get("description");
                if (description != null) {
                    cat.setDescription(description);
                }
                // Steps past the category start tag, consumes its end tag, then moves to the next
                // sibling or the closing categories tag.
                reader.next();
                reader.elementEnd("category");
                reader.next();
            } else if ("categories".equals(startElt)) {
                //end of the categories element
                reader.next();
                return;
            }
        }
    }
}
