package com.alnora.textcore.pdf;

import com.alnora.textcore.pdf.encoding.Encoding;
import com.alnora.textcore.pdf.encoding.MacRomanEncoding;
import com.alnora.textcore.pdf.encoding.OutputMap;
import com.alnora.textcore.pdf.encoding.StandardEncoding;
import com.alnora.textcore.pdf.encoding.UnicodeOutputMap;
import com.alnora.textcore.pdf.encoding.WinAnsiEncoding;
import com.alnora.util.Debug;
import com.alnora.util.HttpUtils;
import com.alnora.util.MathUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Provides an interface to extract the text from a PDF document, one page at a time.
 */
public class PDF
{
	/**
	 * The PDF document data.
	 */
	protected byte pdfData[];

	/**
	 * The cross reference table.
	 * This is a table in the document whose entries are indexed by object number and contain
	 * the document offset and generation numbers of those objects.
	 */
	protected PDFReference xrefEntries[];
	
	/**
	 * Reference to the catalog object.
	 * This is the root of the PDF document hierarchy. This is always referred to indirectly from
	 * the trailer dictionary.
	 */
	private PDFReference catalogRef;
	
	/**
	 * Reference (indirect) to the Pages object.
	 */
	private PDFReference pagesRef;
	
	/**
	 * Stack for resources defined at each level of the page/font hierarchy.
	 */
	private Vector resourceStack = new Vector();
	
	/**
	 * Output map to use for glyph-to-unicode mapping.
	 */
	private OutputMap outputMap = new UnicodeOutputMap();
	
	/**
	 * Encoding being used for current font.
	 */
	private Encoding encoding = new StandardEncoding();
	
	/**
	 * Key used for decrypting strings and streams.
	 */
	private byte encryptionKey[] = null;
	
	/**
	 * Vector of text for each page.
	 */
	private Vector pageTexts = new Vector();
	
	/**
	 * The number of pages in the document.
	 */
	private int pageCount;
	
	/**
	 * The page label information from the catalog.
	 * This is a table that maps page indices to strings that give the page number as a human
	 * might describe it.
	 */
	private String pageLabels[];
	
	/**
	 * Returns the offset of the start of the last %%EOF in the document.
	 * @return
	 * Integer offset of end of file marker.
	 * @throws PDFException
	 * If no %%EOF was found.
	 */
	private int findEofOffset()throws PDFException
	{
		for (int i = pdfData.length - 1; i >= 5; --i)
		{
			if (pdfData[i] == 'F'
			&&  pdfData[i - 1] == 'O'
			&&  pdfData[i - 2] == 'E'
			&&  pdfData[i - 3] == '%'
			&&  pdfData[i - 4] == '%')
				return i - 4;
		}
		throw new PDFException("Could not find %%EOF in input");
	}
	
	/**
	 * Returns the offset of the start of the line containing offset from.
	 */
	private int findLineStart(int from)
	{
        if (from <= 0)
            return 0;
		if (from >= pdfData.length)
			from = pdfData.length - 1;
		// Go past the \r\n at the end of last line if necessary.
		if (from < 0)
            return 0;
		if (pdfData[from] == 0x0d || pdfData[from] == 0x0a)
            from--;
        if (from < 0)
            return 0;
		if (pdfData[from] == 0x0d || pdfData[from] == 0x0a)
            from--;
        if (from < 0)
            return 0;
		while (pdfData[from] != 0x0d && pdfData[from] != 0x0a)
        {
			if (--from < 0)
				return 0;
        }
		return from + 1;
	}

	/**
	 * Returns the non-negative integer starting at offset into an integer.
	 */
	private int parseDecimal(int from)
	{
		int current = 0;
		byte b;
		while ((b = pdfData[from++]) >= '0' && b <= '9')
			current = current * 10 + (b - '0');
		return current;
	}

	/**
	 * Reads in a keyword starting from an offset.
	 */
	private String readKeyword(int from)
	{
		try {
			StringBuffer si = new StringBuffer();
			byte b;
			while (PDFInputStream.isWhitespace((b = pdfData[from++])));
			// Read up to the next separating character.
			while ((PDFInputStream.charClass(b) & 5) == 0)
			{
				si.append((char)b);
				b = pdfData[from++];
			}
			return si.toString();
		} catch (ArrayIndexOutOfBoundsException e) {
			return "";
		}
	}
	
	/**
	 * Advances an offset in pdfBytes while the character attributes match mask.
	 */
	private int skipFlagged(int from, byte mask)
	{
		try {
			while ((PDFInputStream.charClass(pdfData[from]) & mask) != 0) from++;
		} catch (ArrayIndexOutOfBoundsException e) {
			return pdfData.length;
		}
		return from;
	}
	
