/*
 * Runs the resend countdown off the main thread for ResetPasswordBActivity, decrementing its
 * shared count, reading its isStop flag and posting each step to the activity's handler, which
 * alone touches the views.
 */
package com.ralretec.microcampus.ui.account;

import android.os.Message;

class ResetPasswordBCountdownTask implements Runnable {
    final ResetPasswordBActivity activity;

    ResetPasswordBCountdownTask(ResetPasswordBActivity resetpasswordbactivity) {
        activity = resetpasswordbactivity;
    }

    // Counts down once per second until zero or until the activity is finished.
    @Override
    public void run() {
        try {
            do {
                // Checked before sleeping, so a count already at zero sends the what 2 reset at
                // once.
                if(activity.count <= 0)
                {
                    Message message = new Message();
                    message.what = 2;
                    activity.handler.sendMessage(message);
                    return;
                }
                Thread.sleep(1000L);
                // Each pass sleeps one second, then decrements and reports; from 3 this sends
                // ticks 2, 1, 0, then the next check sends the reset.
                activity.count --;
                Message message = new Message();
                message.what = 1;
                message.arg1 = activity.count;
                // A stop request is noticed only after the sleep and turns that pending tick into
                // a what 2 reset.
                if(activity.isStop)
                {
                    message.what = 2;
                    activity.handler.sendMessage(message);
                    return;
                }
                activity.handler.sendMessage(message);
            } while(!Thread.interrupted());
        }catch(Exception e)
        {
            // An interrupt during sleep ends up here and stops the loop without posting the reset
            // message.
            e.printStackTrace();
        }
    }
}
