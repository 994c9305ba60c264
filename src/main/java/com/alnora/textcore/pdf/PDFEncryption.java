/*
 * Derives an MD5 document key from a password, the O string, the P integer and a file ID. It then
 * checks that key against the fixed padding block through an RC4 stream, and decrypts one object's
 * stream data inside the caller's byte array. getKey must run first, since its result is the key
 * that verifyUser and decrypt take. decrypt parses the object, mixes the object number and the
 * generation from the reference table into a per-object key, and overwrites the stream bytes with
 * the RC4 output. The static padding table is the only shared state.
 */
package com.alnora.textcore.pdf;

import com.alnora.textcore.loader.io.RC4InputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PDFEncryption {

    /**
     * Thirty-two fixed bytes: getKey uses them to fill short passwords, and verifyUser uses them
     * as the expected output.
     */
    private static final byte[] passwordPadding = {(byte) 0x28, (byte) 0xBF,
            (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A,
            (byte) 0x41, (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56,
            (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08, (byte) 0x2E,
            (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68,
            (byte) 0x3E, (byte) 0x80, (byte) 0x2F, (byte) 0x0C, (byte) 0xA9,
            (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A};

    private static byte[] toBytes(String s) {
        byte[] r = new byte[s.length()];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) s.charAt(i);
        }
        return r;
    }

    public static byte[] getKey(String password, String O, int P, String fileID)
            throws PDFException {
        // Example: "abc" fills slots 0 to 2 and padding bytes 0 to 28 fill the rest; an empty
        // password is all padding; chars past 32 are dropped.
        byte[] rawKey = new byte[32];
        // The password is truncated or padded to exactly 32 bytes.
        int ix = 0;
        while (ix < 32 && ix < password.length()) {
            rawKey[ix] = (byte) password.charAt(ix);
            ix++;
        }
        int pix = 0;
        while (ix < 32) {
            rawKey[ix++] = passwordPadding[pix++];
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(rawKey);
            md.update(toBytes(O));
            // P is fed low byte first, and the shifts change P itself. P = 42 gives 0x2A, 0, 0, 0,
            // and P = -4 gives 0xFC, 0xFF, 0xFF, 0xFF because >>= keeps the sign bits.
            md.update((byte) P);
            md.update((byte) (P >>= 8));
            md.update((byte) (P >>= 8));
            md.update((byte) (P >>= 8));
            md.update(toBytes(fileID));
            // The MD5 digest is 16 bytes long.
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new PDFException("MD5 not available: " + e.getMessage());
        }
    }

    public static boolean verifyUser(byte[] key, String password)
            throws PDFException {
        try {
            byte[] rawPassword = toBytes(password);
            // Runs the password bytes through RC4 under the candidate key; the key is accepted
            // only if the output equals the padding table byte for byte.
            RC4InputStream rc4In = new RC4InputStream(new ByteArrayInputStream(
                    rawPassword), key, 5);
            int b;
            for (int i = 0; i < passwordPadding.length; i++) {
                b = rc4In.read();
                // A password shorter than 32 bytes runs out before the comparison ends, so it
                // fails here.
                if (b == -1) {
                    return false;
                }
                if ((byte) b != passwordPadding[i]) {
                    return false;
                }
            }
            return true;
        } catch (SecurityException e) {
            throw new PDFException(
                    "Security problem dealing with encrypted document.");
        } catch (IOException e) {
            throw new PDFException(
                    "Security problem dealing with encrypted document.");
        }
    }

    public static void decrypt(byte[] key, int i, PDFReference[] Table,
            PDF doc, byte[] in) throws PDFException {
        // The tokenizer reads only the given bytes, and it is tagged with the object number of
        // reference i.
        PDFParser stream = new PDFParser(doc, new PDFTokenizer(
                new ByteArrayInputStream(in), Table[i].mObjectNumber));
        // The first three parsed objects are discarded; only the fourth one decides whether
        // anything is decrypted.
        stream.getObject();
        stream.getObject();
        PDFDictionary dict = null;
        stream.getObject();
        PDFObject tst = stream.getObject();
        if (tst != null) {
            int type = tst.getType();
            // 8 is a stream object, 4 a string object
            if (type == PDFObject.PDF_STREAM || type == PDFObject.PDF_STRING) {
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.update(key);
                    // The generation must be read here, before the following lines shift i and it
                    // stops indexing Table.
                    int generation = Table[i].mGenerationNumber;
                    // The per-object key is MD5 of the document key, then the three low bytes of
                    // i, then the two low bytes of the generation. For i = 0x012345 the bytes are
                    // 0x45, 0x23, 0x01.
                    md.update((byte) i);
                    md.update((byte) (i >>= 8));
                    md.update((byte) (i >>= 8));
                    md.update((byte) generation);
                    md.update((byte) (generation >> 8));
                    byte[] realkey = md.digest();
                    if (type == PDFObject.PDF_STREAM) {
                        dict = (PDFDictionary) tst.getValue();
                        // The parser is expected to have stored the stream's start offset under
                        // this key; a missing key or a missing Length causes a
                        // NullPointerException.
                        int start = ((Integer) dict.get(
                                "___PDFParserStreamStart").getValue())
                                .intValue();
                        int length = ((Integer) dict.get("Length")
                                .getValue()).intValue();
                        // Comparing start with in.length - length avoids overflow in start +
                        // length. Example: with 20 bytes, start 5 and length 16 fails because 5 >
                        // 4.
                        if (start < 0 || length < 0
                                || start > in.length - length) {
                            throw new PDFException(
                                    "Stream data lies outside the object data.");
                        }
                        ByteArrayInputStream bais = new ByteArrayInputStream(
                                in, start, length);
                        // The caller's array then holds plaintext for that range; bytes outside it
                        // are left unchanged.
                        RC4InputStream rc4in = new RC4InputStream(bais, realkey,
                                10);
                        for (int j = 0; j < length; j++) {
                            // The stream data is decrypted in place.
                            in[j + start] = (byte) rc4in.read();
                        }
                    } else {
                        // A string object is rejected rather than returned undecrypted.
                        throw new PDFException("Sorry encrypted strings not yet handled");
                    }
                } catch (NoSuchAlgorithmException e) {
                    throw new PDFException("MD5 not available: "
                            + e.getMessage());
                } catch (IOException e) {
                    throw new PDFException("Problem during decryption: "
                            + e.getMessage());
                }
            }
        }
    }
}
