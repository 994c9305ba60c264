package com.alnora.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;

public class ContentType {

    public static final MimeType ERROR = new MimeType("content/ERROR");

    public static final MimeType ANDREW_TOOLKIT = new MimeType("content/ANDREW_TOOLKIT");
    public static final MimeType ANIMATION_COL = new MimeType("content/ANIMATION_COL");
    public static final MimeType ANIMATION_COL_OLD = new MimeType("content/ANIMATION_COL_OLD");
    public static final MimeType ANIMATION_FLC = new MimeType("content/ANIMATION_FLC");
    public static final MimeType ANIMATION_FLI = new MimeType("content/ANIMATION_FLI");
    public static final MimeType ANIMATION_MSK = new MimeType("content/ANIMATION_MSK");
    public static final MimeType ANIMATION_MSK_OLD = new MimeType("content/ANIMATION_MSK_OLD");
    public static final MimeType ANIMATION_OPT = new MimeType("content/ANIMATION_OPT");
    public static final MimeType ANIMATION_PIC = new MimeType("content/ANIMATION_PIC");
    public static final MimeType ANIMATION_PIC_OLD = new MimeType("content/ANIMATION_PIC_OLD");
    public static final MimeType ANIMATION_PLY = new MimeType("content/ANIMATION_PLY");
    public static final MimeType ANIMATION_TWE = new MimeType("content/ANIMATION_TWE");
    public static final MimeType ANY = MimeType.ANY;
    public static final MimeType ARC = new MimeType("content/ARC");
    public static final MimeType ARFF = new MimeType("content/ARFF");
    public static final MimeType ARJ = new MimeType("content/ARJ");
    public static final MimeType ATARI_ART = new MimeType("content/ATARI_ART");
    public static final MimeType ATARI_ASB = new MimeType("content/ATARI_ASB");
    public static final MimeType ATARI_CE = new MimeType("content/ATARI_CE");
    public static final MimeType ATARI_DOODLE = new MimeType("content/ATARI_DOODLE");
    public static final MimeType ATARI_FILM = new MimeType("content/ATARI_FILM");
    public static final MimeType ATARI_IMAGE = new MimeType("content/ATARI_IMAGE");
    public static final MimeType ATARI_IMDC = new MimeType("content/ATARI_IMDC");
    public static final MimeType ATARI_MURAL = new MimeType("content/ATARI_MURAL");
    public static final MimeType ATARI_PACK = new MimeType("content/ATARI_PACK");
    public static final MimeType ATARI_RGB = new MimeType("content/ATARI_RGB");
    public static final MimeType ATARI_TINY = new MimeType("content/ATARI_TINY");
    public static final MimeType AUDIO_A = new MimeType("content/AUDIO_A");
    public static final MimeType AUDIO_ADPCM = new MimeType("content/AUDIO_ADPCM");
    public static final MimeType AUDIO_FP = new MimeType("content/AUDIO_FP");
    public static final MimeType AUDIO_MU = new MimeType("content/AUDIO_MU");
    public static final MimeType AUDIO_NIST = new MimeType("content/AUDIO_NIST");
    public static final MimeType AUDIO_PCM = new MimeType("content/AUDIO_PCM");
    public static final MimeType AUDIO_UNKNOWN = new MimeType("content/AUDIO_UNKNOWN");
    public static final MimeType AUTOCAD = new MimeType("content/AUTOCAD");
    public static final MimeType AVI = new MimeType("content/AVI");
    public static final MimeType BASE64 = new MimeType("content/BASE64");
    public static final MimeType BASH = new MimeType("content/BASH");
    public static final MimeType BDF = new MimeType("content/BDF");
    public static final MimeType BINHEX = new MimeType("content/BINHEX");
    public static final MimeType BITFAX = new MimeType("content/BITFAX");
    public static final MimeType BMP = new MimeType("content/BMP");
    public static final MimeType BPA = new MimeType("content/BPA");
    public static final MimeType BTOA = new MimeType("content/BTOA");
    public static final MimeType BUFR = new MimeType("content/BUFR");
    public static final MimeType C_LANG = new MimeType("content/C");
    public static final MimeType CALS_RASTER = new MimeType("content/CALS_RASTER");
    public static final MimeType CGM = new MimeType("content/CGM");
    public static final MimeType CGM_ASCII = new MimeType("content/CGM_ASCII");
    public static final MimeType COMPRESS = new MimeType("content/COMPRESS");
    public static final MimeType COREL_DRAW = new MimeType("content/COREL_DRAW");
    public static final MimeType CPC_DSK = new MimeType("content/CPC_DSK");
    public static final MimeType CPC_SNAPSHOT = new MimeType("content/CPC_SNAPSHOT");
    public static final MimeType CPP = new MimeType("content/CPP");
    public static final MimeType CSH = new MimeType("content/CSH");
    public static final MimeType CSV = MimeType.CSV;
    public static final MimeType CYBER_PAINT = new MimeType("content/CYBER_PAINT");
    public static final MimeType DBASE_IV = new MimeType("content/DBASE_IV");
    public static final MimeType DEGAS = new MimeType("content/DEGAS");
    public static final MimeType DEGAS_COMPRESSED = new MimeType("content/DEGAS_COMPRESSED");
    public static final MimeType DIRECTORY = new MimeType("application/x-directory");
    public static final MimeType DORE_RASTER = new MimeType("content/DORE_RASTER");
    public static final MimeType DR_HALO = new MimeType("content/DR_HALO");
    public static final MimeType DXB = new MimeType("content/DXB");
    public static final MimeType DXF_ASCII = new MimeType("content/DXF_ASCII");
    public static final MimeType DXF_BINARY = new MimeType("content/DXF_BINARY");
    public static final MimeType ELF_386 = new MimeType("content/ELF_386");
    public static final MimeType ELF_486 = new MimeType("content/ELF_486");
    public static final MimeType ELF_68000 = new MimeType("content/ELF_68000");
    public static final MimeType ELF_860 = new MimeType("content/ELF_860");
    public static final MimeType ELF_88000 = new MimeType("content/ELF_88000");
    public static final MimeType ELF_CUBE = new MimeType("content/ELF_CUBE");
    public static final MimeType ELF_E = new MimeType("content/ELF_E");
    public static final MimeType ELF_PA = new MimeType("content/ELF_PA");
    public static final MimeType ELF_PPC = new MimeType("content/ELF_PPC");
    public static final MimeType ELF_RS3000B = new MimeType("content/ELF_RS3000B");
    public static final MimeType ELF_RS3000L = new MimeType("content/ELF_RS3000L");
    public static final MimeType ELF_RS6000 = new MimeType("content/ELF_RS6000");
    public static final MimeType ELF_SPARC_32 = new MimeType("content/ELF_SPARC_32");
    public static final MimeType ELF_SPARC_64 = new MimeType("content/ELF_SPARC_64");
    public static final MimeType ELF_SPARC_SUN = new MimeType("content/ELF_SPARC_SUN");
    public static final MimeType ELF_VPP500 = new MimeType("content/ELF_VPP500");
    public static final MimeType ELF_WE = new MimeType("content/ELF_WE");
    public static final MimeType EMPTY = new MimeType("content/EMPTY");
    public static final MimeType EPS = new MimeType("content/EPS");
    public static final MimeType EXECUTABLE = new MimeType("content/EXECUTABLE");
    public static final MimeType FACESAVER = new MimeType("content/FACESAVER");
    public static final MimeType FITS = new MimeType("content/FITS");
    public static final MimeType FONT_AFB = new MimeType("content/FONT_AFB");
    public static final MimeType FONT_AFM = new MimeType("content/FONT_AFM");
    public static final MimeType FRAMEMAKER = new MimeType("content/FRAMEMAKER");
    public static final MimeType FRAMEMAKER_BOOK = new MimeType("content/FRAMEMAKER_BOOK");
    public static final MimeType FRAMEMAKER_DICT = new MimeType("content/FRAMEMAKER_DICT");
    public static final MimeType FRAMEMAKER_FONT = new MimeType("content/FRAMEMAKER_FONT");
    public static final MimeType FRAMEMAKER_MIF = new MimeType("content/FRAMEMAKER_MIF");
    public static final MimeType FRAMEMAKER_MML = new MimeType("content/FRAMEMAKER_MML");
    public static final MimeType FREELANCE_CHART = new MimeType("content/FREELANCE_CHART");
    public static final MimeType FREELANCE_DRAWING = new MimeType("content/FREELANCE_DRAWING");
    public static final MimeType GEM_IMAGE = new MimeType("content/GEM_IMAGE");
    public static final MimeType GEM_METAFILE = new MimeType("content/GEM_METAFILE");
    public static final MimeType GIF = new MimeType("image/gif", new String[] {".gif"});
    public static final MimeType GLF_TEXT = new MimeType("content/GLF_TEXT");
    public static final MimeType GRIB = new MimeType("content/GRIB");
    public static final MimeType GROUP_CIPHER = new MimeType("content/GROUP_CIPHER");
    public static final MimeType GZIP = new MimeType("content/GZIP");
    public static final MimeType HDF = new MimeType("content/HDF");
    public static final MimeType HEX = new MimeType("content/HEX");
    public static final MimeType HOBETA = new MimeType("content/HOBETA");
    public static final MimeType HTML = MimeType.HTML;
    public static final MimeType HWP_DOC = new MimeType("content/HWP_DOC");
    public static final MimeType IFF = new MimeType("content/IFF");
    public static final MimeType IFF_8SVX = new MimeType("content/IFF_8SVX");
    public static final MimeType IFF_FTXT = new MimeType("content/IFF_FTXT");
    public static final MimeType IFF_ILBM = new MimeType("content/IFF_ILBM");
    public static final MimeType IFF_SMUS = new MimeType("content/IFF_SMUS");
    public static final MimeType IFF_TDDD = new MimeType("content/IFF_TDDD");
    public static final MimeType IMAGE_MULTI = new MimeType("content/IMAGE_MULTI");
    public static final MimeType INSET_PIX = new MimeType("content/INSET_PIX");
    public static final MimeType INTERLEAF = new MimeType("content/INTERLEAF");
    public static final MimeType INTERPRESS = new MimeType("content/INTERPRESS");
    public static final MimeType INVENTOR = new MimeType("content/INVENTOR");
    public static final MimeType ISLAND_DRAW = new MimeType("content/ISLAND_DRAW");
    public static final MimeType ISLAND_WRITE = new MimeType("content/ISLAND_WRITE");
    public static final MimeType JAVA = new MimeType("content/JAVA");
    public static final MimeType JAVA_CLASS = new MimeType("content/JAVA_CLASS");
    public static final MimeType JETDB = new MimeType("content/JETDB");
    public static final MimeType JPG = new MimeType("image/jpg", new String[] {".jpg", ".jpeg"});
    public static final MimeType JPG_HSI = new MimeType("content/JPG_HSI");
    public static final MimeType KODAK_CMS = new MimeType("content/KODAK_CMS");
    public static final MimeType KODAK_OPA = new MimeType("content/KODAK_OPA");
    public static final MimeType KODAK_PCD = new MimeType("content/KODAK_PCD");
    public static final MimeType KODAK_YCC = new MimeType("content/KODAK_YCC");
    public static final MimeType LATEX = new MimeType("content/LATEX");
    public static final MimeType LHARC = new MimeType("content/LHARC");
    public static final MimeType LHA_SEA = new MimeType("content/LHA_SEA");
    public static final MimeType LISP_BA = new MimeType("content/LISP_BA");
    public static final MimeType LOTUS123 = new MimeType("content/LOTUS123");
    public static final MimeType LUMENA_IMAGE = new MimeType("content/LUMENA_IMAGE");
    public static final MimeType MAC_PAINT = new MimeType("content/MAC_PAINT");
    public static final MimeType MICRORAY = new MimeType("content/MICRORAY");
    public static final MimeType MICROSOFT = new MimeType("content/MICROSOFT");
    public static final MimeType MIDI = new MimeType("content/MIDI");
    public static final MimeType MIFF = new MimeType("content/MIFF");
    public static final MimeType MKS_SPELL = new MimeType("content/MKS_SPELL");
    public static final MimeType MPEG = new MimeType("content/MPEG");
    public static final MimeType MPEG_III = new MimeType("content/MPEG_III");
    public static final MimeType MSEXCEL = new MimeType("content/MSEXCEL");
    public static final MimeType MSEXE = new MimeType("content/MSEXE");
    public static final MimeType MSEXE_COM = new MimeType("content/MSEXE_COM");
    public static final MimeType MSEXE_LIB = new MimeType("content/MSEXE_LIB");
    public static final MimeType MSHELP = new MimeType("content/MSHELP");
    public static final MimeType MSPAINT = new MimeType("content/MSPAINT");
    public static final MimeType MSPOWERPOINT = new MimeType("content/MSPOWERPOINT");
    public static final MimeType MSTNEF = new MimeType("content/MSTNEF");
    public final static MimeType MSWORD = MimeType.MSWORD;
    public static final MimeType MSWORD_OLD = new MimeType("content/msword_old");
    public static final MimeType MTV_RAYTRACE = new MimeType("content/MTV_RAYTRACE");
    public static final MimeType NAPLPS = new MimeType("content/NAPLPS");
    public static final MimeType NEOCHROME = new MimeType("content/NEOCHROME");
    public static final MimeType NEOCHROME_ANIM = new MimeType("content/NEOCHROME_ANIM");
    public static final MimeType NFF = new MimeType("content/NFF");
    public static final MimeType NUMERIC = new MimeType("content/NUMERIC");
    public static final MimeType P3D = new MimeType("content/P3D");
    public static final MimeType PBM = new MimeType("content/PBM");
    public static final MimeType PCX = new MimeType("content/PCX");
    public static final MimeType PDF = MimeType.PDF;
    public static final MimeType PDF_LZW = new MimeType("content/PDF_LZW");
    public static final MimeType PDS = new MimeType("content/PDS");
    public static final MimeType PERL = new MimeType("content/PERL");
    public static final MimeType PGM = new MimeType("content/PGM");
    public static final MimeType PHIGS_ARCHIVE = new MimeType("content/PHIGS_ARCHIVE");
    public static final MimeType PHIGS_IMAGE = new MimeType("content/PHIGS_IMAGE");
    public static final MimeType PHOTOSHOP = new MimeType("content/PHOTOSHOP");
    public static final MimeType PICT = new MimeType("content/PICT");
    public static final MimeType PICTOR = new MimeType("content/PICTOR");
    public static final MimeType PICT_OLD = new MimeType("content/PICT_OLD");
    public static final MimeType PIX_IMAGE = new MimeType("content/PIX_IMAGE");
    public static final MimeType PKZIP = new MimeType("content/PKZIP");
    public static final MimeType PNG = new MimeType("image/png", new String[] {".png"});
    public static final MimeType POSTSCRIPT = new MimeType("content/POSTSCRIPT");
    public static final MimeType POVRAY = new MimeType("content/POVRAY");
    public static final MimeType PPM = new MimeType("content/PPM");
    public static final MimeType PRESMAN = new MimeType("content/PRESMAN");
    public static final MimeType QP_BGI = new MimeType("content/QP_BGI");
    public static final MimeType QRT = new MimeType("content/QRT");
    public static final MimeType QUICKTIME = new MimeType("content/QUICKTIME");
    public static final MimeType QUOTED_PRINTABLE = new MimeType("content/QUOTED_PRINTABLE");
    public static final MimeType RAR = new MimeType("content/RAR");
    public static final MimeType RAYSHADE = new MimeType("content/RAYSHADE");
    public static final MimeType ALNORA_RATINGS = MimeType.RATINGS;
    public static final MimeType ALNORA_RATINGS_TEMPLATE = MimeType.RATINGS_TEMPLATE;
    public static final MimeType ALNORA_RATINGS_ZIPPED = MimeType.RATINGS_ZIPPED;
    public static final MimeType RIFF = new MimeType("content/RIFF");
    public static final MimeType RIX = new MimeType("content/RIX");
    public static final MimeType RTF = new MimeType("content/RTF");
    public static final MimeType SCCS = new MimeType("content/SCCS");
    public static final MimeType SCREENCAM = new MimeType("content/SCREENCAM");
    public static final MimeType SCRIPT = new MimeType("content/SCRIPT");
    public static final MimeType SGI_AUDIT = new MimeType("content/SGI_AUDIT");
    public static final MimeType SGI_IMAGE = new MimeType("content/SGI_IMAGE");
    public static final MimeType SGI_YAODL = new MimeType("content/SGI_YAODL");
    public static final MimeType SGO = new MimeType("content/SGO");
    public static final MimeType SH = new MimeType("content/SH");
    public static final MimeType SINGLE_BYTE = new MimeType("content/SINGLE_BYTE");
    public static final MimeType SMTP = new MimeType("content/SMTP");
    public static final MimeType SPECTRUM512 = new MimeType("content/SPECTRUM512");
    public static final MimeType SPECTRUM512C = new MimeType("content/SPECTRUM512C");
    public static final MimeType SUN_DRAW = new MimeType("content/SUN_DRAW");
    public static final MimeType SUN_GKS = new MimeType("content/SUN_GKS");
    public static final MimeType SUN_ICON = new MimeType("content/SUN_ICON");
    public static final MimeType SUN_RASTER = new MimeType("content/SUN_RASTER");
    public static final MimeType SUPERCALC = new MimeType("content/SUPERCALC");
    public static final MimeType TEXT = MimeType.PLAINTEXT;
    public static final MimeType TEXT_ENGLISH = new MimeType("text/english");
    public static final MimeType TEXT_FRENCH = new MimeType("text/french");
    public static final MimeType TEXT_GERMAN = new MimeType("text/german");
    public static final MimeType TEXT_ITALIAN = new MimeType("text/italian");
    public static final MimeType TEXT_ANPA_NEWS = MimeType.ANPA_NEWS;
    public static final MimeType TEXT_AP_NEWS = MimeType.AP_NEWS;
    public static final MimeType TEXT_POP = new MimeType("text/pop");
    public static final MimeType TEXT_PORTUGUESE = new MimeType("text/portuguese");
    public static final MimeType TEXT_SPANISH = new MimeType("text/spanish");
    public static final MimeType TEXT_UNKNOWN = new MimeType("text/unknown");
    public static final MimeType TGA = new MimeType("content/TGA");
    public static final MimeType TIFF = new MimeType("content/TIFF");
    public static final MimeType TURBOC_BGI = new MimeType("content/TURBOC_BGI");
    public static final MimeType TURBOC_FONT = new MimeType("content/TURBOC_FONT");
    public static final MimeType UNIX_PLOT = new MimeType("content/UNIX_PLOT");
    public static final MimeType UNKNOWN = new MimeType("content/UNKNOWN");
    public static final MimeType USENET = new MimeType("content/USENET");
    public static final MimeType UTAH_RLE = new MimeType("content/UTAH_RLE");
    public static final MimeType UUENCODE = new MimeType("content/UUENCODE");
    public static final MimeType VCARD = new MimeType("content/VCARD");
    public static final MimeType VICAR = new MimeType("content/VICAR");
    public static final MimeType VIFF = new MimeType("content/VIFF");
    public static final MimeType VOLKSWRITER = new MimeType("content/VOLKSWRITER");
    public static final MimeType WAVE_RLA = new MimeType("content/WAVE_RLA");
    public static final MimeType MTWHITESPACE = new MimeType("content/WHITESPACE");
    public static final MimeType WINGZ = new MimeType("content/WINGZ");
    public static final MimeType WMF = new MimeType("content/WMF");
    public static final MimeType WORDPERFECT_APPRL = new MimeType("content/WORDPERFECT_APPRL");
    public static final MimeType WORDPERFECT_BLOCKFILE = new MimeType("content/WORDPERFECT_BLOCKFILE");
    public static final MimeType WORDPERFECT_CBF = new MimeType("content/WORDPERFECT_CBF");
    public static final MimeType WORDPERFECT_DICT = new MimeType("content/WORDPERFECT_DICT");
    public static final MimeType WORDPERFECT_DISPRF = new MimeType("content/WORDPERFECT_DISPRF");
    public static final MimeType WORDPERFECT_DOC = new MimeType("content/WORDPERFECT_DOC");
    public static final MimeType WORDPERFECT_DOC_MAC = new MimeType("content/WORDPERFECT_DOC_MAC");
    public static final MimeType WORDPERFECT_DOC_VAX = new MimeType("content/WORDPERFECT_DOC_VAX");
    public static final MimeType WORDPERFECT_DRF = new MimeType("content/WORDPERFECT_DRF");
    public static final MimeType WORDPERFECT_ESCM = new MimeType("content/WORDPERFECT_ESCM");
    public static final MimeType WORDPERFECT_ESDF = new MimeType("content/WORDPERFECT_ESDF");
    public static final MimeType WORDPERFECT_GRAPHICS = new MimeType("content/WORDPERFECT_GRAPHICS");
    public static final MimeType WORDPERFECT_GRAPHICSDF = new MimeType("content/WORDPERFECT_GRAPHICSDF");
    public static final MimeType WORDPERFECT_HCMF = new MimeType("content/WORDPERFECT_HCMF");
    public static final MimeType WORDPERFECT_HDMF = new MimeType("content/WORDPERFECT_HDMF");
    public static final MimeType WORDPERFECT_HELP = new MimeType("content/WORDPERFECT_HELP");
    public static final MimeType WORDPERFECT_HLMF = new MimeType("content/WORDPERFECT_HLMF");
    public static final MimeType WORDPERFECT_INSTALL = new MimeType("content/WORDPERFECT_INSTALL");
    public static final MimeType WORDPERFECT_KDF = new MimeType("content/WORDPERFECT_KDF");
    public static final MimeType WORDPERFECT_MACRO = new MimeType("content/WORDPERFECT_MACRO");
    public static final MimeType WORDPERFECT_MACRORF = new MimeType("content/WORDPERFECT_MACRORF");
    public static final MimeType WORDPERFECT_MOUSEDRV = new MimeType("content/WORDPERFECT_MOUSEDRV");
    public static final MimeType WORDPERFECT_OVERLAY = new MimeType("content/WORDPERFECT_OVERLAY");
    public static final MimeType WORDPERFECT_PIF = new MimeType("content/WORDPERFECT_PIF");
    public static final MimeType WORDPERFECT_PQCODE = new MimeType("content/WORDPERFECT_PQCODE");
    public static final MimeType WORDPERFECT_PRF = new MimeType("content/WORDPERFECT_PRF");
    public static final MimeType WORDPERFECT_QRS = new MimeType("content/WORDPERFECT_QRS");
    public static final MimeType WORDPERFECT_RBF = new MimeType("content/WORDPERFECT_RBF");
    public static final MimeType WORDPERFECT_RESERVED = new MimeType("content/WORDPERFECT_RESERVED");
    public static final MimeType WORDPERFECT_RPF = new MimeType("content/WORDPERFECT_RPF");
    public static final MimeType WORDPERFECT_RWF = new MimeType("content/WORDPERFECT_RWF");
    public static final MimeType WORDPERFECT_SCMRF = new MimeType("content/WORDPERFECT_SCMRF");
    public static final MimeType WORDPERFECT_SCMWL = new MimeType("content/WORDPERFECT_SCMWL");
    public static final MimeType WORDPERFECT_SETUP = new MimeType("content/WORDPERFECT_SETUP");
    public static final MimeType WORDPERFECT_SOFT_MAC = new MimeType("content/WORDPERFECT_SOFT_MAC");
    public static final MimeType WORDPERFECT_THESAURUS = new MimeType("content/WORDPERFECT_THESAURUS");
    public static final MimeType WORDPERFECT_UNIXSETUP = new MimeType("content/WORDPERFECT_UNIXSETUP");
    public static final MimeType WORDPERFECT_UNKNOWN = new MimeType("content/WORDPERFECT_UNKNOWN");
    public static final MimeType WORDPERFECT_VAXKDF = new MimeType("content/WORDPERFECT_VAXKDF");
    public static final MimeType WORDPERFECT_VAXSET = new MimeType("content/WORDPERFECT_VAXSET");
    public static final MimeType WORDPERFECT_WPD = new MimeType("content/WORDPERFECT_WPD");
    public static final MimeType WORD_PERFECT = new MimeType("content/WORD_PERFECT");
    public static final MimeType XBITMAP = new MimeType("content/XBITMAP");
    public static final MimeType XFIG = new MimeType("content/XFIG");
    public static final MimeType XML = MimeType.XML;
    public static final MimeType XPIXMAP = new MimeType("content/XPIXMAP");
    public static final MimeType XWD = new MimeType("content/XWD");
    public static final MimeType XXENCODE = new MimeType("content/XXENCODE");
    public static final MimeType ZOO = new MimeType("content/ZOO");
    public static final MimeType ZX_82 = new MimeType("content/ZX_82");
    public static final MimeType ZX_DCK = new MimeType("content/ZX_DCK");
    public static final MimeType ZX_FDI = new MimeType("content/ZX_FDI");
    public static final MimeType ZX_MDR = new MimeType("content/ZX_MDR");
    public static final MimeType ZX_MSX = new MimeType("content/ZX_MSX");
    public static final MimeType ZX_NET = new MimeType("content/ZX_NET");
    public static final MimeType ZX_PAL = new MimeType("content/ZX_PAL");
    public static final MimeType ZX_POKE = new MimeType("content/ZX_POKE");
    public static final MimeType ZX_SCL = new MimeType("content/ZX_SCL");
    public static final MimeType ZX_SCREEN = new MimeType("content/ZX_SCREEN");
    public static final MimeType ZX_SLT = new MimeType("content/ZX_SLT");
    public static final MimeType ZX_SNA128K = new MimeType("content/ZX_SNA128K");
    public static final MimeType ZX_SNA48K = new MimeType("content/ZX_SNA48K");
    public static final MimeType ZX_SP = new MimeType("content/ZX_SP");
    public static final MimeType ZX_TAP = new MimeType("content/ZX_TAP");
    public static final MimeType ZX_TRDOS = new MimeType("content/ZX_TRDOS");
    public static final MimeType ZX_TZX = new MimeType("content/ZX_TZX");
    public static final MimeType ZX_WARAJEVO = new MimeType("content/ZX_WARAJEVO");
    public static final MimeType ZX_Z80 = new MimeType("content/ZX_Z80");
    public static final MimeType ZX_ZX = new MimeType("content/ZX_ZX");

