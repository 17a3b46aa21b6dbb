package com.dranerel.framework.utils;

import com.dranerel.framework.util.ImageLoader;

/**
 * ImageLoader under the name the distribution message screens use.
 */
public class ImageUtil extends ImageLoader {
}
