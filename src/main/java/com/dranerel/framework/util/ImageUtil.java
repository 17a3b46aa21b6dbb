package com.dranerel.framework.util;

/**
 * ImageLoader under the name some callers use.
 */
public class ImageUtil extends ImageLoader {
}
