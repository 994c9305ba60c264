/*
 * Describes one command-line option: its keys, its help text, and the groups of parameters
 * collected while arguments are parsed. Each keySeen call starts a new group, and later
 * addParameter calls fill it, so keySeen must come first. argsError marks the option as failed and
 * prints every group it has collected.
 */
package com.alnora.util;

import java.util.ArrayList;

public class Option
{
    boolean mSeen = false;
    boolean mArgsError = false;

    protected ArrayList mParameters = new ArrayList();
    protected ArrayList mCurrent;

    String mKeys[];
    String mDescription;
    
    public Option(String keys[], String description)
    {
        // Rejecting an empty key array lets key() and Options.register rely on mKeys having at
        // least one element.
        if (keys.length == 0)
            throw new RuntimeException("must be at least one key");

        mKeys = keys;
        mDescription = description;
    }
    
    public Option(String key, String description)
    {
        this(new String[] {key}, description);
    }

    public void argsError(String message)
    {
        mArgsError = true;
        System.out.println("**" + key() + " : " + message);
        for (int i = 0; i < mParameters.size(); i++)
        {
            ArrayList al = (ArrayList)mParameters.get(i);
            for (int j = 0; j < al.size(); j++)
            {
                System.out.print((String)al.get(j) + "  ");
            }
            System.out.println();
        }
    }

    /**
     * Empty hook that subclasses can override; Options.processArgs calls it for each option that
     * was seen, after all arguments have been read.
     */
    public void before()
    {
    }
    

    /**
     * Returns the last key of this option.
     */
    public String key()
    {
        int i = mKeys.length - 1;
        if (i >= 0) {
            return (mKeys[i]);
        }
        throw new IllegalStateException("mKeys was null!");
    }

    /**
     * description()
     * return a description of the option (and all its keys) suitable
     * for use in a help screen.
     */
    public String description()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mKeys.length; i++) {
            sb.append("-" + mKeys[i] + " ");
        }
        sb.append("\n\t" + mDescription);
        return (sb.toString());
    }
    
    public boolean seen()
    {
        return (mSeen);
    }

    public void keySeen()
    {
        // Each occurrence opens its own list, so "-x a -x b" stores [[a], [b]] rather than merging
        // them.
        mCurrent = new ArrayList();
        mParameters.add(mCurrent);
        mSeen = true;
    }
    
    public void addParameter(String inParameter)
    {
        // Before the first keySeen, mCurrent is null and this throws NullPointerException.
        mCurrent.add(inParameter);
    }
}
