/*
 * Makes one blocking GET to the more-apps server and reports the outcome to a ResultCallBack. The
 * async flag only moves the same work onto a new thread. Callbacks therefore run on whichever
 * thread did the request, and never on the main thread when async is true.
 */
package renroza.lovelocket.BackDialogExit;

import com.nordenor.android.sdk.util.Util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the more-apps server.
 */
public class CallAPI {

    public static final String BASE_URL = "http://moreapps.example/";

    /** Hears how a request ended. */
    public interface ResultCallBack {
        void onSuccess(int statusCode, String result);

        void onFailure(int errorCode, String message);

        void onCancelled();
    }

    /**
     * GETs BASE_URL + path, with query appended after a "?" unless it is empty. With async false
     * the request runs on the calling thread; with async true on a new thread. A 2xx answer goes to
     * onSuccess with its body, any other to onFailure with its code; an I/O error to onFailure
     * with code -1.
     */
    public static void callGet(final String query, final String path, boolean async, final ResultCallBack callBack) {
        if (async) {
            // The new thread calls back in with async false, so both modes share the one code path
            // below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callGet(query, path, false, callBack);
                }
            }).start();
            return;
        }
        int code;
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path
                    + (query.isEmpty() ? "" : "?" + query)).openConnection();
            code = conn.getResponseCode();
            // Integer division maps 200–299 to 2; a 304 or 404 goes to onFailure with that code
            // and the response message.
            if (code / 100 != 2) {
                callBack.onFailure(code, conn.getResponseMessage());
                return;
            }
            body = new String(Util.readAll(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a read error, becomes onFailure(-1,
            // message); the message may be null.
            callBack.onFailure(-1, e.getMessage());
            return;
        }
        // Called outside the try, so an exception thrown by onSuccess is not caught and turned
        // into a failure.
        callBack.onSuccess(code, body);
    }
}
