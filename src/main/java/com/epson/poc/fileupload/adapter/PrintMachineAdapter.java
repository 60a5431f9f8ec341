/*
 * Renders each printer as a row with its name, location and an online or offline label, recycling
 * rows through a ViewHolder stored in the row's tag.
 */
package com.epson.poc.fileupload.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.vo.PrintMachineInfo;

import java.util.ArrayList;

public class PrintMachineAdapter extends BaseAdapter {
	private ArrayList<PrintMachineInfo> printMachineList;
	private Context context;

	public PrintMachineAdapter(ArrayList<PrintMachineInfo> list, Context context) {
		this.printMachineList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return printMachineList.size();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return printMachineList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PrintMachineInfo printMachineInfo = printMachineList.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);

		// The holder caches the four text views on first inflation and is recovered from the tag
		// on reuse, so findViewById runs once per inflated row.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(ResourceIds.getKprint_layout_printmachine_spinner_item(), null);

			holder.nameView = (TextView) convertView.findViewById(ResourceIds.getKprint_printMachineSpinnerAdapter_bh());
			holder.addressView = (TextView) convertView.findViewById(ResourceIds.getKprint_printMachineSpinnerAdapter_address());
			holder.statusView = (TextView) convertView.findViewById(ResourceIds.getKprint_printMachineSpinnerAdapter_state());
			holder.statusTextView = (TextView) convertView.findViewById(ResourceIds.getKprint_printMachineSpinnerAdapter_state_text());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText("打印机名字：" + printMachineInfo.getName());
		holder.addressView.setText("打印机位置：" + printMachineInfo.getAddress());
		// Every row is made focusable and disabled, and this state is reapplied on each call
		// because rows are recycled.
		convertView.requestFocus();
		convertView.setFocusable(true);
		convertView.setEnabled(false);
		// A status above 0 greys out the row and labels it 脱机; 0 or below uses a white background,
		// grey text and a green 联机 label. Both branches set every colour and the status text, so a
		// recycled row never keeps the previous printer's look.
		if (printMachineInfo.getStatus() > 0) {
			convertView.setBackgroundResource(ResourceIds.getKprint_color_choose_print_color_03());
			holder.nameView.setTextColor(Color.parseColor("#ababab"));
			holder.addressView.setTextColor(Color.parseColor("#ababab"));
			holder.statusView.setTextColor(Color.parseColor("#ababab"));
			holder.statusTextView.setTextColor(Color.parseColor("#ababab"));
			holder.statusView.setText("脱机");
		} else {
			convertView.setBackgroundResource(ResourceIds.getKprint_color_kprint_white_color());
			holder.nameView.setTextColor(Color.parseColor("#6e6e6e"));
			holder.addressView.setTextColor(Color.parseColor("#6e6e6e"));
			holder.statusTextView.setTextColor(Color.parseColor("#6e6e6e"));
			holder.statusView.setTextColor(Color.parseColor("#69e52d"));
			holder.statusView.setText("联机");
		}

		return convertView;
	}

	/**
	 * Holds one row's views and is stored as that row's tag.
	 */
	private final class ViewHolder {
		private TextView nameView;
		private TextView addressView;
		private TextView statusView;
		private TextView statusTextView;
	}
}
