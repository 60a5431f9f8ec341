package com.ralretec.microcampus.ui.homepage.find;

/**
 * The find requests (command 6601) under the name the feed, label and info-center screens and the
 * polling service use; the requests themselves are those of FindRequest.
 */
public class FindInfoRequester extends FindRequest {
}
