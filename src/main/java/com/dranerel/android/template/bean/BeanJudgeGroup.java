/*
 * Reads group status from the inherited code alone. isJoin is true only for code 24014 and isGroup
 * only for code 1000, so at most one of them holds, and any other code makes both false.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 判断用户是否是参团属性
 */
public class BeanJudgeGroup extends BaseResponse {

    public boolean isJoin(){
        boolean isJion=false;
        if (code==24014){
            isJion=true;
        }
        return isJion;
    }

    public boolean isGroup(){
        boolean isGroup=false;
        if (code==1000){
            isGroup=true;
        }
        return isGroup;
    }
}
