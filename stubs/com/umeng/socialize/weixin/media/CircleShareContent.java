// Stand-in for the Umeng social SDK's CircleShareContent (not served on Maven Central): content of a share to the WeChat moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
