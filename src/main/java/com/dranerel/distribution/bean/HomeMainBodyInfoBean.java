/*
 * Holds one resource inside a home layout block: an image, a name, and the target it jumps to,
 * which may be a link, an internal id or a category.
 */
package com.dranerel.distribution.bean;

/**
 * 文件描述：
 * <p>布局单个资源
 */
public class HomeMainBodyInfoBean {

    public String activityId; // 内部跳转id
    public String activityName; // 资源名称
    public String bannerImg; //图片链接
    public String actLink; // 跳转链接
    public String cid; // 跳转类别id
    public String categName; // 跳转类别名称
    public String logoImg;//商品图片连接

    public HomeMainBodyInfoBean() {
    }

    /**
     * Leaves out cid, categName and logoImg, so two beans that differ only in those fields print
     * the same text.
     */
    @Override
    public String toString() {
        return "HomeMainBodyInfoBean{" +
                "activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", bannerImg='" + bannerImg + '\'' +
                ", actLink='" + actLink + '\'' +
                '}';
    }
}
