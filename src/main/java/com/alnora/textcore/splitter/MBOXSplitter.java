/*
 * Splits an mbox file, read line by line from the document's URL, into messages, where each line
 * starting with "From " ends the message before it. Each finished message is stored as a
 * plain-text document in a transient store, and the list of stored documents is returned in file
 * order. A body line made of one or more '>' followed directly by "From" loses one '>'. Stored
 * names join a static counter, shared by every instance and call, with a per-call four-digit
 * index. The main method splits each URL argument and prints each message's extracted fields.
 */
package com.alnora.textcore.splitter;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.loader.ContentException;
import com.alnora.util.AbstractMimeHandler;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MBOXSplitter extends AbstractMimeHandler implements Splitter {

    /**
     * Every message document returned by split is the one given back by putDocument on this store.
     */
    protected DocumentStore documentStore = DocumentFactory.getDocumentStore
            ("Transient");

    /** Formats the messages indices */
    protected static DecimalFormat indexFormat =
        new DecimalFormat("0000");

    /** Facilitates naming */
    private static int mailCounter = 0;

    public MBOXSplitter() {
        super();
        registerType(MimeType.MBOX);
    }

    /**
     * The "From " separator line itself is never kept in a message. Text before the first
     * separator becomes a message of its own. With counter 5 and index 2, a message is named
     * "Mail5_0002".
     */
    public List split (Document document) throws IOException, ContentException {
        List mailList = new ArrayList();
        LineNumberReader reader = null;
        String line = null;
        try {
            InputStream urlInstream = document.getURL().openStream();
            reader = new LineNumberReader(new InputStreamReader(urlInstream));
            StringBuffer mailBuffer = new StringBuffer();
            int mailIndex = 0;
            while ((line = reader.readLine()) != null) {
                // A separator closes the current message and starts an empty buffer for the next
                // one.
                if (line.startsWith("From ")) {
                    // The length check keeps a leading separator from producing an empty first
                    // message.
                    if (mailBuffer.length() > 0)
                        mailList.add(documentStore.putDocument
                            (mailBuffer.toString().getBytes(),
                             "Mail"+(mailCounter++)+"_"+
                             indexFormat.format(mailIndex++),
                             MimeType.PLAINTEXT));
                    mailBuffer = new StringBuffer();
                } else {
                    // Counts the run of leading '>' quoting marks.
                    int i = 0;
                    while (i < line.length() && line.charAt(i) == '>') i++;
                    // Unquoting only happens when the '>' run is followed at once by "From". For
                    // example ">>From w" gives i=2, so it matches and becomes ">From w". "yFrom z"
                    // gives i=0, so it is kept whole.
                    if (i > 0 && line.indexOf("From", i) == i) {
                        // Drops exactly one '>', however long the run is.
                        line = line.substring(1, line.length());
                    }
                    mailBuffer.append(line);
                    mailBuffer.append('\n');
                }
            }
            // The buffer left at end of input becomes the last message. It is added even when it
            // is empty, so an empty file yields one empty message.
            mailList.add(documentStore.putDocument
                (mailBuffer.toString().getBytes(),
                 "Mail"+(mailCounter++)+"_"+
                 indexFormat.format(mailIndex++),
                 MimeType.PLAINTEXT));
            reader.close();
            return mailList;
        } catch (Exception e) {
            // The message reports the reader's line number, or 0 if the stream could not be
            // opened, along with the last line read.
            String msg = (e.getMessage() + " in MBOXSplitter for line " +
                          (reader != null ? reader.getLineNumber() : 0) + ": " + line);
            Debug.println(msg);
            Debug.trace(e);
            Logger.warning(msg);
            // Any failure, including an IOException, is logged and rethrown as a ContentException
            // that carries only the original message.
            throw new ContentException("Couldn't parse document: " +
                                       e.getMessage());
        } finally {
            // Closing in finally also covers the error path, and a failing close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public String getName() {
        return "MBOX document splitter";
    }

    /**
     * Each argument is parsed as a URL. A failure on one argument is printed, and the loop moves
     * on to the next.
     */
    public static void main(String s[]) {
        MBOXSplitter mbs = new MBOXSplitter();
        Writer out = new OutputStreamWriter(System.out);
        Extractor textExtractor = DocumentFactory.getExtractor
            ("SimpleTextField");
        for (int i = 0; i < s.length; i++) {
            try {
                Document doc = DocumentFactory.getDocument
                    (new URL(s[i]));
                List mails = mbs.split(doc);
                for (int j=0; j<mails.size(); j++) {
                    Document d = (Document) mails.get(j);
                    Map fields = (Map) textExtractor.extract(d);
                    Iterator iter = fields.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        // The "key=" prefix and the newline are written only when a message has
                        // more than one field, so a single field prints bare.
                        if (fields.size() > 1) {
                            out.write(key.toString()+"=");
                        }
                        out.write(fields.get(key).toString());
                        if (fields.size() > 1) {
                            out.write("\n");
                        }
                    }
                    out.write("\n");
                }
                // Flushes after each argument so that output held in the writer's buffer appears
                // before the next URL is processed.
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
