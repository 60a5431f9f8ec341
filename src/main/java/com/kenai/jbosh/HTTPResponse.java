package com.melmevo.jbosh_campus;

/**
 * Response from the connection manager following an HTTP request.
 */
interface af {

    /**
     * Returns the body received from the connection manager.
     *
     * @return response body
     * @throws InterruptedException if interrupted while waiting for body
     * @throws BOSHException on communications failure
     */
    b getBody() throws InterruptedException, BOSHException;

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