	/**
	 * Resolves an object by resolving indirect references.
	 * @param object
	 * The object to resolve.
	 * @return
	 * The object, or the dereferenced object if the supplied object was an
	 * indirect reference.
	 * @throws PDFException
	 * If there is some error while attempting to extract the requested object.
	 */
	private PDFObject resolveObject(PDFObject object)throws PDFException
	{
		// Type 11 is an indirect reference.
		while (object != null && object.getType() == PDFObject.PDF_REFERENCE)
			object = readObject((PDFReference)object.getValue());
		return object;
	}
	
	/**
	 * Read a cross reference section in the file from an offset.
	 * @param offset
	 * The offset in the file to start reading from.
	 * @return
	 * The value of the "Prev" key in the trailer dictionary that follows this
	 * cross reference section, or -1 if this is the last cross reference
	 * section in the file.
	 * @throws PDFException
	 */
	private int readXrefSection(int offset)throws PDFException
	{
		int i = skipFlagged(offset, (byte)1);
		if (!"xref".equals(readKeyword(i)))
			throw new PDFException("Failed to find xref keyword at expected location");
		i += 4;
		for (;;)
		{
			int firstObject, nObjects;
			i = skipFlagged(i, (byte)1);
			// If seen trailer keyword, break out of loop
			if (pdfData[i] == 't')
				break;
			firstObject = parseDecimal(i);
			i = skipFlagged(i, (byte)2);
			i = skipFlagged(i, (byte)1);
			nObjects = parseDecimal(i);
			i = skipFlagged(i, (byte)2);
			i = skipFlagged(i, (byte)1);
			// Got first object number and count, start reading in range!
			nObjects += firstObject;
			Debug.println("Reading XREF in range [" + firstObject + ", " + nObjects + "]");
			if (firstObject < 0 || nObjects < firstObject || nObjects > xrefEntries.length)
				throw new PDFException("Cross reference range [" + firstObject + ", " + nObjects + "] exceeds trailer Size");
			for (int n = firstObject; n < nObjects; ++n)
			{
				// If object has not been read already, add into table
				if (xrefEntries[n] == null) {
					xrefEntries[n] = new PDFReference(parseDecimal(i), parseDecimal(i + 11));
					// Check next keyword is either 'f' or 'n'
					byte b = pdfData[i + 17];
					if (b != 'f' && b != 'n')
						throw new PDFException("Unexpected code " + (char)b + " in xref table");
				}
				// Get past objectNumber, generation and keyword
				i += 20;
			}
		}
		PDFParser parser = new PDFParser(this, new PDFTokenizer(new ByteArrayInputStream(pdfData), i));
		PDFObject object = parser.getObject();
		if (!(object.getType() == PDFObject.PDF_COMMAND && "trailer".equals(object.getValue())))
			throw new PDFException("Could not find trailer after cross reference section");
		object = parser.getObject();
		if (object.getType() != PDFObject.PDF_DICTIONARY)
			throw new PDFException("Trailer was not a valid dictionary");
		PDFObject prev = ((PDFDictionary)object.getValue()).get("Prev");
		return prev == null ? -1 : ((Integer)prev.getValue()).intValue();
	}

	/**
	 * Sets up the document for decryption (if necessary).
	 * @param trailer
	 * The document trailer dictionary.
	 * @throws PDFException
	 * If the encryption information is not supported or suitable.
	 */
	private void setupEncryption(PDFDictionary trailer)throws PDFException
	{
		PDFObject encryptObj = resolveObject(trailer.get("Encrypt"));
		if (encryptObj == null)
			return;
		Debug.println("Document is encrypted");
		if (encryptObj.getType() != PDFObject.PDF_DICTIONARY)
			throw new PDFException("Document appears to be encrypted but no encryption dictionary was found.");
		PDFDictionary encryptDict = (PDFDictionary)encryptObj.getValue();
		// Check that password security is being used and not something else.
		// This code only handles basic password security.
		encryptObj = resolveObject(encryptDict.get("Filter"));
		if (encryptObj == null || encryptObj.getType() != PDFObject.PDF_NAME
		||  !"Standard".equals(encryptObj.getValue()))
			throw new PDFException("Encrypted document does not use standard algorithm, sorry.");
		// Check that dictionary algorithm is version 1.
		encryptObj = resolveObject(encryptDict.get("V"));
		if (encryptObj == null || encryptObj.getType() != PDFObject.PDF_INTEGER
		||  ((Integer)encryptObj.getValue()).intValue() != 1)
			throw new PDFException("Encrypted document does not use algorithm version 1, sorry.");
		// Get the 'O' (owner password string)
		PDFObject oObj = resolveObject(encryptDict.get("O"));
		if (oObj.getType() != PDFObject.PDF_STRING)
			throw new PDFException("Invalid O value in encryption dictionary.");
		// Get the 'U' (user password string)
		PDFObject uObj = resolveObject(encryptDict.get("U"));
		if (uObj.getType() != PDFObject.PDF_STRING)
			throw new PDFException("Invalid U value in encryption dictionary.");
		// Get the 'P' (user access permissions)
		PDFObject permissionsObj = resolveObject(encryptDict.get("P"));
		if (permissionsObj.getType() != PDFObject.PDF_INTEGER)
			throw new PDFException("Invalid P value in encryption dictionary.");
		// Get the Document ID
		PDFObject idObj = resolveObject(trailer.get("ID"));
		if (idObj == null || idObj.getType() != PDFObject.PDF_ARRAY)
			throw new PDFException("Failed to find valid ID in trailer.");
		idObj = (PDFObject)((Vector)idObj.getValue()).get(0);
		if (idObj == null || idObj.getType() != PDFObject.PDF_STRING)
			throw new PDFException("Failed to find valid ID string in ID array.");
		// First compute the key from these items.
		byte key[] = PDFEncryption.getKey("", (String)oObj.getValue(), ((Integer)permissionsObj.getValue()).intValue(), (String)idObj.getValue());
		// Now make sure it is OK
		if (!PDFEncryption.verifyUser(key, (String)uObj.getValue()))
			throw new PDFException("Cannot open encrypted document");
		// Use the first 40 bits of the key.
		encryptionKey = new byte [5];
		System.arraycopy(key, 0, encryptionKey, 0, 5);
		// Decrypt all the strings in all of the objects.
		for (int i = 0; i < xrefEntries.length; ++i)
			PDFEncryption.decrypt(encryptionKey, i, xrefEntries, this, pdfData);
	}
	
