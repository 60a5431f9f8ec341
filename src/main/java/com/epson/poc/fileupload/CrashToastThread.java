/*
 * Shows the crash toast on its own thread, preparing a Looper first because Toast needs one there.
 */
package com.epson.poc.fileupload;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {

    final CrashHandler handler;

    CrashToastThread(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(this.handler.context, "很抱歉,程序出現異常,即將退出!", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
