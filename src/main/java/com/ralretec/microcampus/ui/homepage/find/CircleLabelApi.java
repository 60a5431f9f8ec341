package com.ralretec.microcampus.ui.homepage.find;

/**
 * The find requests (command 6601) under the name the personal page, follow list, detail and
 * circle screens use; the requests themselves are those of FindRequest.
 */
public class CircleLabelApi extends FindRequest {
}