    private static final byte WHITESPACE = (byte) 1;
    private static final byte DIGIT = (byte) 2;
    private static final byte PUNCTUATION = (byte) 4;
    private final static byte[] DELIMITER;

    static {
        DELIMITER = new byte[256];
        DELIMITER[' '] = WHITESPACE;
        DELIMITER['\t'] = WHITESPACE;
        DELIMITER['\r'] = WHITESPACE;
        DELIMITER['\n'] = WHITESPACE;
        DELIMITER[';'] = PUNCTUATION;
        DELIMITER['.'] = PUNCTUATION;
        DELIMITER[','] = PUNCTUATION;
        DELIMITER['\"'] = PUNCTUATION;
        DELIMITER['('] = PUNCTUATION;
        DELIMITER[')'] = PUNCTUATION;
        DELIMITER['['] = PUNCTUATION;
        DELIMITER[']'] = PUNCTUATION;
        DELIMITER['{'] = PUNCTUATION;
        DELIMITER['}'] = PUNCTUATION;
        DELIMITER['\\'] = PUNCTUATION;
        DELIMITER['/'] = PUNCTUATION;
        DELIMITER['0'] = DIGIT;
        DELIMITER['1'] = DIGIT;
        DELIMITER['2'] = DIGIT;
        DELIMITER['3'] = DIGIT;
        DELIMITER['4'] = DIGIT;
        DELIMITER['5'] = DIGIT;
        DELIMITER['6'] = DIGIT;
        DELIMITER['7'] = DIGIT;
        DELIMITER['8'] = DIGIT;
        DELIMITER['9'] = DIGIT;
    }

