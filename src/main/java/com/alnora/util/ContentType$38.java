/*
 * Classifies a script by searching all length bytes for interpreter paths with one reused
 * ShiftOrSearch. It tries one pattern after another and falls back to SCRIPT, so it never returns
 * null.
 */
package com.alnora.util;

class ContentType$38 implements ContentType$SpotterWithLength {
    ContentType$38() {
    }

    public MimeType check(byte[] data, int length) {
        // hash bang check
        Search hashBang =  new ShiftOrSearch();
        byte[] hashBangPattern = "".getBytes();
        // The text is set once; each later setPattern works on it, and next is called only after a
        // new pattern is set.
        hashBang.setText(data, length);
        hashBang.setPattern(hashBangPattern);
        if (hashBang.next() != -1) {
            return ContentType.CSH; // C shell
        } else {
            hashBangPattern
                = "/bin/sh".getBytes();
            // Patterns are tested in a fixed order and the first match wins, so data containing
            // both "/bin/sh" and "/perl" is reported as SH unless the CSH pattern matched first.
            hashBang.setPattern(hashBangPattern);
            if (hashBang.next() != -1) {
                return ContentType.SH; // Bourne shell
            } else {
                hashBangPattern = "/bin/bash".getBytes();
                hashBang.setPattern(hashBangPattern);
                if (hashBang.next() != -1) {
                    return ContentType.BASH; // bash, born-again shell
                } else {
                    // A match anywhere counts, so "#!/usr/bin/perl" is caught here by "/perl" once
                    // the earlier patterns have failed.
                    hashBangPattern = "/perl".getBytes();
                    hashBang.setPattern(hashBangPattern);
                    if (hashBang.next() != -1) {
                        return ContentType.PERL; // Perl
                    } else {
                        // generic script
                        return ContentType.SCRIPT;
                    }
                }
            }
        }
    }
}
