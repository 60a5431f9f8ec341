/*
 * Switches the fragment shown in one container to match the checked button of a RadioGroup,
 * pairing the group's i-th child with the i-th fragment in the list. The constructor adds the
 * first fragment and registers itself as the group's listener. Each later check change replaces
 * the container content, shows only the chosen fragment, records it as the current tab and
 * notifies an optional extra listener. While ScanFragment.scanSaved is set and the check moves to
 * any child other than the group's second, the switch waits for a confirmation dialog. Transitions
 * slide left or right depending on whether the new index is above or below the current one.
 */
package com.epson.poc.fileupload.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.epson.poc.fileupload.filelist.ScanFragment;
import com.epson.poc.resourceids.ResourceIds;

import java.util.List;

public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {

    /**
     * Indexed in the same order as the RadioGroup's children, so child i selects fragments.get(i).
     */
    List<Fragment> fragments;
    private FragmentActivity activity;
    /**
     * Starts at 0, which matches the fragment the constructor adds.
     */
    private int currentTab;
    int contentId;
    RadioGroup radioGroup;
    ExtraCheckedChangedListener extraListener;

    public FragmentTabSwitcher(FragmentActivity activity, List<Fragment> fragments, int contentId, RadioGroup rgs) {
        this.fragments = fragments;
        this.radioGroup = rgs;
        this.activity = activity;
        this.contentId = contentId;
        // The first fragment is added directly, without selectTab, so currentTab keeps its default
        // of 0.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(contentId, fragments.get(0));
        transaction.commit();
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Leaving the scan tab while a scan is in progress needs confirmation
        if (ScanFragment.scanSaved && radioGroup.getChildAt(1).getId() != checkedId) {
            // The dialog cannot be cancelled, so the user must pick one of its two buttons.
            AlertDialog.Builder singlebtn = new AlertDialog.Builder(activity).setMessage(ResourceIds.getKprint_string_scanning_desdroy()).setCancelable(false);
            singlebtn.setPositiveButton(ResourceIds.getKprint_string_goaway(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing the flag first means later check changes skip the dialog.
                    ScanFragment.scanSaved = false;
                    // The index of the child whose id matches checkedId picks the fragment; if no
                    // child matches, nothing is switched.
                    for (int i = 0; i < radioGroup.getChildCount(); i++)
                        if (radioGroup.getChildAt(i).getId() == checkedId) {
                            Fragment currentFragment = fragments.get(i);
                            // This runs before selectTab updates currentTab, so the animation
                            // compares the new index with the old tab, e.g. from tab 0 to index 2
                            // slides left.
                            FragmentTransaction ft = createTransaction(i);
                            // currentTab still holds the old index here, so this is the fragment
                            // being left.
                            getCurrentFragment().onPause();
                            ft.replace(contentId, currentFragment);
                            selectTab(i);
                            ft.commit();
                            if (null != extraListener) {
                                extraListener.onTabSelected(group, checkedId, i);
                            }
                        }
                }
            }).setNegativeButton(ResourceIds.getKprint_string_cancel(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling keeps the current fragment and re-checks
                    // MainFragment.bottomVodButton.
                    MainFragment.bottomVodButton.setChecked(true);
                }
            });
            AlertDialog aDialog = singlebtn.create();
            aDialog.show();
        } else {
            // Without the scan confirmation, the switch happens at once with the same steps.
            for (int i = 0; i < radioGroup.getChildCount(); i++)
                if (radioGroup.getChildAt(i).getId() == checkedId) {
                    Fragment currentFragment = fragments.get(i);
                    FragmentTransaction ft = createTransaction(i);
                    getCurrentFragment().onPause();
                    ft.replace(contentId, currentFragment);
                    selectTab(i);
                    ft.commit();
                    if (null != extraListener) {
                        extraListener.onTabSelected(group, checkedId, i);
                    }
                }
        }
    }

    /**
     * Commits one transaction per fragment, showing the fragment at index and hiding every other,
     * then records index as the current tab.
     */
    void selectTab(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = createTransaction(index);
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTab = index;
    }


    /**
     * An index above currentTab uses the left-slide pair; an equal or lower index uses the
     * right-slide pair.
     */
    FragmentTransaction createTransaction(int index) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (index > currentTab) {
            ft.setCustomAnimations(ResourceIds.getKprint_anim_slide_left_in(), ResourceIds.getKprint_anim_slide_left_out());
        } else {
            ft.setCustomAnimations(ResourceIds.getKprint_anim_slide_right_in(), ResourceIds.getKprint_anim_slide_right_out());
        }
        return ft;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Returns fragments.get(0) until the first switch.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public ExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return extraListener;
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null turns the callback
     * off.
     */
    public void setOnRgsExtraCheckedChangedListener(
            ExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.extraListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * Base callback with an empty body; a subclass overrides onTabSelected to act after a switch,
     * receiving the group, the checked id and the fragment index.
     */
    static class ExtraCheckedChangedListener {

        public void onTabSelected(RadioGroup group, int checkedId, int index) {
        }
    }

}
