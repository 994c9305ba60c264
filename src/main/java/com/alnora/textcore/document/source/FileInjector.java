package com.alnora.textcore.document.source;

import com.alnora.textcore.util.DebugSink;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class FileInjector extends ManualInjector {
	
	/**
	 * Sets the files that this FileInjector injects into the document
	 * pipeline.
	 *
	 * @param	files	A list of files to inject.
	 */
	public void setFiles(File[] files) {
		URL[] urls = (files == null) ? null : new URL[files.length];
		if (files != null) {
			for (int i=0 ; i<files.length ; i++) {
				File f = files[i];
				try {
					urls[i] = (f == null) ? null : f.toURI().toURL();
				} catch (MalformedURLException mue) {
					System.err.println("Bad File:" + mue.getMessage());
				}
			}
		}
		setURLs(urls);
	}
	
	
	/**
	 * Gets the files that this FileInjector injects into the document
	 * pipeline.
	 *
	 * @return	The files being injected.
	 */
	public File[] getFiles() {
		URL[] urls = getURLs();
		File[] files = (urls == null) ? null : new File[urls.length];
		if (urls != null) {
			for (int i=0 ; i<urls.length ; i++) {
				URL u = urls[i];
				if (u != null) {
					try {
						files[i] = new File(URLDecoder.decode(u.getFile().replace("+", "%2B"),"UTF-8"));
					} catch (UnsupportedEncodingException uee) {
						System.err.println("Bad URL:" + uee.getMessage());
					}
				} 
			}
		}
		return files;
	}
	
	
	public static void main(String args[]) {
		if (args.length < 1) {
			System.err.println("usage: java " +
				FileInjector.class.getName() + " < file>+");
			System.exit(1);
		}
		FileInjector fi = new FileInjector();
		File[] files = new File[args.length];
		for (int i=0 ; i<args.length ; i++) {
			files[i] = new File(args[i]);
		}
		fi.setFiles(files);
		fi.addDocumentListener(new DebugSink());
		fi.start();
	}

}
