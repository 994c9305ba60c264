package com.alnora.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Options
{
    /**
     * processArgs return value indicating success
     */
    public final static int NORMAL = 0;

    /**
     * processArgs return value indicating insufficient arguments
     */
    public final static int NOT_ENOUGH_ARGS = 1;

    /**
     * processArgs return value indicating argument processing failed
     */
    public final static int ARGS_ERROR = 2;

    /**
     * The TreeMap, keyed by first key, keeps help() and iterator() in sorted order. The HashMap
     * maps every key to its option for lookup.
     */
    private final Map mOptionMap = new TreeMap();
    private final Map mOptionKeys = new HashMap();
    private String mHelp = null;

    /**
     * Create an instance with a help string
     */
    public Options(String inHelp)
    {
        mHelp = inHelp;
    }

    /**
     * register(Option)
     * add an option to this option set
     */
    public void register(Option option)
    {
        // Runs before the duplicate check, so a clashing first key has already replaced the
        // earlier entry when the exception is thrown.
        mOptionMap.put(option.mKeys[0], option);
        for (int i = 0; i < option.mKeys.length; i++) {
            Option old = (Option)mOptionKeys.put(option.mKeys[i], option);

            if (old != null)
                throw new RuntimeException("Duplicate declaration of an option:"+
                                           old+":"+option);
        }
    }

    public Iterator iterator()
    {
        return mOptionMap.values().iterator();
    }

    /**
     * Return the Option object based on a key value
     */
    public Option getOption(String key)
    {
        return (Option)mOptionKeys.get(key);
    }

    /**
     * Return true if a key option was present on the command line
     */
    public boolean option(String key)
    {
        // Throws NullPointerException for a key that was never registered.
        return (((Option)mOptionKeys.get(key)).seen());
    }

    /**
     * display help information stored in this class to stdout
     */
    public void help()
    {
        System.out.println(mHelp);
        for (Iterator i = mOptionMap.values().iterator(); i.hasNext(); ) {
            Option option = (Option)i.next();
            System.out.println(option.description());
        }
    }

    /**
     * Process the input string arguments
     * @return NORMAL, NOT_ENOUGH_ARGS or ARGS_ERROR 
     * in this case an error means an unknown option or
     * an option with an invalid parameter
     */
    public int processArgs(String args[])
    {
        // return value
        int result = NORMAL;

        // print help message if there are no arguments
        if (args.length == 0) {
            // With no arguments, help is printed and parsing does not run.
            this.help();
            result = NOT_ENOUGH_ARGS;
            return (result);
        }
        
        boolean errorsEncountered = false;
        int index = 0;
        while (index < args.length) {
            if (args[index] == null) {
                index++;
                continue;
            }
            // The first argument must be an option. A bare parameter or an empty string there
            // is reported and skipped, and the call returns ARGS_ERROR.
            if (!args[index].startsWith("-")) {
                // this is a parameter, not an option, so we throw it out
                errorsEncountered = true;
                System.err.println(args[index] + " not a valid option");
                index += 1;
                continue;
            }
            String key = args[index].substring(1);
            Option option = this.getOption(key);

            // An unknown key is reported and skipped, but its parameters are not. For example,
            // "-bad foo" reports "foo" at the next pass.
            if (option == null) {
                errorsEncountered = true;
                System.err.println(key + " not a valid option");
                index += 1;
                continue;
            }

            option.keySeen();

            // now read parameters
            index += 1;
            // Collects parameters up to the next argument that starts with '-'. So "-n -5" treats
            // "-5" as the option key "5", not as a value.
            for (; index < args.length; index++) {
                // a null entry also skips the entry after it
                if (args[index] == null) {
                    index++;
                    continue;
                }
                // check for a new option in the input
                if (!args[index].startsWith("-")) {
                    option.addParameter(args[index]);
                } else {
                    break;
                }
            } // end of foreach param
            // Picks up errors raised through argsError while this option was seen.
            if (option.mArgsError)
                errorsEncountered = true;
        } // end of foreach option.

        // before() runs in first-key order and only after every argument is read, even when errors
        // were found.
        for (Iterator i = this.iterator(); i.hasNext(); ) {
            Option op = (Option)i.next();
            if (op.seen()) {
                op.before();
            }
        }

        if (errorsEncountered) {
            System.out.println ("errors in input arguments - exiting");
            result = ARGS_ERROR;
        }

        return (result);
    }
}
