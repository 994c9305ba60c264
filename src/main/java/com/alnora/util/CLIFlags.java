package com.alnora.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 *  A command line argument flag container to parse command line flags.
 */   

public final class CLIFlags {

    /**
     * Required flag names. setFlags(String[]) works on a copy of this map, removing each flag it
     * sees, so the copy is empty after a parse that found every required flag.
     */
    HashMap mRequiredFlags;
    HashMap mRegisteredFlags;
    /**
     * Null until setFlags() runs, so getValue() and flagOccurred() need a prior setFlags() call. A
     * flag with no argument type maps to null, so flagOccurred() is the way to test for it.
     */
    HashMap mReceivedFlags;
    String[] mRemaining;
    String mFlagPrefix;

    String mUsageHeaderString ="";
    String mUsageFooterString ="";

    Map mUsageStrings;
    Map mDescriptionStrings;


    public CLIFlags() {
        this("-");
    }


    public CLIFlags(String alternativeFlagPrefix) {
        mFlagPrefix = alternativeFlagPrefix;
        mUsageStrings = new TreeMap();  
        mDescriptionStrings = new TreeMap();  
        mRequiredFlags = new HashMap();
        mRegisteredFlags = new HashMap();
    }


    /**
     * Registers flag and descriptions of required flags.
     * Usage is printed alphabetically.
     *
     * @param flag         the required flag type. (without '-' prefix)
     *
     * @param description  short description of the required flag.
     *
     * For example:
     * Example command-line usage:
     * <pre>
     *     java Foo arg1 arg2 -h -int 10 -float 25.1
     * </pre>
     *
     * The accompanying Java code:
     * <pre>
     *     CLIFlags flags = new CLIFlags();  
     *     flags.registerOptional("h", "Prints this help.");
     *     flags.registerRequired("int", "This sets an required int value.");
     *     flags.registerOptional("float", "This sets an optional float value.");
     * 	   flags.registerOptional("foo", "This sets an optional float value.");
     *     
     *     // in main($args)
     *     if ( ! flags.setFlags($args)) {
     *         flags.printUsage();
     *     } else {
     *         if (flags.flagOccurred("h")) {
     *             flags.printUsage();
     *         } else {
     *             ... main program.
     *         }
     *     }
     * </pre>
     *
     * Caveats, if a required flag has argument parameter (as in above example),
     * then the flag parameter is interpreted as one.
     */
    public void registerRequired(String flag, String description) {
        registerRequired(flag, null, "", description);
    }


    /**
     * Registers required flag and description of the required flag.
     *
     * @param flag         the required flag type. (without '-' prefix)
     *
     * @param argType      the type of optional flag argument (may be null)
     *
     * @param argTypeDescription the type description printed in usage output.
     *
     * @param description  short description of the required flag.
     *
     * @see registerRequired(String flag, String description)
     */
    public void registerRequired(String flag,
                                 Class argType,
                                 String argTypeDescription,
                                 String description)
    {
        // Also registered as optional, so its type and usage text go into the shared maps.
        mRequiredFlags.put(flag, flag);
        registerOptional(flag, argType, argTypeDescription, description);
    }


    /**
     *  Sets String message that is printed immediately after the
     *  command usage line.
     */
    public void setUsageHeader(String message) {
        mUsageHeaderString = message;
    }


    /**
     *  Sets String message that is printed at the end of the usage
     *  information.
     */
    public void setUsageFooter(String message) {
        mUsageFooterString = message;
    }


    /**
     * Registers flag and descriptions of optional flags.
     * Usage is printed alphabetically.
     *
     * @param flag         the optional flag. (without '-' prefix)
     *
     * @param description  short description of the optional flag.
     *
     * @see registerRequired(String flag, String description)
     */
    public void registerOptional(String flag, String description) {
        registerOptional(flag, null, "", description);
    }


    /**
     * Registers flag and descriptions of optional flags.
     * Usage is printed alphabetically.
     *
     * @param flag         the optional flag. (without '-' prefix)
     *
     * @param argType      the type of optional flag argument (may be null)
     *
     * @param argTypeDescription the type description printed in usage
     *                           output.  If the optional flag has no
     *                           argument, then set this parameter to "".
     *
     * @param description  short description of the optional flag.
     *
     * @see registerRequired(String flag, String description)
     */
    public void registerOptional(String flag,
                                 Class argType,
                                 String argTypeDescription,
                                 String description)
    {
        // Re-registering a flag overwrites its type and texts. argTypeDescription must be non-null
        // because getUsageString() takes its length.
        mRegisteredFlags.put(flag, argType);
        mUsageStrings.put(flag, argTypeDescription);
        mDescriptionStrings.put(flag, description);
    }


    void setFlag(String flag, Class argType, String aFlagString) throws Exception {
        Debug.println("CLIFlags: setFlag: name: " + flag + ", type: " + argType + ", value: " + aFlagString);
        if (argType == null) {
            mReceivedFlags.put(flag, null);
            return;
        }
        // Conversion errors propagate to setFlags, which turns them into a false result.
        Object flagValue = instanceHelper(argType, aFlagString);
        mReceivedFlags.put(flag, flagValue);
    }