	/**
	 * Sets a map for mapping input glyphs to output unicode characters.
	 * @param newOutputMap
	 * New output map to use for mapping.
	 */
	public void setOutputMap(OutputMap newOutputMap)
	{
		outputMap = newOutputMap;
	}
	
	/**
	 * Sets the input PDF document for the text extractor. Parses the document in the process.
	 * @param documentInput
	 * A canned input file to read the PDF data from.
	 * @throws IOException
	 * If there is some difficulty reading the document.
	 * @throws PDFException
	 * If some error occurs during PDF document parsing.
	 */
	public void setDocument(InputStream documentInput)throws IOException, PDFException
	{
		pdfData = HttpUtils.readData(new BufferedInputStream(documentInput));
		// Nothing of a previous document is kept.
		pageTexts = new Vector();
		pageLabels = null;
		encryptionKey = null;
		// Find the Cross reference section offset recorded at the end of the document.
		int eofOffset = findEofOffset();
		int xrefPrevious = findLineStart(eofOffset - 1);
		int xrefStart = findLineStart(xrefPrevious - 1);
		if (!"startxref".equals(readKeyword(xrefStart)))
			throw new PDFException("Failed to find startxref keyword at expected location");
		// The line after startxref holds the offset of the cross reference table.
		int xrefOffset = parseDecimal(xrefPrevious);
		if (!"xref".equals(readKeyword(xrefOffset)))
			throw new PDFException("Failed to find xref keyword at expected location");
		// Skip over the subsections of the xref table until the trailer keyword.
		int offset;
		int countOffset;
		int nObjects;
		for (offset = xrefOffset + 4; !"trailer".equals(readKeyword(offset)); offset = skipFlagged(skipFlagged(countOffset, (byte)2), (byte)1) + 20 * nObjects)
		{
			// Skip the first object number to reach the object count of this subsection.
			countOffset = skipFlagged(skipFlagged(skipFlagged(offset, (byte)1), (byte)2), (byte)1);
			nObjects = parseDecimal(countOffset);
			if (nObjects < 1)
				throw new PDFException("Strange object count: " + nObjects);
		}
		// At last found trailer keyword, read it.
		PDFParser parser = new PDFParser(this, new PDFTokenizer(new ByteArrayInputStream(pdfData), offset));
		PDFObject trailer = parser.getObject();
		if (!(trailer.getType() == PDFObject.PDF_COMMAND && "trailer".equals(trailer.getValue())))
			throw new PDFException("Failed to find trailer command");
		trailer = parser.getObject();
		if (trailer.getType() != PDFObject.PDF_DICTIONARY)
			throw new PDFException("Failed to find trailer dictionary");
		// Extract the size and root fields from the trailer.
		PDFDictionary tDict = (PDFDictionary)trailer.getValue();
		PDFObject o = tDict.get("Size");
		if (o == null)
			throw new PDFException("Trailer dictionary did not contained required field: Size");
		Integer size = (Integer)o.getValue();
		// Every object needs at least one byte of the document, so Size cannot exceed its length.
		if (size.intValue() < 0 || size.intValue() > pdfData.length)
			throw new PDFException("Invalid Size in trailer dictionary: " + size);
		o = tDict.get("Root");
		if (o == null)
			throw new PDFException("Trailer dictionary did not contained required field: Root");
		catalogRef = (PDFReference)o.getValue();
		// Set up the table size for all xref objects
		// (and make the test in readXrefSection succeed!)
		xrefEntries = new PDFReference[size.intValue()];
		// Extract the xref tables and fill in the references to object offsets.
		while (xrefOffset >= 0)
			xrefOffset = readXrefSection(xrefOffset);
		// Set up for encrypted documents before we try and read anything else to memory.
		setupEncryption(tDict);
		// Read catalog data into memory
		readCatalog();
		// Read page dictionary into memory
		// and make sure pages dictionary hierarchy is valid.
		readPageTree(pagesRef);
		// Free up the document data and xref table, we have no need for them any more.
		pdfData = null;
		xrefEntries = null;
	}

