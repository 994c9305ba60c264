/*
 * Turns a wire news story, read one character at a time, into a DOM tree whose document root holds
 * a header and a body. Control characters drive the parse. STX after a buffer starting "nzpa"
 * fills the header with the slug parts. US adds a sequence entry. ETX moves the story text into
 * the body and splits off a trailing agency line as source. After a slug, the next lines may
 * become headline, title and byline; after ETX, lines are checked for a date stamp. A single
 * buffer carries text between these steps and is replaced whenever its content is emitted.
 */
package com.alnora.textcore.loader;

import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Loads an Associated Press News file (either .aap or .nsp ending)
 * and returns a DOM Document with a header and a body element.
 */
class AAPLoader extends AbstractLoader {

    /**
     * Category name GENERAL
     */
    public static final String CAT_GENERAL          = "General";
    
    /**
     * Category name POLITICS
     */
    public static final String CAT_POLITICS         = "Politics";
    
    /**
     * Category name FINANCE
     */
    public static final String CAT_FINANCE          = "Finance";
    
    /**
     * Category name INTERNATIONAL
     */
    public static final String CAT_INTERNATIONAL    = "International";
    
    /**
     * Category name ENTERTAINMENT
     */
    public static final String CAT_ENTERTAINMENT    = "Entertainment";
    
    /**
     * Category name SPORT
     */
    public static final String CAT_SPORT            = "Sport";
    
    /**
     * Category name SUMMARIES
     */
    public static final String CAT_SUMMARIES        = "Summaries";
    
    /**
     * Builds a reusable instance of a DocumentBuilder.
     */
    private static DocumentBuilder BUILDER;
    
    /**
     * Compiled pattern that matches source names
     */
    private static Pattern SOURCE_PATTERN;
    
    /**
     * Compiled pattern that matches headlines
     */
    private static Pattern HEADLINE_PATTERN;
    
    /**
     * Initialize the DocumentBuilder
     */
    static {
        // The builder is made once per class, and every load takes its new Document from it. A
        // configuration failure becomes a RuntimeException, so the class fails to initialise
        // rather than a later load failing.
        try {
           BUILDER = DocumentBuilderFactory.newInstance().newDocumentBuilder();            
        } catch (ParserConfigurationException ex) {
            throw new RuntimeException("Couldn't set up DOM builder. Check configuration");
        }
        // Fits when the last non-blank line starts, after whitespace, with one of the listed
        // agency names and only whitespace follows it. Only the start of the line is compared.
        // Example: in "Floods close roads.\nNZPA mk\n" the match begins at the newline at index
        // 19.
        SOURCE_PATTERN = Pattern.compile("\\n\\s*(AAP|AFP|AP|Bloomberg|Bridge|DPA|KRT|Kyoto|MORE|NZPA|PA|Reuters).*\\n\\s*\\z");
        // Used with matches(), so the whole buffered line, including its trailing newline, must
        // fit. It may contain no lowercase letters or parentheses, needs at least one uppercase
        // letter, and may end with one parenthesised tail and whitespace. "FLOODS (update 2)\n"
        // matches; "Floods close roads\n" does not.
        HEADLINE_PATTERN = Pattern.compile("\\A[^a-z()]*[A-Z]+[^a-z()]*(\\(.+\\)\\s*)?\\z");
    }
    
    
    /**
     * Default constructor will register this handler to 
     * convert documents whose extensions are .aap or .nsp
     */
    AAPLoader() {
        super("AAPLoader", 
              "Converts an AP News document (ending in .aap or .nsp) into a DOM Object");
        // Registering AP_NEWS is what lets canHandle accept that type.
        registerType(MimeType.AP_NEWS);
    }  
    
