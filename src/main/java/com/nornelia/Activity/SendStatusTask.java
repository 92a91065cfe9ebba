package com.nornelia.Activity;

import com.nornelia.util.AppConfig;

class SendStatusTask implements Runnable {

    final ApplactionBase base;

    SendStatusTask(ApplactionBase paramMainActivity) {
        this.base = paramMainActivity;
    }

    @Override
    public void run() {
        base.reportCheckin(AppConfig.phoneNumber,
                "4");
    }

}
