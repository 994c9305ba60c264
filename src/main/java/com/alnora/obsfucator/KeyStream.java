package com.alnora.obsfucator;

/**
 * Byte stream fully determined by the long seed; equal seeds give equal streams.
 */
class KeyStream {
	private short[] sbox;

	private int x;
	private int y;

	KeyStream(long l) {
		sbox = new short[256];
		x = y = 0;
		short i;
		for (i = 0; i < sbox.length; i++)
			sbox[i] = (short) ~i;
		short[] key = new short[8];
		for (i = 0; i < key.length; i++) {
			key[i] = (short) (l & 0xff);
			l >>>= 8;
		}

		i = 0;
		int keyIndex = 0;
		while (i < sbox.length) {
			// Masking keeps the index in 0..255 although sbox entries are negative, e.g. i=0,
			// key[0]=0: (0+0-1+0)&0xff = 255.
			keyIndex = (keyIndex + i + sbox[i] + key[i & 7]) & 0xff;
			// swap(i, keyIndex)
			short temp = sbox[i];
			sbox[i] = sbox[keyIndex];
			sbox[keyIndex] = temp;
			i++;
		}
	}

	// Generates the next byte of the key stream.
    final byte nextByte() {
        // Advance the counter by 1
        x = (x + 1) & 0xff; 

        // y walks around the sbox, driven by its contents
        y = (y + sbox[x]) & 0xff;

        // Swap sbox[x] and sbox[y]
        int i = sbox[x];
        sbox[x] = sbox[y];
        sbox[y] = (short) i;

        // Combine to get the index of the output byte
        i = (sbox[x] + sbox[y]) & 0xff;
        // Only swaps touch sbox, so it stays a permutation of -1..-256; the cast keeps the low
        // eight bits.
        int k = sbox[i];

        return (byte) k;
    }
}