	/**
	 * Reads and parses the requested PDF object.
	 * @param objectRef
	 * Reference to the object to read in.
	 * @return
	 * The desired object.
	 * @throws PDFException
	 * If there is any problem parsing the object from the document, eg wrong
	 * object offset, wrong object generation, syntax error.
	 */
	protected PDFObject readObject(PDFReference objectRef)throws PDFException
	{
		if (objectRef == null)
			throw new PDFException("Null parameter to readObject");
		// Check that the desired object is in fact in the cross reference table.
		if (objectRef.mObjectNumber < 0 || objectRef.mObjectNumber >= xrefEntries.length)
			throw new PDFException("Request for object beyond number of objects, document corrupt");
		if (xrefEntries[objectRef.mObjectNumber] == null)
			throw new PDFException("Request for object missing from cross reference table, document corrupt");
		// Get an input stream to read the PDF object.
		PDFParser parser = new PDFParser(this, new PDFTokenizer(new ByteArrayInputStream(pdfData), xrefEntries[objectRef.mObjectNumber].mObjectNumber));
		PDFObject result = parser.getObject();
		if (result == null)
			throw new PDFException("Object did not parse, document is corrupt");
		if (result.getType() != PDFObject.PDF_INTEGER)
			throw new PDFException("Object did not start with object number!");
		if (((Integer)result.getValue()).intValue() != objectRef.mObjectNumber)
			throw new PDFException("Object number mismatch, read " + result.getValue() + " expected "+ objectRef.mObjectNumber);
		result = parser.getObject();
		if (result.getType() != PDFObject.PDF_INTEGER)
			throw new PDFException("Object did not specify generation number!");
		if (((Integer)result.getValue()).intValue() != objectRef.mGenerationNumber)
			throw new PDFException("Generation number mismatch, read " + result.getValue() + " expected "+ objectRef.mGenerationNumber);
		result = parser.getObject();
		if (!(result.getType() == PDFObject.PDF_COMMAND && "obj".equals(result.getValue())))
			throw new PDFException("Object did not specify obj command");
		// Get the real object
		result = parser.getObject();
		// Consume the token following the object.
		parser.getObject();
		return result;
	}
	
	/**
	 * Push the resources for the page described by the dictionary pageObject.
	 * @param pageObject
	 * The page to push resources for
	 * @return
	 * true if resources were found for the page, false otherwise.
	 * @throws PDFException
	 * If there is any problem parsing the resources of the page for example,
	 * malformed file.
	 */
	private boolean pushResources(PDFObject pageObject)throws PDFException
	{
		if (pageObject.getType() != PDFObject.PDF_DICTIONARY)
			return false;
		// Check if page dictionary includes any resource dictionary
		PDFObject resources = resolveObject(((PDFDictionary)pageObject.getValue()).get("Resources"));
		if (resources == null)
			return false;
		resourceStack.add(resources);
		return true;
	}

	/**
	 * Pops the top entry off the resource stack.
	 * @throws PDFException
	 * If the resource stack is empty.
	 */
	private void popResources()throws PDFException
	{
		int n = resourceStack.size();
		// Should never happen.
		if (n == 0)
			throw new PDFException("Attempt to pop from empty resource stack, bug.");
		resourceStack.remove(n - 1);
	}
	
	/**
	 * Read the catalog into memory as sub-dictionaries and determine number of pages in document.
	 * @throws PDFException
	 * If there is any problem parsing the catalog, document is corrupted or is of unsupported
	 * type.
	 */
	private void readCatalog()throws PDFException
	{
		// Get the catalog dictionary
		PDFObject catalog = readObject(catalogRef);
		if (catalog.getType() != PDFObject.PDF_DICTIONARY)
			throw new PDFException("Catalog did not appear to be a valid dictionary.");
		PDFDictionary catalogDict = (PDFDictionary)catalog.getValue();
		if (catalogDict == null)
		{
			throw new PDFException("ch is null, document is corrupt");
		}
		
		// Check catalog is of correct type, should be called Catalog.
		String dictionaryType = catalogDict.get("Type") == null ? null : (String)catalogDict.get("Type").getValue();
		if (dictionaryType != null && "Catalog".equals(dictionaryType))
		{
			// Retrieve Pages dictionary
			PDFObject pages = catalogDict.get("Pages");
			if (pages == null)
			{
				throw new PDFException("Pages was null, document is corrupt");
			}
			else if (pages.getType() != PDFObject.PDF_REFERENCE)
			{
				throw new PDFException("Pages dictionary was not an indirect reference.");
			}
			pagesRef = (PDFReference)pages.getValue();
			// Get number of pages in document by reading Pages dictionary.
			try {
				pageCount = ((Integer)((PDFDictionary)resolveObject(pages).getValue()).get("Count").getValue()).intValue();
				Debug.println("Total page count: " + pageCount);
			} catch (Exception e) {
				throw new PDFException("Problem getting page count: " + e.getMessage());
			}
			// Read page labels
			readPageLabels(resolveObject(catalogDict.get("PageLabels")));
		}
		else
		{
			throw new PDFException("Catalog dictionary was not of type catalog.");
		}
	}

