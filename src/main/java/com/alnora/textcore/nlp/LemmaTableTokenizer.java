/*
 * Wraps a delegate tokenizer and replaces inflected words with a base form taken from a lexicon,
 * then emits a marker token for the stripped suffix on the next call. The lexicon is loaded once
 * into a static table that every instance shares. nextToken first returns any queued marker and
 * otherwise reads from the delegate. A possessive "'s" queues its own marker, and a cap tag arms a
 * retry with an initial capital for the next lookup. hasMoreTokens counts a queued marker, so the
 * marker still comes out after the delegate runs dry.
 */
package com.alnora.textcore.nlp;

import com.alnora.util.Debug;
import com.alnora.util.MutableString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class LemmaTableTokenizer extends AbstractMetaTokenizer {
   /**
    * Filled once by loadLexicon and shared by every instance; maps a surface word to its lexicon
    * entry, whose text after the last '+' is the suffix that nextToken strips.
    */
   private static Hashtable lemmaTable = new Hashtable();
   /**
    * Marker token queued for the following call; hasMoreTokens reports true while it is set, even
    * if the delegate is exhausted.
    */
   private String pendingToken = null;
   /**
    * Set when a cap tag passes through, so the next failed lookup retries with an initial capital;
    * lookupLemma clears it only on that retry.
    */
   private boolean capitalizeRetry = false;

   public LemmaTableTokenizer() {
      seed = 171;
      name = "LemmaTable";
      loadLexicon();
   }

   public LemmaTableTokenizer(Tokenizer delegate) {
      super(delegate);
      seed = 171;
      name = "LemmaTable";
      loadLexicon();
   }

   @Override
   public void setText(String text) {
      super.setText(text);
      Debug.println("LemmaTableTokenizer has not been optimized");
   }

   /**
    * Each line needs at least two whitespace-separated words: the first is the key and the second
    * the entry, and any further words are ignored. A shorter line, or any exception while opening
    * or reading the resource, prints a message and ends the process with status 0. The size check
    * lets later instances reuse the table.
    */
   private void loadLexicon() {
      if (lemmaTable.size() == 0) {
         BufferedReader in = null;
         try {
            in =
               new BufferedReader(
                  new InputStreamReader(
                     getClass().getClassLoader().getResourceAsStream(
                        "com/alnora/textcore/nlp/lemma.dict")));
            String line;

            for (line = in.readLine(); line != null; line = in.readLine()) {
               StringTokenizer st = new StringTokenizer(line);
               if (st.countTokens() < 2) {
                  System.err.println("Lemmata lexicon improperly formatted.");
                  System.exit(0);
               }
               lemmaTable.put(st.nextToken(), new String(st.nextToken()));
            }
         } catch (Exception e) {
            System.err.println(
               "LemmaTokenizer: trouble loading lexicon: " +
               "com/alnora/textcore/nlp/lemma.dict");
            System.exit(0);
         } finally {
            if (in != null) {
               try {
                  in.close();
               } catch (IOException e) {
               }
            }
         }
      }
   }

   @Override
   public boolean hasMoreTokens() {
      return (pendingToken != null || delegate.hasMoreTokens());
   }

   // Rebuilds the base form of token from its lexicon entry
   private String applyInflection(String token, String inflections) {
      // Example: token "tries" with entry "-y+ies" gives suffix "ies", base part "-y", stem "tr"
      // and result "try". An '@' in the suffix keeps the token, and an '@' after the base part's
      // last '-' returns the bare stem. The token must be at least as long as the suffix.
      String sInflections = inflections.substring(inflections.lastIndexOf('+') + 1);

      if (sInflections.lastIndexOf('@') >= 0)
         return token;
      
      String sLemma = inflections.substring(0, inflections.length() -
         sInflections.length() - 1);
      String sLemmaToken = token.substring(0, token.length() - 
         sInflections.length());
      String sLemmaInflections = 
         sLemma.substring(sLemma.lastIndexOf('-') + 1);

      if (sLemmaInflections.lastIndexOf('@') >= 0)
         return sLemmaToken;

      return sLemmaToken + sLemmaInflections;
   }
   
   private boolean isCapTag(String s) {
      if (s.compareToIgnoreCase("__DROPCAP") == 0 || 
          s.compareToIgnoreCase("__ALLCAP") == 0)
         return true;

      return false;
   }

   /**
    * The exact key is tried first; only if that misses and a cap tag came before is the word
    * retried with its first letter upper-cased.
    */
   private String lookupLemma(String s) {
      if (lemmaTable.get(s) != null)
         return lemmaTable.get(s).toString();
      else if (capitalizeRetry) {
         capitalizeRetry = false;
         s = s.substring(0, 1).toUpperCase() + s.substring(1);
         if (lemmaTable.get(s) != null)
            return lemmaTable.get(s).toString();         
      }
      return null;
   }

   @Override
   public void nextToken(MutableString s) {
      // A queued marker is returned before the delegate is read again, so each marker directly
      // follows the word it came from.
      if (pendingToken != null) {         
         s.setContents(pendingToken);
         pendingToken = null;
         return;
      } else if (delegate.hasMoreTokens()) {
         delegate.nextToken(s);
      } else {
         throw new NoSuchElementException("No more tokens.");
      }
      // Possessives queue the "__-'S" marker and skip the lexicon lookup.
      if (s.toString().endsWith("'s")) {
         // We don't worry about Jones' etc.
         pendingToken = "__-'S";
         s.substring(0, s.length() - 2);
         return;
      }
      // A cap tag is passed on unchanged and only arms the capitalized retry for the next word.
      if (isCapTag(s.toString())) {
         capitalizeRetry = true;
         return;
      }
      String lemma = lookupLemma(s.toString());
      if (lemma == null)
         return;
      // Only entries with a '+' past position 0 are rewritten, and the entry's last character
      // picks the marker: "...+ing" ends in 'g' and queues "__-ING". Any other last character
      // rewrites the word with no marker.
      if (lemma.lastIndexOf('+') > 0) {
         switch (lemma.charAt(lemma.length() - 1)) {
            case 'd':
               pendingToken = "__-ED";
               break;
            case 'g':
               pendingToken = "__-ING";
               break;
            case 'r':
               pendingToken = "__-ER";
               break;
            case 's':
               pendingToken = "__-S";
               break;
            case 't':
               pendingToken = "__-EST";
               break;
         }
         s.setContents(applyInflection(s.toString(), lemma));
      }
   }
}
