/*
 * Stand-in for the Facebook SDK's graph response (com.facebook).
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public enum PagingDirection {
        NEXT
    }

    private final GraphRequest request;
    private final JSONObject json;
    private final FacebookException error;

    GraphResponse(GraphRequest request, JSONObject json, FacebookException error) {
        this.request = request;
        this.json = json;
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    /** A request for the path in "paging":{"next": path}, or null when there is none. */
    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        // The direction is ignored and only paging.next is read; the SDK also has PREVIOUS, which
        // reads paging.previous.
        JSONObject paging = json == null ? null : json.optJSONObject("paging");
        String next = paging == null ? null : paging.optString("next", null);
        return next == null ? null : new GraphRequest(request.accessToken, next, null);
    }
}
