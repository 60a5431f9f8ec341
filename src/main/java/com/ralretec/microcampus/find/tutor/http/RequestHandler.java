/*
 * Receives the stages of a request in order: handleStart, then handleResponse storing the parsed
 * value in result, then either handleSuccess or handlePreFailure followed by handleFailure.
 * Subclasses override the on* hooks, and by default the raw response string becomes the result.
 */
package com.ralretec.microcampus.find.tutor.http;

import com.ralretec.microcampus.common.LogUtil;

public class RequestHandler {

    private static final String TAG = RequestHandler.class.getSimpleName();

    private Object result = null;

    public void handleStart() {
        LogUtil.http(TAG, "Start!");
        onStart();
    }

    public void handleResponse(String response) throws MicroCampusFindTutorException {
        LogUtil.http(TAG, "Handle response.");
        result = onHandleResponse(response);
    }

    public void handleSuccess() {
        LogUtil.http(TAG, "Success!");
        onSuccess(result);
    }

    public void handlePreFailure(MicroCampusFindTutorException e) {
        LogUtil.http(TAG, "PreFailure!");
        // An earlier parsed result is kept, but handleFailure casts result to the exception, so
        // the failure path needs result unset when it starts.
        if (result == null) {
            result = e;
        }
        onPreFailure(e);
    }

    public void handleFailure() {
        LogUtil.http(TAG, "Failure!");
        onFailure((MicroCampusFindTutorException)result);
    }

    protected void onStart() {
    }

    protected Object onHandleResponse(String response) throws MicroCampusFindTutorException {
        return response;
    }

    protected void onPreFailure( MicroCampusFindTutorException e) {

    }

    protected void onSuccess(Object t) {
    }

    protected void onFailure( MicroCampusFindTutorException e) {
    }

}
