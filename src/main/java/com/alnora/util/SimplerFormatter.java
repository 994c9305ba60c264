/*
 * Formats java.util.logging records as "yyyy-MM-dd HH:mm:ss: LEVEL: message" lines, the same shape
 * SimpleLogger writes. SEVERE is renamed ERROR, and a thrown exception adds a second line.
 */
package com.alnora.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class SimplerFormatter extends Formatter
{
    /**
     * One Date object is reset to each record's time rather than allocating a new one.
     */
    private Date mDate = new Date();
    private final static DateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:");
    private final static String LS = System.getProperty("line.separator");

    public String format(LogRecord record)
    {
        mDate.setTime(record.getMillis());
        StringBuffer sb = new StringBuffer();
        sb.append(DF.format(mDate));
        sb.append(" ");
        // formatMessage fills the record's parameters into its message text.
        String msg = formatMessage(record);
        String level = record.getLevel().toString();
        if (level.equals("SEVERE")) {
            level = "ERROR";
        }
        sb.append(level);
        sb.append(": ");
        sb.append(msg);
        sb.append(LS);
        Throwable th = record.getThrown();
        if (th != null) {
            // Only the throwable's message is added, with no stack trace.
            sb.append(th.getMessage());
            sb.append(LS);
        }
        return sb.toString();
    }
}
