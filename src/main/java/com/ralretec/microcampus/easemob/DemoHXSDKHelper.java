package com.ralretec.microcampus.easemob;

/**
 * The app's chat (EaseMob) SDK start-up, under the name the Application holds it by: it is
 * ChatMainActivity's.
 */
public class DemoHXSDKHelper extends ChatMainActivity {

}
