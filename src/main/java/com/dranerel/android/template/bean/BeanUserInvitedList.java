/*
 * Paged list of invited users: data holds total count, page size, page number, page count and the
 * UserInvited list, and both classes print themselves for debugging.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.UserInvited;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanUserInvitedList extends BaseResponse {

    public Data data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }

    public static class Data {
        public int totalNum;

        public int pageSize;

        public int pageNo;

        public int pages;

        public List<UserInvited> list;


        /**
         * Prints pageNo, pageSize, pages, totalNum and then the list under the label usersList, so
         * page 2 of 5 with size 10 and 47 total gives
         * "data{pageNo=2,pageSize=10,pages=5,totalNum=47,usersList=[...]}".
         */
        @Override
        public String toString() {
            return "data{" +
                    "pageNo=" + pageNo +
                    ",pageSize=" + pageSize +
                    ",pages=" + pages +
                    ",totalNum=" + totalNum +
                    ",usersList=" + list +
                    '}';
        }
    }

}
