/*
 * Produces a 32-character lowercase hex string from an MD5 digest of process state. gatherEntropy
 * feeds the clock, system properties, stream and runtime hash codes, two Random values and
 * free-memory readings taken around a garbage collection into one digest. randomHexString then
 * formats the digest's 16 bytes.
 */
package com.alnora.obsfucator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class SaltShaker {
	/**
	 * Feeds all 8 bytes, lowest first; the sign-extending shift does no harm because each update
	 * keeps only the low byte.
	 */
	private final static void feedLong(MessageDigest digest, long l) {
		digest.update((byte)l);
		l >>= 8;
		digest.update((byte)l);
		l >>= 8;
		digest.update((byte)l);
		l >>= 8;
		digest.update((byte)l);
		l >>= 8;
		digest.update((byte)l);
		l >>= 8;
		digest.update((byte)l);
		l >>= 8;
		digest.update((byte)l);
		l >>= 8;
		digest.update((byte)l);
	}

	private final static void feedInt(MessageDigest digest, int i) {
		digest.update((byte)i);
		i >>= 8;
		digest.update((byte)i);
		i >>= 8;
		digest.update((byte)i);
		i >>= 8;
		digest.update((byte)i);
	}

	private static final byte[] gatherEntropy() throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.reset();
		Runtime rt = Runtime.getRuntime();
		feedLong(digest, System.currentTimeMillis());
		digest.update(System.getProperties().toString().getBytes());
		feedInt(digest, System.in.hashCode());
		feedInt(digest, System.out.hashCode());
		feedInt(digest, System.err.hashCode());
		feedInt(digest, ClassLoader.getSystemClassLoader().hashCode());
		feedInt(digest, rt.hashCode());
		Random rnd = new Random();
		feedLong(digest, rnd.nextLong());
		feedLong(digest, rnd.nextLong());
		feedLong(digest, rt.freeMemory());
        // Free memory and the clock are read again after the collection, so the digest also covers
        // how the heap and time changed.
        System.gc();
		feedLong(digest, System.currentTimeMillis());
		feedLong(digest, rt.freeMemory());
		return digest.digest();
	}

	static final String randomHexString() throws NoSuchAlgorithmException {
		byte[] dig = gatherEntropy();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < dig.length; i++) {
			String hex = Integer.toHexString(dig[i] & 0xff);
			// Pads single-digit bytes so each byte takes exactly two characters, e.g. 0x0a gives
			// "a", padded to "0a", keeping the result at 32 characters.
			if (hex.length() == 1) {
				buf.append('0');
			}
			buf.append(hex);
		}
		return buf.toString();
	}

	public static void main(String[] args) {
		try
		{
			System.out.println(randomHexString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
