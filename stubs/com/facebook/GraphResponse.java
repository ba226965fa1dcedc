// Stand-in for the Facebook SDK's GraphResponse: the answer of a Graph API call. No Graph
// server reaches this machine, so the stand-in's calls answer with an error and no body.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    public GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public static GraphResponse unreachable(String message) {
        return new GraphResponse(null, message);
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public String getError() {
        return error;
    }
}
