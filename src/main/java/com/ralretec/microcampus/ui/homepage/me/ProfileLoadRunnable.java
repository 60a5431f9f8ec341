/*
 * Body of ProfileLoader's background thread. It calls upload with the loader's context, user id
 * and key, stores the string on the loader, then signals resultHandler with 0 if the result is
 * non-null or -1 if it is null.
 */
package com.ralretec.microcampus.ui.homepage.me;

class ProfileLoadRunnable implements Runnable {

	final ProfileLoader owner;

	ProfileLoadRunnable(ProfileLoader arg1) {

		this.owner = arg1;
	}

	@Override
	public void run() {

		this.owner.result = this.owner.userInfoService.upload(this.owner.context, this.owner.userId,
				this.owner.userKey);

		if (this.owner.result != null) {

			this.owner.resultHandler.sendEmptyMessage(0);
		} else {

			this.owner.resultHandler.sendEmptyMessage(-1);
		}

	}

}
