// Stand-in for the ImgSelector library's album options (not served): looks of the picker's title
// bar, single or multiple choice, and the crop applied to a single choice.
package unnamed;

public class PickerConfig extends CameraConfig {
    boolean multiSelect, needCamera, darkStatusStyle;
    String btnText, title, allImagesText;
    int btnTextColor, statusBarColor, backResId, titleColor, titleBgColor;
    int maxNum = 9;

    public static class Builder {
        private final PickerConfig config = new PickerConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder btnText(String btnText) {
            config.btnText = btnText;
            return this;
        }

        public Builder btnTextColor(int color) {
            config.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder isDarkStatusStyle(boolean dark) {
            config.darkStatusStyle = dark;
            return this;
        }

        public Builder backResId(int resId) {
            config.backResId = resId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder allImagesText(String text) {
            config.allImagesText = text;
            return this;
        }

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

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public PickerConfig build() {
            return config;
        }
    }
}
