// Stand-in for the Facebook SDK's GraphResponse: the body the GraphRequest stand-in answered with.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    public String getRawResponse() {
        return object.toString();
    }
}
