/*
 * Converts a tab-separated file, one line per rating holding category, document and optional
 * weight, into the text of a ratings XML document. processStream feeds every line to appendRating,
 * which writes a rating element and collects category names into the shared set, then emits the
 * categories block ahead of the ratings. main applies the flags -n and -m to every file named
 * after them and writes each result to the file name plus .rats.
 */
package com.alnora.textcore.rating;

import com.alnora.util.Debug;
import com.alnora.util.xml.XMLProtect;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;

public class TabFileToRatingsFile {

  private boolean includeNegativeCategories = true;
  private boolean multilabelCategories = false;

  /**
   * Filled during processStream and reset at the start of each call, so one instance handles one
   * stream at a time.
   */
  private HashSet categories = null;

  private static boolean isNegative(String cat) {
    return (cat.equalsIgnoreCase("no") || cat.equalsIgnoreCase("false") ||
            cat.equalsIgnoreCase("anti") || cat.equalsIgnoreCase("neg") ||
            cat.equalsIgnoreCase("negative"));
  }

  private void appendRating(String line, StringBuffer sb) {
    int i = line.indexOf('\t');
    // Lines with no tab, a tab first, or a tab as last character are skipped; for example
    // "spam\tdoc1\t0.7" gives category spam, document doc1 and weight 0.7.
    if (i <= 0 || i == line.length() - 1)
      return;
    int j = line.indexOf('\t', i + 1);
    String category = XMLProtect.protect(line.substring(0, i));
    // With -n a negative category gets no category element and no strength, but its rating element
    // is still written, empty.
    if (includeNegativeCategories || !isNegative(category))
      categories.add(category);
    String document = (j == -1) ? line.substring(i + 1) : line.substring(i + 1, j);
    sb.append("<rating document=\"file:").append(XMLProtect.protect(document)).append("\">\n");
    if (includeNegativeCategories || !isNegative(category)) {
      sb.append("  <strength category=\"").append(category);
      if (j != -1)
        sb.append("\" weight=\"").append(XMLProtect.protect(line.substring(j + 1)));
      sb.append("\"/>\n");
    }
    sb.append("</rating>\n");
  }

  public String processStream(InputStream is) {
    categories = new HashSet();
    StringBuffer sb = new StringBuffer();
    {
      try {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
          for (String line; (line = br.readLine()) != null;) {
            appendRating(line, sb);
          }
        } finally {
          br.close();
        }
      } catch (IOException e) {
        Debug.trace(e);
        // An IOException yields null, which main then prints as the text "null".
        return null;
      }
    }

    StringBuffer categoryElements = new StringBuffer();
    {
      String negCategory = "";
      Iterator iter = categories.iterator();
      while (iter.hasNext()) {
        String str = (String) iter.next();
        // Only the first negative name met is held back and placed last; any further negative
        // names are written in set iteration order like the rest.
        if (negCategory.length() == 0 && isNegative(str)) {
          negCategory = str;
        }
        else
          categoryElements.append("  <category name=\"" + str + "\"/>\n");
      }
      if (negCategory.length() != 0)
        categoryElements.append("  <category name=\"" + negCategory + "\"/>\n");
    }

    return "<?xml version=\"1.0\"?>\n" +
            "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n" +
            "<ratings version=\"0.0.0\">\n" +
            "<categories" + (multilabelCategories ? " multilabel=\"true\">\n" : ">\n") +
            categoryElements +
            "</categories>\n" + sb + "</ratings>\n";
  }

  public void setIncludeNegativeCategories(boolean include) {
    this.includeNegativeCategories = include;
  }

  public void setMultilabelCategories(boolean multilabel) {
    this.multilabelCategories = multilabel;
  }

  public static void main(String[] args) {
    TabFileToRatingsFile converter = new TabFileToRatingsFile();

    for (int i = 0; i < args.length; ++i) {
      if (args[i].equals("-n")) {
        converter.setIncludeNegativeCategories(false);
      }
      else if (args[i].equals("-m")) {
        converter.setMultilabelCategories(true);
      }
      else {
        try {
          String ratings = converter.processStream(new FileInputStream(args[i]));
          PrintWriter pw = new PrintWriter(new FileWriter(args[i] + ".rats"));
          pw.println(ratings);
          pw.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
