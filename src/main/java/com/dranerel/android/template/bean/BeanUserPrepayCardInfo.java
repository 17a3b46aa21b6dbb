/*
 * Paged prepaid card list response: data holds startNum, a nullable existInvalidCard flag and a
 * list of PrepayCardItem entries. Each item is Parcelable, so it can be written into an Android
 * Parcel as nine strings and rebuilt through CREATOR. CREATOR calls the Parcel constructor, which
 * reads those strings back in the same sequence.
 */
package com.dranerel.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * user_prepay_card_info 返回结果格式
 */
public class BeanUserPrepayCardInfo extends BaseResponse {

    public Data data;

    public static class Data {

        public int startNum; // 起始位置
        /**
         * A Boolean wrapper, so it may be null, and unboxing it directly in a condition would then
         * throw NullPointerException.
         */
        public Boolean existInvalidCard; // 是否用失效钱包
        public List<PrepayCardItem> list;
    }

    public static class PrepayCardItem implements Parcelable {

        public String balance;// 钱包余额
        public String startTime; // 开始时间
        public String cardId; // 卡号
        public String status; // 1 生效 2 失效
        public String endTime; // 失效时间
        public String userId; // user id
        public String cardValue; // 钱包面值
        public String account; // 手机号
        public String cardType; // 卡类型（0：实体卡，1：电子卡）

        /**
         * Lets an item be created empty, without a Parcel, with every field null.
         */
        public PrepayCardItem() {
        }

        /**
         * Reads balance, startTime, endTime, cardId, status, userId, cardValue, account and
         * cardType in exactly the order writeToParcel writes them; endTime comes third rather than
         * in declaration order, and any change on one side must be mirrored on the other or values
         * land in the wrong fields.
         */
        protected PrepayCardItem(Parcel in) {
            balance = in.readString();
            startTime = in.readString();
            endTime = in.readString();
            cardId = in.readString();
            status = in.readString();
            userId = in.readString();
            cardValue = in.readString();
            account = in.readString();
            cardType = in.readString();
        }

        @Override
        public int describeContents() {
            // Zero, because only strings are written and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(balance);
            dest.writeString(startTime);
            dest.writeString(endTime);
            dest.writeString(cardId);
            dest.writeString(status);
            dest.writeString(userId);
            dest.writeString(cardValue);
            dest.writeString(account);
            dest.writeString(cardType);
        }

        public static final Creator<PrepayCardItem> CREATOR = new Creator<PrepayCardItem>() {
            @Override
            public PrepayCardItem createFromParcel(Parcel in) {
                return new PrepayCardItem(in);
            }

            @Override
            public PrepayCardItem[] newArray(int size) {
                // Returns an array of the requested size whose slots are all null.
                return new PrepayCardItem[size];
            }
        };
    }
}
