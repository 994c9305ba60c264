package com.alnora.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text: "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" for midnight.
 */
public class Timestamp
{
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    /** @return now */
    public static Date getTimestamp()
    {
        return new Date();
    }

    /**
     * @throws ParseException unless the whole text is a valid date in one of the two forms.
     */
    public static Date getTimestamp(String s) throws ParseException
    {
        Date d = parse(s, FULL);
        if (d == null) {
            d = parse(s, DAY);
        }
        if (d == null) {
            throw new ParseException("Not a timestamp: " + s, 0);
        }
        return d;
    }

    private static Date parse(String s, String pattern)
    {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = df.parse(s, pos);
        return pos.getIndex() == s.length() ? d : null;
    }

    public static String toString(Date d)
    {
        return new SimpleDateFormat(FULL).format(d);
    }
}
