// Stand-in for ShareSDK, which no registry serves (see README).
package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform (the SDK is not served by any registry): only its name,
 * which OnekeyShare.setPlatform takes to say where to share.
 */
public class QZone {
    public static final String NAME = "QZone";
}
