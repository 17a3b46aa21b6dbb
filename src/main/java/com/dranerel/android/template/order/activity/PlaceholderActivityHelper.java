/*
 * Declares an empty public class with no fields or methods.
 */
package com.dranerel.android.template.order.activity;

public class PlaceholderActivityHelper {

}
