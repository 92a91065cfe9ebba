/*
 * Handles the reply to the points-award request sent by OfView.reportInstallSuccess; on success or
 * failure alike, the slot's stored record is cleared so the slot can take a new download.
 */
package com.miverix;

import android.util.Log;

import com.client.http.ResponseCallback;
import com.client.http.errors.HttpException;

class AwardPointCallback implements ResponseCallback {
    final OfView owner;
    private final int taskIndex;

    AwardPointCallback(final OfView owner, int slotNumber) {
        this.owner = owner;
        this.taskIndex = slotNumber;
    }

    @Override
    public void onFailure(Exception error) {
        Log.e(owner.logTag, "connectServerInstallSucessAwardPoint onFail result :" + ((HttpException) error).getMessage());

        // The slot number here is 1-based while setInUsing takes a 0-based index, hence the minus
        // one.
        owner.setInUsing(this.taskIndex - 1, false);
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info(owner.logTag, "connectServerInstallSucessAwardPoint is+cccc--" +((String)result).toString());
        owner.setInUsing(this.taskIndex - 1, false);
    }
}
