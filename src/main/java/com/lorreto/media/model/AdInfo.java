package com.lorreto.media.model;

import com.lorreto.media.cache.FileHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the ad source gives it. Serializable, so that it travels in an Intent's extras
 * (DetailActivity reads it from IntentExtras.EXTRA_AD_INFO).
 */
public class AdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /** Address of the ad's content, loaded when the landing page handles the ad's action. */
    private String source;
    /** Key of the ad's page in ContentCache. */
    private String pageKey;
    private int adType;
    private int adSize;
    /** True when the landing page shows no back button. */
    private boolean hideBack;

    // The ad video and the advertised app.
    private String title;
    /** HTML. */
    private String description;
    private String iconUrl;
    private List<String> screenshots = new ArrayList<>();
    private float rating;
    private long downloadCount;
    private String appPackage;
    /** The landing page, opened when the ad is clicked and its app is not installed. */
    private String clickUrl;
    private String videoUrl;
    /** The local directory that the video file is downloaded to. */
    private String videoDir;
    private int videoWidth;
    private int videoHeight;
    /** 2 (Configuration.ORIENTATION_LANDSCAPE) for a landscape video. */
    private int orientation;
    /** In seconds. */
    private int duration;
    private PlayStats playStats;

    /** An ad as the ad source's JSON gives it: each field under its own name. */
    public AdInfo(JSONObject json) {
        id = json.optString("id");
        source = json.optString("source");
        pageKey = json.optString("pageKey");
        adType = json.optInt("adType");
        adSize = json.optInt("adSize");
        hideBack = json.optBoolean("hideBack");
        title = json.optString("title");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
        JSONArray shots = json.optJSONArray("screenshots");
        for (int i = 0; shots != null && i < shots.length(); i++) {
            screenshots.add(shots.optString(i));
        }
        rating = (float) json.optDouble("rating", 0);
        downloadCount = json.optLong("downloadCount");
        appPackage = json.optString("appPackage");
        clickUrl = json.optString("clickUrl");
        videoUrl = json.optString("videoUrl");
        videoDir = json.optString("videoDir");
        videoWidth = json.optInt("videoWidth");
        videoHeight = json.optInt("videoHeight");
        orientation = json.optInt("orientation");
        duration = json.optInt("duration");
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getPageKey() {
        return pageKey;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdSize() {
        return adSize;
    }

    public boolean isHideBack() {
        return hideBack;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public float getRating() {
        return rating;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoDir() {
        return videoDir;
    }

    /** The video's file in getVideoDir(), named as FileHelper.prepareFile names it. */
    public String getVideoFileName() {
        return FileHelper.getFileName(videoUrl);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getDuration() {
        return duration;
    }

    public PlayStats getPlayStats() {
        return playStats;
    }

    public void setPlayStats(PlayStats playStats) {
        this.playStats = playStats;
    }
}
