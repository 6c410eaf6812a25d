package bindings;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows an image file in an ImageView, decoded at a sample size that keeps it under maxPixels.
 */
final class ImageBindings {
    private ImageBindings() {
    }

    static void setImagePath(ImageView view, String path, long maxPixels) {
        if (path == null) {
            view.setImageDrawable(null);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the pixel count fits. For example, 4000x8000 is 32M pixels;
        // with a 16M limit, sample 2 gives 8M.
        while ((long) options.outWidth * options.outHeight / ((long) sample * sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
