/*
 * Lets the user pick a university from a spinner and then shows that university's print machines
 * in a list. On creation the spinner is disabled, both adapters are bound to lists that are later
 * changed in place, and a background task loads the universities. When that task finishes, the
 * spinner is filled and enabled. Selecting a university shows its machines from a map keyed by
 * university name, or starts a background load by university id whose result is shown and then
 * stored in that map. Both tasks share one progress dialog, and onDestroy cancels the tasks and
 * closes the dialog.
 */
package com.epson.poc.fileupload.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.poc.fileupload.api.PrintApi;
import com.epson.poc.fileupload.api.UiUtils;
import com.epson.poc.fileupload.adapter.PrintMachineAdapter;
import com.epson.poc.fileupload.adapter.UniversityAdapter;
import com.epson.poc.fileupload.vo.PrintMachineInfo;
import com.epson.poc.fileupload.vo.UniversityInfo;
import com.epson.poc.resourceids.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择打印机界面
 */
public class PrintMachineActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by both tasks: each task shows it in onPreExecute and dismisses it when it finishes
     * or is cancelled.
     */
    private ProgressDialog progressDialog;

    // 大学下拉框
    private Spinner universitySpinner;
    // 打印机列表
    ListView machineList;


    // 后退图标
    private ImageView backButton;

    // 大学列表适配器
    private UniversityAdapter universityAdapter;
    // 打印机列表适配器
    PrintMachineAdapter machineAdapter;

    /**
     * The spinner adapter's backing list, so a selection position is also an index into this list.
     */
    ArrayList<UniversityInfo> universityInfos;
    /**
     * The adapter holds this exact list, so it is cleared and refilled rather than replaced,
     * followed by notifyDataSetChanged.
     */
    ArrayList<PrintMachineInfo> machineInfos;

    // 大学:打印机对应关系
    HashMap<String, ArrayList<PrintMachineInfo>> machinesByUniversity;
    // 当前大学
    String currentUniversity;

    // 无结果提示
    TextView emptyView;
    // 打印机加载
    MachineLoadTask machineLoadTask;
    // 大学加载
    private UniversityLoadTask universityLoadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getKprint_layout_choose_print());

        // 大学:打印机对应map
        machinesByUniversity = new HashMap<String, ArrayList<PrintMachineInfo>>();

        universitySpinner=(Spinner)findViewById(ResourceIds.getKprint_school());
        // Stays disabled until UniversityLoadTask delivers a real university list.
        universitySpinner.setEnabled(false);
        machineList=(ListView)findViewById(ResourceIds.getKprint_print_machine());
        emptyView=(TextView)findViewById(ResourceIds.getKprint_printMachine_no_result());
        backButton=(ImageView)findViewById(ResourceIds.getKprint_printMachine_button_back());
        backButton.setOnClickListener(this);

        // 设置打印机列表适配器
        machineInfos=new ArrayList<PrintMachineInfo>();
        machineAdapter=new PrintMachineAdapter(machineInfos,this);
        machineList.setAdapter(machineAdapter);

        // 设置大学选择框适配器
        universityInfos=new ArrayList<UniversityInfo>();
        universityAdapter=new UniversityAdapter(universityInfos,this);
        universitySpinner.setAdapter(universityAdapter);

        // 初始化进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        // The listener is attached before the load starts, so it is in place when the adapter is
        // later filled.
        setupSpinnerListener();

        // 加载大学，得到大学列表后，再加载对应大学的打印机列表
        universityLoadTask=new UniversityLoadTask();
        universityLoadTask.execute();
    }

    // 设置大学选择框监听事件
    private void setupSpinnerListener() {
        universitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for universityInfos because the spinner adapter was built
                // on that same list.
                UniversityInfo uInfo = universityInfos.get(position);
                // showMachines reads this field later as the cache key for the loaded result.
                currentUniversity=uInfo.getName();
                // 获取已被加载的打印机列表
                ArrayList<PrintMachineInfo> machineInfoList = machinesByUniversity.get(uInfo.getName());

                // 大学对应的打印机列表还未被加载
                if (machineInfoList == null) {
                    // A new task is created for each load because an AsyncTask instance can run
                    // only once. The field keeps only the latest task so that onDestroy can cancel
                    // it.
                    machineLoadTask = new MachineLoadTask();
                    // 加载打印机列表
                    machineLoadTask.execute(uInfo.getId());
                } else {
                    // 显示打印机列表，隐藏无结果布局
                    emptyView.setVisibility(View.GONE);
                    machineList.setVisibility(View.VISIBLE);

                    // The cached list is copied into the adapter's list instead of being handed
                    // over, so a later clear() here never empties a cache entry.
                    machineInfos.clear();
                    machineInfos.addAll(machineInfoList);
                    machineAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Once a task is cancelled, onCancelled runs instead of onPostExecute, so no view is
        // updated after the activity is gone.
        if (universityLoadTask != null) {
            universityLoadTask.cancel(true);
        }
        if (machineLoadTask != null) {
            machineLoadTask.cancel(true);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Only the back button registers this listener, so every other id is ignored.
        if(vid == ResourceIds.getKprint_printMachine_button_back()) {
            PrintMachineActivity.this.finish();
        }
    }

    /**
     * 加载打印机列表
     */

    class MachineLoadTask extends AsyncTask<Integer,String,ArrayList<PrintMachineInfo>> {
        @Override protected void onPreExecute() {
            // Another task may already have the dialog open, so show() is called only when it is
            // hidden.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override protected ArrayList<PrintMachineInfo> doInBackground(Integer... param) {
            return fetchMachines(param);
        }

        @Override protected void onProgressUpdate(String... progress) {
        }

        @Override protected void onPostExecute(ArrayList<PrintMachineInfo> result) {
            showMachines(result);
        }

        private ArrayList<PrintMachineInfo> fetchMachines(Integer... param) {
            // param[0] is the university id passed to execute(). This call runs on the background
            // thread.
            ArrayList<PrintMachineInfo> machineList = PrintApi.queryPrintMachines(param[0]);
            return machineList;
        }

        private void showMachines(ArrayList<PrintMachineInfo> result) {
            // Results are applied even if the dialog was closed with the back key.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A null or empty result shows the empty view and is not cached, so selecting the
                // same university again reloads it.
                if (result != null && result.size() > 0) {
                    // A one-element list whose entry reports isNetWork() false is treated as a
                    // network failure. It is not cached, so selecting another university and then
                    // this one again retries the load.
                    if (result.size() == 1 && !result.get(0).isNetWork()) {
                        // The placeholder list is never copied into machineInfos, so the list
                        // keeps its previous contents while hidden.
                        UiUtils.showMessage("网络异常，请重试！", PrintMachineActivity.this);
                        emptyView.setVisibility(View.VISIBLE);
                        machineList.setVisibility(View.GONE);
                    } else {
                        // 隐藏无结果布局
                        emptyView.setVisibility(View.GONE);
                        // 显示打印机列表
                        machineList.setVisibility(View.VISIBLE);

                        machineInfos.clear();
                        machineInfos.addAll(result);
                        // For example, after a three-machine result the list shows three rows, and
                        // the map now holds that list under currentUniversity.
                        machineAdapter.notifyDataSetChanged();

                        // 加载的打印机列表进行保存
                        machinesByUniversity.put(currentUniversity,result);
                    }
                } else {
                    // 显示无结果布局
                    emptyView.setVisibility(View.VISIBLE);
                    // 隐藏打印机列表
                    machineList.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // The dialog is dismissed without an isShowing check, unlike the normal completion
            // path.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 加载大学列表
     */
    private class UniversityLoadTask extends AsyncTask<String,String,ArrayList<UniversityInfo>> {

        @Override protected void onPreExecute() {
            // This message is set only here, and MachineLoadTask reuses the same dialog and text.
            progressDialog.setMessage("正在获取数据...");
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override protected ArrayList<UniversityInfo> doInBackground(String... param) {
            return fetchUniversities(param);
        }

        @Override protected void onProgressUpdate(String... progress) {
        }

        @Override protected void onPostExecute(ArrayList<UniversityInfo> result) {
            showUniversities(result);
        }

        private ArrayList<UniversityInfo> fetchUniversities(String... param) {
            ArrayList<UniversityInfo> universityInfoList = PrintApi.queryUniversities();
            return universityInfoList;
        }

        private void showUniversities(ArrayList<UniversityInfo> result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (result != null && result.size() > 0) {
                    // The same single-entry network-failure marker is used here. On failure the
                    // spinner stays disabled and this screen never restarts the load.
                    if (result.size() == 1 && !result.get(0).isNetWork()) {
                        UiUtils.showMessage("网络异常，请重试！", PrintMachineActivity.this);
                    } else {
                        universitySpinner.setEnabled(true);

                        universityInfos.addAll(result);
                        // Filling the adapter normally makes the spinner select position 0, and
                        // that selection starts the first machine load through the listener.
                        universityAdapter.notifyDataSetChanged();
                        // 初始化当前大学
                        currentUniversity=universityInfos.get(0).getName();
                    }
                } else {
                    // With no universities, a resource string is shown instead of the network
                    // message, and the spinner remains unusable.
                    UiUtils.showMessage(ResourceIds.getKprint_string_login_text_02(),PrintMachineActivity.this);
                    universitySpinner.setEnabled(false);
                }
            }
        }
        @Override
        protected void onCancelled() {
            // The university task can be cancelled from onDestroy while the dialog is showing, so
            // the dialog is closed here.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


}
