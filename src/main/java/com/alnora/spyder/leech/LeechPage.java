package com.alnora.spyder.leech;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ProtocolNotSuppException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The <code>LeechPage</code> provides a straightforward way to download an array of 
 * bytes from a <code>URL</code> into a <code>LeechPayload</code>. Protocols that
 * HTTPClient handles are fetched with it; all others fall back to the default
 * (JVM) implementation. Both paths send an empty User-Agent.
 */
public class LeechPage {
	
	private static final NVPair[] defaultHeaders = { 
		new NVPair("User-Agent", "") 
	};
	
	private static byte[] readStream(InputStream in) throws IOException {
		byte[] buf = new byte[0x4000];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(buf.length);
		int bread = 0;
		while ((bread = in.read(buf)) != -1) {
			bytes.write(buf, 0, bread);
		}
		return bytes.toByteArray();
	}
	
	/**
	 * Retrieves the <code>URL</code> from the Payload object and returns all
	 * available information.
	 * @param p The <i>in</i> payload object which picks the URL and
	 *          <i>out</i> the response details
	 * @throws LeechCheckedException If HTTPClient reports a module problem
	 */
	public static void getContent(LeechPayload p) throws LeechCheckedException {
		if (p == null) {
			throw new IllegalArgumentException("Cannot pass null payload to"
					+ " getContent");
		}
		p.setStartTime(System.currentTimeMillis());
		
		final URL url = p.getURL();
		final int timeout = p.getTimeout();
		
		if (url == null) {
			throw new IllegalArgumentException("Null URL to "
					+ "LeechPage.getContent()!");
		}
		
		try {
			// HTTPClient will throw a {@linkplain ProtocolNotSuppException}
			// for protocols it does not handle
			final HTTPConnection conn = new HTTPConnection(url);
			conn.setAllowUserInteraction(false);
			conn.setTimeout(timeout);
			conn.setDefaultHeaders(defaultHeaders);
			try {
				final HTTPResponse res = conn.Get(url.getFile());
				final int status = res.getStatusCode();
				p.setContentType(res.getHeader("Content-type"));
				if (status >= 300) {
					p.setStatus(status);
					p.setStatusMessage(res.getReasonLine());
				}
				else {
					p.setContent(res.getData());
				}
				
			}
			catch (ModuleException e) {
				throw new LeechCheckedException("Module problem: " + 
						e.getMessage()); 
			}
			catch (IOException e) {
				// record the failure in the payload
				p.setStatusMessage(e.getMessage());
				p.setStatus(-1);
			}
			conn.stop();
			
		}
		catch (ProtocolNotSuppException e) {
			// fall back to the JVM's own URL handlers
			if (url.getProtocol().equals("http")) {
				throw new RuntimeException("Huh? HTTPClient failed to accept "
						+ "http protocol");
			}
			try {
				final URLConnection conn = url.openConnection();
				conn.setRequestProperty("User-Agent", "");
				final InputStream in = new BufferedInputStream(conn
						.getInputStream());
				p.setContentType(conn.getContentType());
				p.setContent(readStream(in));
				in.close();
			}
			catch (IOException ex) {
				// record the failure in the payload
				p.setStatusMessage(ex.getMessage());
				p.setStatus(-1);
			}
		}
		p.setEndTime(System.currentTimeMillis());
	}
	
}
