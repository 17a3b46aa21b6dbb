/*
 * Paged prepaid card response with the same shape as BeanUserPrepayCardInfo but its own nested
 * Data and PrepayCardItem classes, so items from the two responses are distinct types. Each item
 * is Parcelable: writeToParcel flattens nine strings and CREATOR rebuilds the item by reading them
 * back in the same sequence.
 */
package com.dranerel.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanUserPrepayCardTimed extends BaseResponse {

    public Data data;

    public static class Data {

        public int startNum; // 起始位置
        /**
         * A Boolean wrapper that may be null; unboxing a null value in a condition throws
         * NullPointerException.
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
         * Reads the nine strings in the exact order writeToParcel writes them, with endTime third
         * and cardId fourth unlike the declaration order; reordering one side without the other
         * shifts values into the wrong fields.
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
