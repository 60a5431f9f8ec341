/*
 * Shows one page of a welcome help sequence. The page index given to newInstance is stored in the
 * argument Bundle under "index", read back in onCreate and used in onCreateView to choose one of
 * five help images. Only the last page shows a start button, which finishes the hosting
 * WelcomeActivity.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.epson.poc.resourceids.ResourceIds;

public class WelcomePageFragment extends Fragment {

    WelcomeActivity activity = null;
    private View rootView = null;
    private ImageView imageView;
    private ImageView startButton;
    private int position = 0;
    /**
     * Five images, so valid positions are 0 to 4; any other position throws
     * ArrayIndexOutOfBoundsException when the image is set.
     */
    private int[] helpImages = {
            ResourceIds.getKprint_drawable_help1(),
            ResourceIds.getKprint_drawable_help2(),
            ResourceIds.getKprint_drawable_help3(),
            ResourceIds.getKprint_drawable_help4(),
            ResourceIds.getKprint_drawable_help5()
    };


    /**
     * Keeping the index in the arguments lets the framework restore it when it recreates the
     * fragment.
     */
    static WelcomePageFragment newInstance(int position) {
        WelcomePageFragment fragment = new WelcomePageFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity myActivity) {
        super.onAttach(myActivity);
        // The cast throws ClassCastException if the host is not a WelcomeActivity.
        activity = (WelcomeActivity) myActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; otherwise getArguments returns null.
        position = getArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.getKprint_welcome_item(), container, false);
        imageView = (ImageView) rootView.findViewById(ResourceIds.getKprint_ViewPagerFragment_welcome_pager());
        startButton = (ImageView) rootView.findViewById(ResourceIds.getKprint_ViewPagerFragment_come_btn());
        // Only the last page shows the button that closes the welcome screen
        if (position != (helpImages.length - 1)) {
            startButton.setVisibility(View.GONE);
        } else {
            startButton.setVisibility(View.VISIBLE);
        }
        // The listener is set on every page, but the button can be tapped only on the last one,
        // where it is visible.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // For example, position 4 shows the fifth help image.
        imageView.setImageResource(helpImages[position]);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
