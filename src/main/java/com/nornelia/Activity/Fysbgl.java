/*
 * Lists the expense reports fetched for this device's number. onCreate shows a loading dialog that
 * cannot be cancelled, binds the two layouts and calls fetchExpenses, which runs ExpenseFetchTask
 * on a new thread. populateExpenses takes the JSON array text, turns each element into a
 * LocationRecord in expenses, and then sets an ExpenseAdapter on the list. Because
 * populateExpenses calls findViewById and setAdapter, Android requires it to run on the main
 * thread.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nornelia.R;
import com.nornelia.model.LocationRecord;
import com.nornelia.util.AppConfig;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报销列表
 */
public class Fysbgl extends Activity {
    /**
     * Shown in onCreate with setCancelable(false), so the back key cannot dismiss it.
     */
    ProgressDialog loadingDialog;
    LinearLayout routineLayout;
    LinearLayout businessTripLayout;
    private ListView expenseList;
    /**
     * populateExpenses only appends and never clears this list, so each call adds to the records
     * stored by earlier calls.
     */
    List<LocationRecord> expenses = new ArrayList<LocationRecord>();
    /**
     * Built when the activity instance is created, with a reference to this activity.
     */
    Handler handler = new FysbglHandler(this);

    /**
     * Each call starts another thread. Nothing checks whether an earlier fetch is still running.
     */
    public void fetchExpenses() {
        ExpenseFetchTask fetchTask = new ExpenseFetchTask(this);
        new Thread(fetchTask).start();
    }

    /**
     * Expects a JSON array of objects. Any element missing one of the keys read below throws
     * JSONException, and that ends the loop.
     */
    public void populateExpenses(String result) {
        this.expenseList = (ListView) findViewById(R.id.list_feiyong);
        try {
            JSONArray expenseArray = new JSONArray(result);
            for (int i = 0; i < expenseArray.length(); i++) {
                JSONObject expenseObj = (JSONObject) expenseArray.get(i);
                LocationRecord record = new LocationRecord();
                // The single-argument URLDecoder.decode turns "+" into a space and decodes %XX
                // escapes ("a%20b+c" becomes "a b c"). Only the first 10 characters are kept. A
                // shorter value throws StringIndexOutOfBoundsException, which the JSONException
                // catch does not handle.
                record.setLat(URLDecoder.decode(expenseObj.getString("reportTime")).substring(0, 10));
                // The values of "lx" here and "money" below are stored as they are, without URL
                // decoding.
                record.setTime(expenseObj.getString("lx"));
                record.setLng(URLDecoder.decode(expenseObj.getString("hotelmoney")));
                record.setSpeed(URLDecoder.decode(expenseObj.getString("trafficMoney")));
                record.setDirection(URLDecoder.decode(expenseObj.getString("travelAllowance")));
                record.setAltitude(URLDecoder.decode(expenseObj.getString("otherMoney")));
                record.setMileage(URLDecoder.decode(expenseObj.getString("travelPalce")));
                record.setAlarm(URLDecoder.decode(expenseObj.getString("ispass")));
                record.setAccuracy(URLDecoder.decode(expenseObj.getString("leixing")));
                record.setStatus(expenseObj.getString("money"));
                this.expenses.add(record);
            }
            // The check uses the total list size, so the toast appears only when no record exists
            // after this call and all earlier ones.
            if (this.expenses.size() == 0) {
                Toast.makeText(this, "本机号码无记录", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Records parsed before the bad element stay in expenses, and the adapter below is
            // still set.
            e.printStackTrace();
        }
        ExpenseAdapter adapter = new ExpenseAdapter(this, this);
        this.expenseList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplactionBase.activityList.add(this);
        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fysb);
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setTitle("温馨提示");
        this.loadingDialog.setMessage("正在获取相关数据信息...");
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        this.routineLayout = (LinearLayout) findViewById(R.id.richang1);
        this.businessTripLayout = (LinearLayout) findViewById(R.id.chuchai1);
        fetchExpenses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids are 1 and 2. onMenuItemSelected relies on these ids.
        menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "状态消息");
        menu.add(Menu.FIRST + 1, Menu.FIRST + 1, Menu.FIRST + 1, "退出软件");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back press finishes the screen; repeats and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Menu.FIRST (1) is "状态消息" and opens ChaKanActivity. Any other item calls
        // requestExit.
        if (item.getItemId() == Menu.FIRST) {
            // Finishing after the start means back from ChaKanActivity does not return here.
            Fysbgl.this.startActivity(new Intent(this, ChaKanActivity.class));
            finish();
        } else {
            AppConfig.app.requestExit();
        }
        return super.onMenuItemSelected(featureId, item);
    }
}
