package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the body of a URL as a stream, through the platform's HTTP cache where asked.
 */
public final class UrlStreamLoader {
    private UrlStreamLoader() {
    }

    /** An opened URL: its body stream, to be closed by the reader. */
    public static final class Response {
        public final InputStream stream;

        Response(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getInputStream() {
            return stream;
        }
    }

    /** Throws on a failed connection or an answer other than 2xx. */
    public static Response openStream(String url, boolean useCaches) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(useCaches);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return new Response(connection.getInputStream());
    }

    public static Response load(String url, boolean useCaches) throws IOException {
        return openStream(url, useCaches);
    }
}
