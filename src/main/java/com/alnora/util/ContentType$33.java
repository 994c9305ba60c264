/*
 * Requires bytes 12 to 14 and 20 to 22 to be zero and byte 23 to be 0 to 4, then maps byte 15 to
 * an audio constant. Data that fails these header tests gives null.
 */
package com.alnora.util;

class ContentType$33 implements ContentType$SpotterWithLength {
    ContentType$33() {
    }

    public MimeType check(byte[] data, int length) {
        // The fourth word gives the encoding: 1 mu-law, 2-5 linear PCM,
        // 6-7 floating point, 23-26 ADPCM, 27 A-law.
        if (data[12]   == 0x00
         && data[13]   == 0x00
         && data[14]   == 0x00
         && data[20]   == 0x00
         && data[21]   == 0x00
         && data[22]   == 0x00
         && data[23]   <= 0x04
         && data[23]   >= 0x00)
        {
            // Once the header tests pass the result is never null: unlisted values such as 0x08
            // give AUDIO_UNKNOWN, and bytes 00 00 00 03 at offsets 12 to 15 give AUDIO_PCM.
            switch (data[15]) {
            case 0x01:
                return ContentType.AUDIO_MU;
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
                return ContentType.AUDIO_PCM;
            case 0x06:
            case 0x07:
                return ContentType.AUDIO_FP;
            case 0x17:
            case 0x18:
            case 0x19:
            case 0x1a:
                return ContentType.AUDIO_ADPCM;
            case 0x1b:
                return ContentType.AUDIO_A;
            default:
                return ContentType.AUDIO_UNKNOWN;
            }
        } else return null;
    }
}
