/*
 * Each loadImage call records the URL, clears the current image, then downloads and decodes the
 * bitmap on CoreAPI's shared executor, queued behind any pending API requests. The result is
 * posted back to the main thread, where it is applied only if the URL still matches the latest
 * request, so a reused view never shows an older request's image.
 */
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvodor.lobi.libnakamap.net.CoreAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image view that fetches its image on the SDK's executor. Only the image of the last URL
 * asked for is shown.
 */
public class ImageLoaderView extends ImageView {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The latest requested URL, compared on the main thread when a download finishes; null means
     * no image is wanted.
     */
    private volatile String mUrl;

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        loadImage(url, 0);
    }

    /** Fetches the image and shows it, scaled to size pixels square when size is above 0. */
    public void loadImage(final String url, final int size) {
        mUrl = url;
        // Cleared at once so the previous image does not linger while the new one loads, or when
        // url is null.
        setImageDrawable(null);
        if (url == null) {
            return;
        }
        CoreAPI.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    android.util.Log.w("lobi-sdk", "image " + url, e);
                }
                // A failed download or undecodable data leaves bitmap null and the view stays
                // empty; size 0 keeps the original dimensions.
                if (bitmap != null && size > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                }
                final Bitmap loaded = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null && url.equals(mUrl)) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }
}
