package com.sytatia.jds.Api;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A request to the web service whose reply is a JSON object.
 */
public class PostApi extends JsonObjectRequest {

    public PostApi(int method, String url, JSONObject jsonRequest,
                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
