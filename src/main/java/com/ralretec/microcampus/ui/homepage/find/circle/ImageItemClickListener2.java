/*
 * Opens the image list viewer for the message's images when an entry in an AdapterView is tapped.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.database.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.FindUtils;

class ImageItemClickListener2 implements AdapterView.OnItemClickListener {
    final CircleAdapter adapter;
    private final FindInfo message;

    ImageItemClickListener2(CircleAdapter adapter, FindInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the tapped entry's index, so tapping the third entry passes 2. It matches
        // the image only if the AdapterView lists getImageUrls() in the same order.
        FindUtils.openImageList(adapter.context, message.getImageUrls(), position);
    }
}
