// Stand-in for zxing-lite 1.x (com.king.zxing) camera.FrontLightMode: how the scanner uses the flashlight.
package com.king.zxing.camera;

public enum FrontLightMode {
    ON, AUTO, OFF
}
