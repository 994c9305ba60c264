/*
 * Static entry points that choose a CategoryStrengths or maker implementation by category count
 * and type, and that write and read strengths through the XML serialize reader and writer. The
 * mutable and decrement creators require frozen categories and branch on a size of 1, 2, up to 22,
 * or larger. The immutable makers defer the choice of storage form to finish. aCategory and
 * approxEqual read strengths through the loop or by index. The complete serialize pair records a
 * short class name so that deserialization can rebuild the same class.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.ClassUtils;
import com.alnora.util.MathUtils;
import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.lang.reflect.Constructor;

public class CategoryFactory
{
    public static final boolean DEBUG = false;
    
    /**
     * Returns a new maker on each call. Two categories get the binary maker, up to 22 get the
     * array maker and more get the sparse one, so a single category also lands on the array maker.
     */
    public static CategoryStrengthsFactory createFactory
        (Categories categories, CategoryType type)
    {
        if (categories == null)
            throw new NullPointerException();

        if (type == null)
            throw new NullPointerException();

        final int numCategories = categories.size();
        if (numCategories == 2)
        {
            return new BinaryStrengthsMaker(categories, type);
        }

        if (numCategories <= 22)
        {
            return new ArrayStrengthsMaker(categories, type);
        }
        else
        {
            return new SparseStrengthsMaker(categories, type);
        }
    }       

    public static CategoryStrengthsFactory createFactoryImmutable
        (Categories categories)
    {
        // Multilabel sets default to WEIGHT values, others to PROBABILITY.
        CategoryType type = (categories.isMultilabel() ?
                             CategoryType.WEIGHT :
                             CategoryType.PROBABILITY);

        return createFactoryImmutable(categories, type);
    }

    public static CategoryStrengthsFactory createFactoryImmutable
        (Categories categories, CategoryType type)
    {
        if (categories == null)
            throw new NullPointerException();

        if (type == null)
            throw new NullPointerException();

        return new CategoryFactory$ImmutableMaker(categories, type);
    }

    /**
     * Unlike createFactoryImmutable, this always returns a frozen dense array maker, whatever the
     * count.
     */
    public static CategoryStrengthsFactory createFactoryImmutableDense
        (Categories categories, CategoryType type)
    {
        if (categories == null)
            throw new NullPointerException();

        if (type == null)
            throw new NullPointerException();

        return new FrozenArrayStrengthsMaker(categories, type);
    }       

    public static Categories createCategories(boolean multilabel)
    {
        return new DefaultCategories(multilabel);
    }

    public static Categories categoriesDeSerialization(VISerializeReader vis)
        throws DeSerializeException
    {
        return new DefaultCategories(vis);
    }

    public static CategoryStrengths createCategoryStrengths
        (Categories categories, CategoryType type)
    {
        if (!categories.isFrozen())
            throw new TextCoreException("Categories not frozen:" + categories);
            
        int numCategories = categories.size();
        // One category uses the single form, 2 the binary form, 3 to 22 an array, and more than 22
        // the sparse form. A size of 0 also passes the 22 test and gets an array.
        if (numCategories == 1)
            return new SingleCategoryStrengths(categories, type);
        else if (numCategories == 2)
            return new BinaryCategoryStrengths(categories, type);
        else if (categories.size() <= 22)
            return new ArrayCategoryStrengths(categories, type);
        else
            return new SparseCategoryStrengths(categories, type);
    }

    /**
     * Same branching as createCategoryStrengths up to 22. Beyond that, fast-clear forms are used,
     * with a dedicated class when the type is POSITIVE, compared by identity.
     */
    public static CategoryStrengths createDecrement
        (Categories categories, CategoryType type)
    {
        if (!categories.isFrozen())
            throw new TextCoreException("Categories not frozen:" + categories);
			
        int numCategories = categories.size();
        if (numCategories == 1)
            return new SingleCategoryStrengths(categories, type);
        else if (numCategories == 2)
            return new BinaryCategoryStrengths(categories, type);
        else if (categories.size() <= 22)
            return new ArrayCategoryStrengths(categories, type);
        else if (type == CategoryType.POSITIVE)
            return new FastClearCategoryStrengthsPositive(categories);
        else
            return new FastClearCategoryStrengths(categories, type);
    }

    /**
     * Returns the first category with the highest strength. Ties keep the earlier one, and null
     * input or an empty loop yields null. A strength must exceed negative infinity to be picked.
     * For strengths 0.2, 0.7, 0.7, the second category wins.
     */
    public static Category aCategory(CategoryStrengths values)
    {
        if (values == null)
            return null;

        Category bestCat = null;
        float max = Float.NEGATIVE_INFINITY;
        CategoryLoop loop = values.getLoop();
        while (loop.next())
        {
            if (loop.getStrength() > max)
            {
                max = loop.getStrength();
                bestCat = loop.getCategory();
            }
        }
        loop.close();
        return bestCat;
    }

    public static boolean approxEqual
        (CategoryStrengths catA, CategoryStrengths catB)
    {
        Categories categories = catA.getCategories();
        // Identity check: strengths over different Categories objects always compare unequal.
        if (catB.getCategories() != categories)
            return false;
        final int numCategories = categories.size();

        boolean pass = true;
        // Every index is compared, zeros included, and the first mismatch ends the scan.
        for (int index = 0; index < numCategories; index++)
        {
            float levelA = catA.getStrength(index);
            float levelB = catB.getStrength(index);
            if (!MathUtils.approxEqual(levelA, levelB))
            {
                pass = false;
                break;
            }
        }
        return pass;
    }

    public static String cacheReport()
    {
        return DefaultCategories.getCacheReport();
    }

    public static void serializeComplete
        (CategoryStrengths categories, VISerializeWriter vis)
    {
        // A category set and a single category are written only as references: the class name,
        // plus the name for a category. Reading resolves them against the reader's Categories
        // parameter.
        if (categories instanceof DefaultCategories)
        {
            vis.elementStart
                ("CategoryStrengths",
                 new String[][] { { "CLASS", ClassUtils.getShortClassName(categories) } });
        }
        else if (categories instanceof DefaultCategory)
        {
            DefaultCategory defcat = (DefaultCategory)categories;
            vis.elementStart
                ("CategoryStrengths",
                 new String[][] { { "CLASS", ClassUtils.getShortClassName(categories) },
                                  { "CategoryName", defcat.getName() } });
        }
        else
        {
        // place a flag to indicate which class should be used (if we know how)
        // allow the categories to write out the parameters
            AbstractCategoryStrengths cat = (AbstractCategoryStrengths)categories;
            // Any other CategoryStrengths is cast to AbstractCategoryStrengths and writes its own
            // content. The closing element below is shared by all three cases.
            cat.serialize(vis);
        }
        vis.elementEnd("CategoryStrengths");
    }

    public static CategoryStrengths deSerializeComplete(VISerializeReader vis)
        throws DeSerializeException
    {
        Constructor visDeserializeConstructor = null;
        vis.elementStart("CategoryStrengths");
        CategoryStrengths cats = null;
        // CLASS holds a short name, so the class is resolved inside this package only.
        String packagePrefix = "com.alnora.textcore.category.";
        String className = vis.get("CLASS");
        Class strengthsClass = null;
        try 
        {
            strengthsClass = Class.forName(packagePrefix + className);
        }
        catch (Exception e)
        {
            throw new DeSerializeException("attempting to construct CategoryStrengths", e);
        }

        if (strengthsClass == DefaultCategories.class)
        {
            // Sets and categories are not rebuilt but taken from the reader's Categories
            // parameter, so that parameter must be present before reading.
            cats = (DefaultCategories)vis.getParameter("Categories");
        }
        else if (strengthsClass == DefaultCategory.class)
        {
            Categories defcats = (Categories)vis.getParameter("Categories");
            String catname = vis.get("CategoryName");
            cats = defcats.getCategory(catname);
        }
        else
        {
            try
            {
                Class[] paramTypes = { VISerializeReader.class };
                // Other classes need a constructor taking the reader, and setAccessible allows one
                // that is not public. Any reflection failure is wrapped in a DeSerializeException.
                visDeserializeConstructor = strengthsClass.getDeclaredConstructor(paramTypes);
                if (visDeserializeConstructor == null)
                {
                    throw new DeSerializeException("no deserialization constructor found for " + className);
                }
                
                visDeserializeConstructor.setAccessible(true);
                Object[] initargs = { vis };
                cats = (CategoryStrengths)visDeserializeConstructor.newInstance(initargs);
            } 
            catch (Exception e)
            {
                throw new DeSerializeException("attempting to construct CategoryStrengths", e);
            } 
        }
        vis.elementEnd("CategoryStrengths");
        // Advances the reader after the closing element before returning.
        vis.next();
        return cats;
    }

    public static void serialize
        (CategoryStrengths categories, VISerializeWriter vis)
    {
        CategoryLoop looper = categories.getLoop();
        while (looper.next())
        {
            float strength = looper.getStrength();
            // A strength of exactly 1 is written without a weight attribute. Strengths {a:1,
            // b:0.5} give one element naming only a, and one naming b with weight 0.5.
            if (strength == (float)1)
            {
                vis.elementStartEnd("strength", 
                                    new String[][] { { "category", looper.getCategory().getName() } });
            }
            else
            {
                vis.elementStartEnd("strength", 
                                    new String[][] { { "category", looper.getCategory().getName() }, 
                                                     { "weight", strength + "" } });
            }
        }
        // The loop is closed once next returns false, as in aCategory.
        looper.close();
    }

    public static Categories deSerializeCategories(VISerializeReader vis)
        throws DeSerializeException
    {
        return new DefaultCategories(vis);
    }
}
