package com.lorreto.media.event;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Records the SDK's reports: each value saved for an id is appended to that id's records, kept
 * as a JSON array in the shared preferences file PREFS.
 */
public class EventReporter {
    public static final String PREFS = "lorreto_media_events";

    public static synchronized void save(Context context, String id, Object value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONArray records;
        try {
            records = new JSONArray(prefs.getString(id, "[]"));
        } catch (JSONException e) {
            records = new JSONArray();
        }
        records.put(value);
        prefs.edit().putString(id, records.toString()).apply();
    }
}
