/*
 * Checks that ContentType names the right MIME type for a large set of sample files.
 * testContentType opens each sample as a stream from the system class loader, passes it to
 * getType(InputStream) and compares the result with the expected ContentType constant.
 * testContentTypeFromFile resolves samples to java.io.File objects and calls getType(File), but it
 * first enables LoaderFactory's URL handlers and returns early if the samples are not plain files
 * on disk. Both tests build their own ContentType, and every sample has to be on the classpath
 * under com/alnora/util/contentTestFiles. suite() and main hand the class to the JUnit 3 text
 * runner.
 */
package com.alnora.util;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * JUnit 3 test: each fixture under com/alnora/util/contentTestFiles is passed to
 * ContentType.getType, and the result is compared with the expected ContentType constant.
 */
public class ContentTypeTest extends TestCase
{
    /**
     * JUnit 3 gives each test instance the name of the test method it will run; TestSuite(Class)
     * uses this String constructor to create one instance for each test method.
     */
    public ContentTypeTest(String name) {
        super(name);
    }

    /**
     * Checks that both single-argument overloads reject null, then checks each stream sample in
     * order. The first wrong result stops the method, so samples after it are not checked in that
     * run. getResourceAsStream returns null for a missing resource, and the null checks below
     * expect getType to throw NullPointerException for a null stream. A missing sample therefore
     * shows up as a NullPointerException error rather than an assertion failure.
     */
    public void testContentType() throws IOException
    {
        // The system class loader is used rather than this class's own loader, so the samples must
        // be visible on the application classpath.
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        // One ContentType instance serves every call in this method, so any state it kept between
        // calls would show up as a wrong result for a later sample.
        ContentType ct = new ContentType();
        InputStream is = null;

        // check NULL arguments
        try {
            // The cast chooses the InputStream overload; a bare null would be ambiguous between
            // the InputStream, URL and File overloads and would not compile.
            ct.getType((InputStream)null);
            // fail throws AssertionFailedError, which the NullPointerException catch below does
            // not handle, so reaching this line means getType returned normally and the test
            // fails.
            Assert.fail("Expected NullPointerException");
        } catch (NullPointerException e) {}

        try {
            // The URL overload gets the same null check, with its own cast to pick it.
            ct.getType((java.net.URL)null);
            Assert.fail("Expected NullPointerException");
        } catch (NullPointerException e) {}

        // Each assertion below puts the expected constant first and the result second, so a
        // failure message shows the constant as expected and the getType result as actual; the
        // comparison uses MimeType's equals.
        MimeType mt;

        // A zero-length resource is expected to give EMPTY and no other type.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.empty"));
        Assert.assertEquals(ContentType.EMPTY, mt);
        // A resource named whitespace is expected to give MTWHITESPACE, a different constant from
        // EMPTY, so getType has to tell an empty stream from a non-empty one with no visible text.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/whitespace"));
        Assert.assertEquals(ContentType.MTWHITESPACE, mt);
        // The example.byte sample is expected to give SINGLE_BYTE.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.byte"));
        Assert.assertEquals(ContentType.SINGLE_BYTE, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.jav"));
        Assert.assertEquals(ContentType.JAVA, mt);
        // The test's own compiled class is used as the sample, so this check needs
        // ContentTypeTest.class to be loadable as a resource under its package path.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/ContentTypeTest.class"));
        Assert.assertEquals(ContentType.JAVA_CLASS, mt);

        // test Portable bitmap graphics
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.ascii.pbm"));
        // The .ascii. samples and the plain tiger samples further down expect the same three
        // constants, so the variant of each portable map sample must not change the result.
        Assert.assertEquals(ContentType.PBM, mt);
        // test Portable greymap graphics
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.ascii.pgm"));
        Assert.assertEquals(ContentType.PGM, mt);
        // test Portable pixmap graphics
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.ascii.ppm"));
        Assert.assertEquals(ContentType.PPM, mt);
        // test Portable bitmap graphics
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.pbm"));
        // tiger.pbm expects PBM, the same constant as tiger.ascii.pbm above; the same pairing
        // follows for PGM and PPM.
        Assert.assertEquals(ContentType.PBM, mt);
        // test Portable greymap graphics
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.pgm"));
        Assert.assertEquals(ContentType.PGM, mt);
        // test Portable pixmap graphics
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.ppm"));
        Assert.assertEquals(ContentType.PPM, mt);

        // test IFF/ILBM graphics
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.ilbm"));
        // These five IFF_ samples each expect a different constant, so getType has to separate
        // them rather than give one shared result.
        Assert.assertEquals(ContentType.IFF_ILBM, mt);
        // test IFF/8SVX sound
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/8svx.iff"));
        Assert.assertEquals(ContentType.IFF_8SVX, mt);
        // test IFF/SMUS sound
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/smus.iff"));
        Assert.assertEquals(ContentType.IFF_SMUS, mt);
        // test IFF/3DDD multi-media
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tddd.iff"));
        Assert.assertEquals(ContentType.IFF_TDDD, mt);
        // test IFF/FTXT document
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/ftxt.iff"));
        Assert.assertEquals(ContentType.IFF_FTXT, mt);

        // From here each sample is checked against one constant, and most samples have their own
        // constant.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.doc"));
        Assert.assertEquals(ContentType.MSWORD, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.xls"));
        Assert.assertEquals(ContentType.MSEXCEL, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.wpd"));
        Assert.assertEquals(ContentType.WORDPERFECT_DOC, mt);
        // The GIF check uses the tiger sample, like several other image checks below that reuse
        // the tiger base name with different extensions.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.gif"));
        Assert.assertEquals(ContentType.GIF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example1.html"));
        Assert.assertEquals(ContentType.HTML, mt);
        // The SMTP check comes right after the HTML one; each is a separate sample with its own
        // expected constant.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.smtp"));
        Assert.assertEquals(ContentType.SMTP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.psd"));
        Assert.assertEquals(ContentType.PHOTOSHOP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.pdf"));
        Assert.assertEquals(ContentType.PDF, mt);
        // binary.dxf expects DXF_BINARY, and ascii.dxf further down expects DXF_ASCII, so the two
        // samples that share the dxf extension must give different constants.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/binary.dxf"));
        Assert.assertEquals(ContentType.DXF_BINARY, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.dxb"));
        Assert.assertEquals(ContentType.DXB, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.bdf"));
        Assert.assertEquals(ContentType.BDF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.bufr"));
        Assert.assertEquals(ContentType.BUFR, mt);
        // athene.gem expects GEM_METAFILE, while example.gem further down expects GEM_IMAGE, so
        // the gem extension alone does not settle the result.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/athene.gem"));
        Assert.assertEquals(ContentType.GEM_METAFILE, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.atk"));
        Assert.assertEquals(ContentType.ANDREW_TOOLKIT, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.icon"));
        Assert.assertEquals(ContentType.SUN_ICON, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.ras"));
        Assert.assertEquals(ContentType.SUN_RASTER, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.xpm"));
        Assert.assertEquals(ContentType.XPIXMAP, mt);
        // The three FRAMEMAKER samples (.fm, .mif, .mml) each expect a different constant.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.fm"));
        Assert.assertEquals(ContentType.FRAMEMAKER, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.mif"));
        Assert.assertEquals(ContentType.FRAMEMAKER_MIF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.mml"));
        Assert.assertEquals(ContentType.FRAMEMAKER_MML, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.scm"));
        Assert.assertEquals(ContentType.SCREENCAM, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.tnef"));
        Assert.assertEquals(ContentType.MSTNEF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.bpa"));
        Assert.assertEquals(ContentType.BPA, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.sc"));
        Assert.assertEquals(ContentType.SUPERCALC, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.nist"));
        Assert.assertEquals(ContentType.AUDIO_NIST, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.afm"));
        Assert.assertEquals(ContentType.FONT_AFM, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.lispm"));
        Assert.assertEquals(ContentType.LISP_BA, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.pcd"));
        Assert.assertEquals(ContentType.KODAK_PCD, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.fig"));
        Assert.assertEquals(ContentType.XFIG, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.hwp"));
        Assert.assertEquals(ContentType.HWP_DOC, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.tga"));
        Assert.assertEquals(ContentType.TGA, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/ascii.dxf"));
        Assert.assertEquals(ContentType.DXF_ASCII, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.interleaf"));
        Assert.assertEquals(ContentType.INTERLEAF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.vcf"));
        Assert.assertEquals(ContentType.VCARD, mt);
        // ascii.cgm expects CGM_ASCII, and binary.cgm further down expects CGM, again two samples
        // sharing an extension with different results.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/ascii.cgm"));
        Assert.assertEquals(ContentType.CGM_ASCII, mt);
        // example.zip expects PKZIP; sfx.zip further down expects the same constant.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.zip"));
        Assert.assertEquals(ContentType.PKZIP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.wmf"));
        Assert.assertEquals(ContentType.WMF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.tif"));
        Assert.assertEquals(ContentType.TIFF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.grib"));
        Assert.assertEquals(ContentType.GRIB, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.midi"));
        Assert.assertEquals(ContentType.MIDI, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.sgi"));
        Assert.assertEquals(ContentType.SGI_IMAGE, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/binary.cgm"));
        Assert.assertEquals(ContentType.CGM, mt);
        // example.flc expects ANIMATION_FLC, and example.fli further down expects ANIMATION_FLI, a
        // separate constant.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.flc"));
        Assert.assertEquals(ContentType.ANIMATION_FLC, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.pi3"));
        Assert.assertEquals(ContentType.DEGAS, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.pac"));
        Assert.assertEquals(ContentType.ATARI_PACK, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.qt"));
        Assert.assertEquals(ContentType.QUICKTIME, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.msp"));
        Assert.assertEquals(ContentType.MSPAINT, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.naplps"));
        Assert.assertEquals(ContentType.NAPLPS, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.gz"));
        Assert.assertEquals(ContentType.GZIP, mt);
        // example.123 expects LOTUS123; the name alone gives no hint about the expected type.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.123"));
        Assert.assertEquals(ContentType.LOTUS123, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.viff"));
        Assert.assertEquals(ContentType.VIFF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.rla"));
        Assert.assertEquals(ContentType.WAVE_RLA, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.autocad"));
        Assert.assertEquals(ContentType.AUTOCAD, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.bgi"));
        Assert.assertEquals(ContentType.TURBOC_BGI, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.rar"));
        Assert.assertEquals(ContentType.RAR, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.lzh"));
        Assert.assertEquals(ContentType.LHARC, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.Z"));
        Assert.assertEquals(ContentType.COMPRESS, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.pcx"));
        Assert.assertEquals(ContentType.PCX, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.hlp"));
        Assert.assertEquals(ContentType.MSHELP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.dbf"));
        Assert.assertEquals(ContentType.DBASE_IV, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.fli"));
        Assert.assertEquals(ContentType.ANIMATION_FLI, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.gem"));
        Assert.assertEquals(ContentType.GEM_IMAGE, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.mac"));
        Assert.assertEquals(ContentType.MAC_PAINT, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.pop"));
        Assert.assertEquals(ContentType.TEXT_POP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.unixplot"));
        Assert.assertEquals(ContentType.UNIX_PLOT, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.fits"));
        Assert.assertEquals(ContentType.FITS, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.hqx"));
        Assert.assertEquals(ContentType.BINHEX, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.miff"));
        Assert.assertEquals(ContentType.MIFF, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.eps"));
        Assert.assertEquals(ContentType.EPS, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.ps"));
        Assert.assertEquals(ContentType.POSTSCRIPT, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.rtf"));
        Assert.assertEquals(ContentType.RTF, mt);
        // The sh, csh and pl script samples expect SH, CSH and PERL, three separate constants.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.sh"));
        Assert.assertEquals(ContentType.SH, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.csh"));
        Assert.assertEquals(ContentType.CSH, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.pl"));
        Assert.assertEquals(ContentType.PERL, mt);
        // ms.exe expects MSEXE, while sfx.exe on the next check expects LHA_SEA. Two samples with
        // the same extension give different constants, so the answer must come from the stream
        // content, which is all getType receives here.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/ms.exe"));
        Assert.assertEquals(ContentType.MSEXE, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/sfx.exe"));
        Assert.assertEquals(ContentType.LHA_SEA, mt);
        // testing self-extracting ZIP file
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/sfx.zip"));
        // The self-extracting zip sample must give PKZIP, the same constant as example.zip, not an
        // executable type.
        Assert.assertEquals(ContentType.PKZIP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/386.elf"));
        Assert.assertEquals(ContentType.ELF_386, mt);

        // example.pcm expects AUDIO_PCM.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.pcm"));
        Assert.assertEquals(ContentType.AUDIO_PCM, mt);

        // example.sccs expects SCCS.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.sccs"));
        Assert.assertEquals(ContentType.SCCS, mt);

        // The six encoded-text samples from here to example.btoa each expect their own constant
        // (UUENCODE, XXENCODE, BASE64, NUMERIC, HEX, BTOA), so getType must separate encodings
        // that are all printable text.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.uu"));
        Assert.assertEquals(ContentType.UUENCODE, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.xx"));
        Assert.assertEquals(ContentType.XXENCODE, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.b64"));
        Assert.assertEquals(ContentType.BASE64, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.num"));
        Assert.assertEquals(ContentType.NUMERIC, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.hex"));
        Assert.assertEquals(ContentType.HEX, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.btoa"));
        Assert.assertEquals(ContentType.BTOA, mt);
        // example.5 expects GROUP_CIPHER; the extension gives no hint, so only the content can
        // lead to this constant.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.5"));
        Assert.assertEquals(ContentType.GROUP_CIPHER, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.tex"));
        Assert.assertEquals(ContentType.LATEX, mt);
        // example.cc expects CPP and example.c expects C_LANG, so the two source samples must not
        // merge into one constant.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.cc"));
        Assert.assertEquals(ContentType.CPP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.c"));
        Assert.assertEquals(ContentType.C_LANG, mt);
        // The three ray tracer scene samples from example.pov to example.ray (POVRAY, QRT,
        // RAYSHADE) each expect a separate constant.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.pov"));
        Assert.assertEquals(ContentType.POVRAY, mt);
        // Quick RayTracer
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.qrt"));
        Assert.assertEquals(ContentType.QRT, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.ray"));
        Assert.assertEquals(ContentType.RAYSHADE, mt);
        // example.nff expects NFF.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.nff"));
        Assert.assertEquals(ContentType.NFF, mt);
        // CALS raster bitmap
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.cal"));
        Assert.assertEquals(ContentType.CALS_RASTER, mt);
        // example.ydl expects SGI_YAODL, a different constant from SGI_IMAGE for tiger.sgi above.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.ydl"));
        Assert.assertEquals(ContentType.SGI_YAODL, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.xwd"));
        Assert.assertEquals(ContentType.XWD, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.arc"));
        Assert.assertEquals(ContentType.ARC, mt);
        // Dr. Halo CUT image format
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.drh"));
        Assert.assertEquals(ContentType.DR_HALO, mt);
        // example.xml expects XML, a different constant from HTML for example1.html above.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.xml"));
        Assert.assertEquals(ContentType.XML, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.arff"));
        Assert.assertEquals(ContentType.ARFF, mt);
        // example.neo expects NEOCHROME and example.ani expects NEOCHROME_ANIM, so a still sample
        // and an animation sample with related constant names must be told apart.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.neo"));
        Assert.assertEquals(ContentType.NEOCHROME, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.ani"));
        Assert.assertEquals(ContentType.NEOCHROME_ANIM, mt);

        // example.sna expects ZX_SNA48K and example.128sna expects ZX_SNA128K, two constants for
        // samples with related names.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.sna"));
        Assert.assertEquals(ContentType.ZX_SNA48K, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.128sna"));
        Assert.assertEquals(ContentType.ZX_SNA128K, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.sp"));
        Assert.assertEquals(ContentType.ZX_SP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.z80"));
        Assert.assertEquals(ContentType.ZX_Z80, mt);
        // example.z80n expects ZX_Z80, the same constant as example.z80, so both z80 samples must
        // give one result.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.z80n"));
        Assert.assertEquals(ContentType.ZX_Z80, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.zx"));
        Assert.assertEquals(ContentType.ZX_ZX, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.zx82"));
        Assert.assertEquals(ContentType.ZX_82, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.tap"));
        Assert.assertEquals(ContentType.ZX_TAP, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.wtap"));
        Assert.assertEquals(ContentType.ZX_WARAJEVO, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.tzx"));
        Assert.assertEquals(ContentType.ZX_TZX, mt);
        // example.dsk expects CPC_DSK, which has a CPC_ prefix unlike the ZX_ constants around it.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.dsk"));
        Assert.assertEquals(ContentType.CPC_DSK, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.fdi"));
        Assert.assertEquals(ContentType.ZX_FDI, mt);

        // example.hob expects HOBETA and example.scl expects ZX_SCL.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.hob"));
        Assert.assertEquals(ContentType.HOBETA, mt);
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.scl"));
        Assert.assertEquals(ContentType.ZX_SCL, mt);

        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.slt"));
        Assert.assertEquals(ContentType.ZX_SLT, mt);

        // example.cpc.sna expects CPC_SNAPSHOT, not the ZX_SNA48K given for example.sna, even
        // though both names end in .sna.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.cpc.sna"));
        Assert.assertEquals(ContentType.CPC_SNAPSHOT, mt);

        // example.anpa expects TEXT_ANPA_NEWS.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.anpa"));
        Assert.assertEquals(ContentType.TEXT_ANPA_NEWS, mt);

        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/tiger.png"));
        Assert.assertEquals(ContentType.PNG, mt);

        // example.news expects USENET, a different constant from SMTP for example.smtp above.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.news"));
        Assert.assertEquals(ContentType.USENET, mt);
        // example.lzw expects PDF_LZW, a different constant from PDF for example.pdf.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/example.lzw"));
        Assert.assertEquals(ContentType.PDF_LZW, mt);
        // The last stream check expects TEXT_ENGLISH for a plain text sample.
        mt = ct.getType(cl.getResourceAsStream("com/alnora/util/contentTestFiles/english2.txt"));
        Assert.assertEquals(ContentType.TEXT_ENGLISH, mt);
    }

    /**
     * Covers the getType(File) overload with samples that are only checked through files. It needs
     * each resource to resolve to an existing path on the file system.
     */
    public void testContentTypeFromFile() throws IOException
    {
        // Same loader as the stream test, so both tests see the same set of samples.
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        ContentType ct = new ContentType();

        // Runs before any resource is resolved or classified, so that whatever URL handlers
        // LoaderFactory enables are in place for the lookups below.
        com.alnora.textcore.loader.LoaderFactory.enableURLHandlers();
        // test files are only reachable as plain files outside a jar
        java.io.File f = new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.pc1").getFile());
        // Only example.pc1 is checked for existence; the later samples are assumed to sit beside
        // it in the same directory.
        if(!f.exists()) {
            // The skip only prints a warning and returns normally, so JUnit reports this test as
            // passed even though no file was classified.
            System.err.println("Warning: file " + f + " does not exist. We're probably running inside a jarfile. Skipping.");
            return;
        }
        MimeType mt;
        // example.pc1 expects DEGAS_COMPRESSED, a different constant from DEGAS for tiger.pi3 in
        // the stream test.
        mt = ct.getType(f);
        Assert.assertEquals(ContentType.DEGAS_COMPRESSED, mt);
        // Each later sample is resolved separately; a missing one throws NullPointerException from
        // getFile instead of being skipped.
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.pix").getFile()));
        Assert.assertEquals(ContentType.INSET_PIX, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.mpg").getFile()));
        Assert.assertEquals(ContentType.MPEG, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/tiger.bmp").getFile()));
        Assert.assertEquals(ContentType.BMP, mt);
        // example.com expects MSEXE_COM, a different constant from MSEXE for ms.exe in the stream
        // test.
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.com").getFile()));
        Assert.assertEquals(ContentType.MSEXE_COM, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.hdf").getFile()));
        Assert.assertEquals(ContentType.HDF, mt);

        // The four Atari-named constants from here to CYBER_PAINT (SPECTRUM512, ATARI_TINY,
        // ATARI_MURAL, CYBER_PAINT) each have their own sample.
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.spu").getFile()));
        Assert.assertEquals(ContentType.SPECTRUM512, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.tn3").getFile()));
        Assert.assertEquals(ContentType.ATARI_TINY, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.mur").getFile()));
        Assert.assertEquals(ContentType.ATARI_MURAL, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.seq").getFile()));
        Assert.assertEquals(ContentType.CYBER_PAINT, mt);

        // The five ZX_ checks from here to the end cover constants that the stream test does not
        // check.
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.itm").getFile()));
        Assert.assertEquals(ContentType.ZX_MSX, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.trd").getFile()));
        Assert.assertEquals(ContentType.ZX_TRDOS, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.dck").getFile()));
        Assert.assertEquals(ContentType.ZX_DCK, mt);
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.mdr").getFile()));
        Assert.assertEquals(ContentType.ZX_MDR, mt);
        // example.pok expects ZX_POKE, the last check in this method.
        mt = ct.getType(new java.io.File(cl.getResource("com/alnora/util/contentTestFiles/example.pok").getFile()));
        Assert.assertEquals(ContentType.ZX_POKE, mt);
    }

    /**
     * TestSuite(Class) collects each public void no-argument method whose name starts with test
     * and creates one instance per method through the String constructor.
     */
    public static Test suite() {
        // The class is looked up by its fully qualified name through class$, so the name must stay
        // in step with the package and class declaration.
        return new TestSuite(class$("com.alnora.util.ContentTypeTest"));
    }

    /**
     * Lets the tests run from the command line; the text runner runs the suite and prints its
     * progress and results.
     */
    public static void main(String[] args) {
        junit.textui.TestRunner.run (suite());
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so suite() can
     * use it without declaring or catching an exception. The new error carries the original
     * exception's message.
     */
    static Class class$(String className) {
        try {
            // Class.forName loads and initializes the named class.
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
