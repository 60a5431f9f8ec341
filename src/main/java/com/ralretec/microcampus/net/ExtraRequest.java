package com.ralretec.microcampus.net;

import com.ralretec.microcampus.network.RequestParams;

/**
 * The RequestParams of a request under the name its callers use: a command and its extras.
 */
public class ExtraRequest extends RequestParams {
}
