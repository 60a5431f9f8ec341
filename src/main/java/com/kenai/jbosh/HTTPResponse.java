package com.kenai.jbosh;

/**
 * Response from the connection manager following an HTTP request.
 */
interface HTTPResponse {

    /**
     * Returns the body received from the connection manager.
     *
     * @return response body
     * @throws InterruptedException if interrupted while waiting for body
     * @throws BOSHException on communications failure
     */
    AbstractBody getBody() throws InterruptedException, BOSHException;

    /**
     * Returns the HTTP response status code received from the connection
     * manager.
     *
     * @return HTTP status code received
     * @throws InterruptedException if interrupted while blocking for status
     * @throws BOSHException on communications failure
     */
    int getHTTPStatus() throws InterruptedException, BOSHException;

}
