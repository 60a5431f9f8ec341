/*
 * Shows a titled list of text items in a dialog. Either setMenuItems overload checks its arguments
 * and passes a list to attachOnClickListenerToMenuItem, which installs a DialogMenuAdapter and a
 * click handler. A tap reports the item's position to the caller's DialogInterface.OnClickListener
 * and then dismisses the dialog. show sizes the window before displaying it.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.UiHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 下拉菜单对话框
 */
public class MenuListDialog extends Dialog{

	private TextView mMenuTitle;
	private ListView mMenuItemListView;
	
	public MenuListDialog(Context context) {
		super(context,R.style.MyDialog);
		setContentView(R.layout.dialog_titled_menu_list);
		mMenuTitle = (TextView) this.findViewById(R.id.text_dialog_title);
		mMenuItemListView = (ListView) this.findViewById(R.id.listview_dialog_menuList);
	}
	public void setMenuTitle(String menuTitle){
		mMenuTitle.setText(menuTitle);
	}
	/**
	 * A null list or listener throws IllegalArgumentException before the list view is touched; an
	 * empty list is accepted and shows no rows.
	 */
	public void setMenuItems(List<String> menuItemTextList,final DialogInterface.OnClickListener menuItemClickListener){
		if(menuItemTextList == null)
			throw new IllegalArgumentException("Menu item must be not null.");
		if(menuItemClickListener == null)
			throw new IllegalArgumentException("Menu item click listener must be not null.");
		attachOnClickListenerToMenuItem(menuItemTextList, menuItemClickListener);
	}
	public void setMenuItems(String[] menuItems,DialogInterface.OnClickListener menuItemClickListener){
		if(menuItems == null)
			throw new IllegalArgumentException("Menu item must be not null.");
		if(menuItemClickListener == null)
			throw new IllegalArgumentException("Menu item click listener must be not null.");
		// Arrays.asList wraps the array without copying it, so the adapter reads the caller's
		// array elements directly.
		List<String> menuItemTextList = Arrays.asList(menuItems);
		attachOnClickListenerToMenuItem(menuItemTextList, menuItemClickListener);
	}
	private void attachOnClickListenerToMenuItem(List<String> menuItemTextList,final DialogInterface.OnClickListener menuItemClickListener){
		// Each call replaces both the adapter and the item click handler, so calling setMenuItems
		// again swaps the whole menu.
		DialogMenuAdapter adapter = new DialogMenuAdapter(this.getContext(),menuItemTextList);
		mMenuItemListView.setAdapter(adapter); 
		mMenuItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				v.setSelected(true);	// 给列表项添加按下选中效果
				// The id comes from getItemId, which returns the row position, so the listener's
				// second argument is the index into the list given to setMenuItems.
				menuItemClickListener.onClick(MenuListDialog.this, (int) id);
				MenuListDialog.this.dismiss();
			}
		});
	}
	
	@Override
	public void show() {
		UiHelper.setDialogWidth(this, 0.9f);// 设置对话框的宽度为屏幕的90%
		super.show();
	}
	
	private class  DialogMenuAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private List<String> mMenuItemTextList;
		
		public DialogMenuAdapter(Context context, List<String> menuItemTextList) {
			mInflater = LayoutInflater.from(context);	// 使用context初始化mInflater
			mMenuItemTextList = menuItemTextList;
		}


		@Override
		public int getCount() {
			return mMenuItemTextList.size();	// 返回列表项数量
		}

		@Override
		public Object getItem(int position) {
			return mMenuItemTextList.get(position);	// 返回列表项的单项数据
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions; the click handler relies on this to report list indexes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when convertView is null. Its TextView is cached in a
			// ViewHolder tag, so a recycled row skips findViewById.
			ViewHolder holder = null;
			
			// 如果convertView没有被回收的旧项，则初始化为一个空Holder
			if(convertView == null){
				// 获取列表项布局实例
				convertView = mInflater.inflate(R.layout.dialog_menu_item, null);
				holder = new ViewHolder();	// 用于保存列表项子视图的ViewHolder对象
				// 获取列表项布局中的列表项文本
 				holder.menuItemText = (TextView) convertView.findViewById(R.id.text_dialog_menu_item);
 				// 将ViewHolder对象绑定到convertView
 				convertView.setTag(holder);
			}else{	// convertView中含有被回收的旧项
			
				// 通过convertView.tag获取绑定到convertView的ViewHolder对象中保存的各个子视图
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置每一个列表项视图的背景
			int menuItemCount = mMenuItemTextList.size();
			// The last row gets the bottom background and every other row gets the top-or-middle
			// one. With three items, positions 0 and 1 get top-or-middle and position 2 gets
			// bottom. A single item is also the last row. Because rows are recycled, the
			// background is set on every call.
			if(menuItemCount == 1 || position == menuItemCount-1){	// 最后一栏
				convertView.setBackgroundResource(R.drawable.dialog_menu_item_bottom);
			}else if(position < menuItemCount-1){	// 最上、中栏
				convertView.setBackgroundResource(R.drawable.dialog_menu_item_top_or_middle);
			}
			
			// 动态设定数据到列表项的各个子视图
			holder.menuItemText.setText(mMenuItemTextList.get(position));	// 设置菜单项文字
			return convertView;
		}
		
	}
	/**
	 * 用于保存列表项子视图的ViewHolder对象
	 */
	private static class ViewHolder{

		TextView menuItemText;
	}
}
