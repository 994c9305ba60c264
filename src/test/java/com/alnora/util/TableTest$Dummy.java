/*
 * A serializable owner for a LocalTable that checks entries 0, 1, 1000 and 2000 both on the table
 * itself and on the Table returned by Serialize.checkSerial.
 */
package com.alnora.util;

import java.io.Serializable;

import junit.framework.Assert;

class TableTest$Dummy implements Serializable
{
    float mZ = 0;
    /**
     * LocalTable keeps a field pointing back to this object, so serializing the table also writes
     * this Dummy, which is why Dummy implements Serializable.
     */
    Table lTable = new TableTest$Dummy$LocalTable(this);

    void test()
        throws Exception
    {
        Assert.assertEquals(0.0, lTable.value(0),0);
        Assert.assertEquals(1.0, lTable.value(1),0);

        Assert.assertEquals(1000.0 * 1000.0, lTable.value(1000),0);
        Assert.assertEquals(2000.0 * 2000.0, lTable.value(2000),0);

        Table serial = (Table)Serialize.checkSerial(lTable);
        Assert.assertEquals(0.0, serial.value(0),0);
        Assert.assertEquals(1.0, serial.value(1),0);

        Assert.assertEquals(1000.0 * 1000.0, serial.value(1000),0);
        Assert.assertEquals(2000.0 * 2000.0, serial.value(2000),0);
    }
}
