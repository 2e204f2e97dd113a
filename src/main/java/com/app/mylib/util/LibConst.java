/*
 * Shared string keys; only ZOOM, IS_LOCKED and IMAGE are final, so the others could be reassigned
 * at runtime.
 */
package com.app.mylib.util;

public class LibConst {
    public static final String ZOOM = "zoom";
    public static final String IS_LOCKED = "isLocked", IMAGE = "image";
    public static String PRFS_INSTALL_COUNT = "installCount", PRFS_INSTALLED = "installed", PRFS_ADS1 = "ads1", PRFS_ADS2 = "ads2", PRFS_NAME = "MyAppPrfs" , INT_IMAGEPATH = "imagePath", INT_STOREPATH = "storePath";
}
