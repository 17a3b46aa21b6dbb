/*
 * Response model for one product's detail that can be passed between Android components as a
 * Parcelable; only data is written and read back, so nothing inherited from BaseResponse travels
 * with it.
 */
package com.dranerel.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.android.template.bean.inner.ProductDetail;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 商品详情
 *
 * @ClassName: BeanProductDetail
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanProductDetail extends BaseResponse implements Parcelable {
    public ProductDetail data;

    public BeanProductDetail() {
    }

    protected BeanProductDetail(Parcel in) {
        // Must read exactly what writeToParcel writes, in the same order; ProductDetail's class
        // loader is passed so the nested object can be rebuilt.
        data = in.readParcelable(ProductDetail.class.getClassLoader());
    }

    public static final Creator<BeanProductDetail> CREATOR = new Creator<BeanProductDetail>() {
        @Override
        public BeanProductDetail createFromParcel(Parcel in) {
            return new BeanProductDetail(in);
        }

        @Override
        public BeanProductDetail[] newArray(int size) {
            return new BeanProductDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

}
