/*
 * Converts a patch response into the PatchBean shape that HotfixManager works with. getPatchBean
 * copies the link URL, md5, app version and force flag from data into a new PatchBean.Patch, and
 * returns null when the response carries no data.
 */
package com.dranerel.framework.hotfix.bean;

import com.dranerel.framework.bean.BaseResponse;
import com.dranerel.framework.bean.PatchBean;

public class BeanAppPatch extends BaseResponse {

    public Patch data;

    public PatchBean getPatchBean() {
        if (this.data == null) {
            return null;
        }

        PatchBean patchBean = new PatchBean();
        PatchBean.Patch patch = new PatchBean.Patch();
        patch.force = this.data.force;
        patch.linkurl = this.data.linkUrl;
        patch.jpversion = this.data.appVersion;
        patch.md5 = this.data.md5;
        patchBean.obj = patch;
        return patchBean;
    }

    public static class Patch{
        public String linkUrl;
        public String md5;
        public String appVersion;
        public String force;
    }
}
