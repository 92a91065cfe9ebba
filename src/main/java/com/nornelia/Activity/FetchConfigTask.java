/*
 * Asks the server's readConfigFileservlet for socket connection settings during startup, stores
 * them through AppConfig.saveServerAddress, and reports to InitSystemHandler. It is started when
 * the handler receives message 5. Message 4 then moves on to login, while message 6 shows the
 * connection-error dialog. Every path that does not return after a successful save falls through
 * to message 6.
 */
package com.nornelia.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.nornelia.util.AppConfig;

class FetchConfigTask implements Runnable {
    final InitSystemActivity activity;

    FetchConfigTask(InitSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = AppConfig.serverUrl
                + "/readConfigFileservlet";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        HttpPost post = new HttpPost(url);
        try {
            // The list is always empty here, so the POST is sent without a body.
            if (pairs.size() > 0) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs,
                        "UTF-8");
                post.setEntity(entity);
            }
            HttpClient client = new DefaultHttpClient();
            // Connect and read timeouts are both 20 seconds, so an unreachable server ends in
            // message 6 within about 20 seconds per phase.
            HttpConnectionParams.setConnectionTimeout(
                    client.getParams(), 20000);
            HttpConnectionParams.setSoTimeout(
                    client.getParams(), 20000);
            HttpResponse response = client.execute(post);
            // A non-200 status, an empty body, invalid JSON, or a missing SocketAddress or
            // SocketPort key (getString throws) all skip the return and end at message 6.
            if (response.getStatusLine().getStatusCode() == 200) {
                String resultString = EntityUtils.toString(response
                        .getEntity());
                if (!(resultString.equals("")) && resultString != null) {
                    JSONObject jsonResult = new JSONObject(resultString);
                    String strAddr = jsonResult.getString("SocketAddress");
                    String strPort = jsonResult.getString("SocketPort");
                    AppConfig
                            .saveServerAddress(strAddr, strPort);
                    activity.startupHandler.sendEmptyMessage(4);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startupHandler.sendEmptyMessage(6);
    }
}
