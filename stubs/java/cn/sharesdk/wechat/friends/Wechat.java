// Stand-in for ShareSDK, which no registry serves (see README).
package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (the SDK is not served by any registry): only its name,
 * which OnekeyShare.setPlatform takes to say where to share.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
