/*
 * Background login for startup. It posts the stored user id and the device's spot code to
 * loginServlet through HttpUtil.post, then hands whatever string comes back to the activity's
 * loginResultHandler, which decides where the app goes next.
 */
package com.nornelia.Activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.nornelia.util.HttpUtil;
import com.nornelia.util.AppConfig;

class LoginRequestTask implements Runnable {

    final InitSystemActivity activity;
    String userId = null;
    String spotCode = null;

    public LoginRequestTask(InitSystemActivity activity,
                            String user, String code) {
        this.activity = activity;
        this.userId = user;
        this.spotCode = code;
    }

    @Override
    public void run() {
        String url = AppConfig.serverUrl
                + "/loginServlet";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("userid", this.userId));
        pairs.add(new BasicNameValuePair("spotcode", this.spotCode));
        String resultString = HttpUtil
                .post(url, pairs);
        // The result is passed on unchanged, even when null or empty; LoginResultHandler treats
        // both as a failed login.
        Message msg = new Message();
        msg.obj = resultString;
        this.activity.loginResultHandler.sendMessage(msg);

    }

}
