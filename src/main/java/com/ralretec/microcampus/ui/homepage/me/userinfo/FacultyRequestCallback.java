/*
 * Handles the faculty lookup request. onHandleResponse takes the "result" string from the response
 * extras and decodes it with ResponseDecoder. onSuccess treats its argument as that decoded
 * string, parses it as a JSON array of strings into the activity's mlist, and then defers to the
 * base class.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.image.ResponseDecoder;

class FacultyRequestCallback extends RequestCallback {

    final SettingFacultyActivity settingFacultyActivity;

    FacultyRequestCallback(SettingFacultyActivity settingFacultyActivity){
        this.settingFacultyActivity = settingFacultyActivity;
    }
    
    @Override
    protected Object onHandleResponse(Response response) {
        String json_result = (String) response.getExtra().get("result");
        return ResponseDecoder.decode(json_result);
    }
   
    
    @Override
    protected void onSuccess(Object object) {
        String json_result = (String) object;
        // A null or empty result leaves mlist as it was instead of clearing it.
        if (!TextUtils.isEmpty(json_result)) {
           this.settingFacultyActivity.mlist = JSON.parseArray(json_result, String.class);
           
        }
        super.onSuccess(object);
    }
    
    @Override
    protected void onFailure(RequestError error) {
        super.onFailure(error);
    }
}
