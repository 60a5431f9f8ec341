package com.kenai.jbosh;

/**
 * Transport by which requests are sent to the connection manager.
 */
interface HTTPSender {

    /**
     * Sends the given request to the connection manager.
     *
     * @param cfg configuration object
     * @param body body with which to formulate a request
     * @return response of the request
     */
    HTTPResponse send(
            final CMSessionParams cfg,
            final AbstractBody body);

    /**
     * Closes the transport.
     */
    void destroy();

    /**
     * Initializes this instance with the session's configuration.
     *
     * @param sessionCfg session configuration
     */
    void init(final BOSHClientConfig sessionCfg);

}
