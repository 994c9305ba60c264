/*
 * Parses the query part of a URL into a map of name/value pairs. hasCGIOptions runs the parse and
 * must be called before getCGIOptions, because the flag that getCGIOptions checks is only set
 * during parsing. main shows that order on a URL given on the command line.
 */
package com.alnora.util;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class URI {

    URL mURL = null;
    Map mOptions = null;
    boolean mHasCGIOptions = false;

    public URI(URL url) {
        mURL = url;
        mOptions = new HashMap();
    }

    public boolean hasCGIOptions() {
        parseOptions();
        return mHasCGIOptions;
    }

    public Map getCGIOptions() {

        // Null both when the URL has no '?' and when hasCGIOptions was never called.
        if (!mHasCGIOptions)
            return null;

        return mOptions;

    }

    void parseOptions() {
        // Once a '?' has been seen the map is already filled, so repeat calls return early; a URL
        // without '?' is rescanned on each call.
        if (mHasCGIOptions)
            return;

        String file = mURL.getFile();

        int currIndex = file.indexOf("?");

        if (currIndex == -1)
            return;

        mHasCGIOptions = true;

        int lastIndex = currIndex;
        currIndex = file.indexOf("&", lastIndex);

        if (currIndex == -1)
            currIndex = file.length();

        // Each pass hands parseOption the text between one separator and the next. For
        // "/a?x=1&y=2" that is "x=1" (indices 3 to 6), then "y=2" (7 to 10), after which both
        // indices equal 10 and the loop breaks. A piece without '=' ends the loop, so pairs after
        // it are not read.
        while (parseOption(file.substring(lastIndex + 1, currIndex))) {
            lastIndex = currIndex;
            currIndex = file.indexOf("&", lastIndex + 1);

            if (currIndex == -1)
                currIndex = file.length();

            if (lastIndex == currIndex)
                break;
        }

    }

    boolean parseOption(String option) {
        int separator = option.indexOf("=");
        if (separator == -1)
            return false;
        // Splits at the first '='; a repeated name replaces the earlier value.
        mOptions.put(option.substring(0, separator), option.substring(separator + 1, option.length()));
        return true;
    }

    public static void main(String[] args) {

        URI uri = null;

        try {
            uri = new URI(new URL(args[0]));
        } catch (Exception exc) {
            exc.printStackTrace();
            return;
        }

        if (uri.hasCGIOptions()) {

            System.out.println("This URL has the following options appended:");

            Map m = uri.getCGIOptions();
            Set keys = m.keySet();
            Iterator i = keys.iterator();

            while (i.hasNext()) {
                String key = (String) i.next();
                String value = (String) m.get(key);
                System.out.println(new StringBuffer().append("Name: ").append(key).append("\tValue: ").append(value).toString());
            }

        } else {
            System.out.println("This URL has no options appended.");
        }

    }
}
