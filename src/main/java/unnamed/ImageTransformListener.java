/*
 * Callback that receives an ImageView along with the x and y translation applied to it.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageTransformListener {
    void onImageTransformed(ImageView imageView, float translationX, float translationY);
}
