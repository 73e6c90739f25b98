/*
 * Shrinks images to a target width while keeping the aspect ratio. decodeBitmap on a path reads
 * only the bounds first, derives the matching height, picks a power-of-two sample size and decodes
 * once. decodeBitmap on a Bitmap resizes an already decoded bitmap to exact dimensions.
 * scaleDownAndSaveBitmap uses the path route and rewrites the file in place when the image exceeds
 * the width on either side.
 */
package com.welrozo.signmodule.app.services.imageProcessing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welrozo.signmodule.app.models.util.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageScaleDownService {
    private final String TAG = "ImageScaleDownService";

    /**
     * Only outWidth and outHeight are filled; no pixels are allocated. The returned options still
     * have inJustDecodeBounds true, so clear it before decoding pixels with them.
     */
    public BitmapFactory.Options getBitmapFactoryOptions(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        int width = options.outWidth;
        int height = options.outHeight;

        return options;
    }

    public void calculateInSampleSize(String imagePath) {

    }

    /**
     * Example: a 4000x3000 image with 1000x750 requested gives halves of 2000x1500. The size goes
     * from 1 to 2, then to 4, where 1000 and 750 still meet the request, and stops at 500. The
     * result is 4, which decodes to 1000x750.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value
            // That is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public Bitmap decodeBitmap(String selectedImagePath, int width) {
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        L.e(TAG, "selected image path : " + selectedImagePath);
        L.e(TAG, "selected image width : " + options.outWidth + " height : " + options.outHeight);
        // The height keeps the source ratio; for example, width 1000 on a 4000x3000 image gives
        // 1000 * 3000 / 4000 = 750.
        int reqHeight = calculateRequiredHeight(width, options.outWidth, options.outHeight);
        L.e(TAG, "required image width : " + width + " height : " + reqHeight);
        options.inSampleSize = calculateInSampleSize(options, width,
                reqHeight);

        L.e(TAG, "required image inSampleSize : " + options.inSampleSize);

        // The second decode applies the sample size. The result can be up to about twice the
        // requested width, not exactly that width.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, options);

        return bitmap;
    }

    /**
     * Scales to exactly width by the derived height, with filtering off. The source bitmap is left
     * as it is.
     */
    public Bitmap decodeBitmap(Bitmap bitmap, int width) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Log.d(TAG, "decodeBitmap-> selected image width : " + bitmapWidth + " height : " + bitmapHeight);
        int reqHeight = calculateRequiredHeight(width, bitmapWidth, bitmapHeight);
        Bitmap scaleDown = Bitmap.createScaledBitmap(bitmap, width, reqHeight,
                false);
        return scaleDown;
    }

    /**
     * The fraction is truncated: 1000 * 1001 / 1500 = 667.33 gives 667. An ogWidth of 0 yields
     * Infinity or NaN in double arithmetic, which intValue turns into Integer.MAX_VALUE or 0.
     */
    public int calculateRequiredHeight(int requiredWidth, int ogWidth, int ogHeight) {
        double requiredHeight = Double.valueOf(requiredWidth) * (Double.valueOf(ogHeight) / Double.valueOf(ogWidth));
        Double reqHeight = new Double(requiredHeight);
        return reqHeight.intValue();
    }

    public void scaleDownAndSaveBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Either side over the width triggers a rewrite. For an 800x2000 image with width 1000,
        // the derived height is 2500 and the sample size stays 1. The file is then re-encoded at
        // its original size.
        if (width < options.outWidth || width < options.outHeight) {
            Bitmap bitmap = decodeBitmap(path, width);
            File F = new File(path);
            File scaled = new File(path + ".scaled");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Re-encoded as JPEG at quality 100, whatever the source format, and moved over the
            // original path only once fully written; on a write error the original stays.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            // Writing to a sibling ".scaled" file and renaming it over the original keeps the
            // original untouched if the write fails partway.
            try (FileOutputStream fos = new FileOutputStream(scaled)) {
                fos.write(bos.toByteArray());
                fos.flush();
                fos.close();
                scaled.renameTo(F);
            } catch (Exception e) {
                e.printStackTrace();
                scaled.delete();
            }
        }
    }
}
