package com.alnora.util.integrity;

public interface Integrity
{
    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant.
     */
    static final boolean DEBUG = false;

    // Check the integrity of this instance
    public void integrity();

    // Check the global integrity (e.g. static members)
    public void globalIntegrity();
}
