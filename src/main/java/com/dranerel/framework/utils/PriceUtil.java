package com.dranerel.framework.utils;

import com.dranerel.framework.util.PriceFormatter;

/**
 * PriceFormatter under the name the distribution message screens use.
 */
public class PriceUtil extends PriceFormatter {
}
