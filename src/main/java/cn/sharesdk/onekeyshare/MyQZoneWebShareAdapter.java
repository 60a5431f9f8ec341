/*
 * Customizes the QZone web share screen's title bar. The window's own title is removed before the
 * parent builds its views. The inherited TitleLayout's title text is then centered, resized and
 * padded, two children are hidden, one child gets a back drawable, and the bar height is fixed at
 * 47 dip.
 */
package cn.sharesdk.onekeyshare;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.tencent.qzone.QZoneWebShareAdapter;

import com.ralretec.microcampus.R;

public class MyQZoneWebShareAdapter extends QZoneWebShareAdapter {      
	@Override
	public void onCreate() {   
		// Window features must be requested before content is set, so this call has to come before
		// super.onCreate().
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);  //去除qqzone自己的标题栏
		super.onCreate();  
		TitleLayout titleLayout = getTitleLayout();
		titleLayout.getTvTitle().setGravity(Gravity.CENTER_HORIZONTAL | Gravity. CENTER_VERTICAL);
		titleLayout.getTvTitle().setTextSize(20);
		titleLayout.getTvTitle().setPadding(0, 0, 50, 0);
		// Children are reached by index, so these lines depend on the child order TitleLayout has
		// after super.onCreate().
		titleLayout.getChildAt(5).setVisibility(View.GONE);
		titleLayout.getChildAt(0).setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.actionbar_back));
		titleLayout.getChildAt(1).setVisibility(View.GONE);
	    // The height is 47 dp converted to pixels for the current screen density.
	    LinearLayout.LayoutParams rlparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,cn.sharesdk.framework.utils.R.dipToPx(getActivity(), 47));
	    titleLayout.setLayoutParams(rlparams);
	}
}
