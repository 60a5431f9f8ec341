package com.ralretec.microcampus.zxing.activity;

public class MipcaActivityCapture extends android.app.Activity {
}
