/*
 * Adapts a java.util.Iterator over category values to the Categories.Iterator API by casting each
 * element to Category; integrity() fails only when no delegate was supplied.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.IntegrityException;

class DefaultCategories$Iterator extends Categories.Iterator {

    final java.util.Iterator delegate;

    DefaultCategories$Iterator(java.util.Iterator delegate) {
        this.delegate = delegate;
    }

    public boolean hasNext() {
        return delegate.hasNext();
    }

    public Category nextCategory() {
        return (Category) (delegate.next());
    }

    public void integrity() {
        if (delegate == null)
            throw new IntegrityException();
    }
}
