/*
 * Declares one callback method, cancelSearchListenre, for implementers to receive.
 */
package com.ralretec.microcampus.ui.score;

public interface CancelSearchListener {
    public void cancelSearchListenre();
}
