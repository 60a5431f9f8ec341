/*
 * Carries an error kind, a numeric code and a message, and turns them into user feedback. The
 * static factories set the kind; handleException and handleLoginException route it through
 * handleCommonException, which shows a toast or dialog and reports whether it did, leaving HTTP
 * 401 to each caller's own fallback. preHandleException converts a server JSON reply whose code is
 * not "200" into a service error. The class also serves as an uncaught-exception handler that uses
 * the Context given to the public constructor, while factory-made instances rely on the Context
 * passed to each handle method.
 */
package com.ralretec.microcampus.find.tutor.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroCampusFindTutorException extends Exception implements
        Thread.UncaughtExceptionHandler {

    public static final byte EX_SERVICE = 1;// 服务器API错误

    /**
     * Kind tags switched on in handleCommonException; the default 0, left by the public
     * constructor unless setExType is called, matches none of them, so nothing is shown.
     */
    public static final byte EX_NO_NETWORK = 2;

    public static final byte EX_HTTP = 3;

    public static final byte EX_APN = 4;

    public static final int ERROR_CODE_NO_DATA = 111114;

    public static final int ERROR_PARSE_MESSAGE = -65535;

    public static final int CODE_DOUBLE_TYPE = 10012;
    public static final int CODE_DISMISS_DOUBLE_TYPE_CURRENT = 10013;
    public static final int CODE_DISMISS_DOUBLE_TYPE = 10014;
    public static final int CODE_ARREARS = 10015;
    public static final int CODE_UNKNOWN = 0;

    private static final long serialVersionUID = 1L;

    private Context context;

    private byte exType;

    private int exCode;

    private String exMessage;

    public byte getExType() {
        return exType;
    }

    public void setExType(byte exType) {
        this.exType = exType;
    }

    public int getExCode() {
        return exCode;
    }

    public void setExCode(int exCode) {
        this.exCode = exCode;
    }

    public String getExMessage() {
        return exMessage;
    }

    public void setExMessage(String exMessage) {
        this.exMessage = exMessage;
    }

    public MicroCampusFindTutorException(Context context) {
        this.context = context;
    }

    /**
     * Used only by the factories; the context field stays null here, and uncaughtException reads
     * that field.
     */
    private MicroCampusFindTutorException(byte exType, int exCode, String exMessage, Exception ex) {
        this.exType = exType;
        this.exCode = exCode;
        this.exMessage = exMessage;
    }

    public static MicroCampusFindTutorException service(int exCode, String exMessage) {
        return new MicroCampusFindTutorException(EX_SERVICE, exCode, exMessage, null);
    }

    public static MicroCampusFindTutorException nonetwork() {
        return new MicroCampusFindTutorException(EX_NO_NETWORK, 0, "请检查网络是否可用。", null);
    }

    public static MicroCampusFindTutorException http(int exCode) {
        return new MicroCampusFindTutorException(EX_HTTP, exCode, null, null);
    }

    public static MicroCampusFindTutorException apn(String msg) {
        return new MicroCampusFindTutorException(EX_APN, 0, msg, null);
    }

    /**
     * Only an HTTP 401, or a 401 with an unset kind, gets past the common handling, since service
     * errors with code 401 are already toasted; here it becomes a wrong-credentials toast, yet the
     * method still returns false.
     */
    public boolean handleLoginException(Context context) {
        this.printStackTrace();
        boolean isHandled = handleCommonException(context);
        if (!isHandled) {
            if (exCode == 401) {
                ToastManager.getInstance().showToast(context, "用户名或密码错误.");
            }
        }
        return isHandled;
    }

    /**
     * Same routing as handleLoginException, but an unhandled 401 opens the unauthorized dialog
     * instead: http(401) ends there, while http(500) ends at the generic retry toast.
     */
    public boolean handleException(Context context) {
        this.printStackTrace();
        boolean isHandled = handleCommonException(context);
        if (!isHandled) {
            if (exCode == 401) {
                UiHelper.openUnauthorizedDialog(context);
            }
        }
        return isHandled;
    }

    /**
     * No-network and APN errors are always reported handled; service and HTTP errors depend on the
     * code; any other kind returns false without showing anything.
     */
    private boolean handleCommonException(Context context) {
        boolean isHandled = false;
        switch (exType) {
            case EX_SERVICE: {
                isHandled = handleServiceException(context);
                break;
            }
            case EX_NO_NETWORK: {
                handleNoNetworkException(context);
                isHandled = true;
                break;
            }
            case EX_HTTP: {
                isHandled = handleHttpException(context);
                break;
            }
            case EX_APN: {
                handleApnException(context);
                isHandled = true;
                break;
            }

            default:
                break;
        }
        return isHandled;
    }

    private boolean handleServiceException(Context context) {
        boolean isHandled = false;
        // Codes 10012 to 10014 stay unhandled and silent so the caller decides; any other code,
        // including CODE_ARREARS 10015, shows exMessage as a toast.
        if (exCode == CODE_DOUBLE_TYPE || exCode == CODE_DISMISS_DOUBLE_TYPE_CURRENT || exCode == CODE_DISMISS_DOUBLE_TYPE) {

        } else {
            ToastManager.getInstance().showToast(context, exMessage);
            isHandled = true;
        }
        return isHandled;
    }

    private void handleNoNetworkException(Context context) {
        ToastManager.getInstance().showToast(context, "无网络连接.");
    }

    private void handleApnException(Context context) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("为了保证您享受到优质的服务" + exMessage);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before opening the APN settings; any Throwable there is only printed,
                // so the click never propagates an error.
                try {
                    dialog.dismiss();
                    UiHelper.openApnSettings(context);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        Dialog dialog = builder.create();
        // Back and outside touches cannot close it, so the button is the only way out; the
        // system-alert window type places it above application windows, which Android allows only
        // with the overlay permission.
        dialog.setCancelable(false);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    private boolean handleHttpException(Context context) {
        boolean isHandled = false;
        // A 401 is left unhandled for the caller's 401 branch; every other HTTP code gets the
        // generic retry toast.
        if (exCode == 401) {
        } else {
            ToastManager.getInstance().showToast(context, "请求失败，请稍后再试");
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
    }

    /**
     * Throws when the reply has a "code" other than "200": {"code":"500","message":"busy"} throws
     * service(500, "busy"), while a reply without "code" passes. Text that is not JSON, or a
     * failing code with no "message", lands in the JSONException branch and throws service(0, ...)
     * with the parse-error text.
     */
    public static void preHandleException(String result) throws MicroCampusFindTutorException {
        try {
            JSONObject json = new JSONObject(result);
            if (json != null && json.has("code")) {
                String errCode = json.getString("code");
                if (!errCode.equals("200")) {
                    final String errMessage = json.getString("message");
                    throw MicroCampusFindTutorException.service(Integer.valueOf(errCode), errMessage);
                }
            }
        } catch (JSONException ex) {
            throw MicroCampusFindTutorException.service(0, "数据解析出错，请稍后再试");
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // Only main-thread crashes end the app; exceptions on other threads are printed and
        // otherwise ignored.
        if (Looper.getMainLooper().getThread() == thread) {

            ex.printStackTrace();
            Logger.d("CrashHandler", "ui thread crash");

            // The toast runs on a fresh thread with its own Looper because the crashed main thread
            // can no longer process messages; Looper.loop keeps that thread alive until the
            // process is killed.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    ToastManager.getInstance().showToast(context, "很抱歉,程序出现异常,即将退出...");
                    Looper.loop();
                }
            }.start();

            // Closes activities, waits 3 seconds so the toast stays visible, closes them again and
            // kills the process; an interrupted sleep just cuts the wait short.
            try {
                AppManager.getAppManager().finishAllActivity();
                Thread.sleep(3000);
            } catch (InterruptedException ex1) {
            }
            AppManager.getAppManager().finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
