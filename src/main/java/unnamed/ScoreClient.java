package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends one request at a time to the score server over HTTP, on its own thread. The request is
 * POSTed as a form to the URL given by setUrl.
 */
public final class ScoreClient implements Runnable {

    private static ScoreClient instance = null;
    private static String url;

    /**
     * 1 when the reply carries scores, 0 when it carries none, 2 when the server refused the
     * request and -1 when it could not be reached.
     */
    public int status;

    /** The reply's text. */
    public String body;

    private String request;
    private Thread thread = null;
    private boolean responded = false;

    public static ScoreClient getInstance() {
        if (instance == null) {
            instance = new ScoreClient();
        }
        return instance;
    }

    public static void setUrl(String serverUrl) {
        url = serverUrl;
    }

    /**
     * Starts sending the request unless one is still on its way.
     * 
     * @param query The form fields, such as "a=22&gid=WrdSch0".
     * @return <code>true</code> when the request was started.
     */
    public final synchronized boolean submit(String query) {
        if (isBusy()) {
            return false;
        }
        responded = false;
        request = query;
        thread = new Thread(this);
        thread.start();
        return true;
    }

    public final synchronized boolean isBusy() {
        return thread != null && !responded;
    }

    public final synchronized boolean hasResponse() {
        return responded;
    }

    /**
     * Readies the client for the next request.
     */
    public final synchronized void close() {
        thread = null;
        responded = false;
        body = null;
        status = 0;
    }

    public final void run() {
        int result;
        String reply = null;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] data = request.getBytes("UTF-8");
            OutputStream out = connection.openOutputStream();
            out.write(data);
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                result = 2;
            } else {
                byte[] text = ResourceStream.readAll(connection.openInputStream());
                reply = ArabicText.decodeUtf8(text, 0, text.length);
                result = extract("PLAYER1", reply) != null ? 1 : 0;
            }
        } catch (Exception e) {
            result = -1;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
        synchronized (this) {
            body = reply;
            status = result;
            responded = true;
        }
    }

    /**
     * @return The text between &lt;tag&gt; and &lt;/tag&gt;, or null when either is absent.
     */
    public static String extract(String tag, String text) {
        if (text == null) {
            return null;
        }
        int start = text.indexOf("<" + tag + ">");
        if (start < 0) {
            return null;
        }
        start += tag.length() + 2;
        int end = text.indexOf("</" + tag + ">", start);
        return end < 0 ? null : text.substring(start, end);
    }
}
