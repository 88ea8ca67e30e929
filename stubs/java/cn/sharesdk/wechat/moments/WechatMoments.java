// Stand-in for ShareSDK, which no registry serves (see README).
package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform (the SDK is not served by any registry): only its name,
 * which OnekeyShare.setPlatform takes to say where to share.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
