/*
 * Gets one frame of a local or remote video as a Bitmap, at a time given in milliseconds, and
 * passes it to a BitmapCallback. loadFrame builds a FrameLoadTask and executes it with the path as
 * a one-element String array. doInBackground casts those params back and runs extractBitmap, and
 * the result reaches deliverBitmap through onPostExecute.
 */
package com.lorradex.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.lorradex.log.Logger2;
import com.lorradex.annotation.Metadata;
import com.lorradex.task.BackgroundTask;

import java.util.HashMap;

@Metadata(value = {0, 1, 83, 20})
public final class MediaUtils {
    @Metadata(value = {0, 1, 83, 177})
    public static class FrameLoadTask extends BackgroundTask {
        // This field is optional; when it is null the frame is still extracted but not delivered.
        public BitmapCallback callback;
        public long timeMs;
        public FrameLoadTask(BitmapCallback bitmapCallback, long timeMs) {
            this.callback = bitmapCallback;
            this.timeMs = timeMs;
        }
        @Override
        public Object doInBackground(Object[] params) {
            return extractBitmap((String[]) params);
        }
        @Override
        public void onPostExecute(Object result) {
            deliverBitmap((Bitmap) result);
        }
        // Only paths[0] is read; an empty array or a null path throws inside the try, is logged,
        // and the method returns null.
        public Bitmap extractBitmap(String... paths) {
            Bitmap bitmap = null;
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                String path = paths[0];
                // Any path starting with "http", https included, uses the overload that takes a
                // header map, passed here as empty.
                if (path.startsWith("http")) {
                    mediaMetadataRetriever.setDataSource(path, new HashMap());
                } else {
                    mediaMetadataRetriever.setDataSource(path);
                }
                // time is given in microseconds; option 3 picks the closest frame
                bitmap = mediaMetadataRetriever.getFrameAtTime(this.timeMs * 1000, 3);
                // On success the retriever is released here, before the bitmap is returned.
                mediaMetadataRetriever.release();
            } catch (Throwable e) {
                Logger2.error("MediaUtils", "MediaUtils doInBackground : ", e);
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Throwable releaseError) {
                        Logger2.error("MediaUtils", "MediaUtils release : ", releaseError);
                    }
                }
            }
            return bitmap;
        }
        public void deliverBitmap(Bitmap bitmap) {
            // The superclass hook runs before the callback, and the callback also receives null
            // when extraction failed.
            super.onPostExecute(bitmap);
            if (this.callback != null) {
                this.callback.onFrameLoaded(bitmap);
            }
        }
    }
    public interface BitmapCallback {
        void onFrameLoaded(Bitmap bitmap);
    }
    public static void loadFrame(long timeMs, String path, BitmapCallback bitmapCallback) {
        new FrameLoadTask(bitmapCallback, timeMs).execute(new String[]{path});
    }
}
