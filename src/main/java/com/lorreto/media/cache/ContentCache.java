package com.lorreto.media.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Landing pages kept in memory (HTML by the ad's page key), shown when the ad's page can't be
 * loaded.
 */
public class ContentCache {
    public static final Map<String, String> cache = new ConcurrentHashMap<>();
}
