/*
 * Error type with no added fields or behaviour, distinguished only by its class.
 */
package com.android.volley;

public class NullDataResponseExceptioin extends VolleyError {
}
