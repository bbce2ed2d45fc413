/*
 * Callback for a failed request, given the Volley error.
 */
package com.galrevia.duniabola.volley;

import com.android.volley.VolleyError;

public interface HttpError {
    void onHttpError(VolleyError error);
}
