/*
 * Lazily creates, on first request, one Volley ImageLoader shared by the whole process, backed by
 * its own started request queue over HurlStack.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

/**
 * Hands out the one image loader of the app. Images are fetched each time, never cached, and
 * each answer is handed on at once.
 */
public class VolleyNetworkUtils {
    private static ImageLoader imageLoader;

    /**
     * Synchronized so that two first calls cannot build two queues; the context is not read.
     */
    public static synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            // NoCache keeps no disk cache of responses.
            RequestQueue requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    // Returning null sends every image request to the network.
                    return null;
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                }
            });
            // A delay of 0 removes Volley's batching of image responses.
            imageLoader.setBatchedResponseDelay(0);
        }
        return imageLoader;
    }
}
