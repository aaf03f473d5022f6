package com.lorreto.media.util;

import android.content.Context;

/**
 * Resolves the ad's source to the URL the landing page loads for the ad's action.
 */
public class SourceResolver {
    private final String source;

    public SourceResolver(Context context, String source) {
        this.source = source;
    }

    public String getUrl() {
        return source;
    }
}