	/**
	 * Converts from a POSITIVE integer n to uppercase alphabetic numbering style, used
	 * by readPageLabels.
	 * @param n
	 * The number to convert.
	 * @return
	 * An uppercase string corresponding to the positional annotation of the number in
	 * alphabetic numeration style.
	 */
	protected static String toAlphabetic(int n)
	{
		if (n <= 0)
			throw new ArithmeticException("Non-positive argument to intToAlphabetic");
		--n;
		int nep = n / 26;
		char c = (char)('A' + (n % 26));
		StringBuffer alpha = new StringBuffer();
		for (int i = 0; i <= nep; ++i)
		{
			alpha.append(c);
		}
		return alpha.toString();
	}
	
	/**
	 * Process the PageLabels entry in the catalog.
	 * @param labels
	 * The page labels object from the catalog (if one exists).
	 * @throws PDFException
	 * If there is some problem processing the page label information, document is corrupt
	 * or invalid.
	 */
	private void readPageLabels(PDFObject labels)throws PDFException
	{
		if (labels == null || labels.getType() != PDFObject.PDF_DICTIONARY)
			return;
		// Find and inspect the Nums array
		labels = resolveObject(((PDFDictionary)labels.getValue()).get("Nums"));
		if (labels == null || labels.getType() != PDFObject.PDF_ARRAY)
		{
			Debug.println("Failed to find Nums entry");
			return;
		}
		
		Vector v = (Vector)labels.getValue();
		// Get total size, set up our own array
		int j = pageCount;
		pageLabels = new String[j];
		// Check array is even in size
		if ((v.size() & 1) != 0)
			throw new PDFException("Nums array length was not even");
		// Inspect array contents, from the back!
		// Make j the difference between i and the last-seen integer in the array, and recompute
		// the numeration string for that many pages.
		for (int i = v.size() - 1; i > 0; i -= 2)
		{
			PDFObject o = resolveObject((PDFObject)v.get(i - 1));
			if (o == null || (o.getType() != PDFObject.PDF_INTEGER))
				throw new PDFException("Could not get page index using PageLabel processing");
			int firstPage = ((Integer)o.getValue()).intValue();
			o = resolveObject((PDFObject)v.get(i));
			if (o.getType() != PDFObject.PDF_DICTIONARY)
				throw new PDFException("Failed to find dictionary where expected in PageLabels: " + o.getType());
			PDFDictionary d = (PDFDictionary)o.getValue();
			String prefix = "";
			o = resolveObject(d.get("P"));
			if (o != null)
				prefix = (String)o.getValue();
			int startNumber = 1;
			o = resolveObject(d.get("St"));
			if (o != null)
				startNumber = ((Integer)o.getValue()).intValue();
			int styleCode = 0;
			o = resolveObject(d.get("S"));
			if (o != null)
			{
				String s = (String)o.getValue();
				// Determine numeration style
				switch (s.charAt(0))
				{
					case 'A': styleCode = 4; break;
					case 'D': styleCode = 1; break;
					case 'R': styleCode = 2; break;
					case 'a': styleCode = 5; break;
					case 'r': styleCode = 3; break;
					default:
						throw new PDFException("Unknown numeration style in page labels.");
				}
			}
			// Fill in labels for pages from firstPage up to the last unlabelled page.
			while (--j >= firstPage)
			{
				int pageNumber = startNumber + j - firstPage;
				String numberString = "";
				switch (styleCode)
				{
				case 1: numberString = +pageNumber + ""; break;
				case 2: numberString = MathUtils.intToRomanNumeral(pageNumber); break;
				case 3: numberString = MathUtils.intToRomanNumeral(pageNumber).toLowerCase(); break;
				case 4: numberString = PDF.toAlphabetic(pageNumber); break;
				case 5: numberString = PDF.toAlphabetic(pageNumber).toLowerCase(); break;
				}
				pageLabels[j] = prefix + numberString;
			}
			// Get it again for the loop
			++j;
		}
		return;
	}
	
