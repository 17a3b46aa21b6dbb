/*
 * Single flag holder; hasNotRead stays false until it is set.
 */
package com.dranerel.lib.module.home.bean;

public class HomeNotReadMessage {

    public boolean hasNotRead;

}
