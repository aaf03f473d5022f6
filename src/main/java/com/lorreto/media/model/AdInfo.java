package com.lorreto.media.model;

import java.io.Serializable;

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
}
