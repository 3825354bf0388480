/*
 * Sends one POST with a body and optional headers on a background thread. It returns the response
 * body with line breaks removed, or null after calling the overridable onError hook if anything
 * fails. Timeouts apply only when positive, as in the GET task.
 */
package com.garleno.sdk.nativeads.net;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class AsyncPost extends AsyncTask<Void, Void, String>
{

    /**
     * All four values are fixed at construction and read once in doInBackground.
     */
    private String              urlStr;
    private String              body;
    private Map<String, String> headerParams;
    private       int     timeoutMs;

    public AsyncPost (String urlStr, String body, Map<String, String> headerParams, int timeoutMs)
    {
        this.urlStr = urlStr;
        this.body = body;
        this.headerParams = headerParams;
        this.timeoutMs = timeoutMs;
    }

    @Override
    protected String doInBackground (Void... params)
    {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setUseCaches(false);

            if (timeoutMs > 0) {
                con.setConnectTimeout(timeoutMs);
                con.setReadTimeout(timeoutMs);
            }

            if (headerParams != null) {
                for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                    con.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            con.setRequestMethod("POST");
            con.setDoInput(true);
            // Output must be enabled before getOutputStream can send the body.
            con.setDoOutput(true);
            DataOutputStream out = null;
            try {
                // The body is sent in full and the stream closed before the response is read,
                // since the reply is read from the same connection.
                out = new DataOutputStream(con.getOutputStream());
                // writeBytes keeps only the low byte of each char, so the body must be single-byte
                // text; a null body throws and ends in onError.
                out.writeBytes(body);
                out.flush();
            } finally {
                if (out != null) {
                    out.close();
                }
            }

            BufferedReader in = null;
            StringBuilder response = new StringBuilder();
            try {
                in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            // Lines are joined with no separator, so multi-line replies lose their line breaks.
            return response.toString();
        } catch (Exception e) {
            onError(e);
        }
        return null;
    }

    /**
     * Hook for any failure during connect, write or read; by default it is logged at error level.
     */
    protected void onError (Exception e)
    {
        Log.e("GarleNo-SDK-Native", "Failed in Async POST", e);
    }
}
