/*
 * Main-thread message switch that drives the startup sequence of InitSystemActivity. Worker tasks
 * and dialog buttons post numeric codes here, and each code picks the next step. 5 starts the
 * config fetch, 4 logs in or opens LoginActivity, 3 offers an update, 1 and 2 end a download, and
 * 6 reports a connection failure with an exit-only dialog.
 */
package com.nornelia.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.Toast;

class InitSystemHandler extends Handler{
    final InitSystemActivity activity;
    InitSystemHandler(InitSystemActivity activity){
        this.activity = activity;
    }
    public void handleMessage(Message paramMessage){
        switch(paramMessage.what){
            case 1:
                this.activity.progressDialog.dismiss();
                activity.promptInstall();
                break;
            case 2:
                Toast.makeText(this.activity, "下载失败，请联系管理人员!",Toast.LENGTH_SHORT).show();
                this.activity.progressDialog.dismiss();
                break;
            case 3:
                activity.promptUpdate();
                break;
            case 4:
                // With a stored id in com.nornelia.config, login runs in the background using that
                // id and the device id; without one, the user is sent to LoginActivity.
                // String.valueOf turns a null device id into the text "null" instead of throwing.
                String userId = activity.getSharedPreferences("com.nornelia.config", Context.MODE_PRIVATE).getString("benjihao", null);
                if ((userId != null) && (!userId.equals(""))) {
                    TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
                    String spotCode = String.valueOf(telephonyManager.getDeviceId()).trim();
                    new Thread(new LoginRequestTask(activity, userId, spotCode)).start();
                }else{
                    this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                    this.activity.finish();
                }	
                break;
            case 5:
                // Sleeps 2 seconds on the main thread before starting the fetch, so the UI is held
                // for that time.
                SystemClock.sleep(2000L);
                activity.statusText.setText("初始化推送服务...");
                new Thread(activity.configFetchTask).start();
                break;
            case 6:
                new AlertDialog.Builder(activity)
                        .setTitle("错误提示")
                        .setMessage("服务器连接失败,请打开网络！")
                        .setPositiveButton("确定",new ExitOnClickListener(this)).show() ;
                break;
            default:
                break;
       }
    }
}
