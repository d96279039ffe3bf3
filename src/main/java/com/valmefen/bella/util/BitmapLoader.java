/*
 * Decodes an image file into an RGB_565 bitmap, optionally downsampled toward a requested size.
 * When both w and h are positive, a first pass reads only the bounds, inSampleSize is derived from
 * them, and the file is reopened for the real decode. A missing file, an IOException or data
 * BitmapFactory cannot decode yields null.
 */
package com.valmefen.bella.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    private static final String TAG = BitmapLoader.class.getSimpleName();

    public static Bitmap decodeFile(File file) {
        // Passing 0 for both sizes skips the bounds pass and decodes at full resolution.
        return decodeSampledFile(file, 0, 0);
    }

    public static Bitmap decodeSampledFile(File file, int w, int h) {
        Bitmap bmp = null;
        if (file != null && file.exists()) {
            InputStream in = null;

            try {
                in = StreamUtils.openInputStream(file);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inTempStorage = new byte[32 * 1024];
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                if (w > 0 && h > 0) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, options);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = calculateSampleSize(options, w, h);
                    // the bounds pass consumed the stream, so open it again
                    StreamUtils.closeQuietly(in);
                    in = StreamUtils.openInputStream(file);
                }
                bmp = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                // ignored.
            } finally {
                StreamUtils.closeQuietly(in);
            }
        }
        return bmp;
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return computeSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    public static int computeSampleSize(int srcW, int srcH, int dstW, int dstH) {

        int sampleSize = 1;

        // Divides the shorter side by its target and rounds after adding 0.25, so a fraction of
        // 0.25 or more rounds up: 4000x3000 to 800x600 uses 3000/600 = 5.0, giving 5; 1000x1000 to
        // 300x300 gives 3.33 + 0.25, so 4; 1200x1200 to 400x400 gives 3.25, so 3. A source within
        // the target in both dimensions keeps 1.
        if (srcH > dstH || srcW > dstW) {
            if (srcW > srcH) {
                sampleSize = (int) (Math.round((float) srcH / dstH + 0.25));
            } else {
                sampleSize = (int) (Math.round((float) srcW / dstW + 0.25));
            }
        }

        return sampleSize;
    }
}
