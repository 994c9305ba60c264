package com.alnora.textcore.rating;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This is the interface all ratings writer use.
 */
public interface RatingsWriter {
	/**
	 * Write the ratings object to the specified path.
	 */
	public void write(String path, Ratings ratings)
		throws IOException;

	/**
	 * Write the ratings object directly to the given OutputStream.
	 */
	public void write(OutputStream out, Ratings ratings)
		throws IOException;

	/**
	 * Optionally set the name of the writer
	 */
	public void setName(String name);

	/**
	 * Get the name of the writer
	 */
	public String getName();
}