	/**
	 * Process the tree of pages in the document.
	 * Fills in the text for the pages and checks for corruption.
	 * @throws PDFException
	 * If there is any problem processing the page tree.
	 */
	private void readPageTree(PDFReference pageRef)throws PDFException
	{
		PDFObject pageObject;
		String dictionaryType;
		pageObject = readObject(pageRef);
		// Make sure this is a dictionary.
		if (pageObject.getType() != PDFObject.PDF_DICTIONARY)
			throw new PDFException("Pages did not appear to be a valid dictionary.");
		// Check if page dictionary includes any resource dictionary
		boolean resourcesAdded = pushResources(pageObject);
		// Get the dictionary and process the dictionary if it is not null.
		PDFDictionary pageDict = (PDFDictionary)pageObject.getValue();
		if (pageDict == null || pageDict.get("Type") == null)
		{
			throw new PDFException("ch was null, document is corrupt");
		}
		dictionaryType = (String)pageDict.get("Type").getValue();
		if (dictionaryType == null)
		{
			throw new PDFException("Dictionary was not of type Page or Pages.");
		}
		else if (dictionaryType.equals("Pages"))
		{
			// This is an internal node in the page tree, lookup the Kids array
			// for its children, and make sure the children are OK.
			PDFObject kids = pageDict.get("Kids");
			if (kids == null)
			{
				throw new PDFException("Kids value was null, document is corrupt");
			}
			else if (kids.getType() != PDFObject.PDF_ARRAY)
			{
				throw new PDFException("Kids value was not a PDF array.");
			}
			Vector v = (Vector)kids.getValue();
			for (int i = 0; i < v.size(); ++i)
			{
				// Get the desired object from the file
				kids = (PDFObject)v.get(i);
				// Check they are indeed indirect references, so we can work with them.
				if (kids.getType() != PDFObject.PDF_REFERENCE)
				{
					throw new PDFException("Kid was not a valid PDFReference.");
				}
				// Everything seems OK, recurse on the new leaf.
				readPageTree((PDFReference)kids.getValue());
			}
			if (resourcesAdded)
				popResources();
		}
		else if (dictionaryType.equals("Page"))
		{
			// This is a leaf node in the page tree, so get the contents and
			// record the page text.
			PDFObject content = resolveObject(pageDict.get("Contents"));
			// Empty page
			if (content == null)
			{
				if (resourcesAdded)
					popResources();
				pageTexts.add("");
				return;
			}
			else if (content.getType() == PDFObject.PDF_STREAM)
			{
				pageTexts.add(extractText(PDFStream.getStream(content, pdfData)));
			}
			else if (content.getType() == PDFObject.PDF_ARRAY)
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream(16384);
				Vector contents = (Vector)content.getValue();
				for (int i = 0; i < contents.size(); ++i) {
					content = (PDFObject)contents.get(i);
					// We depend on the stream extraction to verify that the object is indeed a stream.
					content = resolveObject(content);
					try {
						bos.write(HttpUtils.readData(PDFStream.getStream(content, pdfData)));
					} catch (IOException e) {
						throw new PDFException("Problem with composite stream");
					}
				}
				pageTexts.add(extractText(new ByteArrayInputStream(bos.toByteArray())));
			}
			else
			{
				throw new PDFException("Unacceptable content type " + content.getType());
			}
			if (resourcesAdded)
				popResources();
		}
		else
		{
			throw new PDFException("Dictionary was not of type Page or Pages.");
		}
	}

	/**
	 * Extracts the string corresponding to the TJ command and returns it.
	 * @return
	 * TJ argument represented as a string, with large spacings marked by a
	 * special character.
	 * @throws PDFException
	 * If some error (corruption) occurred that prevents extraction from continuing
	 * further (e.g. the object preceding this one was not an array).
	 */
	private String extractTjText(PDFObject arrayObject)throws PDFException
	{
		// TJ should have preceded by an array object, check this.
		if (arrayObject.getType() != PDFObject.PDF_ARRAY)
			throw new PDFException("TJ command was not preceded by an array object.");
		// Get the vector of objects in the string.
		Vector v = (Vector)arrayObject.getValue();
		StringBuffer tjString = new StringBuffer();
		// Create the string that was represented by the TJ array.
		for (int i = 0; i < v.size(); ++i)
		{
			PDFObject o = (PDFObject)v.get(i);
			switch (o.getType())
			{
			case PDFObject.PDF_STRING:
				tjString.append((String)o.getValue());
				break;
			case PDFObject.PDF_INTEGER:
				// If spacing is 100 or more, insert a very large space marker.
				if (Math.abs(((Integer)o.getValue()).intValue()) >= 100)
					tjString.append('\ue000');
				break;
			case PDFObject.PDF_REAL:
				// If spacing is 100 or more, insert a very large space marker.
				if (Math.abs(((Double)o.getValue()).doubleValue()) >= 100.)
					tjString.append('\ue000');
				break;
			default:
				throw new PDFException("Bad object type in array before TJ command: " + o);
			}
		}
		return tjString.toString();
	}

	/**
	 * Parse a differences array to find new character mappings.
	 * @param differences
	 * The differences vector as an array object (if there is one).
	 * @throws PDFException
	 * If there is some parsing error.
	 */
	private void parseDifferences(PDFObject differences)throws PDFException
	{
		if (differences == null)
			return;
		// If this is not an array then barf.
		if (differences.getType() != PDFObject.PDF_ARRAY)
			throw new PDFException("Problem parsing differences array for font information");
		// We will receive differences as character code offset, followed by
		// vector of names for those characters. If we see a name, handle it.
		// Otherwise parse a number.
		Vector v = (Vector)differences.getValue();
		int nextCharCode = -1;
		for (int i = 0; i < v.size(); ++i)
		{
			PDFObject o = (PDFObject)v.get(i);
			if (o.getType() == PDFObject.PDF_INTEGER)
			{
				nextCharCode = ((Integer)o.getValue()).intValue();
			}
			else if (nextCharCode >= 0 && nextCharCode <= 255)
			{
				encoding.add(nextCharCode++, (String)o.getValue());
			}
			else
			{
				throw new PDFException("Parse problem in differences array");
			}
		}
	}
	
	/**
	 * Set the character encoding for the current font.
	 * @param encodingNameObj
	 * The name of the encoding scheme to use, or null to do nothing.
	 * @throws PDFException
	 * If the encoding is not mappable.
	 */
	private void setFontEncoding(PDFObject encodingNameObj)throws PDFException
	{
		if (encodingNameObj == null)
			;
		else if (encodingNameObj.getType() != PDFObject.PDF_NAME)
			throw new PDFException("Could not set font encoding as " + encodingNameObj);
		else
		{
			String encodingName = (String)encodingNameObj.getValue();
			if (encodingName.equals("MacRomanEncoding"))
				encoding = new MacRomanEncoding();
			else if (encodingName.equals("WinAnsiEncoding"))
				encoding = new WinAnsiEncoding();
			else
				throw new PDFException("Unknown encoding name: " + encodingName);
		}
	}
	
	/**
	 * Handle processing for the font specification (Tf) command.
	 * @param fontObject
	 * The font object representing the desired font.
	 * @throws PDFException
	 * If there is some problem processing the requested font.
	 */
	private void selectFont(PDFObject fontObject)throws PDFException
	{
		// Get the font name from the current Font resource.
		if (fontObject.getType() != PDFObject.PDF_NAME)
			throw new PDFException("Argument to handleTf was not a PDFName object");
		// Sanity check before retrieving font dictionary
		int n = resourceStack.size();
		if (n == 0)
			throw new PDFException("Request for font change on empty Resource stack");
		// Get the font name being requested
		String fontName = (String)fontObject.getValue();
		// Lookup the font dictionary
		PDFObject fontDictObj = ((PDFObject)resourceStack.get(n - 1));
		fontDictObj = ((PDFDictionary)fontDictObj.getValue()).get("Font");
		fontDictObj = resolveObject(fontDictObj);
		if (fontDictObj == null)
			throw new PDFException("Failed to find fonts dictionary in Resources");
		if (fontDictObj.getType() != PDFObject.PDF_DICTIONARY)
			throw new PDFException("Failed to find fonts dictionary in Resources");
		PDFDictionary fonts = (PDFDictionary)fontDictObj.getValue();
		// Lookup the font in the font dictionary.
		fontDictObj = resolveObject(fonts.get(fontName));
		if (fontDictObj == null || fontDictObj.getType() != PDFObject.PDF_DICTIONARY)
			throw new PDFException("Could not find " + fontName + " in font dictionary");
		PDFDictionary fontDict = (PDFDictionary)fontDictObj.getValue();
		if (fontDict == null || fontDict.get("Subtype") == null)
		{
			throw new PDFException("Unexpected null fontDict, document is corrupt");
		}
		String fontType = (String)fontDict.get("Subtype").getValue();
		if (fontType == null)
		{
			throw new PDFException("Unexpected null fontType, document is corrupt");
		}
		if (!fontType.endsWith("Type1") && !fontType.equals("TrueType") && !fontType.equals("Type3"))
			return;
		PDFObject encodingObject = resolveObject(fontDict.get("Encoding"));
		encoding = new StandardEncoding();
		// A missing encoding keeps the standard encoding.
		if (encodingObject == null)
			;
		else if (encodingObject.getType() == PDFObject.PDF_NAME)
			setFontEncoding(encodingObject);
		else if (encodingObject.getType() == PDFObject.PDF_DICTIONARY)
		{
			setFontEncoding(((PDFDictionary)encodingObject.getValue()).get("BaseEncoding"));
			parseDifferences(((PDFDictionary)encodingObject.getValue()).get("Differences"));
		}
		else
			throw new PDFException("Cannot handle specified font encoding: " + encodingObject);
	}
	
	/**
	 * Given an input string, converts it to unicode using the current font encoding and output
	 * map.
	 * @param glyphString
	 * Input string of glyph names.
	 * @return
	 * Glyph names mapped to unicode.
	 */
	private String mapToUnicode(String glyphString)
	{
		StringBuffer unicodeString = new StringBuffer();
		for (int i = 0; i < glyphString.length(); ++i)
		{
			char c = glyphString.charAt(i);
			// Characters above 0xff are not added to the output, except very large spaces.
			if (c <= 0xff)
			{
				// Encode characters and add to output.
				String encoded = encoding.get((byte)c);
				if (encoded != null)
				{
					unicodeString.append(outputMap.get(encoded));
				}
			}
			else if (c == '\ue000')
			{
				// Convert very large spaces (not from fonts) as normal spaces.
				unicodeString.append(' ');
			}
		}
		return unicodeString.toString();
	}
	
	/**
	 * Parses the PDF from input and extracts the text, converting between fonts where necessary.
	 * @return
	 * Text found in the PDF.
	 * @throws PDFException
	 * If there is some problem parsing a text object.
	 */
	private String extractText(InputStream is)throws PDFException
	{
		StringBuffer text = new StringBuffer();
		PDFParser parser = new PDFParser(this, new PDFTokenizer(is, 0));
		PDFObject o;
		PDFObject previousObject = null;
		while ((o = parser.getObject()) != null)
		{
			// Find the start of a text section.
			if (o.getType() != PDFObject.PDF_COMMAND || !"BT".equals(o.getValue()))
				continue;
			StringBuffer textSection = new StringBuffer();
			// Process the text section in this loop
			for (PDFObject lastObject = o; (o = parser.getObject()) != null; )
			{
				if (o.getType() == PDFObject.PDF_COMMAND)
				{
					String keyword = (String)o.getValue();
					// If we reach the end of the text section (ET), break.
					if (keyword.equals("ET"))
						break;
					else if (keyword.equals("TJ"))
						// If that was a TJ command, Phew
						textSection.append(mapToUnicode(extractTjText(lastObject)));
					else if (keyword.equals("Tj"))
					{
						if (lastObject.getType() != PDFObject.PDF_STRING)
							throw new PDFException("Document is corrupt, expected string type");
						textSection.append(mapToUnicode((String)lastObject.getValue()));
					}
					else if (keyword.equals("T*"))
						textSection.append('\n');
					// Move to next line and show text.
					else if (keyword.equals("'") || keyword.equals("\""))
					{
						if (lastObject.getType() != PDFObject.PDF_STRING)
							throw new PDFException("Document is corrupt, expected string type");
						textSection.append('\n').append(mapToUnicode((String)lastObject.getValue()));
					}
					else if (keyword.equals("Tm"))
						textSection.append('\n');
					// Translation and linebreak.
					else if (keyword.equalsIgnoreCase("TD"))
						textSection.append('\n');
					// Process the change in font information
					else if (keyword.equals("Tf"))
						selectFont(previousObject);
				}
				previousObject = lastObject;
				lastObject = o;
			}
			text.append(textSection.toString());
		}
		return text.toString();
	}

	/**
	 * The text of the document.
	 * @return
	 * A string representing the text of the PDF document.
	 */
	public String getText()throws PDFException
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pageTexts.size(); ++i)
			sb.append(pageTexts.get(i));
		return sb.toString();
	}
	
	/**
	 * Gets the page count of the PDF document and returns it.
	 * @return
	 * The number of pages in the document.
	 */
	public synchronized int getPageCount()
	{
		return pageCount;
	}
	
	/**
	 * Returns the text of the requested page number from the PDF.
	 * @param pageIndex
	 * The zero-based index of the desired page.
	 * @return
	 * The text of the requested page, or an empty string if the page was empty.
	 */
	public String getPageText(int pageIndex)
	{
		return (String)pageTexts.get(pageIndex);
	}
	
	/**
	 * Returns the page label of the page at the given index.
	 * @param pageIndex
	 * The zero-based page index.
	 * @return
	 * The page label as a string, or null if the document has no page labels.
	 */
	public String getPageNumber(int pageIndex)
	{
		// Check if page index array exists.
		if (pageLabels == null)
			return null;
		return pageLabels[pageIndex];
	}

	/**
	 * Program entry-point for conversion of PDF to text.
	 * Filenames of PDF documents to convert are passed in on the command-line, and the text
	 * of the files is sent to the console.
	 */
	public static void main(String []argv)
	{
		// If there are no arguments print out a message and exit.
		if (argv.length == 0)
		{
			System.err.println("Usage: PDF file*");
			return;
		}
		// Do the extraction.
		try {
			PDF theConverter = new PDF();
			try {
				for (int i = 0; i < argv.length; ++i)
				{
					FileInputStream documentInput = new FileInputStream(argv[i]);
					try {
						theConverter.setDocument(documentInput);
					} finally {
						documentInput.close();
					}
					System.out.println(theConverter.getText());
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		} catch (PDFException e) {
			e.printStackTrace();
			return;
		}
	}
}
