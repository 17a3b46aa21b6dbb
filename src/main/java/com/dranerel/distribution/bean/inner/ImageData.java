package com.dranerel.distribution.bean.inner;

import java.util.List;

/**
 * The pictures of a product to share, and its short link.
 */
public class ImageData {
    public List<String> imgs;
    public String shortUrl;
}
