package com.alnora.textcore.pdf;

import com.alnora.textcore.pdf.filter.ASCII85InputStream;
import com.alnora.textcore.pdf.filter.LZWInputStream;
import com.alnora.util.Debug;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
  This class provides some utility function for reading the contents of the streams
  from within a PDF file.
  <br/>
  In particular, it provides some (limited) decoding functionality and attempts to locate
  the data that belongs to a PDF stream
 */
public class PDFStream {

	/**
	 Apply a filter to an InputStream.
	 @param    filterObj    The name of the filter to be used.
	 @param    is           An InputStream to be decoded.
	 @return   An InputStream decoded and ready for reading.
	 @exception    PDFException    Thrown if filterObj is not a PDFName object, the filter
	                               is not supported or the compressed header cannot be read.
	 */

	private static InputStream applyFilter(PDFObject filterObj, InputStream is) throws PDFException {
		FilterInputStream result = null;

		// A filter entry that is not a name, such as a nested array, is refused instead of being
		// ignored.
		if (filterObj.getType() != PDFObject.PDF_NAME)
			throw new PDFException("Filter must be a PDFName object.");

		String filterType = (String)filterObj.getValue();
		if (filterType.equals("FlateDecode")) {
			// Skip the two-byte zlib header, the inflater reads raw deflate data
			try {
				is.read();
				is.read();
			} catch (IOException e) {
				throw new PDFException("Problem reading header in compressed stream");
			}
			// Inflater(true) expects raw deflate data. That is why the two header bytes must be
			// consumed first.
			result = new InflaterInputStream(is, new Inflater(true));
		}
		else if (filterType.equals("LZWDecode")) {
			result = new LZWInputStream(is);
		}
		else if (filterType.equals("ASCII85Decode")) {
			result = new ASCII85InputStream(is);
	 }
		else {
			// An unknown filter name fails the whole stream; no partly decoded stream is returned.
			throw new PDFException("Sorry cannot do " + filterObj + " yet");
		}

		return result;
	}

	/**
	 Return a decoded InputStream for a stream object.
	 @param    streamObj    The stream object to process.
	 @param    data         The full text of the PDF file.
	 @return   An InputStream ready for reading from the Object (decoded)
	 @exception PDFException an error occurred
	 */
	public static InputStream getStream(PDFObject streamObj, byte[] data) throws PDFException {
		if (streamObj.getType() != PDFObject.PDF_STREAM)
			throw new PDFException("Cannot get stream of non-stream object: type was " + streamObj.getType());

		PDFDictionary streamObjValue = (PDFDictionary)streamObj.getValue();

		// Get the start location for the stream inside the PDF text
		PDFObject streamStart = streamObjValue.get("___PDFParserStreamStart");
		// The offset exists only on streams built by PDFParser. A dictionary made any other way
		// has no offset and fails here.
		Integer startValue = streamStart == null ? null : (Integer)streamStart.getValue();
		if (startValue == null)
			throw new PDFException("No start offset in stream: probable bug in parser.");
		int start = startValue.intValue();

		// The Length key is compulsory, so we gotta make sure it's there
		PDFObject streamLen = streamObjValue.get("Length");
		// Length must be a direct integer. PDFParser puts the resolved value here, replacing any
		// reference.
		if (streamLen != null && streamLen.getType() == PDFObject.PDF_INTEGER) {
			int len = ((Integer)streamLen.getValue()).intValue();

			if (start < 0 || len < 0 || start + len >= data.length)
				throw new PDFException("Stream goes beyond bounds of underlying stream");

			// Now for the decode Part
			PDFObject filter = streamObjValue.get("Filter");
			Debug.println("PDFStream: " + filter + " [" + start + "," + len + "]");
			// The stream reads only bytes [start, start+len) from data, with no copy.
			InputStream encoded = new ByteArrayInputStream(data, start, len);
			InputStream decoded = encoded;

			if (filter != null) {
				// Filters in an array run in the listed order, each wrapping the output of the one
				// before. For [/ASCII85Decode /FlateDecode], ASCII85 is decoded first.
				if (filter.getType() == PDFObject.PDF_ARRAY) {
					// We have an array, apply each filter one at a time
					Vector decodeArray = (Vector)filter.getValue();
					for (int i = 0; i < decodeArray.size(); i++)
						decoded = applyFilter((PDFObject)decodeArray.get(i), decoded);
				}
				else
					decoded = applyFilter(filter, encoded);
			}

			// Each call returns a new decoding stream over the same bytes, so a stream can be read
			// more than once.
			return new BufferedInputStream(decoded);
		}
		else
			throw new PDFException("Stream object did not contain compulsory length field.");
	}
}
