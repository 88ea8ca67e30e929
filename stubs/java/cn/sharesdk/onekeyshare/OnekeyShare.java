// Stand-in for ShareSDK, which no registry serves (see README).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's one-step share (the SDK is not served by any registry). It collects what
 * the setters give; show() sends nothing anywhere but logs the share (keyed by setter name without
 * "set", e.g. "share {title=.., platform=..}").
 */
public class OnekeyShare {
    private final Map<String, String> mFields = new LinkedHashMap<String, String>();

    public void disableSSOWhenAuthorize() {
        mFields.put("disableSSOWhenAuthorize", "true");
    }

    public void setTitle(String title) {
        mFields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mFields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mFields.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        mFields.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        mFields.put("url", url);
    }

    public void setComment(String comment) {
        mFields.put("comment", comment);
    }

    public void setSite(String site) {
        mFields.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        mFields.put("siteUrl", siteUrl);
    }

    public void setPlatform(String platform) {
        mFields.put("platform", platform);
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share " + mFields);
    }
}
