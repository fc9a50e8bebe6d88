// Stand-in for the ImgSelector library's entry point (not served): opens ImagePickerActivity as the
// album or the camera; the chosen path(s) come back under "result".
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Album: "result" is an ArrayList<String> of paths. */
    public void pickImages(Fragment host, PickerConfig config, int requestCode) {
        Intent intent = new Intent(host.getActivity(), ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_CONFIG, config);
        host.startActivityForResult(intent, requestCode);
    }

    /** Camera: "result" is one path. */
    public void takePhoto(Fragment host, CameraConfig config, int requestCode) {
        Intent intent = new Intent(host.getActivity(), ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_CONFIG, config);
        host.startActivityForResult(intent, requestCode);
    }
}
