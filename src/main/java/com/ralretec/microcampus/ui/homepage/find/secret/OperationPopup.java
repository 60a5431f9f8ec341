/*
 * Bottom action sheet for a selected secret, shown over an optional dimming layout. showAt must
 * run first: it inflates the layout, creates or reuses the PopupWindow, wires the buttons and
 * builds a SharePopup. showFor then shows either delete or inform depending on the owner, stores
 * the item and shows the sheet. A click either dismisses the sheet, hands off to the SharePopup,
 * or opens a ConfirmDialog whose listener calls OperationListener with selectedItem.
 * OperationPopupDismissListener hides the dim layout when the sheet closes.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.view.ConfirmDialog;

public class OperationPopup implements OnClickListener{
	private PopupWindow popup;
	private Context context;
	private LayoutInflater inflater;
	private View anchorView;
	/**
	 * May be null; it is checked before each visibility change here and in
	 * OperationPopupDismissListener.
	 */
	LinearLayout dimLayout;
	private Animation exitAnim;
	private Animation enterAnim;
	Button shareButton;
	Button informButton;
	Button deleteButton;
	Button canchButton;
	Button cancelButton;
	/**
	 * The confirm listeners call delete or inform on this listener.
	 */
	OperationListener listener;
	private SharePopup sharePopup;
	/**
	 * Set by showFor and read by the confirm listeners; the share branch casts it to SecretInfo.
	 */
	Object selectedItem;
	
	public OperationPopup(Context context,OperationListener listener){
		this.context = context;
		inflater = LayoutInflater.from(context);
		enterAnim=AnimationUtils.loadAnimation(context, R.anim.shadow_enter);
		exitAnim=AnimationUtils.loadAnimation(context, R.anim.shadow_exit);
		this.listener = listener;
		
	}
	
	
	public void showAt(View anchorView,LinearLayout dimLayout){
		this.anchorView = anchorView;
		this.dimLayout = dimLayout;
		// A fresh layout is inflated on every call, so the button fields always point at the views
		// now in the window.
		View popupLayout = inflater.inflate(R.layout.popup_operation_choose, null);
		if(popup==null){
			// The last argument makes the window focusable, so it takes touches and the back key.
			popup=new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			popup.setContentView(popupLayout);
		}
		
		// PopupWindow needs a non-null background before outside touches can dismiss it on older
		// Android versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(R.style.PopupAnimation);
		
		shareButton = (Button) popupLayout.findViewById(R.id.button_share);
		deleteButton = (Button) popupLayout.findViewById(R.id.button_delete);
		informButton = (Button) popupLayout.findViewById(R.id.button_inform);
		cancelButton = (Button) popupLayout.findViewById(R.id.button_cancel);
		canchButton = (Button) popupLayout.findViewById(R.id.button_canch);
		
		shareButton.setOnClickListener(this);
		informButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// A new SharePopup, anchored to the same view, is built on each showAt.
		sharePopup = new SharePopup(context, this.anchorView);
	}



	/**
	 * 显示弹出框
	 * 
	 * userId为当前secret所属用户id，与当前userId相同则可删除，不同则只能进行举报
	 */
	public void showFor(Object selectedItem,long userId) {
		// Another user's item shows only inform; the current user's own item shows only delete.
		if (userId != UserManager.getInstance().getCurrentUserId()) {
			deleteButton.setVisibility(View.GONE);
			informButton.setVisibility(View.VISIBLE);
		} else {
			informButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		}
		// Set again on each show because the share branch clears it.
		popup.setOnDismissListener(new OperationPopupDismissListener(this));
		this.selectedItem =selectedItem;
		// Measuring with unspecified specs (0, 0) gives the content's natural height before the
		// window is shown.
		popup.getContentView().measure(0, 0);
		int weight=popup.getContentView().getMeasuredHeight();
		// Moving up by height-1 lifts the sheet over the anchor. For example, a 300px sheet gets a
		// y offset of -299, so its bottom sits 1px below the anchor's bottom edge.
		popup.showAsDropDown(anchorView, 0, -(weight-1));
		popup.update();
		if(dimLayout != null) {
			dimLayout.setVisibility(View.VISIBLE);
			dimLayout.startAnimation(enterAnim);
		}
	}
	
	public void setCanchHeight(){
		// INVISIBLE keeps canchButton's space in the layout, unlike GONE. Call this after showAt,
		// which rebinds the field.
		canchButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			popup.dismiss();
			break;
		case R.id.button_share:
			// The dismiss listener is cleared first so the dim layout stays visible; it is passed
			// on as the share popup's mask.
			popup.setOnDismissListener(null);
			popup.dismiss();
			// On this path selectedItem must be a SecretInfo, or the cast throws
			// ClassCastException.
			SecretInfo info =(SecretInfo) selectedItem;
			sharePopup.setInformId(info.getId());
			sharePopup.setImageUrl(info.getImageUrl());
			sharePopup.show(anchorView, dimLayout);
				
			
			
			break;
			
		case R.id.button_inform:
			popup.dismiss();
			if(dimLayout != null) {
				dimLayout.setVisibility(View.GONE);
			}
			final ConfirmDialog cdialog = new ConfirmDialog(
					context,"提示", "确认举报",
					"否","是");
			// The listener gets the dialog so it can dismiss it on either button.
			cdialog.setMyDialogInterface(new InformConfirmListener(this, cdialog));
			cdialog.show();
			break;

		case R.id.button_delete:
			popup.dismiss();
			if(dimLayout != null) {
				dimLayout.setVisibility(View.GONE);
			}
			final ConfirmDialog dalert = new ConfirmDialog(
					context,"提示", "确认删除",
					"否","是");
			dalert.setMyDialogInterface(new DeleteConfirmListener(this, dalert));
			dalert.show();
			break;
			
		default:
			break;
		}
	}
	
	
	
}
