/*
 * Stand-in for the Facebook SDK's graph request (com.facebook). Facebook's graph is not here: it
 * answers, on the main looper, from a graph of objects by path that the test or run playing
 * Facebook puts there (putObject). GET of a stored path gives its JSON; DELETE of an id removes that
 * object and its entries from the stored "data" lists; anything else, or no access token, gives an
 * error.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private static final Map<String, JSONObject> graph = new HashMap<String, JSONObject>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    final AccessToken accessToken;
    private final String graphPath;
    private Callback callback;
    private HttpMethod httpMethod = HttpMethod.GET;

    public GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** Puts an object at a path of the graph; null removes it. */
    public static void putObject(String graphPath, JSONObject object) {
        if (object == null) {
            graph.remove(graphPath);
        } else {
            graph.put(graphPath, object);
        }
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject json = response.getJSONObject();
                callback.onCompleted(json == null ? null : json.optJSONArray("data"), response);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Returns nothing here, while the SDK's executeAsync returns the GraphRequestAsyncTask it
     * starts; the answer here comes from the in-memory graph on the main looper.
     */
    public void executeAsync() {
        main.post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(this, null, new FacebookException("No access token"));
        }
        if (httpMethod == HttpMethod.DELETE) {
            boolean removed = graph.remove(graphPath) != null;
            for (JSONObject object : graph.values()) {
                JSONArray data = object.optJSONArray("data");
                for (int i = data == null ? -1 : data.length() - 1; i >= 0; i--) {
                    JSONObject entry = data.optJSONObject(i);
                    if (entry != null && graphPath.equals(entry.optString("id"))) {
                        data.remove(i);
                        removed = true;
                    }
                }
            }
            if (!removed) {
                return new GraphResponse(this, null, new FacebookException("Unknown object " + graphPath));
            }
            try {
                return new GraphResponse(this, new JSONObject().put("success", true), null);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONObject object = graph.get(graphPath);
        if (object == null) {
            return new GraphResponse(this, null, new FacebookException("Unknown path " + graphPath));
        }
        return new GraphResponse(this, object, null);
    }
}
