/*
 * One block of a home page: layout strings such as margin, width, height and spacing, the
 * pageStyleId and styleCode, a title and link, and content fields for HomeMainBodyInfoBean
 * entries, ProductItem products, seckill data and rebate data.
 */
package com.dranerel.android.template.bean.inner;

import com.dranerel.android.template.bean.BeanHomeSeckillActivity;
import com.dranerel.android.template.bean.BeanRebateHomeInfo;

import java.util.List;

public class HomeMainBodyBean {
    public String title;
    public String link;
    public String sequence;
    public String margin;
    public String width;
    public String height;
    public String spacing;
    public int positon;
    public String pprd;
    public String titleEn;
    public List<HomeMainBodyInfoBean> list;
    public int pageStyleId;
    public String styleCode;
    public String linkName;
    public List<ProductItem> productList; //商品内容
    //秒杀数据
    public BeanHomeSeckillActivity seckillProduct;
    //返利数据
    public BeanRebateHomeInfo.Data rebateData;

    @Override
    public String toString() {
        // Prints a subset: width, height, spacing, productList and the seckill and rebate data are
        // left out, and pageStyleId is quoted like a string.
        return "HomeMainBodyBean{" +
                "link='" + link + '\'' +
                ", sequence='" + sequence + '\'' +
                ", margin='" + margin + '\'' +
                ", pageStyleId='" + pageStyleId + '\'' +
                ", styleCode='" + styleCode + '\'' +
                ", title='" + title + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", list='" + list + '\'' +
                ", linkName='" + linkName + '\'' +
                '}';
    }
}
