package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.a.a.a_2;

public class HomeSignOn extends a_2 {

	public SignOn obj;

	/**
	 * Non-static inner class. point and coin are whole numbers, while award and description are
	 * text.
	 */
	public class SignOn {

		public int point;
		public String award;
		public String description;
		public String linkaddress;
		public int coin;
		public boolean signOn;

	}
}
