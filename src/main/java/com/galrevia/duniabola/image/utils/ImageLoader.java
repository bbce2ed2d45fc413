/*
 * DisplayImage records in a weak map which URL each view waits for. It serves memory hits at once;
 * otherwise it shows the stub and submits a PhotosLoader to a static pool of three threads that
 * all instances share. The loader skips the work if the view's URL has changed, and getBitmap
 * tries the FileCache first, then downloads into it and decodes the file scaled down. The result
 * is cached and posted to the main looper, where the URL is checked again before it is set.
 * DisplayImage sets views, so it must be called on the main thread.
 */
package com.galrevia.duniabola.image.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.galrevia.duniabola.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Lazy image loading for lists: a memory hit shows at once; otherwise the placeholder shows while
 * a background thread downloads the image into the FileCache and decodes it. The bitmap is set
 * only if the view still waits for that URL (list rows get reused).
 */
public class ImageLoader {
    /**
     * The stub also stays when loading fails, because nothing replaces it.
     */
    private static final int STUB_ID = R.drawable.teamdefaut;
    // Images are scaled down by powers of two until a side is below this.
    private static final int REQUIRED_SIZE = 140;

    /**
     * Daemon threads do not hold the process open; the fixed size of three caps parallel downloads
     * for all instances together.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private MemoryCache memoryCache = new MemoryCache();
    private FileCache fileCache;
    /**
     * Weak keys let views that are gone drop out; the map is synchronized because pool threads
     * read it while the main thread writes it.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * The main looper is used whichever thread creates the loader, so results are always set on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(String url, ImageView imageView) {
        if (url == null || url.isEmpty()) {
            // Removing the entry makes any pending loader for this view treat it as reused and
            // drop its result.
            imageViews.remove(imageView);
            showStub(imageView);
            return;
        }
        // Recording the URL before the lookup means a loader still working on an older URL for
        // this view sees the change.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            showStub(imageView);
            executorService.submit(new PhotosLoader(url, imageView));
        }
    }

    /**
     * Set as a drawable: a GifImageView would first try to decode a resource id as a GIF.
     */
    private void showStub(ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), STUB_ID));
    }

    /**
     * Runs on a pool thread and returns null on any failure, which leaves the stub showing.
     */
    private Bitmap getBitmap(String url) {
        File file = fileCache.getFile(url);
        Bitmap bitmap = decodeFile(file);
        if (bitmap != null) {
            return bitmap;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            InputStream is = connection.getInputStream();
            OutputStream os;
            try {
                os = new FileOutputStream(file);
            } catch (Exception e) {
                // The cache dir is not writable (e.g. external storage without permission).
                Bitmap direct = BitmapFactory.decodeStream(is);
                is.close();
                return direct;
            }
            // The image is written to the file before decoding, because decodeFile opens the file
            // twice: once for bounds and once for pixels.
            LazyListUtils.CopyStream(is, os);
            os.close();
            is.close();
            bitmap = decodeFile(file);
            // An undecodable download is deleted so it does not stay in the file cache.
            if (bitmap == null) {
                file.delete();
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Clearing the memory cache frees its bitmaps; this image is not shown.
            memoryCache.clear();
            return null;
        } catch (Exception e) {
            // A copy cut short leaves a partial file, which is no cached image.
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decodes a cached file, scaled down to save memory; null when it is missing or not an image.
     */
    private Bitmap decodeFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            // A bounds-only decode reads the size without allocating pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsStream, null, bounds);
            boundsStream.close();

            int scale = 1;
            int width = bounds.outWidth;
            int height = bounds.outHeight;
            // Example: 1000x600 gives 500x300 at scale 2, then 250x150 at scale 4; 125 is below
            // 140, so it stops at scale 4. When the bounds are unknown, the negative sizes skip
            // the loop and leave scale 1.
            while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            FileInputStream stream = new FileInputStream(file);
            // Returns null for data that is not an image.
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reused means the entry is missing (cleared, or the view collected) or now holds a different
     * URL.
     */
    private boolean imageViewReused(String url, ImageView imageView) {
        String tag = imageViews.get(imageView);
        return tag == null || !tag.equals(url);
    }

    private class PhotosLoader implements Runnable {
        private final String url;
        private final ImageView imageView;

        PhotosLoader(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // Skips the download when the view moved on before the task started.
            if (imageViewReused(url, imageView)) {
                return;
            }
            final Bitmap bitmap = getBitmap(url);
            if (bitmap != null) {
                // The bitmap is cached even if the view was reused, so the next DisplayImage for
                // that URL hits memory.
                memoryCache.put(url, bitmap);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, because the view may have been rebound
                    // during the download.
                    if (bitmap != null && !imageViewReused(url, imageView)) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
