package com.alnora.util.gui;

import junit.framework.TestCase;

/**
 * The label's tooltip gives the heap sizes from the memory monitor in megabytes.
 */
public class MemoryUsageLabelTest extends TestCase
{
    public MemoryUsageLabelTest(String name)
    {
        super(name);
    }

    public void testToolTipInMegabytes() throws Exception
    {
        MemoryUsageLabel label = new MemoryUsageLabel();
        // the monitor reports about once a second
        for (int i = 0; i < 50 && label.getToolTipText() == null; i++) {
            Thread.sleep(100);
        }
        String tip = label.getToolTipText();
        assertNotNull(tip);
        String max = tip.substring("Memory: max ".length(), tip.indexOf(" MB"));
        float megabytes = Runtime.getRuntime().maxMemory() / (1024f * 1024);
        assertEquals(tip, megabytes, MemoryUsageLabel.FORMATER.parse(max + " MB").floatValue(), 0.1f);
    }
}
