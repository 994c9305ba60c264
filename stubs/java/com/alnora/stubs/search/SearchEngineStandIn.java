package com.alnora.stubs.search;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the two web search engines that com.alnora.spyder queries: Google
 * (GoogleSearcher, http://www.google.com/search?...&amp;q=...) and PubMed (PubMedSearcher,
 * http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?...&amp;term=...). Neither can be reached here.
 * <p>
 * A small HTTP server on the loopback address that searches the pages of one local directory.
 * The searchers reach it unchanged when it is named as their HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): a request is answered by its path, whatever
 * host it names.
 * <ul>
 * <li>/search?q=WORDS[&amp;num=N][&amp;start=S]: a Google-style result page with links to the
 * pages that hold every word, on this server's own address (a host other than google.com);</li>
 * <li>/entrez/query.fcgi?term=WORDS[&amp;dispmax=N]: a PubMed-style result page with a relative
 * link query.fcgi?cmd=Retrieve&amp;list_uids=ID for each such page;</li>
 * <li>/entrez/query.fcgi?cmd=Retrieve&amp;list_uids=ID and /pages/NAME: the page itself.</li>
 * </ul>
 * Words are matched whole and without regard to case, in the page text outside its tags. Pages
 * with more occurrences of the words come first.
 * <p>
 * Start: <code>java com.alnora.stubs.search.SearchEngineStandIn PORT PAGE-DIRECTORY</code>
 * (port 0 picks a free one; the port in use is printed).
 */
public class SearchEngineStandIn {

    private final File[] mPages;
    private final String[] mTexts;
    private HttpServer mServer;
    private ExecutorService mExecutor;

    /**
     * @param pageDir the directory whose files are the pages searched and served
     */
    public SearchEngineStandIn(File pageDir) throws IOException {
        File[] files = pageDir.listFiles();
        if (files == null) {
            throw new IOException("Not a directory: " + pageDir);
        }
        List pages = new ArrayList();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                pages.add(files[i]);
            }
        }
        mPages = (File[]) pages.toArray(new File[pages.size()]);
        Arrays.sort(mPages);
        mTexts = new String[mPages.length];
        for (int i = 0; i < mPages.length; i++) {
            mTexts[i] = new String(Files.readAllBytes(mPages[i].toPath()), "UTF-8")
                    .replaceAll("<[^>]*>", " ").toLowerCase();
        }
    }

    /**
     * Starts serving on 127.0.0.1.
     *
     * @param port the port, 0 for a free one
     */
    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    /** The port served, once started. */
    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/search")) {
            int start = number(query.get("start"), 0);
            int num = number(query.get("num"), 10);
            StringBuffer html = new StringBuffer();
            Integer[] hits = search((String) query.get("q"));
            html.append("<html><head><title>").append(escape((String) query.get("q")))
                .append(" - Search</title></head><body>\n<p>").append(hits.length).append(" results</p>\n");
            for (int i = start; i < hits.length && i < start + num; i++) {
                html.append("<p><a href=\"http://127.0.0.1:").append(getPort()).append("/pages/")
                    .append(mPages[hits[i].intValue()].getName()).append("\">")
                    .append(escape(mPages[hits[i].intValue()].getName())).append("</a></p>\n");
            }
            send(exchange, 200, "text/html", html.append("</body></html>\n").toString().getBytes("UTF-8"));
        } else if (path.equals("/entrez/query.fcgi") && "Retrieve".equals(query.get("cmd"))) {
            int uid = number(query.get("list_uids"), 0);
            if (uid < 1 || uid > mPages.length) {
                send(exchange, 404, "text/plain", "No such document\n".getBytes("UTF-8"));
            } else {
                sendPage(exchange, mPages[uid - 1]);
            }
        } else if (path.equals("/entrez/query.fcgi")) {
            int max = number(query.get("dispmax"), 20);
            Integer[] hits = search((String) query.get("term"));
            StringBuffer html = new StringBuffer();
            html.append("<html><head><title>PubMed query</title></head><body>\n<p>Items 1-")
                .append(Math.min(max, hits.length)).append(" of ").append(hits.length).append("</p>\n");
            for (int i = 0; i < hits.length && i < max; i++) {
                int uid = hits[i].intValue() + 1;
                html.append("<p><a href=\"query.fcgi?cmd=Retrieve&db=PubMed&list_uids=").append(uid)
                    .append("&dopt=Abstract\">").append(escape(mPages[hits[i].intValue()].getName()))
                    .append("</a></p>\n");
            }
            send(exchange, 200, "text/html", html.append("</body></html>\n").toString().getBytes("UTF-8"));
        } else if (path.startsWith("/pages/") && indexOf(path.substring("/pages/".length())) >= 0) {
            sendPage(exchange, mPages[indexOf(path.substring("/pages/".length()))]);
        } else {
            send(exchange, 404, "text/plain", ("Not found: " + path + "\n").getBytes("UTF-8"));
        }
    }

    /**
     * The indexes of the pages that hold every word of query, most occurrences first.
     */
    private Integer[] search(String query) {
        List words = new ArrayList(Arrays.asList(words(query == null ? "" : query.toLowerCase())));
        words.remove("");
        final int[] scores = new int[mPages.length];
        List hits = new ArrayList();
        for (int i = 0; i < mPages.length; i++) {
            List pageWords = Arrays.asList(words(mTexts[i]));
            boolean all = !words.isEmpty();
            for (int w = 0; w < words.size() && all; w++) {
                int n = Collections.frequency(pageWords, words.get(w));
                scores[i] += n;
                all = n > 0;
            }
            if (all) {
                hits.add(Integer.valueOf(i));
            }
        }
        Collections.sort(hits, new Comparator() {
            public int compare(Object a, Object b) {
                int diff = scores[((Integer) b).intValue()] - scores[((Integer) a).intValue()];
                return diff != 0 ? diff : ((Integer) a).compareTo((Integer) b);
            }
        });
        return (Integer[]) hits.toArray(new Integer[hits.size()]);
    }

    private static String[] words(String text) {
        return text.split("[^\\p{L}\\p{N}]+");
    }

    private int indexOf(String name) {
        for (int i = 0; i < mPages.length; i++) {
            if (mPages[i].getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static void sendPage(HttpExchange exchange, File page) throws IOException {
        String name = page.getName().toLowerCase();
        String type = name.endsWith(".html") || name.endsWith(".htm") ? "text/html"
                : name.endsWith(".xml") ? "text/xml" : "text/plain";
        send(exchange, 200, type, Files.readAllBytes(page.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map query = new HashMap();
        if (rawQuery != null) {
            String[] pairs = rawQuery.split("&");
            for (int i = 0; i < pairs.length; i++) {
                int eq = pairs[i].indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"),
                              URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static int number(Object value, int otherwise) {
        try {
            return Integer.parseInt((String) value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: SearchEngineStandIn PORT PAGE-DIRECTORY");
            System.exit(2);
        }
        SearchEngineStandIn standIn = new SearchEngineStandIn(new File(args[1]));
        standIn.start(Integer.parseInt(args[0]));
        System.out.println("Search engine stand-in on 127.0.0.1:" + standIn.getPort() + " serving "
                + standIn.mPages.length + " pages; run the searchers with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + standIn.getPort());
    }
}
