package com.alnora.obsfucator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns names into short, meaningless names derived from a salted digest.
 */

public class NameMunger {
	/**
	 * There are 32 bytes in here, this is used to convert a value 0-31 to an alpha-numeric.
	 * The entries are stored bitwise complemented.
	 */
	private static final byte[] substitutionTable = new byte[] {
		-68, -58, -81, -89, -57, -71, -76, -73, -55, -67,
		-51, -69, -54, -80, -77, -49, -52, -75, -85, -53,
		-56, -82, -72, -87, -84, -70, -50, -83, -79, -74,
		-88, -78
	};

	/**
     * The MessageDigest instance.
     */
    private static final MessageDigest messageDigest;

	static {
		char[] mdAlg = {'\uc192', '\u0089', '\uc141'};
		mdAlg[0] ^= 0xc1c1; mdAlg[2] ^= 0xc100; mdAlg[1] ^= 0xc1;
		String x = new String(mdAlg);
		try {
			messageDigest = MessageDigest.getInstance(x);
		} catch (NoSuchAlgorithmException e) {
			// Turning this into an unchecked exception makes class initialisation fail, so
			// NameMunger cannot be used at all on that platform.
			throw new RuntimeException("Security problem");
		}
	}

	/**
	 * Take a 128-bit digest and turn it into something
	 * sensible with lots of regularity.
	 * @param digest a 128-bit (or more) byte array
	 */
	private static final char[] encodeDigest(byte[] digest) {
		if (digest == null) {
			throw new NullPointerException("Supplied digest was null");
		}
		// Only the first 16 bytes are read; longer digests are accepted and the rest ignored.
		if (digest.length < 16) {
			throw new IllegalArgumentException("Supplied digest not 128 bits long");
		}

		// 16 characters from whole bytes, 2 from the collected bits, 8 from byte pairs: 26 in
		// total.
		char[] rc = new char[26];
		int collapsedBytes = 0xf0000000;
		// Collects the low bit of bytes 1, 3, ..., 15. After eight shifts they fill bits 7..0,
		// byte 1 in bit 7.
		for (int i = 1; i < 16; i += 2)
			collapsedBytes = (collapsedBytes << 1) | (digest[i] & 1);
		for (int i = 0; i < 16; i++)
			rc[i] = (char)~substitutionTable[(digest[i] >>> 3) & 31];
		// Only entries 0..7 can be chosen here.
		rc[17] = (char)~substitutionTable[collapsedBytes & 7];
		for (int a = 0, b = 0, c = 18; a < 8; a++, b += 2, c++) {
			// Bits 0 and 2 of the odd byte land in bits 2 and 4, over bits 0..2 of the even byte.
			// Example: odd 5, even 3 gives 20 | 3 = 23, so only 0..7 and 16..23 occur.
			rc[c] = (char)~substitutionTable[((digest[b + 1] & 5) << 2) | (digest[b] & 7)];
		}
		// Uses bits 3..7 of the collected bits. collapsedBytes is no longer changed, so writing
		// this after rc[17] has no effect on the result.
		rc[16] = (char)~substitutionTable[(collapsedBytes>>>3)&31];
		return rc;
	}

	/**
	 * Munge!
	 * @param name the name to munge
	 * @param hashSalt a variable byte array, that will be digested in front of the name.
	 */
	public static final char[] munge(String name, byte[] hashSalt) {
		if (hashSalt == null || hashSalt.length == 0) {
			throw new IllegalArgumentException("Cannot munge with supplied salt");
		}
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("Cannot munge with supplied name");
		}

		// TODO: this might not be OK for threading
		messageDigest.reset();

		// a nice spam of hash-salt bytes
		messageDigest.update(hashSalt);

		// digest hashes the name after the salt and resets the digest. getBytes uses the platform
		// charset, so non-ASCII names may give different results on other platforms.
		return encodeDigest(messageDigest.digest(name.getBytes()));
	}
}
