package com.dranerel.android.template.bean;

/**
 * One exclusive material (poster) of the rebate zone. type tells the section it belongs to.
 */
public class MaterialBean {
    private long id;
    private String itemId;
    private String title;
    private String imageUrl;
    private String linkUrl;
    private String price;
    private String type;

    public long getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }
}
