/*
 * Names which way a camera faces, back or front.
 */
package com.cydevio.security.sdk.qrcode.open;

public enum CameraFacing {

  BACK,
  FRONT;

}
