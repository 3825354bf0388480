package com.nordenor.android.sdk.c.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.nordenor.android.sdk.c.t;
import com.nordenor.android.sdk.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image loader: downloads and decodes an image on a background thread and answers its listener
 * on the main thread.
 */
public class g {

    /** A loaded image. */
    public static class c {
        private final Bitmap bitmap;

        c(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap a() {
            return bitmap;
        }
    }

    /** Hears how a load ended. */
    public interface d {
        void a(c container, boolean isImmediate);

        void a(t error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads the image at url, scaled down by powers of two while it stays at least maxWidth x
     * maxHeight (0 = no scaling).
     */
    public void a(final String url, final d listener, final int maxWidth, final int maxHeight) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final c container = new c(download(url, maxWidth, maxHeight));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(container, false);
                        }
                    });
                } catch (final t error) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(error);
                        }
                    });
                }
            }
        }).start();
    }

    private static Bitmap download(String url, int maxWidth, int maxHeight) throws t {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new t("HTTP " + connection.getResponseCode() + " for " + url, null);
            }
            byte[] data = Util.readAll(connection.getInputStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (maxWidth > 0 && maxHeight > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) throw new t("Not an image: " + url, null);
            return bitmap;
        } catch (IOException e) {
            throw new t(e.toString(), e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
