/*
 * Fixed constants for the USB package: a release build type, a version name, the package name and
 * DEBUG turned off.
 */
package com.hpplay.sdk.source.usb;

public final class UsbBuildConfig {

    // Fields from build type: release
    
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "a18aa4081";
    
    public static final String PACKAGE_NAME = "com.hpplay.sdk.source.usb";
    public final static boolean DEBUG = false;

}
