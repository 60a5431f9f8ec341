/*
 * Fetches campus card data through the inherited request call and copies the decoded fields of the
 * response into this session. The one-argument fetch supplies its own handler, which fills those
 * fields for command 9 or 46. On success that handler parses the card JSON and runs the
 * verification step. It then tells the hosting CampusCardNewActivity that the query finished, but
 * only when no verification data arrived. The request is kept in mRequsetData because both the
 * verification step and the later resubmission from the verify dialog read its command and extras.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusException;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;
import com.ralretec.microcampus.http.ResponseData;
import com.ralretec.microcampus.ui.homepage.verifyandbind.VerifyHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Implements the verify dialog callback so that positiveResponse receives the values the user
 * enters in the dialog shown by verfityHandle.
 */
public class CampusCardSession extends MicroCampusSession implements VerifyHandler.verifyDialogRespone {

	/**
	 * Base64-decoded card JSON taken from the response extra "result"; onSuccess parses it into
	 * mCard.
	 */
	private String mResult;
	private String mStrCardId;
	private Card mCard;
	private RequestData mRequsetData;
	/**
	 * "1" opens the verify dialog and "0" updates the stored resource; any other value, or an
	 * empty one, does nothing in verfityHandle.
	 */
	private String mVerifyResult;
	private String mCardHasLossResult;
	private String mCardHasModifyPasswordResult;
	private String campusCardLossTip;
	private String campusCardModifyTip;
	/**
	 * Decoded verification payload; while it is non-empty, onSuccess does not call onCardQueryOK.
	 */
	private String mVerifyData;
	private String message;
	private String resourceType;

	private DisplayImageOptions mOptions;

	private Context mContext;

	private ImageLoader mImageLoader;

	public String getResult() {
		return mResult;
	}

	public String getStrCardId() {
		return mStrCardId;
	}

	public Card getCard() {
		return mCard;
	}

	public String getCardHasLossResult() {
		return mCardHasLossResult;
	}

	public String getCardHasModifyPasswordResult() {
		return mCardHasModifyPasswordResult;
	}

	public String getcampusCardLossTip() {
		return campusCardLossTip;
	}

	public String getCampusCardModifyTip() {
		return campusCardModifyTip;
	}

	/**
	 * The context must be a CampusCardNewActivity when the one-argument getCampusCardData is used,
	 * because its callbacks cast mContext to that type.
	 */
	public CampusCardSession(Activity context, ImageLoader imageLoader, DisplayImageOptions options,
			String resourceType) {
		this.mContext = context;
		this.mImageLoader = imageLoader;
		this.mOptions = options;
		this.resourceType = resourceType;
	}

	/**
	 * Leaves the context, image loader and options null, so only the overload that takes a
	 * caller's handler fits this instance.
	 */
	public CampusCardSession() {
	}

	public String getResourceType() {
		return resourceType;
	}

	/**
	 * Keeps the request for verfityHandle and positiveResponse, but the caller's handler receives
	 * the response, so none of this session's response fields are filled.
	 */
	public void getCampusCardData(RequestData requestData, RequestHandler requestHandler) {
		this.mRequsetData = requestData;
		request(requestData, requestHandler);
	}

