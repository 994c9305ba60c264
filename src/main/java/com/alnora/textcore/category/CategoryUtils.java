package com.alnora.textcore.category;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Category name to URL conversion helper functions
 */
public class CategoryUtils
{
    public static final char CATEGORY_SEPARATOR = '/';
    public static final char REPLACEMENT_CHARACTER = '_';

    public static URL categoryNameToURL(URL baseUrl, String catName)
    {
		if (baseUrl == null || catName == null) {
			throw new NullPointerException();
		}
		String protocol = baseUrl.getProtocol();
		String host = baseUrl.getHost();
		String path = baseUrl.getFile();
		// A base path without the trailing separator would run into the category name.
		if (path.charAt(path.length() - 1) != CATEGORY_SEPARATOR) {
			throw new IllegalArgumentException("Base URL must have a trailing /");
		}
		int port = baseUrl.getPort();
		try {
			// The path is decoded first because the URI constructor encodes it again. Existing
			// escapes are therefore not encoded twice.
			StringBuffer sb = new StringBuffer(URLDecoder.decode(path, "UTF-8"));
			sb.append(catName.toCharArray());
			if (sb.charAt(sb.length() - 1) != CATEGORY_SEPARATOR) {
				sb.append(CATEGORY_SEPARATOR);
			}
            return new URI(protocol, null, host, port, sb.toString(), null, null).toURL();
        } catch (UnsupportedEncodingException ex) {
            System.err.println("Could not extract category name from url: " + ex.getMessage());
        } catch (URISyntaxException ex) {
            System.err.println("Could not extract category name from url: " + ex.getMessage());
		} catch (MalformedURLException ex) {
			System.err.println("Could not extract category name from url: " + ex.getMessage());
		}
		// Returns null after logging any encoding or URL failure.
		return null;
    }

	public static String URLToCategoryName(URL baseUrl, URL url)
	{
		if (baseUrl == null || url == null) {
			throw new NullPointerException();
		}
		String baseUrlString = baseUrl.toString();
		String urlString = url.toString();
		if (baseUrlString.charAt(baseUrlString.length() - 1) != CATEGORY_SEPARATOR) {
			throw new IllegalArgumentException("Base URL must have a trailing /");
		}
		String catName = null;
		// A URL not under the base gives null. Both URLs are compared as text, so they must be
		// written the same way.
		if (urlString.startsWith(baseUrlString)) {
			try {
				// Decode the part of the url that follows the base url
				catName = URLDecoder.decode(urlString.substring(baseUrlString.length()), "UTF-8");
				int index = catName.lastIndexOf(CATEGORY_SEPARATOR);
				if (index == -1) {
					catName = null;
				} else {
					catName = catName.substring(0, index);
					// remove leading / if there is one
					if (catName.charAt(0) == CATEGORY_SEPARATOR) {
						catName = catName.substring(1);
					}
					catName = catName.replace(CATEGORY_SEPARATOR, CATEGORY_SEPARATOR);
				}
			} catch (UnsupportedEncodingException ex) {
				System.err.println("Could not extract category name from url: " + ex.getMessage());
			}
		}
		return catName;
	}

	/**
	 * Return the category name corresponding to the directory dir as relative to
	 * the base directory baseDir.
	 * @param baseDir base directory. 
	 * @param dir  directory that we want the category name corresponding to.
	 * @return the category name corresponding to the directory dir or null if
	 * <code>baseDir</code> and <code>dir</code> aren't directories or <code>dir</code>
	 * isn't a sub directory of <code>baseDir</code>.
	 */
	public static String dirToCategoryName(File baseDir, File dir)
	{
		String catName = null;
		if (baseDir.isDirectory() && dir.isDirectory()) {
			try {
				// Canonical paths resolve "." and ".." before the prefix is compared.
				String dirCanon = dir.getCanonicalPath();
				String basedirCanon = baseDir.getCanonicalPath();

				if (dirCanon.startsWith(basedirCanon + File.separatorChar)) {
					// The +1 skips the separator that follows the base path.
					catName = dirCanon.substring(basedirCanon.length() + 1)
						.replace(File.separatorChar, CATEGORY_SEPARATOR);
				}
			} catch (IOException e) {
			}
		}
		return catName;
	}

	/**
	 * This make the category name for the category <code>name</code> that is a
	 * subcategory of the super category
	 * <code>parentCatName</code>.
	 * 
	 * @param parentCatName the category name of the parent category
	 * @param name the name of the subcategory.
	 * @return the root of the category name <code>name</code> that is a
	 *            subcategory of the super category <code>parentCatName</code>.
	 */
	public static String makeSubCategoryName(String parentCatName, String name)
	{
 		if (name == null) {
			throw new NullPointerException("null child name given.");
		}
		// A '/' inside the child becomes '_', so the child stays one level deep. For example,
		// ("news", "a/b") gives "news/a_b", and a null parent gives "a_b".
		return (parentCatName == null ? "" : (parentCatName + CATEGORY_SEPARATOR))
			+ name.replace(CATEGORY_SEPARATOR, REPLACEMENT_CHARACTER);
	}

	/**
	 * This converts the category name <code>catName</code> into a directory name
	 * using the system's directory separator.
	 * 
	 * @param catName The category name to convert to a directory
	 * @return A directory name corresponding to the category name catName.
	 */
	public static String categoryNameToDirectory(String catName) {
		return categoryNameToDirectory(catName, File.separatorChar);
	}  

	/**
	 * Converts the category name into a directory name replacing the / with
	 * directorySeparator and appending a ending directorySeparator
	 * 
	 * @param catName name of the category
	 * @param directorySeparator Character to use as a directory separator.
	 * @return A directory corresponding to the category name with a ending
	 * directory separator.
	 */
	public static String categoryNameToDirectory(String catName, char directorySeparator) {
		// For example, "news/sport" with '\\' gives "news\\sport\\".
		return catName.replace(CATEGORY_SEPARATOR, directorySeparator) + directorySeparator;
	} 
    
}
