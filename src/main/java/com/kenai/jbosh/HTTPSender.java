package com.melmevo.jbosh_campus;

/**
 * Transport by which requests are sent to the connection manager.
 */
interface ag {

    /**
     * Sends the given request to the connection manager.
     *
     * @param cfg configuration object
     * @param body body with which to formulate a request
     * @return response of the request
     */
    af a(
            final ab cfg,
            final b body);

    /**
     * Closes the transport.
     */
    void a();

    /**
     * Sets the listener on this instance.
     *
     * @param listener listener to set
     */
    void a(final t listener);

}
