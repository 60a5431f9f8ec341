/*
 * Sends the payment query to the server. It sets the command on the caller's RequestData and then
 * passes that data and the handler to the inherited request method.
 */
package com.ralretec.microcampus.ui.payment;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class PaymentSession extends MicroCampusSession {

    public void getPaymentData(RequestData requestData,RequestHandler requestHandler){
        // server command id of the payment query
        requestData.setCommand(35);
        request(requestData, requestHandler);
    }
}
