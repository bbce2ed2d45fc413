/*
 * Wraps one Volley string GET. The constructor builds the final URL with buildUrl, attaches
 * response and error callbacks that skip null handlers, decodes the body itself, and adds the
 * request to the shared queue of ControllerRequest. Nothing is returned to wait on; results arrive
 * later through HttpListener or HttpError.
 */
package com.galrevia.duniabola.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a GET as soon as it is constructed. The params go URL-encoded into the query string; the
 * body text goes to the listener, a failure to the error callback.
 */
public class HttpGet {
    /**
     * When this system property is set (e.g. "http://127.0.0.1:41234"), it replaces the server
     * address below in the URL that is sent. Cache keys built by callers are not affected.
     */
    public static final String SERVER_PROPERTY = "duniabola.server";
    private static final String DEFAULT_SERVER = "http://203.0.113.10";

    public HttpGet(Context context, String url, Map<String, String> params, boolean willCache,
                   final HttpListener listener, final HttpError errorListener) {
        StringRequest request = new StringRequest(Request.Method.GET, buildUrl(url, params),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null) {
                            listener.onHttpResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (errorListener != null) {
                            errorListener.onHttpError(error);
                        }
                    }
                }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Volley's default charset is ISO-8859-1; the server sends UTF-8.
                String body;
                try {
                    // The charset named in the response header wins; UTF-8 is used only when the
                    // response names none.
                    body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Falls back to the platform default charset if the named one is unsupported.
                    body = new String(response.data);
                }
                // Parsing the cache headers lets Volley store the response when willCache is true.
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setShouldCache(willCache);
        // Requires the Application to have been created, since getInstance is null before that.
        ControllerRequest.getInstance().addToRequestQueue(request);
    }

    private static String buildUrl(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        String server = System.getProperty(SERVER_PROPERTY);
        // Rewrites only URLs that begin with DEFAULT_SERVER followed by a slash. With the property
        // set to S/, DEFAULT_SERVER + "/api" becomes S + "/api"; the trailing slash is removed so
        // it is not doubled.
        if (server != null && !server.isEmpty() && url.startsWith(DEFAULT_SERVER + "/")) {
            if (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            url = server + url.substring(DEFAULT_SERVER.length());
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // A URL that already has a query gets the params appended with '&'. For {q: "a b"} on U
        // the result is U?q=a+b.
        builder.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        // Parameter order follows the map's iteration order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            // A null key or value becomes an empty string, giving for example "k=".
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
