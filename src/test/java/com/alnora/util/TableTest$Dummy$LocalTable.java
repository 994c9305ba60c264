/*
 * A Table whose entry k is k squared plus the owning Dummy's current mZ.
 */
package com.alnora.util;

class TableTest$Dummy$LocalTable extends Table
{
    private final TableTest$Dummy dummy;

    TableTest$Dummy$LocalTable(final TableTest$Dummy dummy)
    {
        this.dummy = dummy;
    }

    public float function(int k) {
        return (float) k * k + dummy.mZ;
    }
}
