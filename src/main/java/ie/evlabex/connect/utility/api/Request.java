package ie.evlabex.connect.utility.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Base of the API calls: keeps the handler and fetches from the feeds server.
 */
public abstract class Request {

    /**
     * The sections that have both news and events.
     */
    public enum ContentType {
        College,
        Societies,
        Sports
    }

    /**
     * Receives the result of a request on the main thread.
     */
    public interface RequestHandler {
        void complete(Object response);
        void error();
    }

    /**
     * Parameters of a feed task: the feed's URL and if its items link to the site.
     */
    protected static class TaskParams {
        URL url;
        boolean shouldLink;

        TaskParams(URL url, boolean shouldLink) {
            this.url = url;
            this.shouldLink = shouldLink;
        }
    }

    /**
     * Address of the feeds server (e.g. http://127.0.0.1:8080). When set, every request's path and
     * query go to it instead of the host named in the URL. Unset by default.
     */
    public static String server = System.getProperty("connect.feeds.server");

    protected RequestHandler handler;

    /**
     * Fetch the feed of the request type.
     *
     * @param requestType    The type of the feed.
     * @param requestHandler Handler for the response.
     */
    public void fetch(String requestType, RequestHandler requestHandler) {
        // This base only keeps the handler that will receive the result.
        this.handler = requestHandler;
    }

    /**
     * Opens the body of an HTTP GET of the URL.
     *
     * @param url URL to get.
     * @return Stream of the response body.
     * @throws IOException When the server can't be reached or doesn't answer with the content.
     */
    protected InputStream fetch(URL url) throws IOException {
        // getFile keeps only path and query. Scheme, host and port come from server, and any
        // #fragment is dropped. With server S, a feed URL whose file part is /news?x=1 becomes
        // S/news?x=1. A trailing slash on S would double the slash.
        if (server != null) {
            url = new URL(server + url.getFile());
        }
        // The caller owns and must close the stream. A failed connection or HTTP error status
        // throws IOException.
        return url.openStream();
    }

    /**
     * Reads a whole stream as UTF-8 text.
     *
     * @param inputStream Stream to read.
     * @return The text.
     * @throws IOException When the stream can't be read.
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks until read() returns -1 at end of stream. The input stream
        // isn't closed here.
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        // Bytes are decoded only once, at the end, so a multi-byte character split across two
        // reads still decodes whole.
        return outputStream.toString("UTF-8");
    }

    /**
     * @param value A value from a feed.
     * @return The value, or null when it is empty.
     */
    protected static String getNotEmptyString(String value) {
        // Both null and "" become null, so callers test one case. Whitespace-only text is kept.
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * @param value A URL from a feed.
     * @return The URL, or null when it is empty or doesn't parse.
     */
    protected static URL getNotEmptyURL(String value) {
        try {
            // new URL runs only for non-empty text. Text without a known protocol throws and
            // yields null.
            return getNotEmptyString(value) == null ? null : new URL(value);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
