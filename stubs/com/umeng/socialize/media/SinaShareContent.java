// Stand-in for the Umeng social SDK's SinaShareContent (not served on Maven Central): content of a share to Sina Weibo.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
