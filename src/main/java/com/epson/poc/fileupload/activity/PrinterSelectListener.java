package com.epson.poc.fileupload.activity;

import android.view.View;
import android.widget.AdapterView;

import com.epson.poc.fileupload.model2.DeviceItem;

import java.util.ArrayList;

final class PrinterSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final PrintMachineActivity activity;

    PrinterSelectListener(final PrintMachineActivity activity) {
        this.activity = activity;
    }

    /**
     * Printer lists are cached per school name. A miss fetches the list with a new PrinterListTask
     * using the school id, and a hit fills the list immediately.
     */
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        DeviceItem school = (DeviceItem)this.activity.schools.get(position);
        this.activity.selectedSchool = school.getName();
        ArrayList cachedPrinters = (ArrayList)this.activity.printersBySchool.get(school.getName());
        if(cachedPrinters == null) {
            this.activity.printerListTask = this.activity.new PrinterListTask();
            this.activity.printerListTask.execute(new Integer[]{Integer.valueOf(school.getId())});
        } else {
            // Hides the empty view (GONE) and shows the list (VISIBLE) before refilling it.
            this.activity.noResultView.setVisibility(8);
            this.activity.printerListView.setVisibility(0);
            // clear then addAll keeps the same list instance and only replaces its contents.
            this.activity.printers.clear();
            this.activity.printers.addAll(cachedPrinters);
            this.activity.printerAdapter.notifyDataSetChanged();
        }

    }

    public final void onNothingSelected(AdapterView parent) {
    }
}
