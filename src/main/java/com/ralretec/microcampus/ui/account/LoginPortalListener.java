/*
 * Sends the user to a separate portal client app. If that package is installed, the click launches
 * its welcome activity directly. Otherwise the click passes a bundled asset APK name and a folder
 * on external storage to SystemUtils.copyAssetApk, then asks the system to view a file in that
 * folder with the package-archive MIME type, which opens the installer.
 */
package com.ralretec.microcampus.ui.account;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ralretec.microcampus.image.SystemUtils;

class LoginPortalListener
    implements android.view.View.OnClickListener
{

    final LoginActivity activity;

    LoginPortalListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(SystemUtils.isAppInstalled(activity, "com.seltevo.portalclient2"))
        {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.seltevo.portalclient2", "com.seltevo.portalclient2.WELCOMEActivity"));
            // The other app starts in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else
        {
            // The target folder is xinliapk at the root of external storage, the same folder the
            // install intent below reads from.
            SystemUtils.copyAssetApk(activity, "PortalClient_xyy.apk", (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append("/xinliapk").toString());
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/xinliapk/xiaoyuanyixun.apk").toString()), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }
}
