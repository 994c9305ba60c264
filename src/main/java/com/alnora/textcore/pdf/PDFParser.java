package com.alnora.textcore.pdf;

import java.util.HashSet;
import java.util.Vector;

/**
 * The PDFParser class parses primitive PDF objects from the objects
 * delivered by a PDFTokenizer.
 * <br/>
 * getObject() assembles arrays, dictionaries, streams and references,
 * so no objects will be returned inside these elements that
 * start a multi-object block.
 */
public class PDFParser {
	// The source of the tokens
	private final com.alnora.textcore.pdf.PDFTokenizer tokenizer;
	/**
	 * current and next give one object of lookahead. The "R" of a reference and the "stream" after
	 * a dictionary are both found through next.
	 */
	private PDFObject current;
	private PDFObject next;
	private PDF pdf;

	/**
	 * Create a new PDF parsing object around an existing PDFTokenizer.
	 * The first two objects are read from the tokenizer immediately.
	 */
	public PDFParser(PDF pdf, PDFTokenizer tokenizer) throws PDFException {
		this.tokenizer = tokenizer;
		this.pdf = pdf;
		// Two reads are needed to fill the lookahead before the first getObject().
		current = this.tokenizer.getObject();
		next = this.tokenizer.getObject();
	}

	/**
	 * Shift the value of next to be the value of current, get a new object
	 * from the tokenizer and store it as next.
	 */
	private void advance() throws PDFException {
		current = next;
		next = tokenizer.getObject();
	}

	/**
	 * Return the next primitive PDF object from the file that it is currently
	 * reading.
	 */
	public PDFObject getObject() throws PDFException {
		// Returns null when the tokenizer is exhausted; nested calls rely on this to detect the
		// end of the input.
		if (current == null)
			return null;

		PDFObject result;

	 if ((current.getType() == PDFObject.PDF_TOKEN) && ("[".equals(current.getValue()))) {
			// cur is the start of an array
			advance();
			// Read objects until we run out or find a ]
			Vector array = new Vector();
			if (current == null)
				throw new PDFException("Unexpected end of stream while parsing an array");
			while (true) {
				if ((current.getType() == PDFObject.PDF_TOKEN) && ("]".equals(current.getValue()))) {
					advance();
					// Got everything, now optimise and return
					array.trimToSize();
					return new PDFObject(array);
				}
				else
					array.add(getObject());
				if (current == null)
					throw new PDFException("Unexpected end of stream while parsing an array");
			}
		}
	 else if ((current.getType() == PDFObject.PDF_TOKEN) && ("<".equals(current.getValue()))) {
			// cur is the start of a dictionary (a stream also starts with one)
			advance();
			// Read keys and objects until we run out or find a >
			PDFDictionary dict = new PDFDictionary();
			while (true) {
				if (current == null)
					throw new PDFException("Unexpected end of stream while parsing a dictionary");
				if ((current.getType() == PDFObject.PDF_TOKEN) && (">".equals(current.getValue()))) {
					break;
				}
				if (current.getType() != PDFObject.PDF_NAME)
					throw new PDFException("Dictionary key must be a PDF_NAME object (type was " + current.getType() + ")");
				String key = (String)(current.getValue());
				advance();

				// The value is parsed recursively, so a value may itself be an array, dictionary
				// or reference.
				dict.put(key, getObject());
			}
			// cur is now >, next is an unknown type
			// 'stream'? -> found a stream
			if (next != null && next.getType() == PDFObject.PDF_COMMAND && "stream".equals(next.getValue())) {
				// time to move into the binary
				PDFObject len = dict.get("Length");
				// Since we don't know if length is defined inline or not just yet, do a bit of while()iness
				if (len != null) {
					HashSet seen = new HashSet();
					// Length may be an indirect reference, possibly to another reference. The
					// chain is followed until it reaches a direct object.
					while (len != null && len.getType() == PDFObject.PDF_REFERENCE) {
						PDFReference ref = (PDFReference)len.getValue();
						// Keys look like "7 0". Seeing the same pair twice means the chain loops.
						if (!seen.add(ref.mObjectNumber + " " + ref.mGenerationNumber))
							throw new PDFException("Circular reference in stream Length");
						len = pdf.readObject(ref);
					}
				}

				if (len != null && len.getType() == PDFObject.PDF_INTEGER) {
					int streamSize = ((Integer)len.getValue()).intValue();
					// PDFStream.getStream() accepts only an integer Length, so the resolved value
					// replaces any reference.
					dict.put("Length", len); // in case len is now defined differently
					// Skip over the stream
					int streamStart = tokenizer.skipStream(streamSize);
					// Move past ">" and "stream" to the object following the stream data
					advance();
					advance();
					// Verify its validity
					if (current != null && current.getType() == PDFObject.PDF_COMMAND && "endstream".equals(current.getValue())) {
						advance();
						// Done :) save the start of the stream and return it
						dict.put("___PDFParserStreamStart", new PDFObject(streamStart));
						return new PDFObject(dict, PDFObject.PDF_STREAM);
					} else
						throw new PDFException("Failed to find \"endstream\" at expected position");
				} else
					throw new PDFException("Length not properly defined for stream");
			} else {
				// not a stream, return the dictionary
				advance();
				return new PDFObject(dict);
			}
		}

		else if (current.getType() == PDFObject.PDF_INTEGER) {
			int firstInt = ((Integer)current.getValue()).intValue();
			advance();

			// A reference check needs two more objects. An integer that is the last
			// object in the input throws here.
			if (current == null)
				throw new PDFException("Attempt to shift() when out of objects, document probably corrupt");

			// Is this a reference? (5 0 R - the 'R' is important here)
			if (current.getType() == PDFObject.PDF_INTEGER && next != null && next.getType() == PDFObject.PDF_COMMAND && "R".equals(next.getValue())) {
				int secondInt = ((Integer)current.getValue()).intValue();
				// Skip the generation number and the 'R', then return the reference
				result = new PDFObject(new PDFReference(firstInt, secondInt));
				advance();
				advance();
				return result;
			}
			// It just appears to be an integer
			return new PDFObject(firstInt);
		}
		else {
			// Every other object, including a lone "]" or ">", is returned unchanged.
			result = current;
			advance();
		}

		return result;
	}

}
