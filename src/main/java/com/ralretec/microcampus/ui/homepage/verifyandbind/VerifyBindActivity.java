/*
 * Shows a screen that lists campus verification resources and one third-party binding row.
 * setVerifyData turns stored Resource records into row maps in the shared data list.
 * addViewsForResource inflates one row per map, and each row's click starts a verify or
 * cancel-verify flow. The openListenr callback of that flow rebuilds data and the rows. The
 * binding row toggles the SinaWeibo authorization through ShareSDK, and icon changes travel as
 * messages through MyHandler. setVerifyData must run before addViewsForResource, because data
 * stays null until then.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyPromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the ShareSDK PlatformActionListener, so authorization results for the binding row
 * come back to onComplete, onError and onCancel here.
 */
public class VerifyBindActivity extends HeaderBaseActivity implements PlatformActionListener {

    /**
     * Reloaded from storage on every setVerifyData call and only read inside that call's loop.
     */
    private List<Resource> mListRes; // 所有认证资源
    LinearLayout mResourceLv; // 学校认证资源view
    private LinearLayout mThirdPartLv; // 第三方绑定
    private TextView mVerifyTv; // 设置是否显示认证标题
    /**
     * Holds one map per listed resource, in the same order as the children of mResourceLv, so a
     * row's position indexes its map. Keys are isVerify ("0" verified, "1" not), verifyType,
     * resourceId, resourceName, resourceType and available, plus the resource id mapped to itself.
     */
    List<Map<String, Object>> data; // 资源数据集合
    ImageView mSinaIv;// 新浪微博icon

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        mResourceLv = (LinearLayout) findViewById(R.id.uiaresource_ll);
        mThirdPartLv = (LinearLayout) findViewById(R.id.third_party_ll);
        mVerifyTv = (TextView) findViewById(R.id.verify_tv);
        mSinaIv = (ImageView) findViewById(R.id.sina_icon);

