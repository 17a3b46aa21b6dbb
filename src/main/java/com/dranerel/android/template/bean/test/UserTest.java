/*
 * Generic response wrapper whose payload type T is chosen by the caller.
 */
package com.dranerel.android.template.bean.test;

import com.dranerel.android.template.bean.BaseResponseBean;

public class UserTest<T> extends BaseResponseBean<T>
{
	public UserTest()
	{
	}
}
