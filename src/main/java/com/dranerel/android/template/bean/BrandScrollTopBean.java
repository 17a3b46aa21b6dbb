/*
 * Empty class with no fields or methods of its own.
 */
package com.dranerel.android.template.bean;

public class BrandScrollTopBean {
}
