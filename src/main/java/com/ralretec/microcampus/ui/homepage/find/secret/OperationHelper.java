/*
 * Shows an action menu for a secret item over an anchor view, offering share plus either delete or
 * report depending on whether the item belongs to the current user. initImageCapturePopup must run
 * first: it inflates the menu, wires the buttons and creates the share sheet.
 * imageCapturePopupShow then stores the item and shows the menu with an optional shadow. Delete
 * and report each ask for confirmation before calling the OperationListener, while share hands the
 * item's id and image to OnekeySharePopupWindow.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.view.MyPromptDialog;

public class OperationHelper implements View.OnClickListener {

    Button share;
    Button delete ;
    Button inform ;
    Button cancel ;
    /**
     * Only setCanchHeight touches this button, making it invisible while it keeps its layout
     * space.
     */
    Button button_canch ;

    private Context mContext;
    private OperationListener listener ;


    private LayoutInflater mLayoutInflater;
    //imageChoose Popup
    private PopupWindow mPhotoChoosePopup;
    /**
     * The share sheet, rebuilt on each initImageCapturePopup call and shown from the share button.
     */
    private OnekeySharePopupWindow mPopup ;
    private LinearLayout mShadow;



    private View mParent;

    /**
     * Played on the shadow each time the menu shows.
     */
    private Animation mShadowEnter;
    private Animation mShadowExit;

    /**
     * Loads the shadow animations once. The listener later receives the stored item when a delete
     * or report is confirmed.
     */
    public OperationHelper(Context context,OperationListener listener) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mShadowEnter = AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
        mShadowExit = AnimationUtils.loadAnimation(context,R.anim.shadow_exit);
        this.listener = listener ;
    }

    /**
     * Reuses the PopupWindow across calls but swaps in a freshly inflated menu, so the button
     * fields always point at the current content. Must run before imageCapturePopupShow, which
     * reads those fields.
     */
    public void initImageCapturePopup(View parent,LinearLayout shadow) {
        this.mParent = parent;
        this.mShadow = shadow;

        View photoChooseMenu = mLayoutInflater.inflate(R.layout.popup_operation_choose, null);

        if (mPhotoChoosePopup == null) {
            mPhotoChoosePopup = new PopupWindow(photoChooseMenu,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        } else {
            mPhotoChoosePopup.setContentView(photoChooseMenu);
        }
        // A background is needed for outside touches to dismiss the popup.
        mPhotoChoosePopup.setBackgroundDrawable(new BitmapDrawable());
        mPhotoChoosePopup.setOutsideTouchable(true);
        mPhotoChoosePopup.setAnimationStyle(R.style.PopupAnimation);

        share = (Button) photoChooseMenu.findViewById(R.id.button_share);
        delete = (Button) photoChooseMenu.findViewById(R.id.button_delete) ;
        inform = (Button) photoChooseMenu.findViewById(R.id.button_inform) ;
        cancel = (Button) photoChooseMenu.findViewById(R.id.button_cancel) ;
        button_canch = (Button) photoChooseMenu.findViewById(R.id.button_canch) ;

        share.setOnClickListener(this);
        inform.setOnClickListener(this);
        delete.setOnClickListener(this);
        cancel.setOnClickListener(this);

        mPopup = new OnekeySharePopupWindow(mContext,parent) ;

    }

    /**
     * The item last passed to imageCapturePopupShow. The share branch casts it to SecretInfoDTO,
     * while delete and report pass it through untouched.
     */
    private Object object ;

    /**
     * The owner sees delete and everyone else sees report, decided by comparing userId with the
     * stored current user id.
     */
    public void  imageCapturePopupShow(Object object ,long userId) {

        if(userId!= UserPreference.getInstance().getCurrentUserId()){
            delete.setVisibility(View.GONE);
            inform.setVisibility(View.VISIBLE);
        }else{
            delete.setVisibility(View.VISIBLE);
            inform.setVisibility(View.GONE);
        }



        // Reinstalled on each show because the share branch clears it before dismissing.
        mPhotoChoosePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mShadow != null) {
                    mShadow.setVisibility(View.GONE);
                }
            }
        });
        this.object = object ;
        // Measuring with 0, which is an unspecified spec, gives the menu's natural height before
        // it is laid out.
        mPhotoChoosePopup.getContentView().measure(0,0);

        int height =mPhotoChoosePopup.getContentView().getMeasuredHeight();
        // The drop-down would sit below the anchor, so shifting it up by height-1 lifts it over
        // the anchor. For example, a 200 px menu gets offset -199, leaving its bottom edge 1 px
        // below the anchor's bottom.
        mPhotoChoosePopup.showAsDropDown(mParent,0,-(height-1));
        mPhotoChoosePopup.update();
        // The shadow is optional here and in the delete and inform branches.
        if (mShadow != null) {
            mShadow.setVisibility(View.VISIBLE);
            mShadow.startAnimation(mShadowEnter);
        }
    }

    public void setCanchHeight(){
        button_canch.setVisibility(View.INVISIBLE);
    }




    /**
     * Every branch closes the menu first. Delete and report then wait for a confirmation dialog
     * before reaching the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_cancel :
                mPhotoChoosePopup.dismiss();
                break;
            case R.id.button_share:
                // Clearing the listener first keeps the shadow visible while the share sheet
                // replaces the menu. The share sheet then takes over hiding it.
                mPhotoChoosePopup.setOnDismissListener(null);
                mPhotoChoosePopup.dismiss();
                // Requires the stored item to be a SecretInfoDTO.
                SecretInfoDTO secretInfoDTO = (SecretInfoDTO) object ;
                mPopup.setInformId(secretInfoDTO.getId());
                mPopup.setImageUrl(secretInfoDTO.getImageUrl());
                mPopup.show(mParent,mShadow);
                break;
            case R.id.button_delete:
                mPhotoChoosePopup.dismiss();
                if (mShadow != null) {
                    mShadow.setVisibility(View.GONE);
                }
                final MyPromptDialog dialog = new MyPromptDialog(mContext,"提示","确认删除","否","是");
                dialog.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                    @Override
                    public void sureBtnOnClick() {
                        // The listener gets the same object that was passed to
                        // imageCapturePopupShow.
                        listener.delete(object);
                        dialog.dismiss();
                    }

                    @Override
                    public void cancelBtnOnClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.button_inform:
                mPhotoChoosePopup.dismiss();
                if (mShadow != null) {
                    mShadow.setVisibility(View.GONE);
                }
                final MyPromptDialog dialogInform = new MyPromptDialog(mContext,"提示","确认举报","否","是");
                dialogInform.setMyDialogInterface(new MyPromptDialog.MyDialogInterface() {
                    @Override
                    public void sureBtnOnClick() {
                        // As with delete, the stored object goes to the listener only after the
                        // user confirms.
                        listener.inform(object);
                        dialogInform.dismiss();
                    }

                    @Override
                    public void cancelBtnOnClick() {
                        dialogInform.dismiss();
                    }
                });
                dialogInform.show();
                break;
        }
    }
}
