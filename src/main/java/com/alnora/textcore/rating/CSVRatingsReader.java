/*
 * Builds a Ratings set from CSV text whose first line names the categories and whose later lines
 * each hold a name, a category and some content. Each row's content is stored as a plain-text
 * document in a transient document store and paired with strengths that give the row's category
 * 1.0. The categories are frozen before the strengths factory is built over them, and rows are
 * only read after that. read(String) opens the URL and passes the stream to read(InputStream), and
 * main times one such read of a local file and prints the result.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.textcore.util.DocumentParseException;
import com.alnora.util.MimeType;
import com.alnora.util.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

/*
  The class CSVRatingsReader implements the RatingsReader interface
  It reads in a Ratings from a given URL.
 */

class CSVRatingsReader implements RatingsReader {
    /**
     * Holds the result of the latest read call; each call replaces it with a new DefaultRatings.
     */
    private Ratings ratings = null;
    private Categories categories;
    private ArrayList ratingList;
    private String name;
      
    public CSVRatingsReader () throws DocumentParseException, ParserConfigurationException
    {
 	
    }

    public float getProgress() {
	return 100.0f;
    }

    public void setCategories(Categories categories) 
    {

    }

    public void setName(String name) {
        this.name = name;
    }
   
    public String getName() {
        return this.name;
    }

    /**
     * The finally block closes the stream whether read(InputStream) returns or throws.
     */
    public Ratings read(String url) throws DocumentParseException, IOException
    {
	InputStream in = new URL(url).openStream();
	try {
	    return(read(in));
	} finally {
	    in.close();
	}
    }

    public Ratings read(InputStream inputStream) throws DocumentParseException, IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String nextLine = null;
        DocumentStore ds = DocumentFactory.getDocumentStore("Transient");
        MimeType tempMimeType = new MimeType("text/plain");
        String line = null;
        ratingList = new ArrayList();
        ArrayList ratingStrings = null;
        ratingStrings = new ArrayList();
        categories = CategoryFactory.createCategories(false);
        CategoryStrengthsFactory psFactory;

        // the first line holds the comma terminated category names
        line = br.readLine();
        // x marks where a name starts and y the next comma, so "sport,news," gives "sport" and
        // "news"; any text after the last comma is not made a category.
        for (int x=0, y; (y=line.indexOf(",", x)) != -1; x=y+1) {
            System.err.println("cat:" + line.substring(x,y));
            categories.createCategory(line.substring(x,y));
        }
        // The set must be frozen here because the immutable strengths factory on the next line is
        // built over this exact category set.
        categories.freezeCategories();
        psFactory = CategoryFactory.createFactoryImmutable(categories, CategoryType.PROBABILITY);
                                                           
        while (null != (line = br.readLine())) {  // read the data from the file
            int s = 0;
            int e;
            String name;
            String content;
            // name is the text before the first comma and cat the text between the first and
            // second; a line with fewer than two commas makes indexOf return -1, and substring
            // then throws StringIndexOutOfBoundsException.
            e = line.indexOf(",", s);
            name = line.substring(s, e);
            s = e + 1;
            e = line.indexOf(",", s);
            String cat = line.substring(s, e);
            s = e +1;
            // Everything after the second comma, commas included, is the content; "d1,sport,a,b"
            // stores "a,b" as the plain text "d1.txt".
            Document tempDoc = ds.putDocument(line.substring(e+1,line.length()).getBytes(),name + ".txt",tempMimeType);
            System.err.println("temp url: " + tempDoc.getURL());
            // start and finish bracket each row, so the one factory is reused and each rating gets
            // its own strengths with only its own category set to 1.0.
            psFactory.start();
            psFactory.set(categories.getCategory(cat), 1.0f);
            ratingList.add(new DefaultRating(tempDoc, null, psFactory.finish()));
        }
        // Built after every row is read, over the same frozen categories that the rows' strengths
        // use.
        ratings = new DefaultRatings(categories);
        ratings.addAll(ratingList);
        return ratings;
    }

 
    /*
      Usage:
      java CSVRatingsReader csvFile
         
      where csvFile is a CSV file whose first line lists the categories.
    */
    public static void main(String args[])
    {
	CSVRatingsReader f = null;

	// Exactly one argument, the CSV file path, is accepted; anything else exits with status 1.
	if (args.length != 1) {
	    System.err.println("usage: java CSVRatingsReader < file name>");
	    System.exit(1);
	}

	try {
	    f = new CSVRatingsReader();
            Timer t = new Timer("");
            t.start();
	    // The path becomes a file: URL so the file goes through the same URL-based read path.
	    Ratings ratings = f.read(new File(args[0]).toURI().toURL().toString());
            t.stop();
	    System.out.println("--------");
	    new DefaultRatingsWriter(true).write(System.out, ratings);
 	    System.out.println("--------");
            System.out.println(t.getElapsed() + "ms");

	}
	catch (UnsupportedOperationException e) {
	    System.err.println("Failed to parse: " + e.getMessage());
	}
	catch (ParserConfigurationException e) {
	    System.err.println("Failed to parse: " + e.getMessage());
	}
	catch (DocumentParseException e) {
	    System.err.println("Failed to parse: " + e.getMessage());
	}
	catch (IOException e) {
	    System.err.println("Failed to parse: " + e.getMessage());
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
