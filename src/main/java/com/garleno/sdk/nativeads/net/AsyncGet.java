package com.garleno.sdk.nativeads.net;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsyncGet extends AsyncTask<Void, Void, String>
{

    private final static String TAG = AsyncGet.class.getSimpleName();
    private String            urlStr;
    private Map<String, String> headerParams;
    private       int     timeoutMs;
    /**
     * Captures the single-quoted argument of document.location.replace('...') when a double quote
     * follows it; the unescaped dots match any character.
     */
    private final Pattern patternUrl = Pattern.compile("document.location.replace\\('(.*)'\\)\"");

    public AsyncGet (String urlStr, Map<String, String> headerParams, int timeoutMs)
    {
        this.urlStr = urlStr;
        this.headerParams = headerParams;
        this.timeoutMs = timeoutMs;
    }

    @Override
    protected String doInBackground (Void... params)
    {
        try {
            String url = urlStr;
            int pos = 0;
            // pos counts finished requests: after the sixth, ++pos is 6, the check 6 <= 5 fails
            // and the loop ends. The pre-increment runs before the null test, so it counts even on
            // the hop that yields no URL.
            do {
                onUrl(url);
                url = consumeGet(url, timeoutMs, headerParams);
            } while (++pos <= 5 && url != null && !url.startsWith("market://"));

        } catch (Exception e) {
            // Any failure on any hop, including a malformed URL or a timeout, ends the whole chain
            // here.
            onError(e);
        }
        return null;
    }

    private String consumeGet (String url, int timeoutMs, Map<String, String> headerParams) throws IOException
    {
        URL obj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setUseCaches(false);

        // A timeout of zero or less leaves the connection's default timeouts in place.
        if (timeoutMs > 0) {
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
        }

        if (headerParams != null) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        conn.setRequestMethod("GET");
        int status = conn.getResponseCode();
        String location = null;


        // Only statuses 300 to 399 have their Location header read.
        if (status >= HttpURLConnection.HTTP_MULT_CHOICE && status < HttpURLConnection.HTTP_BAD_REQUEST) {
            location = conn.getHeaderField("Location");
        }

        BufferedReader in = null;
        StringBuilder response = new StringBuilder();
        // The body is read even on a redirect, because it is the fallback source of the next URL.
        // For statuses of 400 and above, getInputStream throws IOException, which ends the chain
        // through onError.
        try {
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String inputLine;

            // readLine drops line breaks, so the regex searches one joined string.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }

        // The body script is used only when no Location header was present.
        if (location == null) {
            location = getLocationFromBody(response.toString());
        }
        // A relative target is resolved against this hop's URL.
        if (location != null && Uri.parse(location).getScheme() == null) {
            location = new URL(obj, location).toString();
        }

        return location;
    }

    private String getLocationFromBody (String body)
    {
        String location = null;

        Matcher matcher = patternUrl.matcher(body);
        if (matcher.find()) {
            location = matcher.group(1);
        }

        return location;
    }

    /**
     * Hook for the exception that ended the chain; by default it is logged at error level.
     */
    protected void onError (Exception e)
    {
        Log.e(TAG, "Failed in Async GET", e);
    }

    /**
     * Hook called with each URL just before it is requested; by default it is logged at error
     * level.
     */
    protected void onUrl (String url)
    {
        Log.e(TAG, "url: " + url);
    }
}
