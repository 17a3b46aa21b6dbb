package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class DistBanksListBean extends BaseResponse {
    /**
     * obj is the bank list itself, with no paging fields, and it is null until set.
     */
    public ArrayList<CardIssuingBank> obj;

    public static class CardIssuingBank {
        public String id;
        public String name;
    }
}
