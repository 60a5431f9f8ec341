/*
 * Single-method callback that hands an untyped bean to showPopWindows.
 */
package com.ralretec.microcampus.ui.homepage.more;

public interface ShareAndInformListener {
    public void showPopWindows(Object bean);
}
