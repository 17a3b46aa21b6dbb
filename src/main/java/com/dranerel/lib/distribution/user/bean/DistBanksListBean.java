package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.a.a.a_2;

import java.util.ArrayList;

public class DistBanksListBean extends a_2 {
    /**
     * obj is the bank list itself, with no paging fields, and it is null until set.
     */
    public ArrayList<CardIssuingBank> obj;

    public static class CardIssuingBank {
        public String id;
        public String name;
    }
}
