package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanAddrInfo;
import com.dranerel.android.template.bean.BeanAllAddrResponse;
import com.dranerel.android.template.bean.BeanCity;
import com.dranerel.android.template.bean.BeanDeleteAddrResult;
import com.dranerel.android.template.bean.BeanDistrict;
import com.dranerel.android.template.bean.BeanPosotionAddr;
import com.dranerel.android.template.bean.BeanProvince;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.BeanSetDefaultAddrResponse;
import com.dranerel.android.template.bean.BeanUpdateId;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 地址管理API接口
 */
@Manager
public interface AddressApi {

    /**
     * 获取所有地址
     *
     * @return 所有地址bean
     */
    @POST("b2c-user/api/addr/getAddrList")
    Call<BeanAllAddrResponse> getAddrList();

    /**
     * 获取默认地址
     *
     * @return 默认地址bean
     */
    @POST("b2c-user/api/addr/getDefaultAddr")
    Call<BeanAddrInfo> getDefaultAddress();

    /**
     * 添加地址
     *
     * @return 添加地址结果
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/addAddr")
    @Extra
    Call<BeanResult> addAddr(@FieldMap HashMap<String, String> params);

    /**
     * 获取所有省列表
     *
     * @return 省bean
     */
    @POST("b2c-user/api/addr/getProvince")
    Call<BeanProvince> getProvince();

    /**
     * 获取指定省下面的市列表
     *
     * @param proviceId 指定省的id
     * @return 市bean
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/getCity")
    Call<BeanCity> getCity(@Field("provinceId") long proviceId);

    /**
     * 获取指定市下面的区（县）列表
     *
     * @param cityId 指定市的id
     * @return 区（县）bean
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/getDistrict")
    Call<BeanDistrict> getDistrict(@Field("cityId") long cityId);

    /**
     * 根据地址ID获取地址详细信息
     *
     * @param aid 指定地址id
     * @return 地址详细信息bean
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/getAddrInfo")
    Call<BeanAddrInfo> getAddrInfo(@Field("aid") Long aid);

    /**
     * 更新地址（包过省，市，县（区）等）
     *
     * @param params 地址参数
     * @return 修改地址结果bean
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/updateAddr")
    @Extra
    Call<BeanResult> updateAddr(@FieldMap HashMap<String, String> params);

    /**
     * 删除收货地址
     *
     * @param aid 要删除的地址ID
     * @return 删除收获地址结果bean
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/deleteAddr")
    Call<BeanDeleteAddrResult> deleteAddr(@Field("aid") String aid);

    /**
     * 设置默认地址
     *
     * @param aid 要设置的地址ID
     * @return 设置地址结果bean
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/setDefaultAddr")
    @Extra
    Call<BeanSetDefaultAddrResponse> setDefaultAddr(@Field("aid") String aid);

    /**
     * 根据GPS定位，获取市，区（县）id及相应地址中文名称，告知是否开通，例如是否支持包邮or自提 （仅开通自提会提示文案），定位后，强制设置为默认地址，文案提示：地址已成功定位，并设置为默认地址
     *
     * @param provinceName String    定位获取的省名称
     * @param cityName     String    定位获取的市名称
     * @param districtName String    定位获取的区（县）名称
     * @return 定位后地址调用接口返回的Bean Result
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/positionAddr")
    Call<BeanPosotionAddr> positionAddr(@Field("provinceName") String provinceName, @Field("cityName") String cityName, @Field("districtName") String districtName);

    /**
     * 更新收件人身份证
     *
     * @param aid                地址ID
     * @param receiverIdcard     收件人身份证号
     * @param receiverIdcardName 收件人
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/updateAddrIdCard")
    Call<BeanUpdateId> updateAddrIdCard(@Field("aid") long aid, @Field("receiverIdcard") String receiverIdcard, @Field("receiver") String receiverIdcardName);

    /**
     * 更新收件人身份证正反面照片
     *
     * @param aid     地址ID
     * @param imgScan 身份证正面图片
     * @param imgFace 身份证反面图片
     */
    @FormUrlEncoded
    @POST("b2c-user/api/addr/updateAddrIdCardImg")
    @Extra
    Call<BeanResult> updateAddrIdCardImg(@Field("aid") String aid, @Field("idcardFrontSide") String imgScan, @Field("idcardBackSide") String imgFace);
}
