/*
 * Product detail response that Android can pass between components through a Parcel:
 * ProductGetProduct wraps ProductDetail, which wraps ProductExt. Each level writes its child with
 * writeParcelable and rebuilds it through that child's CREATOR. Each Parcel constructor must read
 * values in exactly the order its writeToParcel wrote them, because a Parcel stores values back to
 * back with no names attached. Strings, primitives and Serializable lists are written directly; a
 * nested object is stored with its class name, so the reader supplies a class loader to look that
 * class up.
 */
package com.dranerel.lib.module.product.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

/**
 * Outer response; the parcel carries only obj, so nothing else on this object is restored by the
 * Parcel constructor.
 */
public class ProductGetProduct extends BaseResponse implements Parcelable {

    /**
     * Nested detail; may be null, and a null reference survives the parcel round trip as null.
     */
    public ProductDetail obj;

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty constructor so an instance can be created and filled field by field.
     */
    public ProductGetProduct() {
        ;
    }

    /**
     * Mirror of writeToParcel: reads back the single nested ProductDetail, using ProductDetail's
     * class loader to resolve the class name stored in the parcel.
     */
    public ProductGetProduct(Parcel in) {
        obj = in.readParcelable(ProductDetail.class.getClassLoader());
    }

    /**
     * Writes obj with its class name; ProductDetail then writes its own fields in its
     * writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(obj, flags);
    }

    /**
     * Android looks up this exact public static field named CREATOR to rebuild instances; renaming
     * it or making it non-static breaks unparceling.
     */
    public static final Creator<ProductGetProduct> CREATOR = new Creator<ProductGetProduct>() {
        @Override
        public ProductGetProduct createFromParcel(Parcel source) {
            return new ProductGetProduct(source);
        }

        @Override
        public ProductGetProduct[] newArray(int size) {
            return new ProductGetProduct[size];
        }
    };

    /**
     * Middle level: sales and favourite flags plus the extended product fields in productExt.
     */
    public static class ProductDetail implements Parcelable {

        public String sales_rate;
        public String favorited;
        /**
         * Written first and read first; moving it after the strings on one side only would shift
         * every value that follows.
         */
        public ProductExt productExt;

        /**
         * 0 because nothing here is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Empty constructor so an instance can be created and filled field by field.
         */
        public ProductDetail() {
            ;
        }

        /**
         * Order is productExt, sales_rate, favorited, matching writeToParcel; readString returns
         * null where a null String was written.
         */
        public ProductDetail(Parcel in) {
            productExt = in.readParcelable(ProductExt.class.getClassLoader());
            sales_rate = in.readString();
            favorited = in.readString();
        }

        /**
         * Field order here defines the parcel format that the Parcel constructor above reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(productExt, flags);
            dest.writeString(sales_rate);
            dest.writeString(favorited);
        }

        /**
         * Required CREATOR for ProductDetail; the outer class reaches it through readParcelable.
         */
        public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
            @Override
            public ProductDetail createFromParcel(Parcel source) {
                return new ProductDetail(source);
            }

            @Override
            public ProductDetail[] newArray(int size) {
                return new ProductDetail[size];
            }
        };

        /**
         * Innermost product record; it holds most of the product's data and has the longest parcel
         * layout, so it is where ordering mistakes are most likely.
         */
        public static class ProductExt implements Parcelable {
            public String a_price;
            public String abroad_postfee;
            public String apply;
            public String attribute;
            public String b_price;
            public String brandid;
            public String cid;
            public String c_price;
            public String createtime;
            public String depotName;
            public String depotid;
            public String descword;
            /**
             * Raw ArrayList parceled through Java serialization; its elements must be Serializable
             * or writeSerializable fails at write time.
             */
            public ArrayList detailpics;
            public String erid;
            public String funid;
            public String gdo_no;
            public String home_postfee;
            public String hotid;
            public String islink;
            public ArrayList imgexplain;
            /**
             * Primitive int, unlike the String issingle in ProductList; it stays 0 unless set.
             */
            public int issingle;
            public String logourl;
            public String materialid;
            public String maxbuy;
            public String name;
            public String operator;
            public String optime;
            public String origin;
            public String origin_postfee;
            public String ow_nowprice;
            public String ow_origprice;
            public String pid;
            public String price;
            public String ptype;
            public String referance_price;
            public String sku;
            public String sourceurl;
            public ArrayList splist;
            public String s_price;
            public String status;
            public String storagelife;
            public String taxno;
            public String weight;

            /**
             * Fields from here down are declared after weight, but their parcel order is set by
             * the constructor and writeToParcel, not by this declaration order.
             */
            public String arriveDays;
            public String g_chan;
            public String isact;
            public String act_price;
            public String act_pubtime;
            public String act_endtime;
            public String act_rate;