    static final boolean isDigit(byte b) {
        if (DELIMITER[0xFF & b] == DIGIT) {
            return true;
        }
        return false;
    }

    private static final int getInt(byte msb, byte lsb) {
        return (msb << 8) + (lsb & 0xFF) & 0x0000FFFF;
    }
    // ------------------------------------------------------------------------
    // Low-Level File Analysis
    // ------------------------------------------------------------------------
    private static final int PRE_LENGTH = 1024;
    private static final int LENGTH = 1000000;
    private byte[] sampleBytes = new byte[LENGTH + 1];
    private int mLength = 0;
    private boolean mBinary = false;
    private String mExtension = null;
    private int[] mCounts = null;
    private Search mSearcher = new ShiftOrSearch();

    private void setCounts() {
        mCounts = new int[256];
        for (int i = 0; i < mLength; i++) {
            mCounts[0xFF & sampleBytes[i]]++;
        }
    }

    private int indexOf(byte c, int s) {
        do {
            if (++s == mLength) return -1;
        } while (sampleBytes[s] != c);
        return s;
    }

    private int mSkipped = 0;

    private int skipPastLine(int s) {
        byte c;
        mSkipped = 0;
        while (s < mLength && (c = sampleBytes[s]) != '\n') {
            if (c != ' ' && c != '\t') mSkipped++;
            s++;
        }
        if (sampleBytes[s] == '\n') s++;
        if (sampleBytes[s] == '\r') s++;
        return s;
    }

