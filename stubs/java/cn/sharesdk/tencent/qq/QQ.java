// Stand-in for ShareSDK, which no registry serves (see README).
package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform (the SDK is not served by any registry): only its name,
 * which OnekeyShare.setPlatform takes to say where to share.
 */
public class QQ {
    public static final String NAME = "QQ";
}
