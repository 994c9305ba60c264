/*
 * Writes two text files and a ratings file into a temp directory, feeds the shell a script that
 * loads and edits those ratings, and checks the help, error and listing text captured from the
 * shell's stream.
 */
package com.alnora.cs.cli;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;

import junit.framework.TestCase;

/**
 * Drives the shell with a script of commands that train nothing, so no classifier is loaded.
 */
public class ShellTest extends TestCase
{

    private File mDir = null;

    public ShellTest(String name)
    {
        super(name);
    }

    public void setUp() throws Exception
    {
        mDir = File.createTempFile("ShellTest", "dir");
        mDir.delete();
        mDir.mkdir();
    }

    public void tearDown()
    {
        // Only direct children are removed, so the directory must stay flat.
        File[] files = mDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        mDir.delete();
    }

    /**
     * Writes text to a file in the temp directory and returns it; used for the inputs and the
     * script alike.
     */
    private File write(String name, String text) throws Exception
    {
        File f = new File(mDir, name);
        PrintWriter pw = new PrintWriter(new FileWriter(f));
        pw.print(text);
        pw.close();
        return f;
    }

    public void testScript() throws Exception
    {
        File apple = write("apple.txt", "apple pear plum\n");
        File hammer = write("hammer.txt", "hammer nail saw\n");
        // Each rating names its document by the file's URI; the category "hard tools" holds a
        // space, which is why the script quotes it.
        File ratings = write("r.rats", "<?xml version=\"1.0\"?>\n<ratings version=\"0.1\">\n"
            + "<categories multilabel=\"true\"><category name=\"fruit\"/><category name=\"hard tools\"/></categories>\n"
            + "<rating document=\"" + apple.toURI() + "\"><strength category=\"fruit\"/></rating>\n"
            + "<rating document=\"" + hammer.toURI() + "\"><strength category=\"hard tools\"/></rating>\n"
            + "</ratings>\n");
        // Lines are commands run in order; help and the unknown frobnicate come before load, so
        // their output precedes the tail that the last assertion matches.
        File script = write("script", "help\n"
            + "frobnicate now\n"
            + "load " + ratings.getPath() + "\n"
            + "docs\n"
            + "categories\n"
            + "rmcat \"hard tools\"\n"
            + "ratio fruit x 2\n"
            + "categories\n"
            + "quit\n"
            + "addcat never\n");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BufferedReader in = new BufferedReader(new FileReader(script));
        // Shell output goes to a buffer through an autoflushing PrintStream and is read as one
        // string after run returns.
        new Shell(new PrintStream(bytes, true)).run(in, false);
        in.close();
        String out = bytes.toString();

        assertTrue(out, out.indexOf("  rate <category> <file|url>\n") != -1);
        assertTrue(out, out.indexOf("Unknown command frobnicate; usage: ") != -1);
        // load, a missing argument, both categories, the quoted removal, a bad number, then only
        // fruit is left; quit ends the script
        assertTrue(out, out.endsWith("true\nusage: docs <category>\nfruit\nhard tools\ntrue\n"
            + "usage: ratio <category> <r> <p>\nfruit\n"));
    }
}
