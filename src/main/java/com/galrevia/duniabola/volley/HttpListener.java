/*
 * Callback for a successful request; HttpGet passes the decoded body string.
 */
package com.galrevia.duniabola.volley;

public interface HttpListener {
    /**
     * Gets the response body as text.
     */
    void onHttpResponse(Object response);
}
