/*
 * Attendance screen for clocking in and out. onCreate binds the text views and puts this activity
 * as the touch listener on the two buttons, then starts KaoQinReportTask on a new thread to load
 * the work times. When a button is released, onTouch sets punchType and calls confirmPunch. The
 * confirm dialog passes a LocationRequestTask built with that type to KaoQinProgressListener.
 * stopLocating drops the map reference and destroys the location client. makeView lets the
 * activity supply views to a ViewSwitcher.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nornelia.R;
import com.nornelia.util.AppConfig;

/**
 * 定位考勤
 */
public class KaoQinActivity extends Activity implements View.OnTouchListener, ViewSwitcher.ViewFactory {
    /**
     * Set to null by stopLocating.
     */
    private com.amap.api.maps.j map;// 地图
    TextView clockInTimeText;// 上班时间text
    TextView clockOutTimeText;
    TextView clockInPlaceText;
    TextView clockOutPlaceText;
    Button clockInButton;
    Button clockOutButton;
    /**
     * Created in initViews rather than at field initialisation, so it is null until onCreate has
     * run initViews.
     */
    KaoQinHandler locationHelper;
    String punchType = "";// 考勤类型（0上班1下班）
    com.amap.api.location.LocationManagerProxy locationClient;
    /**
     * Both coordinates start at 0.0 until some other code assigns them.
     */
    double latitude = 0.0D;
    double longitude = 0.0D;
    AlertDialog confirmDialog;
    private Runnable workTimeTask = new KaoQinReportTask(this);

    public void initViews() {
    	// Logs the id of the thread that binds the views, which is the main thread when called
    	// from onCreate.
    	System.out.println("Activity Thread:"+Thread.currentThread().getId());
        locationHelper = new KaoQinHandler(this);
        clockInTimeText = (TextView) findViewById(R.id.kaoqin_sbsj_text);
        clockOutTimeText = (TextView) findViewById(R.id.kaoqin_xbsj_text);
        clockInPlaceText = (TextView) findViewById(R.id.kaoqin_sbsjd_text);
        clockOutPlaceText = (TextView) findViewById(R.id.kaoqin_xbsjd_text);

        clockInButton = (Button) findViewById(R.id.kaoqin_sbkq_btn);
        clockOutButton = (Button) findViewById(R.id.kaoqin_xbkq_btn);

        clockInButton.setOnTouchListener(this);
        clockOutButton.setOnTouchListener(this);
    }

    /**
     * The parameter hides the field of the same name. The LocationRequestTask captures the type
     * when the dialog is built, so changing the field later does not change a dialog that is
     * already shown.
     */
    public void confirmPunch(String punchType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请确认是否进行考勤操作？");

        LocationRequestTask requestTask = new LocationRequestTask(this, punchType);
        builder.setPositiveButton("确认", new KaoQinProgressListener(this, requestTask))
                .setNegativeButton("取消", new CancelToastListener(this)).create().show();
    }

    public void loadWorkTimes() {
        new Thread(this.workTimeTask).start();
    }

    /**
     * A second call skips destroy, because locationClient is already null by then.
     */
    public void stopLocating() {
        this.map = null;
        if (this.locationClient != null) {
            this.locationClient.destroy();
        }
        this.locationClient = null;
    }

    /**
     * Supplies views to a ViewSwitcher.
     */
    @Override
    public View makeView() {
        // Each call returns a new black ImageView that fills its parent and scales its image with
        // FIT_CENTER.
        ImageView localImageView = new ImageView(this);
        localImageView.setBackgroundColor(Color.BLACK);
        localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ImageView 类设定布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 把LayoutParams塞进ImageView里面
        localImageView.setLayoutParams(params);
        return localImageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplactionBase.activityList.add(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kaoqin);
        initViews();
        // The work times load right after the views are bound, before any button is pressed.
        loadWorkTimes();
    }

    // 选项菜单实现
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "状态消息");
        menu.add(Menu.FIRST + 1, Menu.FIRST + 1, Menu.FIRST + 1, "退出软件");
        return super.onCreateOptionsMenu(menu);
    }

    // 选项菜单监听事件
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            Intent intent1 = new Intent();
            intent1.setClass(this, ChaKanActivity.class);
            startActivity(intent1);
            finish();
        } else {
            AppConfig.app.requestExit();
        }
        return super.onMenuItemSelected(featureId, item);
    }

    // 按钮触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent paramMotionEvent) {
        // ACTION_DOWN only swaps in the pressed drawable. ACTION_UP restores the normal drawable
        // and starts the punch. Returning true consumes every event, so no click listener on these
        // buttons would fire.
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.kaoqin_sbkq_btn:
                    v.setBackgroundResource(R.drawable.kaoqin_shangban_dj);
                    break;
                case R.id.kaoqin_xbkq_btn:
                    v.setBackgroundResource(R.drawable.kaoqin_xiaban_dj);
                    break;
            }
        } else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.kaoqin_sbkq_btn:
                    v.setBackgroundResource(R.drawable.kaoqin_shangban);
                    // Releasing the clock-in button sets "0" and the clock-out button sets "1",
                    // and that value goes to confirmPunch.
                    punchType = "0";
                    confirmPunch(punchType);
                    break;
                case R.id.kaoqin_xbkq_btn:
                    v.setBackgroundResource(R.drawable.kaoqin_xiaban);
                    punchType = "1";
                    confirmPunch(punchType);
                    break;
            }
        }
        return true;
    }
}
