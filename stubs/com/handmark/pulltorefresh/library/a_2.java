// Stand-in for Android-PullToRefresh (fork): com.handmark.pulltorefresh.library.a_2, the obfuscated name of
// ILoadingLayout; getLoadingLayoutProxy returns it, so it can be held under either name.
package com.handmark.pulltorefresh.library;

public interface a_2 extends ILoadingLayout {
}
