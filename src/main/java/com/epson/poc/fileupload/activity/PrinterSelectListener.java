/*
 * Spinner handler on PrintMachineActivity that shows the printers of the selected school. It uses
 * a per-name cache in machinesByUniversity and a background MachineLoadTask for names not yet
 * cached.
 */
package com.epson.poc.fileupload.activity;

import android.view.View;
import android.widget.AdapterView;

import com.epson.poc.fileupload.vo.UniversityInfo;

import java.util.ArrayList;

final class PrinterSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final PrintMachineActivity activity;

    PrinterSelectListener(final PrintMachineActivity activity) {
        this.activity = activity;
    }

    /**
     * Printer lists are cached per school name. A miss fetches the list with a new MachineLoadTask
     * using the school id, and a hit fills the list immediately.
     */
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        UniversityInfo school = this.activity.universityInfos.get(position);
        this.activity.currentUniversity = school.getName();
        ArrayList cachedPrinters = (ArrayList)this.activity.machinesByUniversity.get(school.getName());
        // A name whose cached list is empty still counts as a hit, so only a missing key triggers
        // a fetch.
        if(cachedPrinters == null) {
            this.activity.machineLoadTask = this.activity.new MachineLoadTask();
            this.activity.machineLoadTask.execute(new Integer[]{Integer.valueOf(school.getId())});
        } else {
            // A cache hit also clears any empty-state display: emptyView is hidden and machineList
            // shown before machineInfos is refilled in place.
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.machineList.setVisibility(View.VISIBLE);
            this.activity.machineInfos.clear();
            this.activity.machineInfos.addAll(cachedPrinters);
            this.activity.machineAdapter.notifyDataSetChanged();
        }

    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
