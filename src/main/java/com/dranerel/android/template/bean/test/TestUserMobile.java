/*
 * Test payload holding only a session id string, sid.
 */
package com.dranerel.android.template.bean.test;

public class TestUserMobile
{
	public String sid;
	
	public TestUserMobile()
	{
	}
}
