package com.alnora.textcore.pdf;

/**
 * Stores the object and generation numbers of an indirect (R) reference in a PDF file.
 */
public class PDFReference {
	/**
	 * Both numbers are final, so a reference never changes after it is built.
	 */
	public final int mObjectNumber;
	public final int mGenerationNumber;

	public PDFReference(int oNum, int gNum) {
		mObjectNumber = oNum;
		mGenerationNumber = gNum;
	}
}
