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
                String str = activity.getSharedPreferences("com.nornelia.config", Context.MODE_PRIVATE).getString("benjihao", null);
                if ((str != null) && (!str.equals(""))) {
                    TelephonyManager localTelephonyManager1 = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
                    String str2 = String.valueOf(localTelephonyManager1.getDeviceId()).trim();
                    new Thread(new LoginRequestTask(activity, str, str2)).start();
                }else{
                    Intent intent1 = new Intent(this.activity, LoginActivity.class);
                    this.activity.startActivity(intent1);
                    this.activity.finish();
                }	
                break;
            case 5:
                SystemClock.sleep(2000L);
                activity.statusText.setText("初始化推送服务...");
                new Thread(activity.downloadTask).start();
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