    /**
     *  Returns true iff the specified properties map conforms to the
     *  required and optional CLIFlags description.
     */
    public boolean setFlags(Properties props) {
        // setFlags() can be called multiple times, and of course, each
        // time, previously flags must be reset.
        //
        mReceivedFlags = new HashMap();

        ArrayList optionalArgsList = new ArrayList();
        boolean result = true;

        for (Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
            String flag = (String)e.nextElement();

            // Only registered keys, required or optional, are accepted. Any other key stops the
            // scan with false. This overload does not check that every required
            // flag is present.
            if (mRegisteredFlags.containsKey(flag)) {
                Class argType = (Class)mRegisteredFlags.get(flag);
                try {
                    setFlag(flag, argType, props.getProperty(flag));
                } catch (Exception exc) {
                    // Returns before mRemaining is assigned, so getRemainingValues() keeps its
                    // earlier value.
                    return false;
                }
            } else {
                result = false;
                break;
            }
        }

        // Properties carry no positional arguments, so this array is empty whenever it is reached.
        mRemaining = (String[])optionalArgsList.toArray(new String[optionalArgsList.size()]);
        return result;
    }


    /**
     *  @return  true iff the command line arguments are valid.
     */
    public boolean setFlags(String[] commandLineArgs) {
        // setFlags() can be called multiple times, and of course, each
        // time, previously flags must be reset.
        //
        mReceivedFlags = new HashMap();

        ArrayList optionalArgsList = new ArrayList();
        boolean result = true;
        HashMap missingRequired = new HashMap(mRequiredFlags);

        int i = 0;
        while (i < commandLineArgs.length) {

            try {
                // Any token starting with the prefix is a flag, so a bare "-5" is read as flag "5"
                // and fails as unregistered. A value taken by a typed flag is not checked for the
                // prefix, so "-int -5" works.
                if (commandLineArgs[i].startsWith(mFlagPrefix)) {
                    String aFlag = commandLineArgs[i].substring(mFlagPrefix.length());
                    Debug.println("CLIFlags: setFlags: checking for flag: " + aFlag);
                    if (!mRegisteredFlags.containsKey(aFlag)) {
                        // An unregistered flag ends the parse at once, before mRemaining is
                        // assigned.
                        return false;
                    }
                    missingRequired.remove(aFlag);
                    Class argType = (Class)mRegisteredFlags.get(aFlag);
                    if (argType == null) {
                        setFlag(aFlag, argType, null);
                        ++i;
                    } else {
                        // A typed flag consumes the next token as its value. When no token
                        // follows, the index error is caught below.
                        setFlag(aFlag, argType, commandLineArgs[i + 1]);
                        i += 2;
                    }
                } else {
                    Debug.println("Unhandled arg: " + commandLineArgs[i]);
                    optionalArgsList.add(commandLineArgs[i]);
                    ++i;
                }
            } catch (Exception e) {
                result = false;
                // Advances by one token only, so after a bad value the value token is examined
                // again as a flag or positional argument.
                ++i;
            }
        }
        Debug.println("all required flags seen: " + missingRequired.isEmpty());
        // Any required flag not yet removed from missingRequired makes the parse fail.
        result = result && missingRequired.isEmpty();

        mRemaining = (String[])optionalArgsList.toArray(new String[optionalArgsList.size()]);
        return result;
    }


    /**
     *  Gets value of a separate ("-flag arg") flag argument.
     */
    public Object getValue(String flag) {
        return mReceivedFlags.get(flag);
    }


    /**
     *  Returns the command line arguments that are not interpreted
     *  as flags or flag arguments.
     */
    public String[] getRemainingValues() {
        return mRemaining;
    }


    /**
     *  Returns true iff the flag occurred in the command line arguments.
     *  This is useful for e.g. "usage" flags ("-help" etc).
     */
    public boolean flagOccurred(String flag) {
        return mReceivedFlags.containsKey(flag);
    }


