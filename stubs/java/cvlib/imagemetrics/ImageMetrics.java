// Stand-in for the vendor image-quality library cvlib.imagemetrics (not served). Both scores run
// from 0 to 1 on a grey copy scaled down to at most 400 px wide: sharpness from the variance of
// the Laplacian (v / (v + 500), so a variance of about 100 scores 0.17), glare as 1 minus five
// times the share of near-white pixels (more than a sixth of the image blown out scores 0).
package cvlib.imagemetrics;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageMetrics {
    public float sharpness(Bitmap bitmap) {
        int[][] grey = grey(bitmap);
        int h = grey.length, w = grey[0].length;
        double sum = 0, squares = 0;
        int n = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int laplacian = grey[y - 1][x] + grey[y + 1][x] + grey[y][x - 1] + grey[y][x + 1] - 4 * grey[y][x];
                sum += laplacian;
                squares += (double) laplacian * laplacian;
                n++;
            }
        }
        if (n == 0) return 0f;
        double variance = squares / n - (sum / n) * (sum / n);
        return (float) (variance / (variance + 500));
    }

    public float glare(Bitmap bitmap) {
        int[][] grey = grey(bitmap);
        int white = 0, all = 0;
        for (int[] row : grey) {
            for (int value : row) {
                if (value >= 245) white++;
                all++;
            }
        }
        return Math.max(0f, 1f - 5f * white / all);
    }

    private static int[][] grey(Bitmap bitmap) {
        int w = Math.max(1, Math.min(400, bitmap.getWidth()));
        int h = Math.max(1, bitmap.getHeight() * w / bitmap.getWidth());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[][] grey = new int[h][w];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i / w][i % w] = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
        }
        return grey;
    }
}
