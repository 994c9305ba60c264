package com.alnora.util;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A media type ("type/subtype") with the file extensions it is known by. Two MimeTypes are
 * equal when their type strings are equal; the extensions take no part in it.
 * The constants below are the types the toolkit knows by name and by extension.
 */
public class MimeType implements Serializable
{
    private static final Map BY_EXTENSION = new HashMap();
    private static final Map BY_TYPE = new HashMap();

    public static final MimeType ANY = known("*/*", new String[] {});
    public static final MimeType HTML = known("text/html", new String[] {".html", ".htm"});
    public static final MimeType XML = known("text/xml", new String[] {".xml"});
    public static final MimeType PLAINTEXT = known("text/plain", new String[] {".txt", ".text"});
    public static final MimeType CSV = known("text/csv", new String[] {".csv"});
    public static final MimeType PDF = known("application/pdf", new String[] {".pdf"});
    public static final MimeType MSWORD = known("application/msword", new String[] {".doc"});
    public static final MimeType RATINGS =
        known("application/x-ratings", new String[] {".rats"});
    public static final MimeType RATINGS_TEMPLATE =
        known("application/x-ratings-template", new String[] {".ratt"});
    public static final MimeType RATINGS_ZIPPED =
        known("application/x-ratings-zipped", new String[] {".ratz"});
    public static final MimeType ANPA_NEWS = known("text/x-anpa-news", new String[] {".anpa"});
    public static final MimeType AP_NEWS = known("text/x-ap-news", new String[] {".aap", ".nsp"});
    public static final MimeType DERWENT = known("text/x-derwent", new String[] {".dwt"});
    public static final MimeType USPTO_REDBOOK =
        known("text/x-uspto-redbook", new String[] {".usptored"});
    public static final MimeType RFC822 = known("message/rfc822", new String[] {".eml"});
    public static final MimeType MBOX = known("application/mbox", new String[] {".mbox"});

    private final String mType;
    private final String mSubtype;
    private final String[] mExtensions;

    /**
     * @param mimeType "type/subtype"; parameters after a ';' (as in an HTTP Content-Type) are
     * dropped.
     * @throws IllegalArgumentException if the type or the subtype is missing.
     */
    public MimeType(String mimeType)
    {
        this(mimeType, new String[] {});
    }

    /**
     * @throws IllegalArgumentException if either part is empty or holds a '/'.
     */
    public MimeType(String type, String subtype)
    {
        if (type == null || subtype == null) {
            throw new NullPointerException("Null media type or subtype");
        }
        if (type.length() == 0 || subtype.length() == 0
            || type.indexOf('/') != -1 || subtype.indexOf('/') != -1) {
            throw new IllegalArgumentException("Bad media type: " + type + "/" + subtype);
        }
        mType = type;
        mSubtype = subtype;
        mExtensions = new String[] {};
    }

    /**
     * @param extensions the file extensions, each with its leading '.'.
     */
    public MimeType(String mimeType, String[] extensions)
    {
        int semi = mimeType.indexOf(';');
        String s = (semi == -1 ? mimeType : mimeType.substring(0, semi)).trim();
        int slash = s.indexOf('/');
        if (slash <= 0 || slash == s.length() - 1) {
            throw new IllegalArgumentException("Bad mime type: " + mimeType);
        }
        mType = s.substring(0, slash);
        mSubtype = s.substring(slash + 1);
        mExtensions = (String[]) extensions.clone();
        for (int i = 0; i < mExtensions.length; i++) {
            if (!mExtensions[i].startsWith(".")) {
                throw new IllegalArgumentException("Extension without a '.': " + mExtensions[i]);
            }
        }
    }

    private static MimeType known(String mimeType, String[] extensions)
    {
        MimeType mt = new MimeType(mimeType, extensions);
        for (int i = 0; i < extensions.length; i++) {
            BY_EXTENSION.put(extensions[i], mt);
        }
        BY_TYPE.put(mt.getMimeType(), mt);
        return mt;
    }

    /** @return "type/subtype" */
    public String getMimeType()
    {
        return mType + "/" + mSubtype;
    }

    public String getMediaType()
    {
        return mType;
    }

    public String getMediaSubtype()
    {
        return mSubtype;
    }

    public String[] getExtensions()
    {
        return (String[]) mExtensions.clone();
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof MimeType)) {
            return false;
        }
        MimeType other = (MimeType) o;
        return mType.equals(other.mType) && mSubtype.equals(other.mSubtype);
    }

    public int hashCode()
    {
        return getMimeType().hashCode();
    }

    /** The type followed by its extensions, e.g. "text/html .html .htm". */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(getMimeType());
        for (int i = 0; i < mExtensions.length; i++) {
            sb.append(' ').append(mExtensions[i]);
        }
        return sb.toString();
    }

    /**
     * @return the extension of the last path segment, with its '.', or "" if it has none.
     */
    public static String getExtension(String path)
    {
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }

    /**
     * @return the known type of the name's extension (any case), or null.
     */
    public static MimeType guessFromName(String name)
    {
        if (name == null) {
            return null;
        }
        return (MimeType) BY_EXTENSION.get(getExtension(name).toLowerCase());
    }

    public static MimeType guessFromName(File file)
    {
        return file == null ? null : guessFromName(file.getName());
    }

    /** The query and the fragment of the URL are not part of the name. */
    public static MimeType guessFromName(URL url)
    {
        return url == null ? null : guessFromName(url.getPath());
    }

    /**
     * @return the known constant for a "type/subtype" string, or null.
     */
    public static MimeType getMimeType(String mimeType)
    {
        return (MimeType) BY_TYPE.get(mimeType);
    }

    /**
     * @param name a file name, may be null.
     * @return "" if the name already ends with one of the type's extensions, otherwise the
     * type's first extension ("" if it has none).
     */
    public static String getExtensionToAdd(String name, MimeType type)
    {
        if (type == null || type.mExtensions.length == 0) {
            return "";
        }
        if (name != null) {
            String lower = name.toLowerCase();
            for (int i = 0; i < type.mExtensions.length; i++) {
                if (lower.endsWith(type.mExtensions[i].toLowerCase())) {
                    return "";
                }
            }
        }
        return type.mExtensions[0];
    }
}
