/*
 * Handles taps on AddPhotoActivity's photo grid: tapping the add cell opens local picture
 * selection, and tapping a chosen photo opens the multi-image preview at that position.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.more.MultiImagePreviewActivity;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final AddPhotoActivity activity;

    PhotoItemClickListener(AddPhotoActivity addPhotoActivity) {
        this.activity = addPhotoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        if (activity.mShareAdapter != null) {
            int selectCount = activity.mShareAdapter.getShareImageCount();// 已经选择照片数量
            // The cell is the add button only when the adapter has more cells than chosen photos
            // and the position is at or past the last photo. For example, 2 photos in 3 cells make
            // position 2 the add cell, while 4 photos in 4 cells leave none.
            boolean isAddCommand = (selectCount == activity.mShareAdapter.getCount())
                    || (position < selectCount) ? false : true;// 点击的是否为添加照片按钮
            if (isAddCommand) {// 点击添加按钮操作
                int canSelectCount = 4
                        - activity.mShareAdapter.getShareImageCount();
                activity.setLocalPicture(canSelectCount);
            } else {// 点击选择照片，进入查看页面
                Intent mIntent = new Intent(activity,
                        MultiImagePreviewActivity.class);
                // 101 is used both as the from marker and as the request code, so the preview
                // result returns to the activity under 101.
                mIntent.putExtra("from", 101);
                mIntent.putStringArrayListExtra("image_file_path_list",
                        activity.mShareAdapter.getShareImageFileList());
                mIntent.putExtra("current_image_position", position);
                activity.startActivityForResult(mIntent,
                        101);
            }
        }
    }
}
