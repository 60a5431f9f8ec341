package com.ralretec.microcampus.ui.homepage;

import java.util.TimerTask;

class MainTabTimerTask extends TimerTask {
    final MainTabActivity activity;

    MainTabTimerTask(MainTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        MainTabActivity.exitPressed = false;
        MainTabActivity.exitTimerCancelled = true;
    }
}
