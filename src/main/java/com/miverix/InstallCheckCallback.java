/*
 * Handles the server's reply to the award check sent by OfView.requestAwardCheck for a 1-based
 * slot number. The body is parsed as JSON. A flag of "false" moves on to
 * OfView.reportInstallSuccess for the same slot. Any other flag, a parse error or a request
 * failure clears the slot's stored record.
 */
package com.miverix;

import android.util.Log;

import com.client.http.ResponseCallback;
import com.client.http.errors.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

class InstallCheckCallback implements ResponseCallback {
    final OfView owner;
    private final int taskIndex;

    InstallCheckCallback(final OfView owner, int slotNumber) {
        this.owner = owner;
        this.taskIndex = slotNumber;
    }

    @Override
    public void onFailure(Exception error) {
        Log.e(owner.logTag, "connectServerInstallSucess onFail result :" + ((HttpException) error).getMessage());
        owner.setInUsing(this.taskIndex - 1, false);
    }

    @Override
    public void onSuccess(Object result) {
        String postResult = ((String)result).toString();
        Logger.info(owner.logTag, "connectServerInstallSucess onSuccess result :" + postResult);

        try {
            JSONObject jsonobject;

            Log.i("connectServerInstallSucess--", "flag is ---" + "");

            // Strips a leading byte-order mark so the text handed to the JSON parser starts with
            // the object itself.
            if (postResult != null && postResult.startsWith("\ufeff"))
            {
                postResult = postResult.substring(1);
                Logger.info("connectServerInstallSucess---", "flag is++++" + "");
            }

            jsonobject = new JSONObject(postResult);

            String successFlag = jsonobject.getString("flag");
            Logger.info(owner.logTag, "flag is+aaaaa--" + successFlag);

            // Only the exact string "false" leads to the award request; a missing flag key makes
            // getString throw JSONException, which is handled in the catch below.
            if (successFlag.equals("false"))
            {
                owner.reportInstallSuccess(this.taskIndex);
            }
            else
            {
                owner.setInUsing(this.taskIndex - 1, false);
                Logger.info(owner.logTag, "connectServerInstallSucess is+bbbbbb--" + successFlag);
            }
        }catch (JSONException je)
        {
            Logger.info(owner.logTag, "connectServerInstallSucess is+ccccccccccccc--");
            owner.setInUsing(this.taskIndex - 1, false);
            je.printStackTrace();
        }
    }
}
