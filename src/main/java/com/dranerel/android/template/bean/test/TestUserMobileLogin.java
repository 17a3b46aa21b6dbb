/*
 * TestUserMobile here is a type parameter that shadows the class of the same name, so any type can
 * fill it.
 */
package com.dranerel.android.template.bean.test;

import com.dranerel.android.template.bean.BaseResponseBean;

public class TestUserMobileLogin<TestUserMobile> extends BaseResponseBean<TestUserMobile>
{
	public TestUserMobileLogin()
	{
	}
}
