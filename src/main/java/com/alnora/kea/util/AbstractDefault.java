package com.alnora.kea.util;

import com.alnora.util.integrity.Integrity;

/**
 * This is a trivial class for providing default implementations for 'Integrity'.
 */
public abstract class AbstractDefault implements Integrity {
		public String toString() {
			StringBuffer sb = new StringBuffer();
			toString(sb);
			return sb.toString();
		}

		public void toString(StringBuffer sb) {
			// Append class, and details.
			String className = getClass().getName();
			// Keeps only the text after the last dot, so a class without a package keeps its full
			// name.
			if (className.lastIndexOf('.') != -1) {
				className = className.substring(className.lastIndexOf('.') + 1);
			}
			sb.append(className).append("\n");
			// Subclasses add their lines here, between the class name line and the closing line.
			appendDetails(sb);
			sb.append("End of ").append(className).append("\n");
		}

		protected void appendDetails(StringBuffer sb) {
		}
}
