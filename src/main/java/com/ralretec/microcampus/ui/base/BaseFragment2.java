package com.ralretec.microcampus.ui.base;

public class BaseFragment2 extends android.support.v4.app.Fragment {
}
