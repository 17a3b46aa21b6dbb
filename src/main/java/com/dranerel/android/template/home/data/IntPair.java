/*
 * Mutable pair of public int fields with no behavior of its own.
 */
package com.dranerel.android.template.home.data;

public class IntPair {
    public int first;
    public int second;
}
