// Stand-in for the ImgSelector library's image loader hook (not served): the picker shows each
// image through the loader the app sets.
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
