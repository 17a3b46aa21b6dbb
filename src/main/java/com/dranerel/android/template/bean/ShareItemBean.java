/*
 * A Parcelable holder for four strings: title, content, image and targetUrl. writeToParcel writes
 * them in that order and the Parcel constructor reads them back in the same order. CREATOR is what
 * Android uses to rebuild the object or arrays of it.
 */
package com.dranerel.android.template.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a rebate share sends: title, text, cover image url and the link opened by the receiver.
 */
public class ShareItemBean implements Parcelable {
    private String title;
    private String content;
    private String image;
    private String targetUrl;

    /**
     * Builds an empty item to be filled through the setters.
     */
    public ShareItemBean() {
    }

    /**
     * The read order must match writeToParcel exactly; swapping two reads would put values into
     * the wrong fields.
     */
    protected ShareItemBean(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.targetUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: title, content, image, targetUrl.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.targetUrl);
    }

    /**
     * Parcel finds this through a public static final field named CREATOR. newArray returns an
     * array of nulls for the framework to fill.
     */
    public static final Creator<ShareItemBean> CREATOR = new Creator<ShareItemBean>() {
        @Override
        public ShareItemBean createFromParcel(Parcel source) {
            return new ShareItemBean(source);
        }

        @Override
        public ShareItemBean[] newArray(int size) {
            return new ShareItemBean[size];
        }
    };
}