    /**
     * Two passes over the sorted flags: the first finds the widest flag and argument description,
     * and the second pads each column to that width. Example: flags "h" and "int" give a flag
     * width of 3, so "-h" gets two padding spaces plus one separator.
     */
    public String getUsageString() {
        StringBuffer sb = new StringBuffer();
        sb.append(mUsageHeaderString);
        sb.append("\n\n");
        
        int max_flagLength = 0;
        int max_argTypeDescLength = 0;
        Iterator it = mUsageStrings.keySet().iterator();
        // The heading is printed only when at least one flag is registered.
        if (it.hasNext()) {
            sb.append("Flag usage:\n\n");
        }
        while (it.hasNext()) {
            String flag = (String)it.next();
            if (flag.length() > max_flagLength) {
                max_flagLength = flag.length();
            }
            
            String usage = (String)mUsageStrings.get(flag);
            if (usage.length() > max_argTypeDescLength) {
                max_argTypeDescLength = usage.length();
            }
        }
        
        for (Iterator i = mUsageStrings.keySet().iterator(); i.hasNext(); ) {
            String flag = (String)i.next();
            sb.append("  ");
            sb.append("-");
            sb.append(flag);
            int padding = max_flagLength - flag.length();
            for (int k = 0; k < padding; ++k) {
                sb.append(' ');
            }
            sb.append(' ');
            String usage = (String)mUsageStrings.get(flag);
            sb.append(usage);
            padding = max_argTypeDescLength - usage.length();
            for (int k = 0; k < padding; ++k) {
                sb.append(' ');
            }
            sb.append(' ');
            sb.append((String)mDescriptionStrings.get(flag));
            sb.append('\n');
        }
        sb.append('\n');

        sb.append(mUsageFooterString);
        return sb.toString();
    }


    public void printUsage() {
        System.out.println(getUsageString());
    }


    static Class booleanClass;
    static Class byteClass;
    static Class characterClass;
    static Class floatClass;
    static Class integerClass;
    static Class longClass;
    static Class shortClass;
    static Class stringClass;

    @SuppressWarnings("boxing")
    Object instanceHelper(Class clazz, String aFlagString) throws Exception {
        Object flagArg = null;

        // Classes are resolved once, cached in the static fields, and matched by identity.
        if (clazz == (booleanClass == null
                      ?(booleanClass = classForName("java.lang.Boolean"))
                      : booleanClass))
        {
            // new Boolean(String) is true only for "true", ignoring case. Any other text gives
            // false rather than an error.
            flagArg = new Boolean(aFlagString);
        } else
            if (clazz == (byteClass == null
                          ?(byteClass = classForName("java.lang.Byte"))
                          : byteClass))
            {
                flagArg = new Byte(aFlagString);
            } else
                if (clazz == (characterClass == null
                              ?(characterClass = classForName("java.lang.Character"))
                              : characterClass))
                {
                    // Only the first character is kept. An empty value throws, which setFlags
                    // reports as false.
                    flagArg = new Character(aFlagString.charAt(0));
                } else
                    if (clazz == (floatClass == null
                                  ?(floatClass = classForName("java.lang.Float"))
                                  : floatClass))
                    {
                        flagArg = new Float(aFlagString);
                    } else
                        if (clazz == (floatClass == null
                                      ?(floatClass = classForName("java.lang.Float"))
                                      : floatClass))
                        {
                            flagArg = new Float(aFlagString);
                        } else
                            if (clazz == (integerClass == null
                                          ?(integerClass = classForName("java.lang.Integer"))
                                          : integerClass))
                            {
                                flagArg = new Integer(aFlagString);
                            } else
                                if (clazz == (longClass == null
                                              ?(longClass = classForName("java.lang.Long"))
                                              : longClass))
                                {
                                    flagArg = new Long(aFlagString);
                                } else
                                    if (clazz == (shortClass == null
                                                  ?(shortClass = classForName("java.lang.Short"))
                                                  : shortClass))
                                    {
                                        flagArg = new Short(aFlagString);
                                    } else
                                        if (clazz == (stringClass == null
                                                      ?(stringClass = classForName("java.lang.String"))
                                                      : stringClass))
                                        {
                                            flagArg = aFlagString;
                                        } else {
                                            // unknown types are passed through as the raw string
                                            flagArg = aFlagString;
                                        }
        return flagArg;
    }


    public static void main(String[] args) {
        CLIFlags flags = new CLIFlags();
        flags.setUsageHeader("Usage: CLIFlags [flags] args");
        flags.registerOptional("h", "Prints this help.");
        flags.registerRequired("int",
                               integerClass == null
                               ?(integerClass = classForName("java.lang.Integer"))
                               : integerClass, "an int", "This sets an int value.");
        flags.registerOptional("float",
                               floatClass == null
                               ?(floatClass = classForName("java.lang.Float"))
                               : floatClass, "a float", "This sets a float value.");
        flags.registerOptional("string",
                               stringClass == null
                               ?(stringClass = classForName("java.lang.String"))
                               : stringClass, "\"a string\"", "This sets a string value.");

        if ( ! flags.setFlags(args) || flags.flagOccurred("h")) {
            System.err.println(flags.getUsageString());
            return;
        }
        System.err.println("-int: " + flags.getValue("int"));
        System.err.println("-float: " + flags.getValue("float"));
        System.err.println("-string: " + flags.getValue("string"));

        String[] remaining = flags.getRemainingValues();
        for (int i = 0; i < remaining.length; ++i) {
            System.err.println("remaining: " + remaining[i]);
        }
    }
    
    /**
     * Wraps the checked exception so that the lookup can sit inside a conditional expression.
     */
    static Class classForName(String cname){
        try{
            return Class.forName(cname);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
