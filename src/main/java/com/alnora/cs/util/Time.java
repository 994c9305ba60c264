/*
 * Times loading a ratings file into an eval model and building it, with progress messages on
 * stderr and only the elapsed milliseconds on stdout, so a calling script can capture the number
 * alone.
 */
package com.alnora.cs.util;

import com.alnora.cs.model.Model;
import com.alnora.cs.model.ModelFactory;

import java.io.File;
import java.io.FileInputStream;

/**
 * Script to determine how long it takes to build and evaluate
 * a model for a ratings file.
 */

public class Time
{
    public static void main(String[] args)
    {
        if (args.length < 1) {
            System.err.println("usage: java "+Time.class.getName()+" <ratings file> >");
            System.exit(1);
        }
        try {
            // Taken before the model is created, so the measured time covers creation, reading the
            // file and update().
            long start = System.currentTimeMillis();
            Model model = ModelFactory.createEvalModel("Locked Model");
            System.err.println("loading ratings file "+args[0]);
            FileInputStream in = new FileInputStream(new File(args[0]));
            try {
                model.load(in);
            } finally {
                in.close();
            }
            System.err.println("building model...");
            model.update();
            long stop = System.currentTimeMillis();
            System.err.println("Building and Evaluating model took "+(stop-start)+" millisecs");
            // Only the bare number goes to stdout; the readable message above goes to stderr.
            System.out.println(""+(stop-start));
        } catch (Exception ex) {
            // Any failure prints its stack trace and exits with status 1, so a script can tell a
            // failed run from a timing.
            System.err.println("Got an exception: "+ex.getMessage());
            ex.printStackTrace();
            System.exit(1);
        }
    }
}
