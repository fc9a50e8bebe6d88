// Stand-in for the ImgSelector library's camera options (not served): crop switch and crop size.
package unnamed;

import java.io.Serializable;

public class CameraConfig implements Serializable {
    boolean needCrop;
    int aspectX, aspectY, outputX, outputY;

    public static class Builder {
        private final CameraConfig config = new CameraConfig();

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public CameraConfig build() {
            return config;
        }
    }
}
