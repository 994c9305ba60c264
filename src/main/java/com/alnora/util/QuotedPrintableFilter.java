/*
 * Decodes quoted-printable text. An '=' followed by two uppercase hex digits becomes that
 * character. An '=' followed by CR or LF is a soft line break and is removed together with that
 * one break character. Text between escapes, and any '=' that starts no valid escape, is copied
 * through unchanged; main applies this to each line of standard input.
 */
package com.alnora.util;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class QuotedPrintableFilter {

  /**
   * Only digits and uppercase A-F qualify, so "=3d" is left undecoded.
   */
  private static boolean isQP(char ch) {
      if (ch >= '0' && ch <= '9') {
          return true;
      }
      if (ch >= 'A' && ch <= 'F') {
          return true;
      }
      return false;
  }

  public static String replace(String val) {
      if (val == null) {
          return val;
      }
      int lastmatch = 0;
      int matchpos;
      if ((matchpos = val.indexOf('=')) == -1) {
          return val;
      }
      StringBuffer sbuf = new StringBuffer();
      try {
          while (matchpos != -1) {
              // When '=' is the last or next-to-last character, charAt throws. The catch below
              // ends the loop and the undecoded tail from lastmatch is appended, so "=2" stays
              // "=2".
              char ch = val.charAt(matchpos + 1);
              if (ch == '\n' || ch == '\r') {
                  if (matchpos > lastmatch) {
                      sbuf.append(val.substring(lastmatch, matchpos));
                  }
                  lastmatch = matchpos + 2;
              } else if (isQP(ch) && isQP(val.charAt(matchpos + 2))) {
                  int i = matchpos+2;
                  char rpchar = (char)Integer.parseInt(val.substring(matchpos+1, i+1), 16);
                  if (matchpos > lastmatch) {
                      sbuf.append(val.substring(lastmatch, matchpos));
                  }
                  sbuf.append(rpchar);
                  // matchpos moves to the second hex digit and lastmatch just past it; for "=20"
                  // they become 2 and 3.
                  matchpos = i++;
                  lastmatch = i;
              }
              matchpos = val.indexOf('=', matchpos + 1);
          }
      } catch (StringIndexOutOfBoundsException e) {
      }
      if (lastmatch < val.length()) {
          sbuf.append(val.substring(lastmatch));
      }
      return sbuf.toString();
  }

  private QuotedPrintableFilter()
  {

  }

  public static void main(String[] args)
  {
    if (args.length != 0) {
      System.out.println("Usage: QuotedPrintableFilter <in >out");
      return;
    }
    try {
      LineNumberReader rd = new LineNumberReader(new InputStreamReader(System.in));
      String line;
      while ((line = rd.readLine()) != null) {
        System.out.println(QuotedPrintableFilter.replace(line));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
