/*
 * Metadata key holding an integer id; equals is not overridden, so keys compare by identity.
 */
package com.alnora.textcore.document;

public class MetaDataRegistry$KeyObject implements MetaDataKey {
    private final int id;

    MetaDataRegistry$KeyObject(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String toString() {
        return "ID = " + id;
    }
}
