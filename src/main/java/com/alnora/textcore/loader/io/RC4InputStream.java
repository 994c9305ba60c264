package com.alnora.textcore.loader.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A class for actually decrypting contents XOR'd with RC4 keys.
 * Method is as follows to generate an RC4 key:
 * <pre>
 *
 * generate n bytes
 * represent the unsigned value of each byte as integers a[i] for 0 <= i < n
 * create integer array [256] called P
 * for i = 0 to 255 do P[i] = i;
 * set j = 0, k = 0
 * for i from 0 to 255
 *   set j = j + a[k] + P[i] mod 256
 *   set k = k + 1 mod n
 *   swap(P[i], P[j])
 * set countX = 0
 * set countY = 0
 * for each item in text to be encrypted
 *   set countX = countX + 1 mod 256
 *   set countY = countY + P[countX] mod 256
 *   swap(P[countX], P[countY])
 *   the resulting XOR is P[P[countX] + P[countY] mod 256]
 * </pre>
 */
public class RC4InputStream extends InputStream
{
    // the underlying input stream
    private InputStream mInput;
    // RC4 permutation vector built from K
    private int[] mPerm = new int[256];
    // index value used for fishing random values out of
    // the permutation vector
    private int mCountX = 0;
    /**
     * Both indices start at 0, so the first step looks at mPerm[1].
     */
    private int mCountY = 0;

    /**
     * Initializes the permutation vector based upon the
     * RC4 input key.
     * @param key the RC4 input key array.
     * @param keyLength the number of characters 
     * of the key array that should be used.
     */
    private void runup(byte[] key, int keyLength)
    {
        // initialize permutation vector according
        // to RC4 algorithm
        for (int i = 0; i < 256; i++) 
        {
            // Starts from the identity permutation, so the result depends only on the key bytes
            // given.
            mPerm[i] = i;
        }
        // build new key using allowed length of key
        int[] k = new int[keyLength];
        for (int i = 0; i < keyLength; i++) 
        {
            // Key bytes are taken as unsigned, so -1 becomes 255.
            k[i] = (key[i] < 0) ? 256 + key[i] : key[i];
        }
        int j = 0, keyIndex = 0;
        for (int i = 0; i < 256; i++)
        {
            // next entry as instructed by the specification.
            j += (k[keyIndex++] + mPerm[i]);
            // Keeps j in 0..255 so it can index mPerm.
            j = j & 0xff; 
            // Wraps the key index so a key shorter than 256 bytes repeats; with 3 bytes the order
            // is 0,1,2,0,1,2 and so on.
            keyIndex = keyIndex % keyLength;
            // swap
            int temp = mPerm[i];
            mPerm[i] = mPerm[j];
            mPerm[j] = temp;
        }
    }

    /**
     * This method is used to retrieve the next value from the
     * RC4InputStream's key.
     * @return the next byte to XOR the data being read with.
     */
    public int step()
    {
        // X advances before use, and the swap comes before the output index is computed; changing
        // this order changes every key byte.
        mCountX = (mCountX + 1) & 0xff;
        mCountY = (mCountY + mPerm[mCountX]) & 0xff;
        int temp = mPerm[mCountX];
        mPerm[mCountX] = mPerm[mCountY];
        mPerm[mCountY] = temp;
        int value = (mPerm[mCountX] + mPerm[mCountY]) & 0xff;
        // Output is always 0..255, so XOR with a data byte stays in byte range and never yields
        // -1.
        return mPerm[value];
    }

    /**
     * Constructs a new RC4InputStream from the supplied data, key,
     * and length of the key data to use.
     * @param input the data to be read from.
     * @param key key data to use for decryption.
     * @param keyLength the length of the key data to use.
     */
    public RC4InputStream(InputStream input, byte[] key, int keyLength)
    {
        mInput = input;
        // if the key is empty which it shouldn't be
        // or the key length is less than 1 (and hence that
        // no characters would be used) or longer than the key
        // length itself
        if (key == null || key.length == 0 || keyLength < 1 || keyLength > key.length)
        {
            // SecurityException is unchecked, so callers need not declare it; a null key, an empty
            // key, and a length of zero or past the key's end all end here.
            throw new SecurityException("Invalid key material supplied.");
        }
        runup(key, keyLength);
    }

    /**
     * Constructs a new RC4InputStream from the supplied data, key,
     * to be used in full.
     * @param input the data to be read from.
     * @param key key data to use for decryption.
     */
    public RC4InputStream(InputStream input, byte[] key)
    {
        // a null key is passed through and rejected by the
        // main constructor
        this(input, key, (key == null) ? 0 : key.length);
    } 

    // reads the next byte and decrypts it with the key stream
    public int read() throws IOException
    {
        // Applying the same key stream twice restores the data, so this reads encrypted or plain
        // input alike.
        int value = mInput.read();
        // only advance the key stream for actual data
        if (value != -1)
        {
            // Each data byte consumes exactly one key byte; end of stream consumes none, so
            // repeated -1 reads leave the state unchanged.
            value = value ^ step();
         }
         return value;
    }

    // closes the underlying input stream
    public void close() throws IOException
    {
        mInput.close();
    }

    // rudimentary test for command-line usage
    public static void main(String[] args)
    {
        try
        {
            // placeholder key
            RC4InputStream filter = new RC4InputStream(System.in, new byte[]{0,0});
            for (int i; (i = filter.read()) != -1; )
            {
                System.out.write(i);
            }
            System.out.flush();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
