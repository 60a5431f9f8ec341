package com.ralretec.microcampus.network;

import com.ralretec.microcampus.http.ResponseData;

/**
 * The main server's answer as the RequestCallback handlers receive it; the same fields as
 * ResponseData.
 */
public class Response extends ResponseData {
}
