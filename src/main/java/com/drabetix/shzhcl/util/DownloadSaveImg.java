/*
 * Downloads an image URL on a background thread and decodes it. It then inserts a new JPEG entry
 * into the MediaStore image collection and writes the bitmap there. Finally it posts "success" or
 * "fail" to HandlerManager.handlerSaveImage on the main thread. success becomes true only when
 * compress reports that the JPEG was written.
 */
package com.drabetix.shzhcl.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.drabetix.shzhcl.config.HandlerManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//下载网络图片并保存到相册，结果通过 handlerSaveImage 返回页面
public class DownloadSaveImg {

    public static void donwloadImg(final Context context, final String filePath) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success = false;
            try {
                // Network I/O cannot run on the main thread, which is why this work sits on a
                // worker thread.
                HttpURLConnection connection = (HttpURLConnection) new URL(filePath).openConnection();
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // disconnect runs even when reading or decoding throws.
                    connection.disconnect();
                }
                // decodeStream returns null for data it cannot decode as an image. In that case
                // success stays false and no entry is inserted.
                if (bitmap != null) {
                    ContentValues values = new ContentValues();
                    // A millisecond timestamp gives each saved file its own name.
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    ContentResolver resolver = context.getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        // Saved as JPEG at quality 100, whatever the source format.
                        success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String result = success ? "success" : "fail";
            // Every caught exception ends as fail, and the callback runs on the main thread
            // through the posted runnable.
            handler.post(() -> HandlerManager.handlerSaveImage.complete(result));
        }).start();
    }
}
