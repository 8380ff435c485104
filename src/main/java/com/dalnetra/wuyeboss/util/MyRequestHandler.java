package com.dalnetra.wuyeboss.util;

/**
 * Request callback. RequestTaskManager calls the fullest forms; each falls through to the
 * shorter one, so a caller overrides whichever form it needs.
 */
public abstract class MyRequestHandler {

    /**
     * result is the response's data as text, responseText the whole response body.
     */
    public void onSuccess(Object result, String responseText, String tag) {
        onSuccess(result, tag);
    }

    public void onSuccess(Object result, String tag) {
    }

    /**
     * message is the text to show, code the server's code ("-1" when it can't be reached).
     */
    public void onFailure(Object message, String tag, String code) {
        onFailure(message, tag);
    }

    public void onFailure(Object message, String tag) {
        onFailure(message);
    }

    public void onFailure(Object message) {
    }

}
