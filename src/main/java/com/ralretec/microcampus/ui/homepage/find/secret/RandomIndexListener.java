/*
 * Click callback that asks the publish activity for a new random index through getRandomIndex.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.image.ClickCallback;

class RandomIndexListener implements ClickCallback {
	private final PublishSecretActivity publishSecretActivity;

	RandomIndexListener(PublishSecretActivity publishSecretActivity) {
		this.publishSecretActivity = publishSecretActivity;
	}

	@Override
	public void onClick() {
		this.publishSecretActivity.getRandomIndex();
	}
}
