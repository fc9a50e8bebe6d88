/*
 * Reuses FileProvider unchanged as a content provider class with its own name.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.support.v4.content.FileProvider;

public class VersionFileProvider extends FileProvider {

}
