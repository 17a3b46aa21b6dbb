/*
 * Response with an int type, a string obj and an extra map that starts empty rather than null.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class AppJson extends BaseResponse {

	public int type;
	public String obj;
	public Map<String, String> extra = new HashMap<>();

}