    private int getFirstNonWhitespace(int s) {
        try {
            while (DELIMITER[0xFF & sampleBytes[s]] == WHITESPACE)
                s++;
            return s;
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    private static boolean MATCH(byte[] data, int offset, int length, byte[] sub) {
        int n = sub.length;
        // An empty signature (one whose bytes are lost) matches nothing, as in ShiftOrSearch.
        if (n == 0) return false;
        if (offset + n > length) return false;
        int k = 0;
        while (k < n) {
            if (data[offset++] != sub[k++]) return false;
        }
        return true;
    }

    private static boolean MATCH(byte[] data, int offset, int length, String str) {
        try {
            return MATCH(data, offset, length, str.getBytes("ISO-8859-1"));
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException("ISO-8859-1 not supported on platform!");
        }
    }

    private boolean matchAt(byte[] s, int i) {
        return MATCH(sampleBytes, i, mLength, s);
    }

    private boolean matchAt(String s, int i) {
        try {
            return matchAt(s.getBytes("ISO-8859-1"), i);
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException("ISO-8859-1 not supported on platform!");
        }
    }

    private boolean matchIgnoreCase(String str, int offset) {
        if (offset < 0) return false;
        try {
            byte[] sub = str.getBytes("ISO-8859-1");
            int n = sub.length;
            if (n == 0) return false;
            if (offset + n > mLength) return false;
            int k = 0;
            while (k < n) {
                if ((0xdf & sampleBytes[offset++]) != (0xdf & sub[k++]))
                    return false;
            }
            return true;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("ISO-8859-1 not supported on platform!");
        }
    }

    private boolean searchFrom(String str, int pos) {
        try {
            if (pos > mLength) pos = mLength;
            byte[] subBytes = str.getBytes("ISO-8859-1");
            if (subBytes.length > mLength) return false;
            mSearcher.setText(sampleBytes, pos);
            mSearcher.setPattern(subBytes);
            return mSearcher.next() != -1;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("ISO-8859-1 not supported on platform!");
        }
    }

    private boolean containsBytes(byte[] subBytes) {
        if (subBytes.length > mLength) return false;
        mSearcher.setText(sampleBytes, mLength);
        mSearcher.setPattern(subBytes);
        return mSearcher.next() != -1;
    }

    private boolean containsString(String str) {
        try {
            return containsBytes(str.getBytes("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("ISO-8859-1 not supported on platform!");
        }
    }

    private int intelligentScan(int start, char ch, boolean skipWhite) {
        int pos = start;
        if (pos >= mLength || sampleBytes[pos] == (byte) 0)
            return -1;
        while (true) {
            int sawWhitespace = 0;
            byte b = sampleBytes[pos];
            while (b == (byte) ch) {
                do {
                    b = sampleBytes[++pos];
                } while (b != (byte) '\n' && b != (byte) '\r' &&
                         b != (byte) '\0');
                if (b == (byte) '\0') return -1;
            }
            while (DELIMITER[0xFF & b] == WHITESPACE) {
                b = sampleBytes[++pos];
                sawWhitespace = 1;
            }
            if (sawWhitespace != 0 && !skipWhite)
                return pos - 1;
            if (sampleBytes[pos] != (byte) ch)
                return pos;
        }
    }

    private int[] readInteger(int start, boolean checkEOT) {
        int pos = start;
        int n = 0;
        int noctets = 0;
        byte c1 = sampleBytes[pos];
        if (c1 >= '0' && c1 <= '9') {
            byte c;
            do {
                byte b = sampleBytes[pos++];
                n = n * 10 + b - '0';
                if (checkEOT) {
                    if (((c = sampleBytes[pos]) > '9' || c < '0') &&
                        DELIMITER[0xFF & c] != WHITESPACE) {
                        return new int[] {
                            -1, start
                        };
                    }
                }
                c = sampleBytes[pos];
            } while (c >= '0' && c <= '9' && ++noctets < 9);
            if (noctets == 9) {
                return new int[] {
                           -1, start
                           };
            }
            return new int[] {
                       n, pos
                       };
        } else {
            return new int[] {
                       -1, pos
                       };
        }
    }

    private boolean isSpaceOnly() {
        for (int pos = 0; pos < mLength; pos++) {
            if (DELIMITER[0xFF & sampleBytes[pos]] != WHITESPACE)
                return false;
        }
        return true;
    }

    private int isConstant() {
        int i = mLength;
        if (i > 6 && DELIMITER[0xFF & sampleBytes[i-1]] == WHITESPACE) i--;
        if (i > 6 && DELIMITER[0xFF & sampleBytes[i-1]] == WHITESPACE) i--;
        byte b = sampleBytes[0];
        while (--i != 0) {
            if (sampleBytes[i] != b) return -1;
        }
        return b;
    }

    private boolean isBinary() {
        int limit = Math.min(mLength, PRE_LENGTH);
        int count = 0;
        while (limit-- != 0) {
            if (sampleBytes[limit] < 0x9) count++;
            if (count >= 50) return true;
        }
        return 10 * count > mLength;
    }

    private MimeType isPBM() {
        int curr;
        if ((curr = intelligentScan(0, '#', true)) == -1) return null;
        if (sampleBytes[curr++] != 'P') return null;
        byte c = sampleBytes[curr++];
        char type;
        if (c < '1' || c > '6') return null;
        else type = (char) c;
        if (type <= '3' && mBinary) return null;
        if (type == '4' && !mBinary) return null;
        int[] data;
        if ((curr = intelligentScan(curr, '#', true)) == -1) return null;
        if ((data = readInteger(curr, true))[0] <= 0) return null;
        int width = data[0];
        if ((curr = intelligentScan(data[1], '#', true)) == -1) return null;
        if ((data = readInteger(curr, true))[0] <= 0) return null;
        int height = data[0];
        curr = data[1];
        int remaining = width * height;
        // limit the number of samples checked in the plain formats
        if (type <= '3' && remaining > 512) remaining = 512;
        switch (type) {
        case '1':
            do {
                if (remaining-- == 0) return PBM;
                if ((curr = intelligentScan(curr, '#', true)) == -1)
                    return null;
                c = sampleBytes[curr];
            } while (c == '0' || c == '1');
            return null;
        case '2':
        case '3': {
                if ((curr = intelligentScan(curr, '#', true)) == -1)
                    return null;
                if ((data = readInteger(curr, true))[0] <= 0) return null;
                int max = data[0];
                curr = data[1];
                while (true) {
                    if (remaining-- == 0) break;
                    if ((curr = intelligentScan(curr, '#', true)) == -1)
                        return null;
                    if ((data = readInteger(curr, true))[0] < 0 || data[0] > max)
                        return null;
                    curr = data[1];
                }
            }
            return (type == '2' ? PGM : PPM);

        case '4':
            int max = remaining >> 3;
            int slack = mLength - curr;
            if (max - slack > 50 || slack - max > 50)
                return null;
            return PBM;
        case '5':
        case '6':
            if ((curr = intelligentScan(curr, '#', true)) == -1)
                return null;
            if ((data = readInteger(curr, true))[0] <= 0) return null;
            curr = data[1];
            while (true) {
                if (remaining-- == 0 || curr == mLength) return (type == '5' ? PGM : PPM);
                if (sampleBytes[curr++] > data[0]) return null;
            }
        }
        return null;
    }

    private boolean isHTML() {
        if (mCounts[' '] < 5) return false;
        if (mCounts['>'] < 12 || mCounts['<'] < 12) return false;
        int diff = mCounts['<'] - mCounts['>'];
        if (diff < 0) diff = -diff;
        if (diff > 6 + (mLength >>> 10)) return false;
        int count = 3;
        int i = 0;
        while (count != 0 && i < mLength) {
            if (sampleBytes[i++] == '<') {
                if (sampleBytes[i] == '/') count--;
            }
        }
        if (count == 0) {
            return true;
        }
        return false;
    }

    private MimeType isMS() {
        if (!matchAt("\u00d0\u00cf\u0011\u00e0\u00a1\u00b1\u001a\u00e1", 0)) return null;
        if (matchAt("Microsoft Word", 1945)) return MSWORD;
        if (matchAt("Microsoft Word", 2080)) return MSWORD;
        if (matchAt("Microsoft Word", 2740)) return MSWORD;
        if (matchAt("Microsoft Excel", 3700)) return MSEXCEL;
        if (!mExtension.equals("")) {
            if (mExtension.equals(".xls")) return MSEXCEL;
            else if (mExtension.equals(".doc")) return MSWORD;
            else if (mExtension.equals(".ppt")) return MSPOWERPOINT;
        }
        if (mBinary) {
            if (containsString("Microsoft Word")) return MSWORD;
            if (containsString("Microsoft Excel")) return MSEXCEL;
        }
        return MICROSOFT;
    }

    private boolean isUsenet() {
        int curr = 0;
        while (sampleBytes[curr] == '\n') curr++;
        try {
            char ch;
            while (Character.isLetter(ch = (char) sampleBytes[curr]) || ch == '-') curr++;
            if (sampleBytes[curr] != ':') return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
        if (searchFrom("\nNewsgroups: ", PRE_LENGTH)) {
            return true;
        }
        return false;
    }

    private boolean isUnixPlot() {
        if (!mBinary) return false;
        if (mLength < 30) return false;
        int lim = mLength;
        if (lim > 3000) lim = 3000;
        int i = 0;
        while (i < lim) {
            byte c = sampleBytes[i];
            // Only characters between 'A' and 'z'
            if (c < 'A' || c > 'z') return false;
            // Look up the argument length for the command
            byte delta = PLOT_STEP[c - 'A'];
            // Error-check bad cell
            if (delta == 0) return false;
            // Variable length argument ending in a line feed
            if (delta == -1) {
                int pos = 0;
                while (++i < lim && sampleBytes[i] != '\n' && pos++ < 120);
                if (pos > 120) return false;
                // The next command follows the line feed.
                ++i;
                continue;
            }
            i += delta;
        }
        return true;
    }

    private boolean isFITS() {
        if (mLength < 2880) return false;
        boolean isValid = false;
        for (int j = 8; j < 2880; j += 80) {
            if (sampleBytes[j] == '=') {
                if (sampleBytes[j+1] != ' ') return false;
                isValid = true;
            }
        }
        if (!isValid) return false;
        for (int i = 0; i < 2880; i++) {
            if ((sampleBytes[i] & 0x80) == 0x80 ||
                sampleBytes[i] == 0) return false;
        }
        for (int i = 0; i < 2880; i += 80) {
            for (int j = i; j < i+8; j++) {
                if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-".indexOf((char) sampleBytes[j]) == -1) {
                    if (sampleBytes[j] == ' ') {
                        while (++j != i+8) {
                            if (sampleBytes[j] != ' ') return false;
                        }
                    } else return false;
                }
            }
        }
        return true;
    }

    private MimeType isMPEG(int i) {
        if (i >= mLength - 4) return null;
        // MPEG audio frame header:
        // 11111111    syncword (0xFF)
        // 1111        syncword (0xF)
        // x           1 = MPEG version 1, 0 = MPEG version 2
        // xx          layer (0b11 = layer 1, 0b10 = layer 2,
        //                    0b01 = layer 3, 0b00 = reserved)
        // x           protection bit
        // xxxx        bitrate index; 0 and 15 are rejected
        // xx          frequency option;
        //                 0b00 = 44100 / x,
        //                 0b01 = 48000 / x,
        //                 0b10 = 32000 / x,
        //                 0b11 = rejected
        int curr = i;
        if (sampleBytes[curr++] != (byte) 0xff) return null;
        byte c = sampleBytes[curr++];
        if ((c & 0xf0) != 0xF0) return null;
        int mpeg = c;
        mpeg = (mpeg >>> 1);
        int layer = (mpeg & 0x03);
        if (layer == 0) return null;
        layer = 4 - layer;
        boolean mpeg2 = ((c & 0x08) == 0x00);
        c = sampleBytes[curr++];
        int x = layer - 1;
        if (mpeg2) x += 3;
        short bitrate = (short) ((c >>> 4) & 0x0f);
        if (bitrate == 0x00 || bitrate == 0x0f) return null;
        bitrate = BITRATE[bitrate][x];
        x = ((c >>> 2) & 0x03);
        switch (x) {
        case 0x00:
            x = 44100;
            break;
        case 0x01:
            x = 48000;
            break;
        case 0x02:
            x = 32000;
            break;
        default:
            return null;
        }
        if (mpeg2) x = x / 2;
        return new MimeType("content/MPEG" + (mpeg2 ? "2" : "1") + "-" +
                            "III".substring(0, layer) + "-" + bitrate + "" + x + "");
    }

    private boolean isLZW(int curr) {
        int m = 0;
        int n = 0;
        int i = LZW_NUM_VERIFY;
        int maxsize = LZW_CLEAR_TABLE + 2;
        do {
            if (i-- == 0) break;
            int code = 0;
            int k = LZW_INIT_BITS;
            while (k != 0) {
                if (m == 0) {
                    if (curr == mLength) return false;
                    n = sampleBytes[curr++];
                    if  (n < 0) n = 256 + n;
                    m = 8;
                }
                if (k >= m) {
                    code = (code << m) | (n >>> (8 - m));
                    k -= m;
                    m = 0;
                } else {
                    code = (code << k) | (n >>> (8 - k));
                    n = n << k & 0xff;
                    m -= k;
                    k = 0;
                }
            }
            if (code == LZW_END_OF_DATA) break;
            if (code > maxsize++) return false;
            if (code == LZW_CLEAR_TABLE) maxsize = LZW_CLEAR_TABLE + 2;
        } while (true);
        if (i + LZW_MIN_VERIFY < LZW_NUM_VERIFY) return true;
        return false;
    }

    private byte uuValue(byte c, boolean isXX) {
        if (isXX) {
            if (c == '+') return (byte) ' ';
            if (c == '-') return (byte) '!';
            if (c >= '0' && c <= '9') return (byte) ((c - '0') + ('!' + 1));
            if (c >= 'A' && c <= 'Z') return (byte) ((c - 'A') + ('!' + 11));
            if (c >= 'a' && c <= 'z') return (byte) ((c - 'a') + ('!' + 37));
        }
        return (c == '`' ? (byte) ' ' : c);
    }

    private boolean isUU(boolean xxEncoded) {
        int count;
        int good = 0;
        int i = 0;
        int total = 0;

        try {
            while (i < mLength) {
                if (matchAt("end", i)) break;
                if (matchAt("begin", i)) {
                    while (sampleBytes[i++] != '\n');
                    if (sampleBytes[i] == '\r') i++;
                }
                total++;
                count = ((uuValue(sampleBytes[i++], xxEncoded) - ' ' + 2) / 3) << 2;
                while (true) {
                    if (count == 0) break;
                    byte d = uuValue(sampleBytes[i++], xxEncoded);
                    if (d < ' ' || d > '_') break;
                    count--;
                }
                if (count == 0 && (sampleBytes[i] == '\n' || sampleBytes[i] == '\r'))
                    good++;
                while (sampleBytes[i++] != '\n');
                if (sampleBytes[i] == '\r') i++;
                if (total > 8 && (double) good / (double) total > 0.90) {
                    return true;
                }
                if (total > 20 && (double) good / (double) total < 0.70) {
                    return false;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        if (good == total) return true;
        if ((double) good / (double) total > 0.90) {
            return true;
        }
        return false;
    }

    private boolean isBinHex() {
        if (mCounts['O'] > 15 || mCounts['W'] > 15 ||
            mCounts['n'] > 15 || mCounts['o'] > 15) return false;
        if (searchFrom("This file must be converted with", 30)) return true;
        int total = 0;
        int nonUnique = 0;
        int binHexTotal = 0;
        int sum = 0;

        int i = 0x21;
        while (i < 256) {
            if (i >= 0x21 && i <= 0x72 && BIN_HEX[i - 0x21] == '1') {
                if (mCounts[i] != 0) sum++;
                binHexTotal += mCounts[i];
            }
            if (mCounts[i] > 1 && i != ':') nonUnique++;
            total += mCounts[i++];
        }
        if (sum == 64 && nonUnique <= 69) return true;
        if ((double) binHexTotal / (double) total > 0.85 &&
            sum > 54 && nonUnique < 72) return true;

        return false;
    }

    private boolean isBase64() {
        int lineLength;
        int totalLength = 0;

        boolean onLine = false;
        int totalLines = 0;
        // Statistical analysis
        int sqrMean = 0;
        int[] counts256 = new int[256];

        int pos = 0;
        while (pos < mLength) {
            lineLength = indexOf((byte) '\n', pos) - pos;
            if (lineLength < 0) break;
            if (!onLine) {
                if (lineLength < 40) {
                    pos += lineLength;
                    continue;
                }
                onLine = true;
                for (int i = 0; i < 40; i++) {
                    if (sampleBytes[pos + i] == ' ') {
                        onLine = false;
                        break;
                    }
                }
                if (!onLine) {
                    pos += lineLength;
                    continue;
                }
            } else {
                if (lineLength < 40) {
                    if (totalLines < 15) {
                        onLine = false;
                        counts256 = new int[256];
                        pos += lineLength;
                        continue;
                    } else break;
                }
            }
            int i = lineLength;
            while (i-- != 0) {
                int ch = sampleBytes[pos++];
                if (ch < 0) ch += 256;
                counts256[ch]++;
            }
            totalLines++;
            totalLength += lineLength;
            sqrMean += lineLength * lineLength;
        }
        // Crude statistical test
        if (!onLine) return false;
        if (totalLines < 15) return false;
        if (counts256[' '] > 30) return false;

        int diffCount = 0;
        int sum = 0;
        int other = 0;
        int total = counts256['+'] + counts256['/'];
        if (counts256['+'] != 0) sum++;
        if (counts256['/'] != 0) sum++;
        counts256['+'] = 0;
        counts256['/'] = 0;
        counts256['='] = 0;
        counts256['\r'] = 0;
        counts256['\n'] = 0;
        int i;
        for (i = 0; i < 48; i++) {
            if (counts256[i] != 0) diffCount++;
            other += counts256[i];
        }
        for (; i <= '9'; i++) {
            if (counts256[i] != 0) sum++;
            total += counts256[i];
        }
        for (; i < 'A'; i++) {
            if (counts256[i] != 0) diffCount++;
            other += counts256[i];
        }
        for (; i <= 'Z'; i++) {
            if (counts256[i] != 0) sum++;
            total += counts256[i];
        }
        for (; i < 'a'; i++) {
            if (counts256[i] != 0) diffCount++;
            other += counts256[i];
        }
        for (; i <= 'z'; i++) {
            if (counts256[i] != 0) sum++;
            total += counts256[i];
        }
        for (; i < 256; i++) {
            if (counts256[i] != 0) diffCount++;
            other += counts256[i];
        }

        // The official characters
        if (sum >= 62 && diffCount == 0) return true;
        if (diffCount > 10) return false;
        if (sum < 54) return false;

        if ((double) other / (double) total > 0.05) return false;
        double avg = (double) totalLength / (double) totalLines;
        double var = (double) sqrMean / (double) (totalLines*totalLines) - (avg*avg);

        if (var > 0.6) return false;

        return true;
    }

    private MimeType isNumerical() {
        int total = mLength - mCounts['x'] - mCounts['='] - mCounts['h'] -
            mCounts['$'] - mCounts['#'] - mCounts['%'];
        int len = mCounts[' '] + mCounts['0'] + mCounts['1'] +
            mCounts['2'] + mCounts['3'] + mCounts['4'] + mCounts['5'] +
            mCounts['6'] + mCounts['7'] + mCounts['8'] + mCounts['9'] +
            mCounts['\n'] + mCounts['\t'] + mCounts['\r'];
        int decimal = len + mCounts['.'];
        int upperHex = len + mCounts['A'] + mCounts['B'] + mCounts['C'] +
            mCounts['D'] + mCounts['E'] + mCounts['F'];
        int lowerHex = len + mCounts['a'] + mCounts['b'] + mCounts['c'] +
            mCounts['d'] + mCounts['e'] + mCounts['f'];
        if ((double) upperHex / (double) total > 0.96 ||
            (double) lowerHex / (double) total > 0.96) {
            if (mCounts['='] * 20 > total) return QUOTED_PRINTABLE;
            return HEX;
        }
        if ((double) decimal / (double) total > 0.96) return NUMERIC;
        return null;
    }

    private static final Long hashEncode(String s) {
        if (s.length() > 7) throw new RuntimeException("Cannot store your string");
        long val = 0x00000000;
        for (int i = 0; i < s.length(); i++) {
            val = (val << 8) | (s.charAt(i) & 0xFF);
        }
        val = val | (((long) s.length()) << 60);
        return new Long(val);
    }

    private MimeType magicNumber() {
        int beg = getFirstNonWhitespace(0);
        long val = sampleBytes[beg] & 0xFF;
        long size = 0x1000000000000000L;
        Object o;
        for (int i = 1; i < 8; i++) {
            val = (val << 8) | (sampleBytes[beg + i] & 0xFF);
            size += 0x1000000000000000L;
            if ((o = MAGIC.get(new Long(val | size))) != null) {
                if (o instanceof MimeType) {
                    return (MimeType) o;
                }
                else if (o instanceof Spotter) {
                    MimeType mime = ((Spotter) o).check(sampleBytes);
                    if (mime != null) return mime;
                }
                else if (o instanceof BinaryMimeType) {
                    if (mBinary) return ((BinaryMimeType) o).mMimeType;
                }
                else {
                    MimeType mime = ((SpotterWithLength) o).check(sampleBytes, mLength);
                    if (mime != null) return mime;
                }
            }
        }
        if (matchAt("YAODL", 1)) return SGI_YAODL;
        else if (matchAt("/* Format_version=", beg)) return SUN_ICON;

        if (mBinary) {
            if (matchAt("FORM", 0)) return IFF;
            else if (matchAt("RIFF", 0)) return RIFF;
            else if (matchAt("\u0012\u00af", 4) && matchAt("\u0008\u0000", 12) &&
                     matchAt("\0\0", 20)) {
                return ANIMATION_FLC;
            } else if (matchAt("\u0011\u00af", 4) && matchAt("@\u0001", 8)) return ANIMATION_FLI;
            else if (matchAt("#\u00b1", 4)) return ANIMATION_COL;
        } else {
            if (matchIgnoreCase("begin:", beg) && (containsString("VCARD") ||
                                                   containsString("vcard"))) return VCARD;
            else if (matchIgnoreCase("BEGMF", beg)) return CGM_ASCII;
            else
            if (mLength > 10 && (sampleBytes[0] == '0' ||
                                 sampleBytes[1] == '0' || sampleBytes[2] == '0') &&
                ((matchIgnoreCase("SECTION", 2) ||
                  matchIgnoreCase("SECTION", 3) || matchIgnoreCase("SECTION", 4)) ||
                 matchIgnoreCase("SECTION", 4))) return DXF_ASCII;
        }

        if (matchAt("pgscriptver", 4)) return ISLAND_WRITE;
        else if (matchAt("DrawFile", 13)) return ISLAND_DRAW;
        else if (matchAt("sundraw", 10)) return SUN_DRAW;
        else if (matchAt("", 10)) return QP_BGI;
        else if (matchAt("gwtree", 2)) return FREELANCE_DRAWING;
        else if (matchAt("", 6)) return FREELANCE_CHART;
        else if (matchAt("", 48)) return ATARI_FILM;
        else if ((matchAt("", 18) || matchAt("", 0)) && containsString("PALT")) return ATARI_IMAGE;

        return null;
    }

    private MimeType specialBinaryTests() {
        if (matchAt("PCD_IPI", 0x800)) return KODAK_PCD;
        if (!mBinary) return null;
        if (matchAt("\u00dc\u00a7\u00c4\u00fd", 20) && matchAt("", 4)) {
            return ZOO;
        }
        if (matchIgnoreCase("MDAT", 4) || matchIgnoreCase("MOOV", 4)) return QUICKTIME;
        if (matchAt("\u0000\u0011\u0002\u00ff", 512 + 10)) return PICT;
        if (sampleBytes[6] == '-') {
            if (matchAt("-lh", 2) && (sampleBytes[5] == ' ' || sampleBytes[5] == 'd' ||
                                   isDigit(sampleBytes[5]))) return LHARC;
            else if (matchAt("-lz", 2) && (sampleBytes[5] == 's' || isDigit(sampleBytes[6])))
                return LHARC;
        }
        if (mLength > 18 && matchAt("TRUEVISION-XFILE", mLength - 18)) return TGA;
        if (sampleBytes[0] == '\n' && sampleBytes[1] <= 5 && sampleBytes[1] >= 0 &&
            (sampleBytes[2] & 0xFE) == 0 && sampleBytes[3] <= 8 && sampleBytes[3] >= 0)
            return PCX;
        if (sampleBytes[0] == 0 && sampleBytes[1] <= 2 && sampleBytes[1] >= 0 &&
            (mLength == 32034 || mLength == 32066)) return DEGAS;
        if (mLength >= 740 && matchAt("\u00ff\u00fe", 26) && matchAt(
                    "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0",
                    700) && sampleBytes[612] == (byte) 0 &&
            sampleBytes[658] == (byte) 0 &&
            sampleBytes[659] < 32 && sampleBytes[659] > 1 &&
            sampleBytes[662] == (byte) 0 &&
            sampleBytes[663] < 32 && sampleBytes[663] >= 0) return WAVE_RLA;

        if (sampleBytes[7] == -103 && matchAt("\0\0\0\0", 2) &&
            (sampleBytes[6] & ~1) == 0)
            return ANIMATION_PLY;
        if (sampleBytes[0] == 0 && sampleBytes[1] == 0 &&
            (mLength == 32128 || matchIgnoreCase(".neo", 44)) && sampleBytes[2] <= 2 &&
            sampleBytes[2] >= 0) return NEOCHROME;
        if (matchAt("\u0000\u0095", 4)) {
            int i = 19;
            while (i < 64 && sampleBytes[i] == 0) i++;
            if (i == 64) {
                if (sampleBytes[18] == 8)
                    return ANIMATION_PIC;
                else if (sampleBytes[18] == 1)
                    return ANIMATION_MSK;
            }
        }
        if (mLength == 768) {
            int i = 0;
            while (i < 768 && sampleBytes[i] < 64 && sampleBytes[i] >= 0) i++;
            if (i == 768) {
                return ANIMATION_COL_OLD;
            }
        }
        if (mLength == 96102 && sampleBytes[0] == (byte) 0 &&
            sampleBytes[32034] == (byte) 0 && sampleBytes[64068] == (byte) 0 &&
            sampleBytes[1] < 3 && sampleBytes[1] >= 0 &&
            sampleBytes[32035] < 3 && sampleBytes[32035] >= 0 &&
            sampleBytes[64069] < 3 && sampleBytes[64069] >= 0) return ATARI_RGB;

        if (sampleBytes[11] == -1 && sampleBytes[12] < 90 && sampleBytes[12] >= 0 &&
            (sampleBytes[0] == 0x12 && sampleBytes[1] == 0x34 ||
             sampleBytes[0] == 0x34 && sampleBytes[1] == 0x12)) return PICTOR;
        if (mLength >= 32 && sampleBytes[12] == (byte) 0 && sampleBytes[13] == (byte) 0 &&
            sampleBytes[30] == (byte) 0 && sampleBytes[31] == (byte) 0 &&
            (sampleBytes[14] & ~1) == 0 && (sampleBytes[15] & ~1) == 0 &&
            (sampleBytes[28] & ~1) == 0 &&
            (sampleBytes[0] == 0x03 || sampleBytes[0] == 0x04 || sampleBytes[0] == 0x05 ||
             sampleBytes[0] == 0x43 || sampleBytes[0] == (byte) 0xB3 || sampleBytes[0] == (byte) 0x83 ||
             sampleBytes[0] == (byte) 0xF5 || sampleBytes[0] == (byte) 0x8B || sampleBytes[0] == (byte) 0x8E)) return DBASE_IV;

        if (mLength >= 512 && sampleBytes[0] == (byte) 0 && sampleBytes[1] == (byte) 0 &&
            sampleBytes[2] == (byte) 0 && (sampleBytes[3] & ~2) == 0) {
            int i = 308;
            while (i < 512 && sampleBytes[i] == 0) i++;
            if (i == 512 &&
                (sampleBytes[512] != 0 || sampleBytes[513] != 0 || sampleBytes[514] != 0 ||
                 sampleBytes[515] != 0 || sampleBytes[516] != 0))
                return MAC_PAINT;
        }
        return null;
    }

    private MimeType slowTrawls() {
        int curr = -1;
        for (int i = 0; i < 5; i++) {
            curr = indexOf((byte) '@', curr);
            if (matchIgnoreCase("@relation", curr)) return ARFF;
        }

        if (searchFrom("id=ImageMagick", PRE_LENGTH)) return MIFF;
        if (searchFrom("PicData:", PRE_LENGTH)) {
            if (searchFrom("Image:", PRE_LENGTH)) return FACESAVER;
        }

        if (searchFrom("FILE_TYPE", PRE_LENGTH)) {
            if (searchFrom("PDS_VERSION_ID", PRE_LENGTH)) return PDS;
        }

        if (searchFrom("Standard Jet DB", PRE_LENGTH)) return JETDB;

        if (searchFrom("rastertype", PRE_LENGTH)) {
            if (searchFrom("width", PRE_LENGTH) && searchFrom("height", PRE_LENGTH) &&
                searchFrom("pixel", PRE_LENGTH)) return DORE_RASTER;
        }
        if (searchFrom("Content-Transfer", PRE_LENGTH)) {
            if (searchFrom("quoted-printable", PRE_LENGTH)) return QUOTED_PRINTABLE;
            else if (searchFrom("base64", PRE_LENGTH)) return BASE64;
        }
        if (searchFrom("IMDS_START:", PRE_LENGTH * 2)) return TEXT_ANPA_NEWS;
        if (mBinary && (searchFrom("/LZWDecode", PRE_LENGTH) ||
                        searchFrom("/FlateDecode", PRE_LENGTH))) {
            return PDF;
        }
        return null;
    }

    private MimeType weakTests() {
        if (sampleBytes[0] == 0 && (sampleBytes[1] & 0xE0) == 0x20 &&
            (mExtension.equals(".cgm") ||
             containsString(""))) return CGM;
        if (!mBinary) {
            if (sampleBytes[0] == 'N' && mExtension.equals(".pok")) return ZX_POKE;
            else return null;
        }
        if (mLength > 523 && sampleBytes[522] == 0x11 && sampleBytes[523] == 0x01) {
            int count = 0;
            for (int i = 0; i < 512; i++) {
                if (sampleBytes[i] != 0) count++;
            }
            if (count < 30) return PICT_OLD;
        }
        if (mLength == 49179 && (sampleBytes[25] == 0 || sampleBytes[25] == 1 ||
                                 sampleBytes[25] == 2) && sampleBytes[26] >= 0 &&
            sampleBytes[26] <= 7) return ZX_SNA48K;
        if ((mLength == 131103 || mLength == 147487) &&
            (sampleBytes[25] == 0 || sampleBytes[25] == 1 ||
             sampleBytes[25] == 2) && sampleBytes[26] >= 0 &&
            sampleBytes[26] <= 7) return ZX_SNA128K;
        if (mLength > 39 && sampleBytes[6] == 0 && sampleBytes[7] == 0 &&
            (sampleBytes[37] & ~3) == 0 && (sampleBytes[12] & 0xC0) == 0) {
            if (sampleBytes[30] == 23 && sampleBytes[31] == 0) {
                if (searchFrom("\0\0\0SLT", mLength)) return ZX_SLT;
                return ZX_Z80;
            }
            else if (sampleBytes[30] >= 54 && sampleBytes[31] == 0 &&
                     sampleBytes[60] == 0 &&
                     (sampleBytes[59] == 0 || sampleBytes[59] == -1) &&
                     (sampleBytes[61] == 0 || sampleBytes[61] == -1) &&
                     (sampleBytes[62] == 0 || sampleBytes[62] == -1)) {
                if (searchFrom("\0\0\0SLT", mLength)) return ZX_SLT;
                return ZX_Z80;
            }
        }
        if (mLength > 29 && (sampleBytes[12] & 0xC0) == 0) {
            if ((sampleBytes[12] & 0x20) == 0x20) {
                if (matchAt("\0\u00ed\u00ed\0", mLength - 4)) {
                    if (searchFrom("\0\0\0SLT", mLength)) return ZX_SLT;
                    return ZX_Z80;
                }
            }
            else if (mLength == 49182) {
                if (searchFrom("\0\0\0SLT", mLength)) return ZX_SLT;
                return ZX_Z80;
            }
        }
        if (mLength == 49486 && sampleBytes[49427] == 0 &&
            sampleBytes[49428] == 3 && matchAt("\0\0\0\0", 49430) &&
            sampleBytes[49452] == 0 && sampleBytes[49453] == 0 &&
            sampleBytes[49454] == 0 && sampleBytes[49456] == 0 &&
            sampleBytes[49458] == 0) return ZX_ZX;
        if (sampleBytes[2] == -1 ||
            sampleBytes[2] == 0 && sampleBytes[3] <= 3 && sampleBytes[3] >= 0) {
            int len = 2 + getInt(sampleBytes[1], sampleBytes[0]);
            if (len < mLength && (sampleBytes[2] != 0 || len == 21)) {
                byte cs = sampleBytes[2];
                for (int i = 3; i < len; i++)
                    cs = (byte) (cs ^ sampleBytes[i]);
                if (cs == 0) return ZX_TAP;
            }
        }
        if (mLength >= 273 && mLength <= 65297) {
            int len = mLength - 17;
            if ((len & 0xff) == 0) {
                if (getInt(sampleBytes[14], sampleBytes[13]) == len) {
                    short chk = 0;
                    for (int i = 0; i < 15; i++) {
                        chk += (short) (((sampleBytes[i] & 0xff) * 257) + i);
                    }
                    if ((short) getInt(sampleBytes[16], sampleBytes[15]) == chk) {
                        return HOBETA;
                    }
                }
            }
        }
        if (mExtension.equals("")) return null;
        if (sampleBytes[0] == (byte) 0x80 && sampleBytes[1] <= 2 && sampleBytes[1] >= 0 &&
            (mExtension.equals(".pc1") || mExtension.equals(".pc2") ||
             mExtension.equals(".pc3"))) return DEGAS_COMPRESSED;
        if (sampleBytes[0] == (byte) 0xFE && (sampleBytes[1] == (byte) 0xDB ||
                                              sampleBytes[1] == (byte) 0xDC) && mExtension.equals(".seq"))
            return CYBER_PAINT;

        if (sampleBytes[1] == 0 && sampleBytes[0] <= 3 && sampleBytes[0] > 0 &&
            mExtension.equals(".pix")) return INSET_PIX;

        if (sampleBytes[0] == 0 && sampleBytes[1] == 0 && sampleBytes[2] == 1 &&
            (mExtension.equals(".mpg") || mExtension.equals(".mpeg")))
            return MPEG;

        if (mLength <= 65536 && (sampleBytes[0] == -23 || sampleBytes[0] == -21) &&
            mExtension.equals(".com")) return MSEXE_COM;

        if (sampleBytes[5] == 1 && (sampleBytes[4] & 0xF0) == 0x60 &&
            (mExtension.equals(".itm") || mExtension.equals("")))
            return ZX_MSX;

        if (mExtension.equals(".dck") &&
            (sampleBytes[0] == 0 || sampleBytes[0] == -1 || sampleBytes[0] == -2))
            return ZX_DCK;

        if (mExtension.equals(".mdr") && mLength == 137923) return ZX_MDR;

        if (mExtension.equals(".net") && mLength == 260) return ZX_NET;

        if (mExtension.equals(".pal") && mLength == 48) return ZX_PAL;

        if (mExtension.equals(".scr") && mLength == 6912) return ZX_SCREEN;

        if (mLength < 32000) return null;

        if (mLength == 32000) {
            if (mExtension.equals(".mur")) return ATARI_MURAL;
            else if (mExtension.equals(".doo")) return ATARI_DOODLE;
        }
        if (mLength == 32512) {
            if (mExtension.equals(".art")) return ATARI_ART;
        }

        if (mLength == 51104) {
            int i = 0;
            while (i < 160 && sampleBytes[i] == 0) i++;
            if (i == 160 && mExtension.equals(".spu")) return SPECTRUM512;
        }

        return null;
    }

    private MimeType veryWeakTests() {
        int[] data = readInteger(0, true);
        int width = data[0];
        if (width > 0) {
            data = readInteger(data[1] + 1, true);
            int height = data[0];
            int n = 3 * width * height;
            if (n > 0 && n <= mLength && mLength - 100 <= n) return MTV_RAYTRACE;
        }
        if (!mBinary) return null;

        if ((sampleBytes[1] & ~1) == 0 && sampleBytes[18] == -114 &&
            (sampleBytes[2] == 2 || sampleBytes[2] == 10 ||
             sampleBytes[2] == -114)) return LUMENA_IMAGE;
        if (mExtension.equals(".tga") &&
            (sampleBytes[1] & ~1) == 0 &&
            ((sampleBytes[2] < 4 && sampleBytes[2] >= 0) ||
             sampleBytes[2] == 9 || sampleBytes[2] == 10 || sampleBytes[2] == 11))
            return TGA;

        if (sampleBytes[4] == (byte) 0 && sampleBytes[5] == (byte) 0 &&
            (sampleBytes[0] | sampleBytes[1]) != (byte) 0 &&
            (sampleBytes[2] | sampleBytes[3]) != (byte) 0 &&
            mLength > 20 && (sampleBytes[1] & 0xFC) == 0 &&
            (sampleBytes[3] & 0xFC) == 0) return DR_HALO;

        return null;
    }
    // Lookup tables
    private final static byte[] PLOT_STEP;

    static {
        // Unix plot(5), 'A'..'z': the command byte plus its argument bytes (a arc, c circle,
        // e erase, l line, m move, n cont, p point, s space), -1 for f linemod and t label,
        // which end at a newline, 0 for no command.
        PLOT_STEP = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            13, 0, 7, 0, 1, -1, 0, 0, 0, 0, 0, 9, 5, 5, 0, 5,
            0, 0, 9, -1, 0, 0, 0, 0, 0, 0
        };
    }

    private static final short[][] BITRATE;

    static {
        // MPEG audio bitrates in kbit/s by bitrate index, for MPEG-1 layers I, II, III and
        // MPEG-2 layers I, II, III.
        BITRATE = new short[][] {
            {0, 0, 0, 0, 0, 0},
            {32, 32, 32, 32, 8, 8},
            {64, 48, 40, 48, 16, 16},
            {96, 56, 48, 56, 24, 24},
            {128, 64, 56, 64, 32, 32},
            {160, 80, 64, 80, 40, 40},
            {192, 96, 80, 96, 48, 48},
            {224, 112, 96, 112, 56, 56},
            {256, 128, 112, 128, 64, 64},
            {288, 160, 128, 144, 80, 80},
            {320, 192, 160, 160, 96, 96},
            {352, 224, 192, 176, 112, 112},
            {384, 256, 224, 192, 128, 128},
            {416, 320, 256, 224, 144, 144},
            {448, 384, 320, 256, 160, 160},
            {0, 0, 0, 0, 0, 0}
        };
    }
// -----------------------------------------------------------------------

    private static final int LZW_CLEAR_TABLE = 0x100;

    private static final int LZW_END_OF_DATA = 0x101;

    private static final int LZW_INIT_BITS = 9;

    private static final int LZW_NUM_VERIFY = 50;

    private static final int LZW_MIN_VERIFY = 7;

    private static final byte[] BIN_HEX;

    static {
        // BinHex 4.0 alphabet: '1' for each of the characters 0x21..0x72 it uses.
        BIN_HEX = "1111111111111001111111011000000111111111111111011111110111100001111111011111100111".getBytes();
    }
    // ------------------------------------------------------------------------
    // Hash Arrays
    // ------------------------------------------------------------------------
    private static final HashMap MAGIC;

    static {
        MAGIC = new HashMap(256);

        MAGIC.put(hashEncode("\u0089PNG"), PNG);

        MAGIC.put(hashEncode("GIF87a"), GIF);
        MAGIC.put(hashEncode("GIF89a"), GIF);

        MAGIC.put(hashEncode("%PDF-"), PDF);
        MAGIC.put(hashEncode("<?xml"), XML);

        MAGIC.put(hashEncode("/* XPM"), XPIXMAP);
        MAGIC.put(hashEncode("PCD_OPA"), KODAK_OPA);

        MAGIC.put(hashEncode("<MML"), FRAMEMAKER_MML);
        MAGIC.put(hashEncode("<MIFFil"), FRAMEMAKER_MIF);

        MAGIC.put(hashEncode("8BPS"), PHOTOSHOP);

        MAGIC.put(hashEncode("\u001f\u008b"), GZIP);

        MAGIC.put(hashEncode("<HTML>"), HTML);
        MAGIC.put(hashEncode("<html>"), HTML);
        MAGIC.put(hashEncode("<Html>"), HTML);
        MAGIC.put(hashEncode("<!DOCTY"), HTML);
        MAGIC.put(hashEncode("<!docty"), HTML);
        MAGIC.put(hashEncode("<!DocTy"), HTML);
        MAGIC.put(hashEncode("<!Docty"), HTML);


        MAGIC.put(hashEncode("#ifndef"), C_LANG);
        MAGIC.put(hashEncode("HWP Doc"), HWP_DOC);
        MAGIC.put(hashEncode("\u00d7\u00cd\u00c6\u009a"), WMF);

        MAGIC.put(hashEncode("ZOO "), ZOO);
        MAGIC.put(hashEncode("Rar!"), RAR);

        MAGIC.put(hashEncode("MThd"), MIDI);
        MAGIC.put(hashEncode(""), MIDI);

        MAGIC.put(hashEncode("<MakerF"), FRAMEMAKER);

        MAGIC.put(hashEncode("II*\u0000"), TIFF);
        MAGIC.put(hashEncode("MM\u0000*"), TIFF);

        MAGIC.put(hashEncode("Y\u00a6j\u0095"), SUN_RASTER);

        MAGIC.put(hashEncode("\u00ca\u00fe\u00ba\u00be"), JAVA_CLASS);

        MAGIC.put(hashEncode("pM85"), ATARI_PACK);
        MAGIC.put(hashEncode("pM86"), ATARI_PACK);
        MAGIC.put(hashEncode("PK\u0003\u0004"), PKZIP);
        MAGIC.put(hashEncode("PK\u0005\u0006"), PKZIP);
        MAGIC.put(hashEncode("AC10"), AUTOCAD);
        MAGIC.put(hashEncode("hsi1"), JPG_HSI);
        MAGIC.put(hashEncode("x\u009f>\""), MSTNEF);
        MAGIC.put(hashEncode("?_\u0003\u0000"), MSHELP);
        MAGIC.put(hashEncode("pk\u0008\u0008BGI"), TURBOC_BGI);

        MAGIC.put(hashEncode("srcdoci"), CALS_RASTER);
        MAGIC.put(hashEncode("ZXTape!"), ZX_TZX);

        MAGIC.put(hashEncode("xbtoa B"), BTOA);
        MAGIC.put(hashEncode("<!OPS, "), INTERLEAF);
        MAGIC.put(hashEncode("\u0088OPS"), INTERLEAF);
        MAGIC.put(hashEncode(""), SCREENCAM);
        MAGIC.put(hashEncode("SuperCa"), SUPERCALC);
        MAGIC.put(hashEncode("NIST_1A"), AUDIO_NIST);

        MAGIC.put(hashEncode("GKSM"), SUN_GKS);
        MAGIC.put(hashEncode("\u00ff\u00d8\u00ff"), JPG);
        MAGIC.put(hashEncode("@(#)Sun"), PHIGS_IMAGE);
        MAGIC.put(hashEncode("ARF_BEG"), PHIGS_ARCHIVE);
        MAGIC.put(hashEncode("#FIG"), XFIG);
        MAGIC.put(hashEncode("WNGZWZS"), WINGZ);
        MAGIC.put(hashEncode("SGIAUDI"), SGI_AUDIT);
        MAGIC.put(hashEncode("LBLSIZE"), VICAR);
        MAGIC.put(hashEncode("BIT  FA"), BITFAX);
        MAGIC.put(hashEncode("..LAYOU"), VOLKSWRITER);
        MAGIC.put(hashEncode("!<spell"), MKS_SPELL);
        MAGIC.put(hashEncode("<BookFi"), FRAMEMAKER_BOOK);
        MAGIC.put(hashEncode("\u0019\u0091"), ANIMATION_PIC_OLD);
        MAGIC.put(hashEncode(""), SGO);

        MAGIC.put(hashEncode("PK\u0008\u0008BGI"), TURBOC_FONT);
        MAGIC.put(hashEncode("\u00f0\r\u0000"), MSEXE_LIB);
        MAGIC.put(hashEncode("1\u00be\u0000\u0000"), MSWORD_OLD);

        MAGIC.put(hashEncode("FDI\u0000"), ZX_FDI);
        MAGIC.put(hashEncode("FDI\u0001"), ZX_FDI);

        MAGIC.put(hashEncode("IMDC\u0000\u0000"), ATARI_IMDC);
        MAGIC.put(hashEncode("IMDC\u0000\u0001"), ATARI_IMDC);
        MAGIC.put(hashEncode("IMDC\u0000\u0002"), ATARI_IMDC);

        MAGIC.put(hashEncode("<MakerD"), FRAMEMAKER_DICT);
        MAGIC.put(hashEncode("<MakerS"), FRAMEMAKER_FONT);
        MAGIC.put(hashEncode("#Invent"), INVENTOR);

        MAGIC.put(hashEncode(""), ANIMATION_TWE);
        MAGIC.put(hashEncode(""), GLF_TEXT);
        MAGIC.put(hashEncode("STARTFO"), BDF);

        MAGIC.put(hashEncode(""), COREL_DRAW);
        MAGIC.put(hashEncode("RIX3"), RIX);
        MAGIC.put(hashEncode("{\\rtf"), RTF);
        MAGIC.put(hashEncode("+OK "), TEXT_POP);
        MAGIC.put(hashEncode("\\begind"), ANDREW_TOOLKIT);
        MAGIC.put(hashEncode("Path: "), USENET);
        MAGIC.put(hashEncode("SINCLAI"), new BinaryMimeType(ZX_SCL));

        MAGIC.put(hashEncode("LIST"), new BinaryMimeType(IFF));
        MAGIC.put(hashEncode("CAT "), new BinaryMimeType(IFF));

        MAGIC.put(hashEncode("BM"), new BinaryMimeType(BMP));

        MAGIC.put(hashEncode("BA"), new BinaryMimeType(PRESMAN));
        MAGIC.put(hashEncode("CI"), new BinaryMimeType(PRESMAN));
        MAGIC.put(hashEncode("CP"), new BinaryMimeType(PRESMAN));
        MAGIC.put(hashEncode("IC"), new BinaryMimeType(PRESMAN));
        MAGIC.put(hashEncode("PT"), new BinaryMimeType(PRESMAN));

        MAGIC.put(hashEncode("`\u00ea"), new BinaryMimeType(ARJ));
        MAGIC.put(hashEncode("\u001a\u0008"), new BinaryMimeType(ARC));

        MSPaintSpotter paintSpotter = new MSPaintSpotter();
        MAGIC.put(hashEncode("DanM"), paintSpotter);
        MAGIC.put(hashEncode("LinS"), paintSpotter);

        SMTPSpotter smtpSpotter = new SMTPSpotter();
        MAGIC.put(hashEncode("EHLO "), smtpSpotter);
        MAGIC.put(hashEncode("HELO "), smtpSpotter);

        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length >= 12 && data[4] == (byte) 0xAF &&
                              data[5] == (byte) 0x11 && data[8] == 'P' &&
                              data[9] == 'I' && data[10] == 'L')
                              return BPA;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 4 && getInt(data[4], data[3]) == length) {
                              if (data[length-8] == 0 && (data[length-7] == 0 || data[length-7] == 1) && data[length-3] == 5)
                                  return NEOCHROME_ANIM;
                              return ANIMATION_OPT;
                          }
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (data[26] == 20 && data[27] == 0 && MATCH(data, 28, length, "Mplayer"))
                              return AUDIO_MU;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("GRIB"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 8)
                              return GRIB;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("\u007fELF"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length < 20) return null;
                          // machine type, in either byte order
                          switch (data[18] != 0 ? data[18] : data[19]) {
                          case 2:
                              return ELF_SPARC_32;
                          case 3:
                              return ELF_386;
                          case 4:
                              return ELF_68000;
                          case 5:
                              return ELF_88000;
                          case 6:
                              return ELF_486;
                          case 7:
                              return ELF_860;
                          case 8:
                              return ELF_RS3000B;
                          case 10:
                              return ELF_RS3000L;
                          case 15:
                              return ELF_PA;
                          case 20:
                              return ELF_PPC;
                          case 43:
                              return ELF_SPARC_64;
                          default:
                              return null;
                          }
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (MATCH(data, 6, length, "Colo") || MATCH(data, 53, length, "BGI Store"))
                              return QP_BGI;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("BUFR"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 8)
                              return BUFR;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if ((data[78] == 45 && data[79] == 72) || (data[78] == 45 && data[79] == 76))
                              return LHARC;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(".snd"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length < 24) return null;
                          switch (data[15]) {
                          case 1:
                              return AUDIO_MU;
                          case 2:
                          case 3:
                          case 4:
                          case 5:
                              return AUDIO_PCM;
                          case 6:
                          case 7:
                              return AUDIO_FP;
                          case 23:
                          case 24:
                          case 25:
                          case 26:
                              return AUDIO_ADPCM;
                          default:
                              return AUDIO_UNKNOWN;
                          }
                      }
                  });
        MAGIC.put(hashEncode("MZ"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 64)
                              return MSEXE;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("\u00ffWPC"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length < 16) return null;
                          if (data[9] == 10)
                              return WORDPERFECT_DOC;
                          return WORDPERFECT_UNKNOWN;
                      }
                  });
        MAGIC.put(hashEncode("\u0001\u00da"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 512 && (data[2] == 0 || data[2] == 1))
                              return SGI_IMAGE;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("R\u00cc"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 15)
                              return UTAH_RLE;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("\u00ab\u0001"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 1024)
                              return VIFF;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("\u0000\u0001\u0000\u0008"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 16 && data[0] == 0 && data[1] == 1)
                              return GEM_IMAGE;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("RIFF"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (MATCH(data, 8, length, "AVI "))
                              return AVI;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("\u00ff\u00ff\u0018\u0000"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 16)
                              return GEM_METAFILE;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 128)
                              return KODAK_CMS;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("AutoCAD"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 22)
                              return DXF_BINARY;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("StartFo"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (MATCH(data, 0, length, "StartFontMetrics"))
                              return FONT_AFM;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("This is"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (data[7] == ' ')
                              return TEXT_ENGLISH;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 20)
                              return DXB;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("Interpr"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (MATCH(data, 0, length, "Interpress"))
                              return INTERPRESS;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("Beyond "), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (data[7] != ' ' && data[7] != 0)
                              return TEXT_ENGLISH;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("EXTENDE"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (MATCH(data, 0, length, "EXTENDED"))
                              return CPC_DSK;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("\0\0\0"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 16 && data[3] != 0)
                              return IMAGE_MULTI;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("\u0001h"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 8)
                              return SCCS;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 16)
                              return ZX_WARAJEVO;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("SP\u0000\u0000"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 16)
                              return SPECTRUM512C;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("MV - SN"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 256)
                              return CPC_SNAPSHOT;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("\u00ff\u00ff"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (getInt(data[5], data[4]) > 2 && getInt(data[7], data[6]) > 2)
                              return EXECUTABLE;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("FORM"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (MATCH(data, 8, length, "8SVX"))
                              return IFF_8SVX;
                          if (MATCH(data, 8, length, "FTXT"))
                              return IFF_FTXT;
                          if (MATCH(data, 8, length, "ILBM"))
                              return IFF_ILBM;
                          if (MATCH(data, 8, length, "SMUS"))
                              return IFF_SMUS;
                          if (MATCH(data, 8, length, "TDDD"))
                              return IFF_TDDD;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("SP\u0000\u00c0\u0000@"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 16)
                              return ZX_SP;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 8)
                              return NAPLPS;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 8)
                              return LISP_BA;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode(""), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 8)
                              return FONT_AFB;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("PARSER:"), new SpotterWithLength() {
            public MimeType check(byte[] data, int length) {
                if (length > 8)
                    return SCRIPT;
                return null;
            }
        });
        MAGIC.put(hashEncode("#!"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (MATCH(data, 2, length, "/bin/sh"))
                              return SH;
                          if (MATCH(data, 2, length, "/bin/csh"))
                              return CSH;
                          if (MATCH(data, 2, length, "/bin/bash"))
                              return BASH;
                          if (MATCH(data, 2, length, "/usr/bin/perl") ||
                              MATCH(data, 2, length, "/usr/local/bin/perl"))
                              return PERL;
                          return SCRIPT;
                      }
                  });

