// Stand-in for the Umeng social SDK's SocializeEntity (not served on Maven Central): what one share
// was about: the service descriptor and the content posted.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

public class SocializeEntity {

    public final String descriptor;
    public final BaseShareContent content;

    public SocializeEntity(String descriptor, BaseShareContent content) {
        this.descriptor = descriptor;
        this.content = content;
    }
}
