package com.ixderia.sgsdk.tgsdklib.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A counting (report) request of the mediation layer. CounterQueue keeps the cacheable ones in
 * its table, as their content's JSON, until they are taken out to be sent.
 */
public class CounterRequest {
    public boolean cacheable = false;
    /**
     * The request's row in CounterQueue's table.
     */
    public long id = 0;
    /**
     * What the request reports.
     */
    public JSONObject content;

    public CounterRequest(JSONObject content) {
        this.content = content;
    }

    public String toJsonString() {
        return content.toString();
    }

    public static CounterRequest fromJson(String json) throws JSONException {
        return new CounterRequest(new JSONObject(json));
    }
}
