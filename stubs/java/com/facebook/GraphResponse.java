// Stand-in for the Facebook SDK's GraphResponse: the object that the Graph answered, or null when
// the request failed.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mObject;

    GraphResponse(JSONObject object) {
        mObject = object;
    }

    public JSONObject getJSONObject() {
        return mObject;
    }
}
