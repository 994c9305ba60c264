package com.alnora.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for reading web content and the links in HTML pages.
 */
public class HttpUtils
{
    /// the value of an attribute, quoted either way or bare; group 1, 2 or 3
    private static final String VALUE = "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>\"']+))";
    private static final Pattern BASE = tagPattern("base", "href");
    private static final Pattern LINK = tagPattern("a", "href");
    private static final Pattern IMAGE = tagPattern("img", "src");

    private static Pattern tagPattern(String tag, String attribute)
    {
        return Pattern.compile("<\\s*" + tag + "\\s[^>]*?\\b" + attribute + VALUE,
                               Pattern.CASE_INSENSITIVE);
    }

    /**
     * Reads the stream to its end.
     */
    public static byte[] readData(InputStream in) throws IOException
    {
        if (in == null) {
            throw new NullPointerException("Null input stream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * @return the targets of the page's &lt;a href&gt; links, resolved against its &lt;base
     * href&gt; or else base (may be null). Links that do not make a valid URL are left out.
     */
    public static URL[] getURLs(String html, URL base)
    {
        return findURLs(LINK, html, base);
    }

    /**
     * @return the sources of the page's &lt;img src&gt; images, resolved as in getURLs.
     */
    public static URL[] getImageURLs(String html, URL base)
    {
        return findURLs(IMAGE, html, base);
    }

    private static URL[] findURLs(Pattern pattern, String html, URL base)
    {
        List found = new ArrayList();
        if (html == null) {
            return new URL[0];
        }
        Matcher m = BASE.matcher(html);
        if (m.find()) {
            base = toURL(base, value(m));
        }
        m = pattern.matcher(html);
        while (m.find()) {
            URL url = toURL(base, value(m));
            if (url != null) {
                found.add(url);
            }
        }
        return (URL[]) found.toArray(new URL[found.size()]);
    }

    private static String value(Matcher m)
    {
        for (int i = 1; i <= 3; i++) {
            if (m.group(i) != null) {
                return m.group(i).trim();
            }
        }
        return "";
    }

    private static URL toURL(URL base, String spec)
    {
        if (spec.length() == 0) {
            return null;
        }
        try {
            return new URL(base, spec);
        } catch (MalformedURLException ex) {
            return null;
        }
    }

    /**
     * @return the URLs on the host (any case); null for null urls.
     */
    public static URL[] filterHost(URL[] urls, String host)
    {
        return filterHost(urls, host, true);
    }

    /**
     * @return the URLs not on the host (any case); all of them for a null host.
     */
    public static URL[] filterNotHost(URL[] urls, String host)
    {
        return filterHost(urls, host, false);
    }

    private static URL[] filterHost(URL[] urls, String host, boolean keep)
    {
        if (urls == null) {
            return null;
        }
        List found = new ArrayList();
        for (int i = 0; i < urls.length; i++) {
            if (urls[i].getHost().equalsIgnoreCase(host) == keep) {
                found.add(urls[i]);
            }
        }
        return (URL[]) found.toArray(new URL[found.size()]);
    }

    /**
     * @return the URLs whose text contains s; all of them for a null s, null for null urls.
     */
    public static URL[] filterString(URL[] urls, String s)
    {
        if (urls == null || s == null) {
            return urls;
        }
        return filterString(urls, s, true);
    }

    /**
     * @return the URLs whose text does not contain s; null for a null s or null urls.
     */
    public static URL[] filterNotString(URL[] urls, String s)
    {
        if (urls == null || s == null) {
            return null;
        }
        return filterString(urls, s, false);
    }

    private static URL[] filterString(URL[] urls, String s, boolean keep)
    {
        List found = new ArrayList();
        for (int i = 0; i < urls.length; i++) {
            if ((urls[i].toString().indexOf(s) != -1) == keep) {
                found.add(urls[i]);
            }
        }
        return (URL[]) found.toArray(new URL[found.size()]);
    }

    /**
     * Expresses path relative to the directory of relativeTo, e.g. "http://h/a/b/c.txt" to
     * "http://h/a/d/e.rats" gives "../b/c.txt". A path that is already relative, or has another
     * scheme or host, comes back unchanged.
     */
    public static String makeRelativeURL(String path, String relativeTo)
    {
        String scheme = scheme(path);
        if (scheme == null || !scheme.equalsIgnoreCase(scheme(relativeTo))) {
            return path;
        }
        String p = path.substring(scheme.length() + 1);
        String r = relativeTo.substring(scheme.length() + 1);
        String host = authority(p);
        if (!host.equalsIgnoreCase(authority(r))) {
            return path;
        }
        String[] to = p.substring(host.length()).split("/", -1);
        String[] from = r.substring(host.length()).split("/", -1);
        // the last element of each is the file name, the rest its directories
        int common = 0;
        while (common < to.length - 1 && common < from.length - 1
               && to[common].equals(from[common])) {
            common++;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = common; i < from.length - 1; i++) {
            sb.append("../");
        }
        for (int i = common; i < to.length; i++) {
            sb.append(to[i]);
            if (i < to.length - 1) {
                sb.append('/');
            }
        }
        return sb.toString();
    }

    /// the scheme of an absolute URL, or null
    private static String scheme(String url)
    {
        int colon = url.indexOf(':');
        if (colon <= 0) {
            return null;
        }
        String s = url.substring(0, colon);
        return s.matches("[A-Za-z][A-Za-z0-9+.-]*") ? s : null;
    }

    /// "//host" at the start of what follows the scheme, or ""
    private static String authority(String rest)
    {
        if (!rest.startsWith("//")) {
            return "";
        }
        int slash = rest.indexOf('/', 2);
        return slash == -1 ? rest : rest.substring(0, slash);
    }
}
