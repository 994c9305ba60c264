package com.alnora.textcore.nlp;

import com.alnora.util.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

/**
 * This class maps Unicode characters to an ASCII equivalent, using a
 * table loaded from a resource file.
 *
 */
public class UnicodeRemap {

    /**
     * One entry for every possible char value (0 to 65535), so any char can index the table
     * directly.
     */
    private static final char[] remapTable = new char[65536];

    // Initialize the mappings.
    static {
        // Identity fill first: a character with no line in the data file maps to itself.
        for (int i = 0; i < remapTable.length; i++) {
            remapTable[i] = (char) i;
        }

        try {
            BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                  new GZIPInputStream(
                    Resources.getResourceAsStream(LiquidTokenizer.class,
                                                  "com/alnora/textcore/nlp/UnicodeRemap.dat.gz"))));
            String str;
            while ((str = reader.readLine()) != null) {
                // Only nine-character lines are used: four hex digits, a separator, then four hex
                // digits. Any other line is skipped silently.
                if (str.length() != 9) {
                    continue;
                }
                int from = Integer.parseInt(str.substring(0, 4), 16);
                // substring(5) takes the last four characters. The separator at index 4 is never
                // checked.
                int to = Integer.parseInt(str.substring(5), 16);
                remapTable[from] = (char) to;
            }
            reader.close();
        }
        catch (IOException ex) {
            throw new RuntimeException("File UnicodeRemap.dat is corrupt or inaccessible");
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw new RuntimeException("File UnicodeRemap.dat is corrupt");
        }
    }

    /**
     * Maps a Unicode character to an ASCII equivalent.
     *
     * @param c character to map
     * @return the ASCII equivalent, or the same character if no mapping exists.
     */
    public static char remap(char c) {
        // No bounds check is needed, since every char value is a valid index.
        return remapTable[c];
    }

}
