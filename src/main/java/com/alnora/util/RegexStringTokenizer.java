/*
 * Splits a string into tokens that are the successive matches of a regex, then rewrites each token
 * through an ordered list of regex replacements. By default a token is either a run of
 * non-whitespace that does not start with a quote, or a double-quoted span that may contain
 * backslash-escaped quotes; the default replacements strip the outer quotes and unescape. Tokens
 * are pulled lazily from one Matcher. hasMoreTokens and countTokens park pulled tokens in a queue
 * that nextToken drains first, so tokens always come out in input order.
 */
package com.alnora.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexStringTokenizer 
{
  /**
   * A quote with no closing partner cannot start a match, so for input that is a quote followed by
   * abc, the quote is skipped and abc is the token.
   */
  private static final Pattern DEFAULT_PATTERN = Pattern.compile("([^\"\\s]\\S*)|(\"((\\\\\")|[^\"])*\")");
  /**
   * Applied in this order to every token, quoted or not: drop a trailing quote, drop a leading
   * quote, turn backslash-quote into a quote, then turn a backslash pair into one backslash. For
   * the token quote, backslash, backslash, quote, quote, stripping leaves backslash, backslash,
   * quote; the escaped-quote rule then gives backslash-quote, and the pair rule finds nothing.
   */
  private static final Pattern[] DEFAULT_TO_REPLACE =
      new Pattern[] { Pattern.compile("\"\\z"),
                      Pattern.compile("\\A\""),
                      Pattern.compile("\\\\\""),
                      Pattern.compile("\\\\\\\\") };
  /**
   * These follow Matcher.replaceAll rules, so the last entry's two backslashes produce one.
   */
  private static final String[] DEFAULT_REPLACEMENTS = 
      new String[] { "", "", "\"", "\\\\"};

  private static final String[] EMPTY_STRING_ARRAY = new String[0];
  private static final Pattern[] EMPTY_PATTERN_ARRAY = new Pattern[0];
  private LinkedList mTokens = new LinkedList();
  private Matcher mMatcher;
  private Pattern[] mToReplace;
  private String[] mReplacements;
  /**
   * Latched once find fails, because a later find on the same Matcher would restart from the
   * beginning and return the tokens again.
   */
  private boolean mEndOfString = false;

  public RegexStringTokenizer(String newString)
  {
    this(newString, DEFAULT_PATTERN, DEFAULT_TO_REPLACE, DEFAULT_REPLACEMENTS);
  }

  public RegexStringTokenizer(String newString, String aPattern)
  {
    this(newString, Pattern.compile(aPattern), EMPTY_PATTERN_ARRAY, EMPTY_STRING_ARRAY);
  }

  public RegexStringTokenizer(String newString, Pattern aPattern)
  {
    this(newString, aPattern, EMPTY_PATTERN_ARRAY, EMPTY_STRING_ARRAY);
  }
  
  public RegexStringTokenizer(String newString, String pattern, String[] toReplace, String[] replacement)
  {
    this(newString, Pattern.compile(pattern), toReplace, replacement);
  }

  public RegexStringTokenizer(String newString, Pattern pattern, String[] toReplace, String[] replacement)
  {
    this(newString, pattern, compileArray(toReplace), replacement);
  }

  /**
   * toReplace[i] is replaced by replacement[i]; unequal lengths are rejected here so extractToken
   * never indexes past mReplacements.
   */
  public RegexStringTokenizer(String newString, Pattern pattern, Pattern[] toReplace, String[] replacement)
  {
    if (toReplace.length != replacement.length) {
      throw new IllegalArgumentException("toreplace and replacements must be of equal length.");
    }
    mMatcher = pattern.matcher(newString);
    mToReplace = toReplace;
    mReplacements = replacement;
  }

  private static Pattern[] compileArray(String[] toReplace)
  {
    Pattern[] patterns = new Pattern[toReplace.length];
    for (int i = 0; i < patterns.length; i++) {
      patterns[i] = Pattern.compile(toReplace[i]);
    }
    return patterns;
  }

  /**
   * Pulls every remaining match into the queue, so the count covers only tokens not yet returned;
   * after two nextToken calls on "a bc def" it gives 1.
   */
  public int countTokens()
  {
    String token = extractToken();
    while (token != null) {
      mTokens.addLast(token);      
      token = extractToken();
    }
    return mTokens.size();
  }

  public boolean hasMoreTokens()
  {
    if (mTokens.size() > 0) {
      return true;
    }
    String token = extractToken();
    if (token != null) {
      mTokens.addLast(token);
      return true;
    }
    return false;
  }

  /**
   * Throws NoSuchElementException once both the queue and the input are exhausted.
   */
  public String nextToken()
  {
    if (!mTokens.isEmpty()) {
      return (String)mTokens.removeFirst();
    } else {
      String token = extractToken();
      if (token == null) {
        throw new NoSuchElementException();
      } else {
        return token;
      }
    }
  }

  private String extractToken()
  {
    if (mEndOfString) {
      return null;
    }
    if (!mMatcher.find()) {
      mEndOfString = true;
      return null;
    } else {
      String token = mMatcher.group(0);
      for (int i = 0; i < mToReplace.length; i++) {
        token = mToReplace[i].matcher(token).replaceAll(mReplacements[i]);
      }
      return token;
    }
  }

  /**
   * Prints each stdin line's tokens one per line, then a blank line. Arguments are a pattern
   * followed by search/replacement pairs, so the count must be odd; with three arguments, args[1]
   * is replaced by args[2].
   */
  public static void main(String args[]) throws Exception
  {
    String pattern = null;
    String toReplace[] = null;
    String replacements[] = null;
    if (args.length >= 1) {
      if ((args.length % 2) == 0) {
        System.err.println("Must give pairs of strings for replacements");
        System.exit(1);
      }
      pattern = args[0];
      toReplace = new String[args.length/2];
      replacements = new String[args.length/2];
      for (int i = 0; i < toReplace.length; i++) {
        toReplace[i] = args[(2*i)+1];
        replacements[i] = args[(2*i)+2];
      }
    }

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      final RegexStringTokenizer st;
      if (pattern == null) {
        st = new RegexStringTokenizer(line);
      } else {
        st = new RegexStringTokenizer(line, pattern, toReplace, replacements);
      }
      while (st.hasMoreTokens()) {
        System.out.println(st.nextToken());
      }
      System.out.println();
    }
  }
}
