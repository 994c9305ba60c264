/*
 * Bundles a Categories object with strengths over it, so that both travel through one serialized
 * stream. The reading constructor reads the categories first and puts them into the reader under
 * the parameter "Categories" before it reads the strengths, in the same order serialize writes
 * them. Equality requires both the categories and the strengths to be equal.
 */
package com.alnora.textcore.category;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializable;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

/**
 * Test helper: serializes a Categories object together with strengths over it,
 * so that the strengths can be read back against the read categories.
 */
class CSWrapper implements VISerializable
{
    Categories categories;
    CategoryStrengths strengths;

    CSWrapper(Categories categories, CategoryStrengths strengths)
    {
        this.categories = categories;
        this.strengths = strengths;
    }

    CSWrapper(VISerializeReader reader) throws DeSerializeException
    {
        categories = CategoryFactory.deSerializeCategories(reader);
        reader.putParameter("Categories", categories);
        strengths = CategoryFactory.deSerializeComplete(reader);
    }

    public void serialize(VISerializeWriter writer)
    {
        categories.serialize(writer);
        CategoryFactory.serializeComplete(strengths, writer);
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof CSWrapper))
            return false;
        CSWrapper other = (CSWrapper) o;
        return categories.equals(other.categories) && strengths.equals(other.strengths);
    }

    public int hashCode()
    {
        // Uses only the categories, which stays consistent with equals because equal wrappers
        // always have equal categories.
        return categories.hashCode();
    }
}
