/*
 * A command-line option that takes no parameters and may appear only once; a second occurrence or
 * any parameter goes to argsError.
 */
package com.alnora.util;

/**
 * Flag option.
 *
 *
 */
public class FlagOption extends Option {

    /**
     * @param keys flag that turns on option
     */
    public FlagOption(String[] keys, String desc) {
        super(keys, desc);
    }

    public void keySeen() {
        if (mSeen) {
            argsError("set twice");
        }
        mSeen = true;
    }
        

    public void before() {
        if (mParameters.size() > 0)
            argsError("no arguments expected for flag:" + mKeys[0]);
    }

    public void addParameter(String arg) {
        argsError("does not have any parameters " + arg);
    }
}
