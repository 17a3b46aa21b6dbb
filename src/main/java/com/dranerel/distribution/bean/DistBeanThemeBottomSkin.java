package com.dranerel.distribution.bean;

/**
 * 文件描述:底部主题皮肤
 *
 */
public class DistBeanThemeBottomSkin {

}
