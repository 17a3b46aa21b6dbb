/*
 * Response whose body holds a single package-private coin string.
 */
package com.dranerel.lib.distribution.edit.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistShareEssay extends BaseResponse {
    public DistShareEssayBody obj;

    public static class DistShareEssayBody {
        /**
         * Package-private with no getter, so outside this package its value can only be seen
         * through toString.
         */
        String coin;

        @Override
        public String toString() {
            return "DistShareEssayBody{" +
                    "coin='" + coin + '\'' +
                    '}';
        }
    }
}
