/*
 * Holds one product attribute as a name and a value, each with its own numeric id.
 */
package com.dranerel.android.template.bean.inner;

public class ProductDetailAttr {
    public String proAttr;
    public int proAttrId;
    public String proAttrValue;
    public int proAttrValueId;

}