        MAGIC.put(hashEncode("ZX82"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          if (length > 16)
                              return ZX_82;
                          return null;
                      }
                  });
        MAGIC.put(hashEncode("package"), new SpotterWithLength() {
                      public MimeType check(byte[] data, int length) {
                          int index = 7;
                          if (data[index] != ' ' && data[index] != '\t') return null;
                          do {
                              ++index;
                              if (index >= length) return null;
                          } while (data[index] == ' ' || data[index] == '\t');
                          while (data[index] != ';') {
                              ++index;
                              if (index >= length) return null;
                              if (data[index] == '\n') return null;
                          }
                          return JAVA;
                      }
                  });
    }
    private static final HashMap EXTENSION_HASH;

    static {
        EXTENSION_HASH = new HashMap();
        EXTENSION_HASH.put(".gz", GZIP);
        EXTENSION_HASH.put(".xpm", XPIXMAP);
        EXTENSION_HASH.put(".xbm", XBITMAP);
        EXTENSION_HASH.put(".neo", NEOCHROME);
        EXTENSION_HASH.put(".psd", PHOTOSHOP);

        EXTENSION_HASH.put(".iff", IFF);
        EXTENSION_HASH.put(".cgm", CGM);
        EXTENSION_HASH.put(".123", LOTUS123);

        EXTENSION_HASH.put(".htm", HTML);
        EXTENSION_HASH.put(".html", HTML);
        EXTENSION_HASH.put(".wpd", WORD_PERFECT);
        EXTENSION_HASH.put(".xls", MSEXCEL);
        EXTENSION_HASH.put(".uue", UUENCODE);

        EXTENSION_HASH.put(".java", JAVA);
        EXTENSION_HASH.put(".nff", NFF);

        EXTENSION_HASH.put(".qrt", QRT);
        EXTENSION_HASH.put(".pov", POVRAY);

        EXTENSION_HASH.put(".avi", AVI);
        EXTENSION_HASH.put(".tga", TGA);
        EXTENSION_HASH.put(".jpg", JPG);

        EXTENSION_HASH.put(".gif", GIF);

        EXTENSION_HASH.put("", ATARI_ASB);

        EXTENSION_HASH.put("", PIX_IMAGE);
        EXTENSION_HASH.put(".hdf", HDF);
        EXTENSION_HASH.put(".xwd", XWD);
        EXTENSION_HASH.put(".zip", PKZIP);
        EXTENSION_HASH.put(".zoo", ZOO);
        EXTENSION_HASH.put(".exe", EXECUTABLE);

        EXTENSION_HASH.put(".mp3", MPEG_III);
        EXTENSION_HASH.put(".ras", SUN_RASTER);

        EXTENSION_HASH.put(".trd", ZX_TRDOS);

        EXTENSION_HASH.put(".Z", COMPRESS);
        EXTENSION_HASH.put(".aap", TEXT_AP_NEWS);
    }
    // ------------------------------------------------------------------------
    // Implementation Details (Hash Arrays)
    // ------------------------------------------------------------------------
    private static final int TOKEN_MASTER_LIMIT = 2000;
    private static final int SM_MAX_LENGTH = 100;
    private final MutableInteger mTokenHash;

    {
        mTokenHash = new MutableInteger(0);
    }
    private static final HashMap TM_HASH;

    private static final int ICPP = 0;
    private static final int SCPP = 1 << (16 + ICPP);
    private static final int ICSOURCE = 1;
    private static final int SCSOURCE = 1 << (16 + ICSOURCE);
    private static final int IPERL = 2;
    private static final int SPERL = 1 << (16 + IPERL);
    private static final int ILATEX = 3;
    private static final int SLATEX = 1 << (16 + ILATEX);
    private static final int IPDF = 4;
    private static final int SPDF = 1 << (16 + IPDF);
    private static final int IMICRORAY = 5;
    private static final int SMICRORAY = 1 << (16 + IMICRORAY);
    private static final int IPOVRAY = 6;
    private static final int SPOVRAY = 1 << (16 + IPOVRAY);
    private static final int IQRT = 7;
    private static final int SQRT = 1 << (16 + IQRT);
    private static final int INFF = 8;
    private static final int SNFF = 1 << (16 + INFF);
    private static final int IRAYSHADE = 9;
    private static final int SRAYSHADE = 1 << (16 + IRAYSHADE);
    private static final int IJAVA = 10;
    private static final int SJAVA = 1 << (16 + IJAVA);

    private static final int IENGLISH = 11;
    private static final int SENGLISH = 1 << (16 + IENGLISH);
    private static final int IHTML = 12;
    private static final int SHTML = 1 << (16 + IHTML);

    private static final int TM_TYPES = 13;
    private static final MimeType[] TM_TYPE;

    static {
        TM_TYPE = new MimeType[] {CPP, C_LANG, PERL, LATEX, PDF, MICRORAY, POVRAY,
                                  QRT, NFF, RAYSHADE, JAVA, TEXT_ENGLISH, HTML
                                 };
    }

    // Each value holds the type mask in the high 16 bits and a per-token bit in the low 16 bits
    static {
        TM_HASH = new HashMap(1024);
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("#")),
                    new Integer(SNFF | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("#define")),
                    new Integer(SCPP | SCSOURCE | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("#include")),
                    new Integer(SCPP | SCSOURCE | SPOVRAY | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SPERL | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("%%")),
                    new Integer(SLATEX | 16384));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("/*")),
                    new Integer(
                        SRAYSHADE | SPOVRAY | SMICRORAY | SCSOURCE | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("/**")),
                    new Integer(SJAVA | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<STDIN>")),
                    new Integer(SPERL | 1));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<html>")),
                    new Integer(SHTML | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<HTML>")),
                    new Integer(SHTML | 1));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</html>")),
                    new Integer(SHTML | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</HTML>")),
                    new Integer(SHTML | 1));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<head>")),
                    new Integer(SHTML | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<HEAD>")),
                    new Integer(SHTML | 2));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</head>")),
                    new Integer(SHTML | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</HEAD>")),
                    new Integer(SHTML | 2));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<body>")),
                    new Integer(SHTML | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<BODY>")),
                    new Integer(SHTML | 4));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</body>")),
                    new Integer(SHTML | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</BODY>")),
                    new Integer(SHTML | 4));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 8));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 8));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 16));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 32));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 64));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<title>")),
                    new Integer(SHTML | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<TITLE>")),
                    new Integer(SHTML | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</title>")),
                    new Integer(SHTML | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</TITLE>")),
                    new Integer(SHTML | 128));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<meta")),
                    new Integer(SHTML | 256));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<META")),
                    new Integer(SHTML | 256));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<table>")),
                    new Integer(SHTML | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<TABLE>")),
                    new Integer(SHTML | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</table>")),
                    new Integer(SHTML | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</TABLE>")),
                    new Integer(SHTML | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<table")),
                    new Integer(SHTML | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<TABLE")),
                    new Integer(SHTML | 1024));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("href=")),
                    new Integer(SHTML | 2048));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("HREF=")),
                    new Integer(SHTML | 2048));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<FORM")),
                    new Integer(SHTML | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<form")),
                    new Integer(SHTML | 4096));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 8192));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 8192));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 8192));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SHTML | 8192));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<font")),
                    new Integer(SHTML | 16384));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<FONT")),
                    new Integer(SHTML | 16384));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</font>")),
                    new Integer(SHTML | 16384));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("</FONT>")),
                    new Integer(SHTML | 16384));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("<stdio.h>")),
                    new Integer(SCSOURCE | 8));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("@_")),
                    new Integer(SPERL | 16384));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SMICRORAY | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("ASPECT")),
                    new Integer(SMICRORAY | 64));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("BEGIN_BBOX")),
                    new Integer(SQRT | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("BEGIN_INSTANCES")),
                    new Integer(SQRT | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SMICRORAY | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("CATCH")),
                    new Integer(SCPP | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("DEPTH")),
                    new Integer(SMICRORAY | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("FILE_NAME")),
                    new Integer(SQRT | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("Filter")),
                    new Integer(SPDF | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("FlateDecode")),
                    new Integer(SPDF | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("NULL")),
                    new Integer(SCSOURCE | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("PATTERN")),
                    new Integer(SQRT | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("QUAD")),
                    new Integer(SMICRORAY | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("SPHERE")),
                    new Integer(SQRT | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("STDOUT")),
                    new Integer(SPERL | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("System")),
                    new Integer(SJAVA | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("TRIANGLE")),
                    new Integer(SQRT | SMICRORAY | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("Title")),
                    new Integer(SPDF | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("Type")),
                    new Integer(SPDF | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("WAVES")),
                    new Integer(SMICRORAY | 4));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 1));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("abstract")),
                    new Integer(SJAVA | 256));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("and")),
                    new Integer(SENGLISH | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("angle")),
                    new Integer(SNFF | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 8192));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SNFF | 4));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SNFF | 2048));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("begin")),
                    new Integer(SLATEX | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("begin_bbox")),
                    new Integer(SQRT | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("begin_instances")),
                    new Integer(SQRT | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SLATEX | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("camera")),
                    new Integer(SPOVRAY | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("catch")),
                    new Integer(SJAVA | SCPP | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("cerr")),
                    new Integer(SCPP | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("char")),
                    new Integer(SJAVA | SCSOURCE | SCPP | 16384));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("chop")),
                    new Integer(SPERL | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SCPP | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("cite")),
                    new Integer(SLATEX | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("class")),
                    new Integer(SJAVA | SCPP | 8192));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("colour")),
                    new Integer(SPOVRAY | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("cout")),
                    new Integer(SCPP | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("cylinder")),
                    new Integer(SRAYSHADE | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SLATEX | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("define")),
                    new Integer(SRAYSHADE | 2048));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("delete")),
                    new Integer(SCPP | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("documentclass")),
                    new Integer(SLATEX | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("docuementstyle")),
                    new Integer(SLATEX | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("double")),
                    new Integer(SCSOURCE | 512));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SLATEX | 256));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("endobj")),
                    new Integer(SPDF | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("endstream")),
                    new Integer(SPDF | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("exception")),
                    new Integer(SCPP | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("extends")),
                    new Integer(SJAVA | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SRAYSHADE | 8192));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("figure")),
                    new Integer(SLATEX | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("file_name")),
                    new Integer(SQRT | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("final")),
                    new Integer(SJAVA | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("focaldist")),
                    new Integer(SRAYSHADE | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("font")),
                    new Integer(SLATEX | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("for")),
                    new Integer(SENGLISH | SCSOURCE | 256));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("foreach")),
                    new Integer(SPERL | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("framelength")),
                    new Integer(SRAYSHADE | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("friend")),
                    new Integer(SCPP | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("from")),
                    new Integer(SNFF | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 512));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("his")),
                    new Integer(SENGLISH | 16384));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("hither")),
                    new Integer(SNFF | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SJAVA | SPERL | SCSOURCE | SCPP | 2048));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("implements")),
                    new Integer(SJAVA | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("import")),
                    new Integer(SJAVA | 2));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("int")),
                    new Integer(SJAVA | SCSOURCE | SCPP | 32768));

        TM_HASH.put(new MutableInteger(HashFunction.irvine32("iostream")),
                    new Integer(SCPP | 256));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 2048));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("item")),
                    new Integer(SLATEX | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("java")),
                    new Integer(SJAVA | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SNFF | 512));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("light_source")),
                    new Integer(SPOVRAY | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("local")),
                    new Integer(SPERL | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("maketitle")),
                    new Integer(SLATEX | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("malloc")),
                    new Integer(SCSOURCE | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("mirror")),
                    new Integer(SQRT | 8192));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("name")),
                    new Integer(SRAYSHADE | SQRT | 2048));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("new")),
                    new Integer(SJAVA | SPERL | SCPP | 512));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("next")),
                    new Integer(SPERL | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("noshadow")),
                    new Integer(SRAYSHADE | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("obj")),
                    new Integer(SPDF | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("object")),
                    new Integer(SPOVRAY | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 32768));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("package")),
                    new Integer(SJAVA | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("pattern")),
                    new Integer(SQRT | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("perl")),
                    new Integer(SPERL | 256));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SNFF | 256));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("pp")),
                    new Integer(SNFF | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("printf")),
                    new Integer(SPERL | SCSOURCE | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("radius")),
                    new Integer(SQRT | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("require")),
                    new Integer(SPERL | 32768));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("resolution")),
                    new Integer(SNFF | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("return")),
                    new Integer(SCSOURCE | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("ring")),
                    new Integer(SQRT | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("rotate")),
                    new Integer(SPOVRAY | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("scale")),
                    new Integer(SPOVRAY | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("screen")),
                    new Integer(SRAYSHADE | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("section")),
                    new Integer(SLATEX | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("sphere")),
                    new Integer(SQRT | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("start_x")),
                    new Integer(SQRT | 32768));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("start_y")),
                    new Integer(SQRT | 16384));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("stream")),
                    new Integer(SPDF | 4));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("struct")),
                    new Integer(SCSOURCE | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("sub")),
                    new Integer(SPERL | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("switch")),
                    new Integer(SCSOURCE | 8192));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("tabular")),
                    new Integer(SLATEX | 512));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("texture")),
                    new Integer(SPOVRAY | 16384));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("that")),
                    new Integer(SENGLISH | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("the")),
                    new Integer(SENGLISH | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SENGLISH | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("translu")),
                    new Integer(SRAYSHADE | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("triangle")),
                    new Integer(SRAYSHADE | SQRT | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SJAVA | 128));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("tt")),
                    new Integer(SLATEX | 2048));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("union")),
                    new Integer(SPOVRAY | 32));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("unless")),
                    new Integer(SPERL | 64));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SNFF | 8));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("use")),
                    new Integer(SPERL | 8192));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("usepackage")),
                    new Integer(SLATEX | 32768));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("")),
                    new Integer(SNFF | 1));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("was")),
                    new Integer(SENGLISH | 1024));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("while")),
                    new Integer(SCSOURCE | 4096));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("window")),
                    new Integer(SRAYSHADE | 16));
        TM_HASH.put(new MutableInteger(HashFunction.irvine32("with")),
                    new Integer(SENGLISH | 4096));
    }
    // ------------------------------------------------------------------------
    // Token analysis
    // ------------------------------------------------------------------------
    private MimeType tokenMaster() {
        if (mBinary) return null;
        int i;
        int[] info = new int[TM_TYPES];
        int[] counts = new int[TM_TYPES];
        int checkNumber = TOKEN_MASTER_LIMIT;
        int curr = 0;
        Integer val;
        int n;
        try {
            scan:
            while (true) {
                if (DELIMITER[0xFF & sampleBytes[curr]] != 0) {
                    curr++;
                    continue;
                }
                int end = curr + 1;
                while (DELIMITER[0xFF & sampleBytes[end]] == 0) end++;
                int len = end - curr;
                if (len < 16 && len > 1) {
                    mTokenHash.mValue = HashFunction.irvine32(sampleBytes, curr, len);
                    if ((val = (Integer) TM_HASH.get(mTokenHash)) != null) {
                        n = val.intValue();
                        int j = 0;
                        int c = (short) n;
                        n = n >>> 16;
                        while (true) {
                            if ((n & 1) != 0 && (info[j] & c) == 0) {
                                if (++counts[j] > 12) {
                                    break scan;
                                }
                                info[j] |= c;
                            }
                            j++;
                            n = n >>> 1;
                            if (n == 0) break;
                        }
                    }
                }
                if (checkNumber-- <= 0) break;
                curr += len;
                if (curr >= mLength) break;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        // Damp the English count
        counts[IENGLISH] >>>= 1;

        n = 0;
        for (i = 0; i < counts.length; i++) {
            if (counts[i] < 5) counts[i] = 0;
            n += counts[i];
        }
        if (n == 0) return null;

        if (!mExtension.equals("")) {
            if (mExtension.equals(".pl")) counts[IPERL] += 5;
            else if (mExtension.equals(".tex")) counts[ILATEX] += 3;
            else if (mExtension.equals(".h")) {
                counts[ICSOURCE] += 4;
                counts[ICPP] += 4;
            } else if (mExtension.equals(".cc")) counts[ICPP] += 5;
            else if (mExtension.equals(".java")) {
                counts[IJAVA] += 5;
            } else if (mExtension.equals(".c")) {
                counts[ICSOURCE] += 5;
                counts[ICPP] += 4;
            } else if (mExtension.equals(".nff")) {
                counts[INFF] += 5;
            } else if (mExtension.equals(".qrt")) {
                counts[IQRT] += 5;
            } else if (mExtension.equals(".pov")) {
                counts[IPOVRAY] += 5;
            } else if (mExtension.equals(".ray")) {
                counts[IRAYSHADE] += 5;
            }
        }

        n = 0;
        for (i = 1; i < counts.length; i++) {
            if (counts[i] > counts[n]) n = i;
        }

        return TM_TYPE[n];
    }

    /**
     * Returns one more than the most common word length, 0 if no length
     * dominates, or -1 if there are too few words.
     */
    private int spaceMaster() {
        int curr = 0;
        int ch;
        int wordLen = 0;
        int[] counts = new int[SM_MAX_LENGTH];
        int i, n;
        // Form word array
        n = Math.min(mLength, 8000);
        while (curr < mLength) {
            ch = (int) sampleBytes[curr++];
            if (DELIMITER[0xFF & ch] == WHITESPACE) {
                if (wordLen != 0) {
                    if (wordLen > SM_MAX_LENGTH) wordLen = SM_MAX_LENGTH;
                    counts[wordLen - 1]++;
                    counts[0]++;
                    wordLen = 0;
                }
            } else wordLen++;
        }
        if (counts[0] < 50) return -1;

        // Take most counted as word length
        n = 1;
        for (i = 1; i < SM_MAX_LENGTH; i++) {
            if (counts[i] > counts[n]) n = i;
            double sum = i * counts[i];
        }
        for (i = 1; i < SM_MAX_LENGTH; i++) {
            if (n == i) continue;
            if (counts[n] < counts[i] * 9) return 0;
        }
        return n + 1;
    }

    private MimeType useExtension() {
        MimeType type;
        if (mExtension.equals("")) return null;
        if (sampleBytes[0] <= 5 && sampleBytes[0] >= 0 &&
            (mExtension.equals(".tny") || mExtension.equals(".tn1") || mExtension.equals(".tn2") ||
             mExtension.equals(".tn3"))) return ATARI_TINY;
        if (mLength == 8000 && mExtension.equals(".msk")) return ANIMATION_MSK_OLD;
        if ((type = (MimeType) EXTENSION_HASH.get(mExtension)) != null) {
            return type;
        }
        return null;
    }

    private boolean isEnglish() {
        // More than 5 # is strange
        if (mCounts['#'] > 5) return false;
        // More than 10 *
        if (mCounts['*'] > 10) return false;
        // ; more than full stops
        if (mCounts[';'] > mCounts['.']) return false;
        // Common letters against spaces
        int n = mCounts['E'];
        n += mCounts['T'];
        n += mCounts['A'];
        n += mCounts['e'];
        n += mCounts['t'];
        n += mCounts['a'];
        if (n >= mCounts[' '] * 2) return false;
        int mid = mCounts['F'];
        mid += mCounts['G'];
        mid += mCounts['H'];
        mid += mCounts['R'];
        mid += mCounts['f'];
        mid += mCounts['g'];
        mid += mCounts['h'];
        mid += mCounts['r'];
        if (mid >= n) return false;
        int i = mCounts['Z'];
        i += mCounts['X'];
        i += mCounts['K'];
        i += mCounts['J'];
        i += mCounts['V'];
        i += mCounts['z'];
        i += mCounts['x'];
        i += mCounts['k'];
        i += mCounts['j'];
        i += mCounts['v'];
        if (i >= mid) return false;
        return true;
    }

    // ------------------------------------------------------------------------
    // -- The main logic for finding the content type
    // ------------------------------------------------------------------------
    /**
     * Returns the estimated content type of some input.
     *
     * @param in the input stream of data
     * @param ext the file extension used as a hint, or an empty string
     * @return the content type
     * @throws java.io.IOException if reading from the stream had an error
     */
    private MimeType identify(final InputStream in, String ext)
    throws IOException {
        if (in == null) throw new NullPointerException();
        BufferedInputStream bufInput = new BufferedInputStream(in);
        mLength = bufInput.read(sampleBytes, 0, PRE_LENGTH);
        if (mLength <= 0) return EMPTY;
        // Find only whitespace, tab, newline in file
        if (isSpaceOnly()) return MTWHITESPACE;
        if (mLength == 1) return SINGLE_BYTE;
        // Find that all the bytes are the same
        int ch = isConstant();
        if (ch != -1) return new MimeType("application/x-run-of-" + ch);
        mBinary = isBinary();
        mExtension = ext;
        MimeType type = magicNumber();
        if (type != null) return type;
        // Read the rest of the sample
        if (mLength == PRE_LENGTH && bufInput.available() > 0)
            mLength += bufInput.read(sampleBytes, PRE_LENGTH, LENGTH-PRE_LENGTH);
        sampleBytes[mLength] = 0;
        bufInput.close();
        if ((type = isPBM()) != null) return type; // Or PGM, Or PPM
        if ((type = isMS()) != null) return type;
        if ((type = isMPEG(0)) != null) return type;
        if (isUsenet()) return USENET;
        if ((type = specialBinaryTests()) != null) return type;
        if (isUnixPlot()) return UNIX_PLOT;
        if (isFITS()) return FITS;
        if ((type = slowTrawls()) != null) return type;
        if ((type = weakTests()) != null) return type;
        // Statistical tests from here on
        setCounts();
        if (isHTML()) return HTML;
        if (!mBinary) {
            if (isEnglish()) return TEXT_ENGLISH;
            if ((type = isNumerical()) != null) return type;
            if ((type = tokenMaster()) != null) return type;
            if (isUU(false)) return UUENCODE;
            if (isUU(true)) return XXENCODE;
            if (isBinHex()) return BINHEX;
            if (isBase64()) return BASE64;
        }
        if ((type = isRegular()) != null) return type;
        if ((type = useExtension()) != null) return type;
        if ((type = veryWeakTests()) != null) return type;
        if (mBinary) {
            for (int j = 0; j < 1000; j++) {
                if (isLZW(j)) {
                    return PDF_LZW;
                }
            }
        }
        if (mBinary) return new MimeType("application/unknown");
        return TEXT_UNKNOWN;
    }

    private MimeType isRegular() {
        final int x = spaceMaster();
        switch (x) {
        case -1:
        case 0:
        case 2:
        case SM_MAX_LENGTH:
            return null;
        case 3:
        case 5:
        case 6:
        case 7:
        case 8:
        case 10:
            return GROUP_CIPHER;
        case 72:
        case 76:
            int num = mCounts['+'] + mCounts['/'];
            int cha = -num - mCounts['='] - mCounts['\r'] - mCounts['\n'];
            int i = 0;
            for (; i < 48; i++)
                cha += mCounts[i];
            for (; i <= '9'; i++)
                num += mCounts[i];
            for (; i < 'A'; i++)
                cha += mCounts[i];
            for (; i <= 'Z'; i++)
                num += mCounts[i];
            for (; i < 'a'; i++)
                cha += mCounts[i];
            for (; i <= 'z'; i++)
                num += mCounts[i];
            for (; i < 256; i++)
                cha += mCounts[i];
            if (num > 8 * cha) return BASE64;
        }
        return new MimeType("application/x-regular-" + x);
    }

    /**
     * Returns the content type of the data read from the given stream.
     *
     * @param in the input stream of data
     * @return the content type
     * @throws java.io.IOException if reading from the stream had an error
     */
    public MimeType getType(InputStream in) throws IOException {
        return identify(in, "");
    }

    /**
     * Returns the content type of the source at the given URL, or
     * <tt>DIRECTORY</tt> if the URL names a directory.
     *
     * @param url the URL of the source
     * @return the content type
     * @throws java.io.IOException if reading the URL generated an error or
     * exception
     */
    public MimeType getType(URL url) throws IOException {
        if (url == null) throw new NullPointerException();
        File file = new File(url.getFile());
        if (file.isDirectory()) return DIRECTORY;
        InputStream in = url.openStream();
        String extension = MimeType.getExtension(url.getFile());
        MimeType type = identify(in, extension);
        in.close();
        return type;
    }

    /**
     * Returns the content type of the given file, or <tt>DIRECTORY</tt> if
     * the file is a directory.
     *
     * @param file the file
     * @return the content type
     * @throws java.io.IOException if reading from the file generated an error
     * or exception
     */
    public MimeType getType(File file) throws IOException {
        if (file.isDirectory()) return DIRECTORY;
        InputStream in = new FileInputStream(file);
        try {
            return identify(in, MimeType.getExtension(file.getName()));
        } finally {
            in.close();
        }
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("USAGE: ContentType file*");
            System.exit(0);
        }
        ContentType contentType = new ContentType();
        Timer timer = new Timer();
        timer.start();
        for (int i = 0; i < args.length; i++) {
            try {
                MimeType type = new File(args[i]).exists() ? contentType.getType(new File(args[i])) : contentType.getType(new URL(args[i]));
                System.out.println(args[i] + "\t" + type);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        timer.stop();
        System.err.println("Time " + timer.getElapsed() + "");
    }

    /**
     * Spots a MIME type from the leading bytes of content.
     */
    interface Spotter {
        MimeType check(byte[] data);
    }

    interface SpotterWithLength {
        MimeType check(byte[] data, int length);
    }

    static class BinaryMimeType {
        final MimeType mMimeType;

        BinaryMimeType(MimeType mimeType) {
            mMimeType = mimeType;
        }
    }

    static class MSPaintSpotter implements Spotter {
        MSPaintSpotter() {
        }

        public MimeType check(byte[] data) {
            return (data[25] == (byte) 0x3a) ? ContentType.MSPAINT : null;
        }
    }

    static class SMTPSpotter implements SpotterWithLength {
        SMTPSpotter() {
        }

        public MimeType check(byte[] data, int length) {
            Search smtpSearch = new ShiftOrSearch();
            smtpSearch.setText(data, length);
            smtpSearch.setPattern(
                new byte[] {'M', 'A', 'I', 'L', ' ', 'F', 'R', 'O', 'M', ':'});
            if (smtpSearch.next() == -1) {
                return null;
            } else return ContentType.SMTP;
        }
    }
}
