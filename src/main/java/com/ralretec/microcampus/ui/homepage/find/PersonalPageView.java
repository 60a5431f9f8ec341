package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.database.FindInfo;

/**
 * A find screen that shows the share-and-report menu ("more") of a post it has loaded.
 */
public interface PersonalPageView {

	void onInfoLoaded(FindInfo findInfo);
}
