// Stand-in for the app wall SDK (com.prisario.appwall, not available here): ImageLoader, loading icons from local files.
package com.prisario.appwall.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {

    /**
     * Sets the decoded file on the view; a null or empty path, or a file that cannot be decoded,
     * leaves the view as it is.
     */
    public static void loadImage(ImageView view, String path) {
        if (view == null || path == null || path.isEmpty()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
