/*
 * Maps a two-byte type code at offsets 8 and 9 to one of the WORDPERFECT_* constants, after guard
 * checks on length and byte 10. Data shorter than 11 bytes, or with byte 10 above 4, gives null.
 * Once both guards pass the method never returns null, because unlisted codes fall to
 * WORDPERFECT_UNKNOWN. Several codes share one constant, so the returned value does not always
 * identify the code.
 */
package com.alnora.util;

class ContentType$34 implements ContentType$SpotterWithLength {
    ContentType$34() {
    }

    public MimeType check(byte[] data, int length) {
        // This guard makes length cover offsets 8 to 10 before any of them is read.
        if (length < 11) return null;

        // The comparison is signed, so byte 10 values 0x80 to 0xFF read as negative and pass along
        // with 0 to 4.
        if (data[10] > 0x04) return null;

        // WordPerfect file type word at offset 8
        switch ((short)(data[8] << 8 | data[9])) {
            // The key puts byte 8 in the high byte and ORs in byte 9, so 0x01 and 0x0A give 0x010A
            // and WORDPERFECT_DOC. A byte 9 of 0x80 or more sign-extends and fills the high byte
            // with 0xFF, which makes the key negative and sends it to the default.
            case 0x0101:
                return ContentType.WORDPERFECT_MACRO;
            case 0x0102:
                return ContentType.WORDPERFECT_HELP;
            case 0x0103:
                return ContentType.WORDPERFECT_KDF;
            case 0x0104:
                return ContentType.WORDPERFECT_VAXKDF;
            case 0x010a:
                return ContentType.WORDPERFECT_DOC;
            case 0x010b:
                return ContentType.WORDPERFECT_DICT;
            case 0x010c:
                return ContentType.WORDPERFECT_THESAURUS;
            case 0x010d:
                return ContentType.WORDPERFECT_BLOCKFILE;
            case 0x010e:
                return ContentType.WORDPERFECT_RBF;
            case 0x010f:
                return ContentType.WORDPERFECT_CBF;
            case 0x0110:
                return ContentType.WORDPERFECT_PRF;
            case 0x0111:
                return ContentType.WORDPERFECT_SETUP;
            case 0x0112:
                return ContentType.WORDPERFECT_PIF;
            case 0x0113:
                // Code 0x0113 returns the same WORDPERFECT_PRF as 0x0110.
                return ContentType.WORDPERFECT_PRF;
            case 0x0114:
                return ContentType.WORDPERFECT_DISPRF;
            case 0x0115:
                return ContentType.WORDPERFECT_OVERLAY;
            case 0x0116:
                return ContentType.WORDPERFECT_GRAPHICS;
            case 0x0117:
                return ContentType.WORDPERFECT_HCMF;
            case 0x0118:
                return ContentType.WORDPERFECT_HDMF;
            case 0x0119:
                return ContentType.WORDPERFECT_MACRORF;
            case 0x011a:
                return ContentType.WORDPERFECT_GRAPHICSDF;
            case 0x011b:
                return ContentType.WORDPERFECT_HLMF;
            case 0x011c:
                return ContentType.WORDPERFECT_PQCODE;
            case 0x011d:
                return ContentType.WORDPERFECT_SCMWL;
            case 0x011e:
                return ContentType.WORDPERFECT_QRS;
            case 0x011f:
                // WORDPERFECT_RESERVED is shared by codes 0x011f, 0x0123, 0x0127, 0x0128, 0x0131
                // and 0x0132.
                return ContentType.WORDPERFECT_RESERVED;
            case 0x0120:
                return ContentType.WORDPERFECT_VAXSET;
            case 0x0121:
                return ContentType.WORDPERFECT_SCMRF;
            case 0x0122:
                return ContentType.WORDPERFECT_DRF;
            case 0x0123:
                return ContentType.WORDPERFECT_RESERVED;
            case 0x0124:
                return ContentType.WORDPERFECT_WPD;
            case 0x0125:
                return ContentType.WORDPERFECT_RWF;
            case 0x0126:
                return ContentType.WORDPERFECT_RPF;
            case 0x0127:
                return ContentType.WORDPERFECT_RESERVED;
            case 0x0128:
                return ContentType.WORDPERFECT_RESERVED;
            case 0x0129:
                return ContentType.WORDPERFECT_INSTALL;
            case 0x012a:
                return ContentType.WORDPERFECT_MOUSEDRV;
            case 0x012b:
                return ContentType.WORDPERFECT_UNIXSETUP;
            case 0x012c:
                return ContentType.WORDPERFECT_DOC_MAC;
            case 0x012d:
                return ContentType.WORDPERFECT_DOC_VAX;
            case 0x012e:
                return ContentType.WORDPERFECT_ESCM;
            case 0x012f:
                return ContentType.WORDPERFECT_ESDF;
            case 0x0130:
                return ContentType.WORDPERFECT_SOFT_MAC;
            case 0x0131:
                return ContentType.WORDPERFECT_RESERVED;
            case 0x0132:
                return ContentType.WORDPERFECT_RESERVED;
            case 0x0133:
                return ContentType.WORDPERFECT_APPRL;
            // Any code outside 0x0101 to 0x0104 and 0x010a to 0x0133, including 0x0105 to 0x0109,
            // lands here instead of returning null.
            default:
                return ContentType.WORDPERFECT_UNKNOWN;
        }
    }
}
