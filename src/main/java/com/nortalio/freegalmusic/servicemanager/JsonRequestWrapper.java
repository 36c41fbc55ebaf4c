/*
 * Turns HTTP replies into JSONObject results for Volley and also reports each outcome to an
 * optional raw listener. parseNetworkResponse decodes the body using the charset from the headers
 * and wraps a bare "true" or a top-level array inside an object. It gives the resulting text to
 * the listener before returning success. Decoding and JSON failures reach the listener as an
 * ErrorResponse and reach Volley as a ParseError. parseNetworkError maps each Volley error type to
 * a message for the listener, but a server error whose body carries success false with
 * responseCode 286 is passed to the listener as a successful body.
 */
package com.nortalio.freegalmusic.servicemanager;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.nortalio.freegalmusic.interfaces.WebServiceRawResponseListener;
import com.nortalio.freegalmusic.models.ErrorResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This class wraps the Volley library exposing
 * important events to a listener, e.g. errors.
 */
public class JsonRequestWrapper extends JsonRequest<JSONObject> {

    private final String KEY_RESPONSE_DATA_LENGTH = "ResponseDataLength";
    /**
     * Optional raw listener; while it is null, only the Volley listeners given to the constructor
     * are called, since every callback site checks for null first.
     */
    private WebServiceRawResponseListener mWebServiceListener;

    public JsonRequestWrapper(int method, String url,
                              String requestBody, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        super(method,
                url,
                requestBody == null ? null : requestBody,
                listener,
                errorListener);
    }

    public void setListener(WebServiceRawResponseListener listener) {
        mWebServiceListener = listener;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // "Unknown Error" survives only when the error has no message and matches none of the
        // types below; any matching type replaces both the default and the message.
        ErrorResponse error = new ErrorResponse(0, "Unknown Error");
        String errorResponseStr = "";

        if (volleyError.getMessage() != null) {
            error = new ErrorResponse(0, volleyError.getMessage());
        }

        if (volleyError instanceof NetworkError) {
            error = new ErrorResponse(0, "Network Error");
        } else if (volleyError instanceof ServerError) {


            try {
                // If the charset is unsupported, errorResponseStr stays empty, the JSON parse
                // below fails, and the result is "Server Error".
                errorResponseStr = new String(volleyError.networkResponse.data,
                        HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Log.e("volleyError", "volleyError.networkResponse :" + ((ServerError) volleyError).networkResponse.statusCode);


                try {
                    // For example, the body
                    // {"success":false,"responseCode":286,"responseMessage":"x"} reaches
                    // onSuccessfulResponse and returns early, so onErrorResponse is skipped while
                    // Volley still delivers the error.
                    JSONObject JsonObject = new JSONObject(errorResponseStr);

                    if (JsonObject.has("success")) {
                        boolean success = JsonObject.getBoolean("success");
                        if (!success) {
                            Log.e("response ", "success:" + success);
                            if (JsonObject.has("responseCode")) {
                                int responseCode = JsonObject.getInt("responseCode");
                                // Throws JSONException when responseMessage is absent, so such a
                                // body ends as "Server Error" even with code 286.
                                JsonObject.getString("responseMessage");
                                // Response code 286 is passed on as a successful response
                                if(responseCode == 286) {
                                    Log.e("responseCode 286 ", "JsonresponseCode 286 " + responseCode);
                                    if (mWebServiceListener != null) {
                                        mWebServiceListener.onSuccessfulResponse(errorResponseStr);
                                    }
                                    return super.parseNetworkError(volleyError);
                                }

                            }
                        }
                    }

                } catch (JSONException e) {
                    // Bodies that are not JSON, or that lack the expected keys, fall through to
                    // the generic server message.
                    e.printStackTrace();
                }


            error = new ErrorResponse(0, "Server Error");




        } else if (volleyError instanceof AuthFailureError) {
            error = new ErrorResponse(0, "AuthFailure Error");
        } else if (volleyError instanceof ParseError) {
            error = new ErrorResponse(0, "Parse Error");
        } else if (volleyError instanceof NoConnectionError) {
            error = new ErrorResponse(0, "NoConnection Error");
        } else if (volleyError instanceof TimeoutError) {
            error = new ErrorResponse(0, "Timeout Error");
        }

        // Listener is told about every other network error before Volley's normal error delivery.
        if (mWebServiceListener != null) {
            mWebServiceListener.onErrorResponse(error);
        }

        // Gives the original error back so Volley still reports it to the errorListener.
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<JSONObject>
    parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            String session = null;
            if (response.headers.containsKey("Set-Cookie")) {
                session = response.headers.get("Set-Cookie").split(";")[0];
            }

            // Wrap a bare "true" or a JSON array so the body parses as a JSON object
            if (jsonString.equalsIgnoreCase("true")) {
                // For example, a body of TRUE becomes {"response":"TRUE"}, with its case kept and
                // stored as a string.
                jsonString = "{\"response\":\"" + jsonString + "\"}";
            } else if (isJsonArray(jsonString)) {
                // For example, [1,2] becomes {"result":[1,2]}.
                jsonString = "{\"result\":" + jsonString + "}";
            }
            // Parses once for validation so the listener only receives text that parses; a failure
            // here jumps to the JSONException handler.
            new JSONObject(jsonString);

            if (mWebServiceListener != null) {
                mWebServiceListener.onSuccessfulResponse(jsonString);
            }

            // Parses again to build the delivered object, with cache entries taken from the
            // response headers.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // The listener gets the exception message, while Volley gets a ParseError wrapping the
            // exception.
            ErrorResponse error = new ErrorResponse(0, e.getMessage());
            if (mWebServiceListener != null) {
                mWebServiceListener.onErrorResponse(error);
            }
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            ErrorResponse error = new ErrorResponse(0, je.getMessage());
            if (mWebServiceListener != null) {
                mWebServiceListener.onErrorResponse(error);
            }
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Reads only the first JSON value; a malformed start such as "{" throws JSONException, which
     * parseNetworkResponse turns into a ParseError.
     */
    private boolean isJsonArray(String jsonString) throws JSONException {
        if (new JSONTokener(jsonString).nextValue() instanceof JSONArray) {
            return true;
        }
        return false;
    }
}