            public String jd_price;
            public String jd_splist;
            public String s_splist;
            public String a_splist;
            public String b_splist;
            public String c_splist;
            /**
             * Primitive int written last, after h_begintime.
             */
            public int quote_count;
            public String title_v2;
            public String subtitle_v2;
            public float unitcommission; //佣金
            public long h_begintime; //开抢时间

            /**
             * 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Empty constructor so an instance can be created and filled field by field.
             */
            public ProductExt() {
                ;
            }

            /**
             * Reads in the same order writeToParcel writes: 44 strings, 3 serialized lists and 4
             * primitives. If one side's order changes and the other's does not, every later value
             * lands in the wrong field. For example, swapping g_chan and isact on the write side
             * only would put the g_chan text into isact, and vice versa.
             */
            public ProductExt(Parcel in) {
                a_price = in.readString();
                abroad_postfee = in.readString();
                apply = in.readString();
                attribute = in.readString();
                b_price = in.readString();
                brandid = in.readString();
                cid = in.readString();
                c_price = in.readString();
                createtime = in.readString();
                depotName = in.readString();
                depotid = in.readString();
                descword = in.readString();
                // readSerializable returns an Object, so the cast to raw ArrayList relies on
                // writeToParcel having written an ArrayList (or null) at this position.
                detailpics = (ArrayList) in.readSerializable();
                erid = in.readString();
                funid = in.readString();
                gdo_no = in.readString();
                home_postfee = in.readString();
                hotid = in.readString();
                islink = in.readString();
                imgexplain = (ArrayList) in.readSerializable();
                // Must stay readInt to match writeInt; reading it as a String would consume the
                // wrong bytes and shift everything after it.
                issingle = in.readInt();
                logourl = in.readString();
                materialid = in.readString();
                maxbuy = in.readString();
                name = in.readString();
                operator = in.readString();
                optime = in.readString();
                origin = in.readString();
                // arriveDays sits between origin and origin_postfee in the parcel even though it
                // is declared later; writeToParcel uses the same slot.
                arriveDays = in.readString();
                origin_postfee = in.readString();
                ow_nowprice = in.readString();
                ow_origprice = in.readString();
                pid = in.readString();
                price = in.readString();
                ptype = in.readString();
                referance_price = in.readString();
                sku = in.readString();
                sourceurl = in.readString();
                // Third and last serialized list, matching the writeSerializable(splist) call in
                // the same position.
                splist = (ArrayList) in.readSerializable();
                s_price = in.readString();
                status = in.readString();
                storagelife = in.readString();
                taxno = in.readString();
                weight = in.readString();
                g_chan = in.readString();
                isact = in.readString();
                act_price = in.readString();
                act_pubtime = in.readString();
                act_endtime = in.readString();
                act_rate = in.readString();
                jd_price = in.readString();
                jd_splist = in.readString();
                s_splist = in.readString();
                a_splist = in.readString();
                b_splist = in.readString();
                c_splist = in.readString();
                title_v2 = in.readString();
                subtitle_v2 = in.readString();
                // The last three values are primitives, read as float, long, int; this order,
                // unitcommission, h_begintime, quote_count, must match the three final writes.
                unitcommission = in.readFloat();
                h_begintime = in.readLong();
                quote_count = in.readInt();
            }

