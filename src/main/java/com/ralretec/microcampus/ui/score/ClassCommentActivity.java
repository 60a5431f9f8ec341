/*
 * Shows and edits the per-item scores of one course picked from a shared course list. onCreate
 * first builds the fixed popup choices, then reads the course index from the launching intent,
 * then binds that course's comment items to the list, so the adapter is created only once a course
 * was found. Row taps and popup taps share one listener class: a row tap remembers which item is
 * being scored, and a popup tap writes the chosen score into that item. Pressing back returns
 * result code 2 to the caller.
 */
package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ClassCommentActivity extends Activity {
    private final static int LISTVIEW_ITEM = 1;
    private final static int LISTVIEW_POPUP_ITEM = 2;
    private ListView mListView;
    private ClassCommentAdapter mAdapter;
    private CommentJson mCommentJson;
    /**
     * Whole course list; mCommentPosition selects the course in it, and mPosition selects an item
     * inside that course's comments.
     */
    private List<CommentJson> mCommentJsons;
    private int mCommentPosition;
    private int mPosition;

    private PopupWindow mPopupWindow;
    /**
     * Popup choices built once in onCreate; the position of a popup tap indexes this list
     * directly.
     */
    private List<ClassScore> mPopupData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything that reads the popup list, and getIntentValue must run before
        // setListViewShow, which needs mCommentJson.
        setClassScoreData();
        getIntentValue();
        setViewId();
        setListViewShow();

    }

    /**
     * Without extras or a course list mCommentJson stays null. A missing "position" key defaults to index 0.
     */
    private void getIntentValue() {
        Intent intent = getIntent();

        if (intent.getExtras() != null && mCommentJsons != null) {
            mCommentPosition = intent.getIntExtra("position", 0);
            mCommentJson = mCommentJsons.get(mCommentPosition);
        }
    }


    private void setViewId() {
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            }

        }

    }

    private void setListViewShow() {
        // With no course selected, the list is left without an adapter.
        if (mCommentJson == null) {
            return;
        }
        mAdapter = new ClassCommentAdapter(this, mCommentJson.getComments());
        mListView.setAdapter(mAdapter);
    }

    private void setClassScoreData() {

        // Four choices ordered from score 5 down to 2, each pairing the stored score string with
        // its display label; popup position 0 maps to "5" and position 3 maps to "2".
        mPopupData = new ArrayList<ClassScore>();
        ClassScore data1 = new ClassScore();
        data1.setScore("5");
        data1.setContent("优 5分");
        mPopupData.add(data1);

        ClassScore data2 = new ClassScore();
        data2.setScore("4");
        data2.setContent("良 4分");
        mPopupData.add(data2);

        ClassScore data3 = new ClassScore();
        data3.setScore("3");
        data3.setContent("中 3分");
        mPopupData.add(data3);

        ClassScore data4 = new ClassScore();
        data4.setScore("2");
        data4.setContent("差 2分");
        mPopupData.add(data4);
    }

    public class ClassScore {
        private String score;
        private String content;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * True only when every comment of the selected course has a non-empty score; a course with no
     * comments counts as fully scored.
     */
    private boolean isClassComment() {
        boolean isClassComment = true;
        for (int i = 0; i < mCommentJsons.get(mCommentPosition).getComments().size(); i++) {
            if (TextUtils.isEmpty(mCommentJsons.get(mCommentPosition).getComments().get(i).getScore())) {
                isClassComment = false;
                break;
            }
        }

        return isClassComment;
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Chooses the behaviour: LISTVIEW_ITEM for rows of the comment list, LISTVIEW_POPUP_ITEM
         * for rows of the score popup.
         */
        private int index;

        private MyOnItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (index) {
                // Relies on an earlier row tap having set mPosition; e.g. tapping row 2 and then
                // popup row 1 stores "4" on comment 2, refreshes the adapter and closes the popup.
                case LISTVIEW_POPUP_ITEM:
                    String score = mPopupData.get(position).getScore();
                    mCommentJsons.get(mCommentPosition).getComments().get(mPosition).setScore(score);
                    mAdapter.setScoreData(mCommentJsons.get(mCommentPosition).getComments());
                    mPopupWindow.dismiss();
                    break;
                case LISTVIEW_ITEM:
                    mPosition = position;
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Result code 2 tells the caller's onActivityResult that this screen was left with
            // back; super still handles the key afterwards.
            setResult(2);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToSuggestionActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ClassSuggestionActivity.class);
        // Passes the course index under the same "position" key that this activity itself reads.
        intent.putExtra("position", mCommentPosition);
        startActivity(intent);
    }


}
