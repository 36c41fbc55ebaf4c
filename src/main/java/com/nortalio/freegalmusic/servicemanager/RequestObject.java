package com.nortalio.freegalmusic.servicemanager;

/**
 * A request that got an expired-token reply (4040), kept by RestWebServiceManager with everything
 * needed to send it again once the app token has been renewed.
 */
public class RequestObject {

    /**
     * The method code exactly as RestWebServiceManager passes it; 0 until set.
     */
    private int method;
    private String url;
    /**
     * The caller's tag, normally the request model, handed back with the reply.
     */
    private Object object;
    private RestWebServiceManager.ResponseListener listener;
    /**
     * The request body as text, kept so the retry sends the same body; null until set.
     */
    private String requestData;

    /**
     * Every field starts as null or 0 and is filled through the setters.
     */
    public RequestObject() {
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public RestWebServiceManager.ResponseListener getListener() {
        return listener;
    }

    public void setListener(RestWebServiceManager.ResponseListener listener) {
        this.listener = listener;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    @Override
    public String toString() {
        // Leaves out object and listener, so logging a request never calls their toString.
        return "RequestObject{method=" + method + ", url=" + url + ", requestData=" + requestData + "}";
    }
}
