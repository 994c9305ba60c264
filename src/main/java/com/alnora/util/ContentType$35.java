/*
 * Checks small ranges in a binary header, then maps byte 18 to one of the ELF_* constants or
 * builds a MIME type for unlisted values. Bytes 4 and 5 must be 0 to 3, byte 16 must be 0 to 5,
 * and bytes 15 and 17 must be zero; otherwise the result is null.
 */
package com.alnora.util;

class ContentType$35 implements ContentType$SpotterWithLength {
    ContentType$35() {
    }

    public MimeType check(byte[] data, int length) {
        // Each range test also rejects negatives, so signed bytes of 0x80 and above fail here.
        if ((data[4] > 0x03 || data[4] < 0x00)
            || (data[5] > 0x03 || data[5] < 0x00)
            || (data[16] > 0x05 || data[16] < 0x00)) {
            return null;
        } else {
            if (data[15] != 0x00 || data[17] != 0x00) {
                return null;
            } else {
                // Only the listed values of byte 18 have constants. Gaps such as 0x09, 0x0c to
                // 0x0e or 0x13 fall to the default.
                switch (data[18]) {
                    case 0x00:
                        return ContentType.ELF_E;
                    case 0x01:
                        return ContentType.ELF_WE;
                    case 0x02:
                        return ContentType.ELF_SPARC_SUN;
                    case 0x03:
                        return ContentType.ELF_386;
                    case 0x04:
                        return ContentType.ELF_68000;
                    case 0x05:
                        return ContentType.ELF_88000;
                    case 0x06:
                        return ContentType.ELF_486;
                    case 0x07:
                        return ContentType.ELF_860;
                    case 0x08:
                        return ContentType.ELF_RS3000B;
                    case 0x0a:
                        return ContentType.ELF_RS3000L;
                    case 0x0b:
                        return ContentType.ELF_RS6000;
                    case 0x0f:
                        return ContentType.ELF_PA;
                    case 0x10:
                        return ContentType.ELF_CUBE;
                    case 0x11:
                        return ContentType.ELF_VPP500;
                    case 0x12:
                        return ContentType.ELF_SPARC_32;
                    case 0x14:
                        return ContentType.ELF_PPC;
                    case 0x2b:
                        return ContentType.ELF_SPARC_64;
                    default:
                        // The fallback name uses byte 19 as a signed decimal: 0x2A yields
                        // application/x-elf-type-42 and 0x90 yields application/x-elf-type--112.
                        return new MimeType("application/x-elf-type-"
                                                 + data[19]);
                }
            }
        }
    }
}
