/*
 * Compile-time constants for the release build: package name, build type, version code 52, version
 * name 4.3.0, and debug and feature flags.
 */
package com.dranerel.android;

public final class AppConfig {
	public static final boolean DEBUG = false;
	public static final String PACKAGE_NAME = "com.dranerel.android";
	public static final String BUILD_TYPE = "release";
	public static final String EMPTY_SUFFIX = "";
	public static final int VERSION_CODE = 52;
	public static final String VERSION_NAME = "4.3.0";
	public static final boolean ENABLE_FEATURE = true;
}
