package com.alnora.util;

import java.io.OutputStream;

/**
 * A logging backend behind the static {@link Logger}. Levels are the names OFF, ERROR, WARNING,
 * INFO, CONFIG and ALL (FINE, FINER and FINEST are also known).
 */
public interface ILogger
{
    void setLevel(String level);

    void setLog(String fileName);

    void setLog(String fileName, String level);

    void setLog(OutputStream output);

    void setLog(OutputStream output, String level);

    void removeLog(Object target);

    void log(String msg);

    void log(String level, String msg);

    void config(String msg);

    void error(String msg);

    void warning(String msg);
}
