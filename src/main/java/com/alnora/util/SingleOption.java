/*
 * An option that may be given at most once. before() reports a repeat through argsError, then
 * keeps the single occurrence's parameter list in mParam1, or null when the option was absent.
 */
package com.alnora.util;

import java.util.ArrayList;

public class SingleOption extends Option
{
    protected ArrayList mParam1;

    public SingleOption(String[] keys, String doc)
    {
        super(keys, doc);
    }

    public void before()
    {
        if (mParameters.size() > 1) {
            argsError("option specified more than once:" + mKeys[0]);
        }
        if (mParameters.size() == 0) {
            mParam1 = null;
        } else {
            mParam1 = (ArrayList) mParameters.get(0);
        }
    }
}