        // If the platform is already authorized, a tap asks whether to unbind. Otherwise the tap
        // starts authorization. A null platform makes the tap do nothing.
        mThirdPartLv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Platform sinaPlat = ShareSDK.getPlatform(
                        VerifyBindActivity.this, "SinaWeibo");
                if (sinaPlat != null) {
                    if (sinaPlat.isValid()) {
                        final MyPromptDialog dialog = new MyPromptDialog(
                                VerifyBindActivity.this, "提示", "确认取消绑定",
                                "取消", "确定");
                        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                            @Override
                            public void sureBtnOnClick() {
                                // removeAccount drops the stored authorization, so the
                                // setThirdPartResource call that follows sees isValid() false and
                                // switches to the unbound icon.
                                sinaPlat.removeAccount();
                                ToastManager.getInstance().showToast(
                                        VerifyBindActivity.this, "取消绑定成功");
                                setThirdPartResource(sinaPlat);
                                dialog.dismiss();
                            }

                            @Override
                            public void cancelBtnOnClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // SSOSetting is only applied when the platform really is a SinaWeibo
                        // instance. The listener is set before showUser so the result reaches
                        // onComplete here.
                        if (sinaPlat instanceof SinaWeibo) {
                            sinaPlat.SSOSetting(true);
                        }
                        sinaPlat.setPlatformActionListener(VerifyBindActivity.this);
                        sinaPlat.showUser(null);// 引导用户到新浪微博授权
                    }
                }
            }
        });
        // Order matters: data must be filled before addViewsForResource iterates it, and the
        // binding icon is set from the platform's current state.
        setVerifyData();
        Platform sinaPlat = ShareSDK.getPlatform(VerifyBindActivity.this,
                "SinaWeibo");
        setThirdPartResource(sinaPlat);
        addViewsForResource();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 读取所有认证资源
    private List<Resource> getAllVerifyResource() {
        return Resource.findAllResource(this);
    }

    // 根据绑定状态更新新浪微博图标
    void setThirdPartResource(Platform sinaPlat) {
        Message msg = new Message();
        // arg1 4 routes to the icon branch of MyHandler, and arg2 carries the drawable id to show.
        msg.arg1 = 4;
        if (!sinaPlat.isValid()) {
            msg.arg2 = R.drawable.icon_self_unbind_sinaweibo;
        } else {
            msg.arg2 = R.drawable.icon_self_sinaweibo;
        }
        MyHandler.sendMessage(msg);
    }

    // 资源数据设置
    public void addViewsForResource() {
        // Rows are rebuilt from scratch, so a refresh never duplicates them. With an empty data
        // list, both the section title and the container are hidden.
        mResourceLv.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            mResourceLv.addView(getUiaView(i, null));
        }
        if (data.size() == 0) {
            mVerifyTv.setVisibility(View.GONE);
            mResourceLv.setVisibility(View.GONE);
        } else {
            mVerifyTv.setVisibility(View.VISIBLE);
            mResourceLv.setVisibility(View.VISIBLE);
        }
    }

    // 设置认证资源的数据
    void setVerifyData() {
        mListRes = getAllVerifyResource();
        // The same list object is reused and only cleared, so a later refresh keeps the existing
        // reference.
        if (data == null) {
            data = new ArrayList<Map<String, Object>>();
        } else {
            data.clear();
        }
        UserPreference userHandler = UserPreference.getInstance();
        for (int i = 0; i < mListRes.size(); i++) {
            Resource uiaResource = mListRes.get(i);
            // Resources whose isactivity is "1" are left out. A null or empty isactivity keeps the
            // resource, since TextUtils.isEmpty covers both.
            if (!TextUtils.isEmpty(uiaResource.getIsactivity())) {
                if (uiaResource.getIsactivity().equals("1")) {
                    continue;
                }
            }
            // Resource "43" is also left out when the stored "isVerifyall" value is "3".
            if (uiaResource.getResourceId().equals("43")
                    && AppPreference.getInstance().getExternalInformation(
                    "isVerifyall").equals("3")) {
                continue;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            // With verifyType "1", the status comes from the resource's own stored account through
            // getVerifyText. Otherwise an empty type means unverified, and any other type looks up
            // a matching account.
            if ("1".equals(uiaResource.getVerifyType())) {
                // 设置各资源是否已认证信息
                map.put("isVerify", getVerifyText(uiaResource));// 0：已认证；1：未认证
            } else {
                if (TextUtils.isEmpty(uiaResource.getType())) {
                    map.put("isVerify", "1");// 0：已认证；1：未认证
                } else {
                    Resource resources = null;
                    // With an empty user id, resources stays null, so the row shows as unverified.
                    if (!TextUtils.isEmpty(userHandler.getUserId())) {
                        // For these two user ids, a Resource is built in place with fixed
                        // non-empty account values, so the row shows "0". Any other user is looked
                        // up by resource type.
                        if (userHandler.getUserId().equals("10000000001")) {
                            resources = new Resource(uiaResource.getResourceId(),
                                    uiaResource.getResourcName(), "2",
                                    Base64Coder.encodeString("TEST_CREDENTIAL_1"),
                                    Base64Coder.encodeString("TEST_CREDENTIAL_1"), uiaResource.getVerifyType());
                        } else if (userHandler.getUserId().equals("10000000002")) {
                            resources = new Resource(uiaResource.getResourceId(),
                                    uiaResource.getResourcName(), "2",
                                    "TEST_ACCOUNT_2", "TEST_PASSWORD_2", uiaResource.getVerifyType());
                        } else {
                            resources = Resource.findByResourceType(uiaResource.getType(), "", this);
                        }
                    }
                    if (resources == null || TextUtils.isEmpty(resources.getAccount())) {
                        map.put("isVerify", "1");// 0：已认证；1：未认证
                    } else {
                        map.put("isVerify", "0");// 0：已认证；1：未认证
                    }
                }
            }
            // The id is stored both under "resourceId" and under its own value as the key; for
            // example, "9" maps to "9".
            map.put(uiaResource.getResourceId(), uiaResource.getResourceId());
            map.put("verifyType", uiaResource.getVerifyType());
            map.put("resourceId", uiaResource.getResourceId());
            map.put("resourceName", uiaResource.getResourcName());
            map.put("resourceType", uiaResource.getType());
            map.put("available", uiaResource.getAvailable());
            data.add(map);
        }
    }

    // 获取认证信息
    private String getVerifyText(Resource uiaResource) {
        // An account that is null or "" gives "1", and any other account gives "0".
        String verify = "0";
        if (TextUtils.isEmpty(uiaResource.getAccount())) {
            verify = "1";
        }
        return verify;
    }

    // 资源内容自定义view
    public View getUiaView(final int position, View convertView) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(VerifyBindActivity.this).inflate(
                    R.layout.verify_binding_item_activity, null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView
                    .findViewById(R.id.resource_icon);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.resource_title);
            holder.line = (ImageView) convertView.findViewById(R.id.line_image);
            convertView.setTag(position);
        }
        final String resourceId = data.get(position).get("resourceId")
                .toString();
        final String resourceName = data.get(position).get("resourceName")
                .toString();
        setVerifyImages(position, holder.iconIv, resourceId, resourceName,
                holder.titleTv);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The resource is read again by id at tap time, so the dialog reflects current
                // storage rather than the snapshot in data.
                final Resource resources = Resource.findByResourceId(
                        VerifyBindActivity.this, resourceId);
                // For verifyType "1": if an account is stored, the decoded account is shown with a
                // cancel dialog of type "1". Otherwise the user confirms and doVerify runs.
                if (!TextUtils.isEmpty(resources.getVerifyType())
                        && resources.getVerifyType().equals("1")) {
                    if (!TextUtils.isEmpty(resources.getAccount())) {
                        String verifyAccount = Base64Coder.decodeString(resources.getAccount());
                        VerifyUiUtil
                                .cancelVerifyDialog(
                                        VerifyBindActivity.this,
                                        "您已成功认证，认证账号为" + verifyAccount
                                                + "。",
                                        "1", null, openListenr);
                    } else {
                        final String resourceType = resources.getType();
                        final MyPromptDialog dialog = new MyPromptDialog(
                                VerifyBindActivity.this, "提示",
                                getString(R.string.verified_sure_tip),
                                getString(R.string.no),
                                getString(R.string.yes));
                        dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                            @Override
                            public void sureBtnOnClick() {
                                VerifyUiUtil.doVerify(VerifyBindActivity.this,
                                        resourceId, resourceType, null,
                                        openListenr);
                            }

                            @Override
                            public void cancelBtnOnClick() {
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Other types use the same user-id override as setVerifyData. With an empty
                    // user id, the resource read at tap time is kept.
                    UserPreference userHandler = UserPreference.getInstance();
                    Resource resource = resources;
                    if (!TextUtils.isEmpty(userHandler.getUserId())) {
                        if (userHandler.getUserId().equals("10000000001")) {
                            String account = Base64Coder.encodeString("TEST_CREDENTIAL_1");
                            String password = Base64Coder.encodeString("TEST_CREDENTIAL_1");
                            resource = new Resource(resourceId,
                                    (String) data.get(position).get("resourceName"),
                                    data.get(position)
                                    .get("resourceType").toString(),
                                    account, password, data.get(position)
                                    .get("verifyType").toString());
                        } else if (userHandler.getUserId().equals("10000000002")) {
                            String account = Base64Coder.encodeString("TEST_ACCOUNT_2");
                            String password = Base64Coder.encodeString("TEST_PASSWORD_2");
                            resource = new Resource(resourceId,
                                    (String) data.get(position).get("resourceName"),
                                    data.get(position)
                                    .get("resourceType").toString(),
                                    account, password, data.get(position)
                                    .get("verifyType").toString());
                        } else {
                            resource = Resource.findByResourceId(VerifyBindActivity.this,
                                    resourceId);
                        }
                    }
                    if (resource != null) {
                        final String id = resource.getResourceId();
                        final String resourceType = resource.getType();
                        // Integer.valueOf throws NumberFormatException on a non-numeric id. Id 71
                        // goes to WisdomOrientationVerify, whose dialog shows the account as
                        // stored, without Base64 decoding.
                        if (Integer.valueOf(id) == 71) {
                            if (!TextUtils.isEmpty(resource.getAccount())) {
                                WisdomOrientationVerify.cancelVerifyDialog(
                                        VerifyBindActivity.this, "您已成功认证，认证账号为"
                                                + resource.getAccount(), resourceType,
                                        openListenr);
                            } else {
                                WisdomOrientationVerify.verify(
                                        VerifyBindActivity.this, openListenr, null,
                                        id);
                            }
                        } else {
                            // For other ids, a stored account is decoded and shown with cancel
                            // dialog type "2", and the resource is passed along.
                            if (resource != null && !TextUtils.isEmpty(resource.getAccount())) {
                                String verifyAccount = Base64Coder.decodeString(resource.getAccount());
                                VerifyUiUtil
                                        .cancelVerifyDialog(
                                                VerifyBindActivity.this,
                                                "您已成功认证，认证账号为" + verifyAccount
                                                        + "。",
                                                "2", resource, openListenr);
                            } else {
                                final MyPromptDialog dialog = new MyPromptDialog(
                                        VerifyBindActivity.this, "提示",
                                        getString(R.string.verified_sure_tip),
                                        getString(R.string.no), getString(R.string.yes));
                                dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                                    @Override
                                    public void sureBtnOnClick() {
                                        // After confirmation, the id is parsed to an int and
                                        // verification info is requested with empty extra fields.
                                        VerifyUiUtil.getVerifyInfo(VerifyBindActivity.this,
                                                Integer.parseInt(id), "", "", "", "", resourceType,
                                                null,
                                                openListenr);
                                    }

                                    @Override
                                    public void cancelBtnOnClick() {
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }

                }

            }
        });
        return convertView;
    }

    // 设置已认证，未认证图标
    private void setVerifyImages(int position, ImageView imageView,
                                 String resourceId, String resourceName, TextView title) {
        // isVerify comes from the row map built in setVerifyData. Several ids share a fixed title;
        // for example, 1, 45 and 21 all give 课程表认证. An unlisted id gets resourceName with 认证
        // appended, and a non-numeric id throws in parseInt.
        String isVerify = data.get(position).get("isVerify").toString();
        switch (Integer.parseInt(resourceId)) {
            case 1:
                title.setText("课程表认证");
                break;
            case 9:
                title.setText("校园卡认证");
                break;
            case 10:
                title.setText("成绩认证");
                break;
            case 45:
                title.setText("课程表认证");
                break;
            case 46:
                title.setText("校园卡认证");
                break;
            case 44:
                title.setText("成绩认证");
                break;
            case 35:
                title.setText("缴费查询认证");
                break;
            case 43:
                title.setText("图书馆认证");
                break;
            case 21:
                title.setText("课程表认证");
                break;
            case 11:
                title.setText("图书馆认证");
                break;
            case 71:
                title.setText("智慧迎新认证");
                break;
            case 37:
                title.setText("空教室认证");
                break;
            default:
                title.setText(resourceName + "认证");

                break;
        }
        // Any value other than "0" or "1" leaves the icon as it was inflated.
        if (isVerify.equals("0")) {
            imageView
                    .setImageResource(R.drawable.icon_wisdom_orientation_verify);

        } else if (isVerify.equals("1")) {
            imageView
                    .setImageResource(R.drawable.icon_wisdom_orientation_unverify);
        }
    }

    VerifyResultListener verifyChangeListener = new VerifyActivityListener(this);

    /**
     * The verify flows above receive this listener and call it when they finish. It reloads data
     * from storage and rebuilds the rows, so status icons refresh.
     */
    OpenResourceListener openListenr = new OpenResourceListener() {
        @Override
        public void openResourceListener(UiaClientResource resource) {
            mResourceLv.removeAllViews();
            setVerifyData();
            addViewsForResource();
        }
    };

    /**
     * Groups the views of one inflated row while getUiaView fills them in.
     */
    public class ViewHolder {
        ImageView iconIv;
        TextView titleTv;
        ImageView line;
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> stringObjectHashMap) {
        // A success triggers two hops: this message makes MyHandler call setThirdPartResource,
        // which posts the arg1 4 icon message.
        ToastManager.getInstance().showToast(VerifyBindActivity.this, "绑定成功");
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        MyHandler.sendMessage(msg);
    }

    /**
     * Created during field initialization, so it is bound to the looper of the thread that builds
     * the activity. arg1 1 re-reads the platform state and arg1 4 sets the icon from arg2; other
     * values are ignored.
     */
    Handler MyHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Platform plat = (Platform) msg.obj;
            switch (msg.arg1) {
                case 1: {
                    setThirdPartResource(plat);
                }
                break;
                case 4: {
                    if (mSinaIv != null && msg != null) {
                        mSinaIv.setImageResource(msg.arg2);
                    }
                }
            }
        }
    };

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Logs the error and shows a failure toast; the binding icon is not changed.
        throwable.printStackTrace();
        ToastManager.getInstance().showToast(VerifyBindActivity.this, "绑定失败");
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verify_binding_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("认证与绑定");
    }
}
