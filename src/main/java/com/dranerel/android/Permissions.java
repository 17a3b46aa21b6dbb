/*
 * Derives the JPush message permission name from the app package name.
 */
package com.dranerel.android;

public final class Permissions {
	public static final class JPushPermissions {
		public static final String JPUSH_MESSAGE = AppConfig.PACKAGE_NAME + ".permission.JPUSH_MESSAGE";
	}
}
