package com.kenai.jbosh;

import java.util.EventObject;

/**
 * Event object carrying a message body and its {@code BOSHClient} source.
 */
public final class BOSHMessageEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    
    /**
     * Message body object.
     */
    private final AbstractBody body;

    /**
     * Private constructor.
     *
     * @param source message source object
     * @param body message body object
     */
    private BOSHMessageEvent(
            final Object source,
            final AbstractBody body)
    {
        super(source);
        // A null body is rejected here. A null source is already rejected by EventObject with
        // IllegalArgumentException.
        if (body == null) {
            throw(new IllegalArgumentException(
                "message body may not be null"));
        }
        this.body = body;
    }

    /**
     * Creates an instance.
     * 
     * @param source of this event
     * @param body message body
     * @return instance of BOSHMessageEvent
     */
    static BOSHMessageEvent createRequestSentEvent(
            final BOSHClient source,
            final AbstractBody body) {
        // Both factory methods build the same event from the same arguments.
        return new BOSHMessageEvent(source, body);
    }


    /**
     * Creates an instance.
     *
     * @param source of this event
     * @param body message body
     * @return instance of BOSHMessageEvent
     */
    static BOSHMessageEvent createResponseReceivedEvent(
            final BOSHClient source,
            final AbstractBody body) {
        return new BOSHMessageEvent(source, body);
    }

    //////////
    // Accessors

    /**
     * Returns the body of the message.
     *
     * @return message body
     */
    public AbstractBody getBody() {
        return(body);
    }

}
