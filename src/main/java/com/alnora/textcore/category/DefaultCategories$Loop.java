/*
 * An always-empty CategoryLoop: next() returns false at once, so every accessor throws
 * LoopException, and neither close method has anything to release.
 */
package com.alnora.textcore.category;

import java.io.Serializable;

class DefaultCategories$Loop implements CategoryLoop, Serializable {
    public boolean next() {
        return false;
    }

    public int getIndex() {
        throw new CategoryLoop.LoopException();
    }
    
    public float getStrength() {
        throw new CategoryLoop.LoopException();
    }

    public Category getCategory() {
        throw new CategoryLoop.LoopException();
    }
    
    public void close() {
    }

    public void forceClose() {
        //nothing to do here
    }
}