	/**
	 * Uses a built-in handler that writes the response into the fields above and then drives
	 * CampusCardNewActivity.
	 */
	public void getCampusCardData(RequestData requestData) {
		this.mRequsetData = requestData;
		request(requestData, new RequestHandler() {

			@Override
			protected Object onHandleResponse(ResponseData responseData) {

				switch (responseData.getCommand()) {
				// For command 9, "result" is decoded without an emptiness check, and no
				// verification fields are read.
				case 9:

					mResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
					mStrCardId = (String) responseData.getExtra().get("userId");
					mCardHasLossResult = (String) responseData.getExtra().get("hasLoss");
					mCardHasModifyPasswordResult = (String) responseData.getExtra().get("hasModifyPassword");
					campusCardLossTip = (String) responseData.getExtra().get("lossTip");
					campusCardModifyTip = (String) responseData.getExtra().get("modifyPasswordTip");
					break;
				// For command 46, an empty "result" is skipped, so mResult keeps whatever value it
				// had before.
				case 46:
					if (!TextUtils.isEmpty((CharSequence) responseData.getExtra().get("result")))
						mResult = Base64Coder.decodeString((String) responseData.getExtra().get("result"));
					mStrCardId = (String) responseData.getExtra().get("userId");
					mCardHasLossResult = (String) responseData.getExtra().get("hasLoss");
					mCardHasModifyPasswordResult = (String) responseData.getExtra().get("hasModifyPassword");
					campusCardLossTip = (String) responseData.getExtra().get("lossTip");
					campusCardModifyTip = (String) responseData.getExtra().get("modifyPasswordTip");
					mVerifyResult = (String) responseData.getExtra().get("verifyResult");
					String tempVerify = (String) responseData.getExtra().get("verifyData");
					// verifyData is decoded only when present, so an absent value leaves
					// mVerifyData unchanged.
					if (!TextUtils.isEmpty(tempVerify)) {
						mVerifyData = Base64Coder.decodeString(tempVerify);
					}
					message = responseData.getMessage();
					break;
				default:
					break;
				}
				return null;
			}

			@Override
			protected void onSuccess(Object result) {
				CampusCardNewActivity ccActivity = (CampusCardNewActivity) mContext;
				ccActivity.dismissCustomProgressDialog();

				// The card is parsed before verification runs, so getCard already holds data while
				// the verify dialog is open.
				mCard = JSON.parseObject(mResult, Card.class);

				verfityHandle(ccActivity);

				// With verification data present, the activity is not told the query finished; the
				// dialog's positive response resubmits the request instead.
				if (TextUtils.isEmpty(mVerifyData)) {
					ccActivity.onCardQueryOK();
				}

			}

			@Override
			protected void onFailure(MicroCampusException microCampusException) {
				CampusCardNewActivity ccActivity = (CampusCardNewActivity) mContext;
				ccActivity.dismissCustomProgressDialog();
				// Dismisses the progress dialog first, so the exception's handling runs with the
				// dialog already closed.
				microCampusException.handlException();
			}

		});
	}

	/**
	 * Acts on mVerifyResult, so it must run after the response handler has stored it.
	 */
	private void verfityHandle(Activity mActivity) {
		if (!TextUtils.isEmpty(mVerifyResult)) {
			if (("1").equals(mVerifyResult)) {
				VerifyHandler verifyDialog = new VerifyHandler(mActivity, this);

				// The dialog is opened with the fixed command 46, whatever command the original
				// request used.
				verifyDialog.showVerifyDialog(mVerifyData, 46, getResourceType(),
						mImageLoader, mOptions, null);
			} else if (("0").equals(mVerifyResult)) {
				// Login credentials from the original request are re-encoded as Base64; a missing
				// or empty value becomes "".
				String account = mRequsetData.getExtra().get("loginAccount");
				if (account != null && !TextUtils.isEmpty(account)) {
					account = Base64Coder.encodeString(account);
				} else {
					account = "";
				}
				String password = mRequsetData.getExtra().get("loginPassword");
				if (password != null && !TextUtils.isEmpty(password)) {
					password = Base64Coder.encodeString(password);
				} else {
					password = "";
				}
				Resource resource = new Resource(getResourceType(), account, password);
				CharSequence securityCode = (CharSequence) mRequsetData.getExtra().get("securityCode");
				// The flag is "1" when the request carried no security code and "0" when it
				// carried one.
				if (TextUtils.isEmpty(securityCode)) {
					resource.setHasSecurityCode("1");
				} else {
					resource.setHasSecurityCode("0");
				}
				resource.setType(getResourceType());
				// The resource id is the request command as text; for example, command 46 gives
				// "46".
				resource.setResourceId(mRequsetData.getCommand() + "");
				resource.updateExistingResource(mContext);

			}
		}
	}

	/**
	 * Resubmits through the activity with the original request's command and "action" extra; the
	 * context, command and role passed in here are not used.
	 */
	@Override
	public void positiveResponse(Context context, int command, String account, String password,
			String securityCode, String sessionId, String resourceType, int role) {
		if (mContext instanceof CampusCardNewActivity) {
			CampusCardNewActivity mActivity = (CampusCardNewActivity) mContext;

			mActivity.submitVerifyInfo(mRequsetData.getCommand(), mRequsetData.getExtra().get("action"),
					account, password, securityCode, sessionId, resourceType);
		}
	}

}