            /**
             * Defines the parcel layout; every write here needs a read of the same type at the
             * same position in the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(a_price);
                dest.writeString(abroad_postfee);
                dest.writeString(apply);
                dest.writeString(attribute);
                dest.writeString(b_price);
                dest.writeString(brandid);
                dest.writeString(cid);
                dest.writeString(c_price);
                dest.writeString(createtime);
                dest.writeString(depotName);
                dest.writeString(depotid);
                dest.writeString(descword);
                // writeSerializable accepts null and writes a null marker, which readSerializable
                // turns back into null.
                dest.writeSerializable(detailpics);
                dest.writeString(erid);
                dest.writeString(funid);
                dest.writeString(gdo_no);
                dest.writeString(home_postfee);
                dest.writeString(hotid);
                dest.writeString(islink);
                dest.writeSerializable(imgexplain);
                dest.writeInt(issingle);
                dest.writeString(logourl);
                dest.writeString(materialid);
                dest.writeString(maxbuy);
                dest.writeString(name);
                dest.writeString(operator);
                dest.writeString(optime);
                dest.writeString(origin);
                // Written in the same slot as in the reader, right after origin; see the Parcel
                // constructor.
                dest.writeString(arriveDays);
                dest.writeString(origin_postfee);
                dest.writeString(ow_nowprice);
                dest.writeString(ow_origprice);
                dest.writeString(pid);
                dest.writeString(price);
                dest.writeString(ptype);
                dest.writeString(referance_price);
                dest.writeString(sku);
                dest.writeString(sourceurl);
                dest.writeSerializable(splist);
                dest.writeString(s_price);
                dest.writeString(status);
                dest.writeString(storagelife);
                dest.writeString(taxno);
                dest.writeString(weight);
                dest.writeString(g_chan);
                dest.writeString(isact);
                dest.writeString(act_price);
                dest.writeString(act_pubtime);
                dest.writeString(act_endtime);
                dest.writeString(act_rate);
                dest.writeString(jd_price);
                dest.writeString(jd_splist);
                dest.writeString(s_splist);
                dest.writeString(a_splist);
                dest.writeString(b_splist);
                dest.writeString(c_splist);
                dest.writeString(title_v2);
                dest.writeString(subtitle_v2);
                // Primitive writes: a float, then a long, then an int.
                dest.writeFloat(unitcommission);
                dest.writeLong(h_begintime);
                dest.writeInt(quote_count);
            }

            /**
             * Required CREATOR for ProductExt; ProductDetail's constructor reaches it through
             * readParcelable with this class's loader.
             */
            public static final Creator<ProductExt> CREATOR = new Creator<ProductExt>() {
                @Override
                public ProductExt createFromParcel(Parcel source) {
                    return new ProductExt(source);
                }

                @Override
                public ProductExt[] newArray(int size) {
                    return new ProductExt[size];
                }
            };

            /**
             * Builds a debug string from the fields up to c_splist. arriveDays, g_chan, title_v2,
             * subtitle_v2, unitcommission, h_begintime and quote_count are not part of the output.
             * Lists print through ArrayList's own toString.
             */
            @Override
            public String toString() {
                return "ProductExt{" +
                        "a_price='" + a_price + '\'' +
                        ", abroad_postfee='" + abroad_postfee + '\'' +
                        ", apply='" + apply + '\'' +
                        ", attribute='" + attribute + '\'' +
                        ", b_price='" + b_price + '\'' +
                        ", brandid='" + brandid + '\'' +
                        ", cid='" + cid + '\'' +
                        ", c_price='" + c_price + '\'' +
                        ", createtime='" + createtime + '\'' +
                        ", depotName='" + depotName + '\'' +
                        ", depotid='" + depotid + '\'' +
                        ", descword='" + descword + '\'' +
                        ", detailpics=" + detailpics +
                        ", erid='" + erid + '\'' +
                        ", funid='" + funid + '\'' +
                        ", gdo_no='" + gdo_no + '\'' +
                        ", home_postfee='" + home_postfee + '\'' +
                        ", hotid='" + hotid + '\'' +
                        ", islink='" + islink + '\'' +
                        ", imgexplain=" + imgexplain +
                        ", issingle='" + issingle + '\'' +
                        ", logourl='" + logourl + '\'' +
                        ", materialid='" + materialid + '\'' +
                        ", maxbuy='" + maxbuy + '\'' +
                        ", name='" + name + '\'' +
                        ", operator='" + operator + '\'' +
                        ", optime='" + optime + '\'' +
                        ", origin='" + origin + '\'' +
                        ", origin_postfee='" + origin_postfee + '\'' +
                        ", ow_nowprice='" + ow_nowprice + '\'' +
                        ", ow_origprice='" + ow_origprice + '\'' +
                        ", pid='" + pid + '\'' +
                        ", price='" + price + '\'' +
                        ", ptype='" + ptype + '\'' +
                        ", referance_price='" + referance_price + '\'' +
                        ", sku='" + sku + '\'' +
                        ", sourceurl='" + sourceurl + '\'' +
                        ", splist=" + splist +
                        ", s_price='" + s_price + '\'' +
                        ", status='" + status + '\'' +
                        ", storagelife='" + storagelife + '\'' +
                        ", taxno='" + taxno + '\'' +
                        ", weight='" + weight + '\'' +
                        ", isact='" + isact + '\'' +
                        ", act_price='" + act_price + '\'' +
                        ", act_pubtime='" + act_pubtime + '\'' +
                        ", act_endtime='" + act_endtime + '\'' +
                        ", act_rate='" + act_rate + '\'' +
                        ", jd_price='" + jd_price + '\'' +
                        ", jd_splist='" + jd_splist + '\'' +
                        ", s_splist='" + s_splist + '\'' +
                        ", a_splist='" + a_splist + '\'' +
                        ", b_splist='" + b_splist + '\'' +
                        ", c_splist='" + c_splist + '\'' +
                        '}';
            }
        }
    }

}
