/*
 * Runnable that calls base.reportCheckin with the stored phone number and code "4", on whatever
 * thread runs it.
 */
package com.nornelia.Activity;

import com.nornelia.util.AppConfig;

class SendStatusTask implements Runnable {

    final ApplactionBase base;

    SendStatusTask(ApplactionBase base) {
        this.base = base;
    }

    @Override
    public void run() {
        base.reportCheckin(AppConfig.phoneNumber,
                "4");
    }

}