    /**
     * Implements a loader for recognizing NZPA or AAP news format and
     * storing components in a relavent DOM structure.
     * @see com.alnora.textcore.loader.Loader#load(InputStream)
     */
    public Document load(final InputStream in)
        throws IOException, ContentException {

        /*
         * Instantiate a document to work on
         */
        Document  document     = BUILDER.newDocument();
        
        /*
         * The levels in an AAP/NZPA doc to create
         * 1 - document
         * 2 - header    : Control data about the news doc
         * 3 - body      : Contains the news doc.
         */
        Node    docRoot    = document.createElement("document");
        // Only appendChild is used on the header, so it can be a Node. The body is an Element
        // because the headline step counts its headline and title children.
        Node    header     = document.createElement("header");
        Element body       = document.createElement("body");

        // The skeleton is attached before any reading, so even an empty stream returns a document
        // with a header and a body.
        document.appendChild(docRoot);        
        docRoot.appendChild(header);
        docRoot.appendChild(body);

        /*
         * Set up a pushback reader in order to permit
         * massaging to take place
         */
        PushbackReader  instrm    = new PushbackReader(new InputStreamReader(in));
        
        /*
         * State variables
         *  foundCat:    Have found a category tag.
         *  foundSource: Have reached the end of text (ETX).
         *  foundHead:   Have found something resembling a headline
         *  foundByline: Have finished looking for the byline section.
         */
        boolean foundCat     = false, 
                foundSource  = false, 
                foundHead    = false, 
                foundByline  = false;
                
        /*
         * Control chars, and the character buffer
         */
        final int CR=13,LF=10,US=31,ETX=3,STX=2;
        int c    = 0;
        // Holds the text read since the last reset; each branch that emits its content replaces it
        // with a new buffer.
        StringBuffer buff = new StringBuffer();
                
        // InputStreamReader without a charset decodes with the platform default, and the control
        // values below are compared against the decoded chars.
        while ((c=instrm.read()) != -1) {
            switch (c) {
                
                // When a CR is followed by any character other than LF or CR, that character is
                // pushed back for the next pass and the CR is stored as '\n', without running the
                // per-line checks an LF runs. A CR at the end of input adds nothing.
                case CR:
                    if ((c=instrm.read()) != -1) {
                        switch (c) {
                            case LF: break;
                            case CR: break;
                            default: 
                              instrm.unread(c);
                              buff.append('\n');
                              break;
                        }
                    }
                    break;
 
                // Only a real LF runs the per-line checks below, and it appends '\n' first, so
                // each line they see ends with it.
                case LF:
                    buff.append('\n');

                    /*
                     * Once the end of text has been seen, we check whether
                     * the character sequence \d\d/\d\d/\d\d \d\d-\d\d TZ is
                     * found, which defines the date/time/TZ of the document.
                     */
                    if (foundSource) {
                        
                        /* Skip leading whitespace */
                        int endnm=0;
                        while (endnm < buff.length() && Character.isWhitespace(buff.charAt(endnm))) endnm++;
                        // From the first non-blank character, the line must read DD/DD/DD, one
                        // whitespace character, DD-DD. The final '\n' is not a digit, so a passing
                        // line is always longer than endnm+14 and the TZ substring stays in range.
                        // The buffer is cleared only on a match. A non-blank, non-date line
                        // therefore stays at the front and blocks later dates, while leading blank
                        // lines are skipped.
                        if (buff.length() > endnm+13                   &&
                            Character.isDigit(buff.charAt(endnm  ))    &&
                            Character.isDigit(buff.charAt(endnm+1))    &&
                            buff.charAt(endnm+2) == '/'                &&
                            Character.isDigit(buff.charAt(endnm+3))    &&
                            Character.isDigit(buff.charAt(endnm+4))    &&
                            buff.charAt(endnm+5) == '/'                &&
                            Character.isDigit(buff.charAt(endnm+6))    &&
                            Character.isDigit(buff.charAt(endnm+7))    &&
                            Character.isWhitespace(buff.charAt(endnm+8))&&
                            Character.isDigit(buff.charAt(endnm+9))    &&
                            Character.isDigit(buff.charAt(endnm+10))   &&
                            buff.charAt(endnm+11) == '-'               &&
                            Character.isDigit(buff.charAt(endnm+12))   &&
                            Character.isDigit(buff.charAt(endnm+13))) {
                                
                            Element dateElt = document.createElement("date");

                            header.appendChild(dateElt);

                            dateElt.appendChild(document.createTextNode(DOMUtils.
                                                                     removeIllegalChars(buff.
                                                                                        toString())));

                            // The stamp is read as day/month/year, with years 7x to 9x in the
                            // 1900s and the rest in the 2000s. Example: "  12/03/99 14-35 NZT\n"
                            // has endnm 2 and gives date "1999-03-12", time "14:35:00" and TZ "
                            // NZT"; the TZ keeps its leading space and drops the newline.
                            dateElt.setAttribute("date",
                                ((buff.charAt(endnm+6)>='7')?
                                "19":"20") + buff.substring(endnm+6,endnm+8) + "-" + 
                                buff.substring(endnm+3,endnm+5) + "-" + buff.substring(endnm,endnm+2));

                            dateElt.setAttribute("time", buff.substring(endnm+9, endnm+11) + 
                                              ":"+buff.substring(endnm+12,endnm+14) + ":" + "00");
                            dateElt.setAttribute("TZ", buff.substring(endnm+14, buff.length()-1));
                            
                            buff = new StringBuffer();

                        }
                    /*
                     * News format: Depending on those items we have not
                     * yet found, we search for them in this order:
                     *  1. Headline (likely to be a single line)
                     *  2. By line (a single line with by ...)
                     */
                    } else if (foundCat && !foundByline) {
                        // Each line is tested alone, because the slug step cleared the buffer and
                        // every line here either clears it again or ends this phase.
                        if (HEADLINE_PATTERN.matcher(buff).matches()) {

                            // The first all-caps line becomes the headline and the second the
                            // title. A third leaves the buffer intact and ends the phase, so that
                            // line opens the body text.
                            if (body.getElementsByTagName("headline").getLength() == 1 ) {

                                if (body.getElementsByTagName("title").getLength() == 0) {
                                
                                    Node title = document.createElement("title");
                                    title.appendChild(document.createTextNode(DOMUtils.
                                                                              removeIllegalChars(buff.
                                                                                                 toString())));                              
                                    body.appendChild(title);
                                    buff = new StringBuffer();
                                    
                                }
                                else {


                                    foundByline=true;
                                }
                            } else {
                                Node head  = document.createElement("headline");
                                head.appendChild(document.createTextNode(DOMUtils.
                                                                         removeIllegalChars(buff.
                                                                                            toString())));
                                body.appendChild(head);
                                buff = new StringBuffer();
                            }
                            
                            foundHead = true;
                        } else {
                            // The first line that is not all-caps ends the phase. It becomes the
                            // byline only if an all-caps line came before it; otherwise it stays
                            // buffered as the start of the text.
                            if (foundHead) {

                                int startnm=0; while (buff.length() > startnm && Character.isWhitespace(buff.charAt(startnm))) startnm++;
                                
                                // Needs more than three characters from the first non-blank one,
                                // so the newline alone cannot follow "by ". Example: "By staff
                                // reporter\n" passes; "Byron Bay\n" fails because index 2 is 'r'.
                                if (buff.length() > (startnm+3) &&
                                    Character.isWhitespace(buff.charAt(startnm+2)) &&
                                    buff.substring(startnm,startnm+2).equalsIgnoreCase("by")) {

                                    Node byline  = document.createElement("byline");
                                    byline.appendChild(document.createTextNode(DOMUtils.
                                                                               removeIllegalChars(buff.
                                                                                                  toString())));
                                    body.appendChild(byline);
                                    buff = new StringBuffer();

                                }
                            }
                            foundByline=true;
                        }
                    }
                    break;
 
                // Taken as a slug only if the text buffered since the last reset has at least 8
                // characters and starts with "nzpa" in any case. Otherwise the STX becomes a line
                // break, as happens at the start of input, where the buffer is empty.
                case STX:
                    /*
                     * Determine whether this is the NZPA String.
                     * If it is, then we add the category in,
                     * otherwise we keep it as a line break.
                     */

                    if (buff.length() >= 8 && buff.substring(0,4).equalsIgnoreCase("nzpa")) {

                        String category  = null;

                        // Characters 0 to 5 are the category and 6 to 7 the type. The next
                        // whitespace-delimited word is the subcategory, and the rest, leading
                        // whitespace included, is the code. Example: "nzpaxs01 RUGBY X" gives
                        // category "nzpaxs" (Sport), type "01", subcategory "RUGBY" and code " X".
                        Element catElt  = document.createElement("category");
                        header.appendChild(catElt);
                        catElt.appendChild(document.createTextNode(DOMUtils.
                                                                   removeIllegalChars(buff.
                                                                                      substring(0, 6))));
                        
                        /*
                         * Attempt to determine category type
                         */
                        if ((category=getCategoryName(buff.substring(0,6))) != null
                            && category.length() > 0) {

                            // getCategoryName returns a non-empty constant for every character, so
                            // the name attribute is always set.
                            catElt.setAttribute("name", category);
                        }

                        Element typElt  = document.createElement("type");
                        header.appendChild(typElt);
                        typElt.appendChild(document.createTextNode(DOMUtils.
                                                                   removeIllegalChars(buff.
                                                                                      substring(6, 8))));
                        
                        int startnm=8;
                        // Get rid of whitespace
                        while (startnm < buff.length() && Character.isWhitespace(buff.charAt(startnm))) startnm++;
                        int endnm=startnm;
                        while (endnm < buff.length() && !Character.isWhitespace(buff.charAt(endnm))) endnm++;
                        
                        Element subElt  = document.createElement("subcategory");
                        header.appendChild(subElt);
                        subElt.appendChild(document.createTextNode(DOMUtils.
                                                                   removeIllegalChars(buff.
                                                                                      substring(startnm,endnm))));
                        Element codeElt = document.createElement("code");
                        header.appendChild(codeElt);
                        codeElt.appendChild(document.createTextNode(DOMUtils.
                                                                    removeIllegalChars(buff.
                                                                                       substring(endnm))));
                        // The reset drops the slug, so the headline and byline checks see only the
                        // lines that follow.
                        foundCat = true;
                        buff = new StringBuffer();
                    } else {
                        buff.append('\n');
                    }
                    
                    break;
                    
                // Everything buffered since the last reset, plus a closing '\n', becomes one
                // sequence element. Each US adds another, even when nothing was buffered.
                case US:
                    buff.append('\n');
                    Element seq= document.createElement("sequence");
                    header.appendChild(seq);
                    seq.appendChild(document.createTextNode(DOMUtils.
                                                            removeIllegalChars(buff.
                                                                               toString())));
                    buff = new StringBuffer();
                    break;

                case ETX:
                    /*
                     *  Search in the buffer for source
                     */
                    Matcher m = SOURCE_PATTERN.matcher(buff);
                    String source = "";
                    boolean foundEnd=false;
                    // The match must reach \z, so only the last non-blank line can be the source.
                    // Example: "Floods close roads.\nNZPA mk\n" gives source "NZPA mk\n" and
                    // leaves "Floods close roads.\n" as the text.
                    if (m.find()) {
                        int start=m.start();
                        while (Character.isWhitespace(buff.charAt(start))) start++;
                        source= buff.substring(start);
                        buff.setLength(start);
                        foundEnd=true;
                    }

                    Node textnode = document.createTextNode(DOMUtils.
                                                            removeIllegalChars(buff.
                                                                               toString()));

                    // The story text goes in as a bare text node after any headline, title or
                    // byline elements, and before the source.
                    body.appendChild(textnode);
                    
                    if (foundEnd) {
                        Element sourceE = document.createElement("source");
                        body.appendChild(sourceE);
                        Text sourceT = document.createTextNode(DOMUtils.
                                                               removeIllegalChars(source));
                        sourceE.appendChild(sourceT);
                    }

                    // From here LF lines are checked for a date, and the end-of-input fallback is
                    // skipped. Text still buffered after ETX enters the document only if a later
                    // US, STX or ETX emits it.
                    foundSource=true;
                    buff = new StringBuffer();
                    break;

                // Any other character below 32, tab included, is stored as '\n' but does not run
                // the per-line checks.
                default:
                    if (c < 32) {
                        /* 
                         * Found a stray control chars like 0x00 or 0x0e
                         */
                        c=LF;
                    }
                    buff.append((char)c);
                    break;
                
            }
        }
        /*
         * Fallback for searching for source
         */

        if (!foundSource) {

            // Without an ETX, the remaining buffer gets the same source split and text node as in
            // the ETX branch.
            Element   sourceE = null;
            Matcher   m       = SOURCE_PATTERN.matcher(buff);
            String    source  = "";
            boolean   foundEnd= false;

            if (m.find()) {
                int start=m.start();
                while (Character.isWhitespace(buff.charAt(start))) start++;
                source= buff.substring(start);
                buff.setLength(start);
                foundEnd=true;
            }


            Node textnode = document.createTextNode(DOMUtils.
                                                    removeIllegalChars(buff.
                                                                       toString()));

            body.appendChild(textnode);
            
            if (foundEnd) {

                sourceE=document.createElement("source");
                body.appendChild(sourceE);

                Text sourceT  =document.createTextNode(DOMUtils.
                                                       removeIllegalChars(source));
                sourceE.appendChild(sourceT);
            }
        }

        /*
         * By the time we're done, we should return the new 
         * document
         */
        return document;
    }
    
    
    /**
     * Internal method for converting from categories as found in
     * NZPA to the category names defined here
     * (General, Politics, Finance, International, Entertainment, Sport, and Summaries)
     */
    private String getCategoryName(String cat) {
        
        // The caller always passes the six-character category slice, so index 5 exists. Only
        // lowercase letters are listed, so uppercase or unlisted characters fall to the default,
        // General.
        switch (cat.charAt(5)) {
            case 'n' : return CAT_GENERAL;
            case 'c' : return CAT_GENERAL;
            case 'p' : return CAT_POLITICS;
            case 'f' : return CAT_FINANCE;
            case 'i' : return CAT_INTERNATIONAL;
            case 'e' : return CAT_ENTERTAINMENT;
            case 's' : return CAT_SPORT;
            case 'r' : return CAT_SPORT;
            case 'v' : return CAT_SUMMARIES;
            default: return CAT_GENERAL;
        }
    }
}
