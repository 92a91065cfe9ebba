/*
 * Login screen with a single account field, filled in from the saved "benjihao" value. When the
 * login button is released, onTouch reads the device id and the trimmed account and starts
 * LoginTask on a new thread with both. It then stores "result" = "false" in the "exit" preferences
 * and starts push work using the "api_key" metadata value. loginHandler is built with this
 * activity when the instance is created.
 */
package com.nornelia.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.nornelia.R;
import com.nornelia.util.AppConfig;
import com.nornelia.util.MetaDataReader;

/**
 * 登陆
 */
public class LoginActivity extends Activity implements View.OnTouchListener {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Handler loginHandler = new LoginHandler(this);
    SharedPreferences exitPrefs;
    SharedPreferences.Editor exitPrefsEditor;
    EditText accountEdit;
    Button loginButton;

    public void initViews() {
        // This local shadows the prefs field. The account field is
        // prefilled from "benjihao" and is empty if that key is absent.
        SharedPreferences prefs = AppConfig.app.getSharedPreferences("com.nornelia.config", Context.MODE_PRIVATE);
        this.accountEdit = (EditText) findViewById(R.id.zhanghao_edit);
        this.loginButton = (Button) findViewById(R.id.login_btn);
        this.accountEdit.setText(prefs.getString("benjihao", ""));
        this.loginButton.setOnTouchListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN only shows the pressed drawable. The login runs on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.login_btn:
                    v.setBackgroundResource(R.drawable.anniu_dj);
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.login_btn:
                    v.setBackgroundResource(R.drawable.login_btn);
                    // A device without an id sends "null".
                    String strDeviceID = String.valueOf(AppConfig.app.collectDeviceInfo().get("deviceid"));
                    // Surrounding whitespace is removed, so "  123 " is sent as "123".
                    String strAccount = LoginActivity.this.accountEdit.getText().toString().trim();
                    LoginTask loginTask = new LoginTask(this, strAccount, strDeviceID);
                    new Thread(loginTask).start();
                    // This runs after the login thread has started, so the write to "exit" and
                    // LoginTask's work can happen in either order.
                    this.exitPrefs = getSharedPreferences("exit", Context.MODE_PRIVATE);
                    this.exitPrefsEditor = this.exitPrefs.edit();
                    this.exitPrefsEditor.putString("result", "false");
                    this.exitPrefsEditor.commit();
                    // Bind type 0 is used, and the key is read from the metadata entry "api_key".
                    PushManager.startWork(getApplicationContext(), 0, MetaDataReader.getMetaData(this, "api_key"));
                    break;
            }
        }
        // Returning true consumes every touch, so a click listener on the button would not be
        // called.
        return true;
    }
}
