/*
 * Keeps one push connection for the service. connect and checkNetworkAndConnect only start
 * connectTask on a new thread, while doConnect does the connect work. doConnect opens the native
 * Client, reads the protocol version from the reply, starts a MessageParser for incoming data,
 * sends a login frame and starts heartbeatTask. On failure it schedules a "reconnect" alarm, which
 * registerReconnectReceiver listens for. Outgoing frames are wrapped as
 * <r><c>code</c><o>content</o></r> and sent by a SendThread. Status reaches the apps as broadcasts
 * whose targets carry the com.syvodor.push.message. prefix. netMonitor and reconnectCount are
 * static and shared by every instance.
 */
package com.syvodor.push.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.data.RegisterReceiverParams;
import com.syvodor.push.data.SendBroadcastParams;
import com.syvodor.push.data.ServerData;
import com.syvodor.push.service.PushService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

public final class PushClient {
    /**
     * start creates this monitor only when the field is null, and MessageParser stops it and
     * clears it on logout.
     */
    public static NetworkMonitor netMonitor = null;
    /**
     * Starts at 1 and grows by one after each backoff alarm is requested. scheduleReconnect
     * multiplies it by 10 to get the delay in seconds.
     */
    public static int reconnectCount = 1;
    AlarmManager alarmManager;
    HashMap appKeys = new HashMap();
    Client client;
    PendingIntent reconnectIntent;
    /**
     * MessageParser sends a logout event on a closed stream only while this is true, and
     * disconnect sets it to false.
     */
    boolean loggedIn;
    MessageParser msgReceiver;
    String connectResult;
    private int reconnectDelay;
    String msgStart = "<r>";
    String msgEnd = "</r>";
    /**
     * Holds chunks of a frame that arrived without its closing tag. MessageParser appends to it
     * and replaces it once the frame is complete.
     */
    StringBuffer partialBuffer = new StringBuffer();
    /**
     * MessageParser assigns this sentinel to a packet to mean there is nothing ready to parse yet.
     */
    String waitMarker = "wait";
    Runnable connectTask = new ConnectTask(this);
    Runnable heartbeatTask = new HeartbeatTask(this);
    private BroadcastReceiver reconnectReceiver = new ReconnectReceiver(this);
    PushService service;

    public PushClient(PushService pushService) {
        this.service = pushService;
        Client.init();
        this.client = new Client();
    }

    public static NetworkMonitor getNetMonitor() {
        return netMonitor;
    }

    void doConnect() {
        boolean connected = false;
        // The connected state is cleared before the attempt. connectFinished is set in the finally
        // block whatever the outcome.
        PushConfig.connected = false;
        Logger.warn("Log", "PushClient------------257----doConnect()----线程的启动------>");
        Bundle bundle = new Bundle();
        bundle.putString("key", "MESSAGE_KEY_CONNECT");
        try {
            String appKey = DeviceUtils.getMetaData(this.service, "appkey");
            String deviceHash = DeviceUtils.getDeviceHash(this.service);
            // Example: app key "k", device hash "h" and Defaults.version "v" give "k-h,v,10".
            String connectParams = appKey + "-" + deviceHash + "," + Defaults.version + "," + 10;
            Logger.debug("Log", "-------------》" + connectParams);
            if (this.client == null) {
                this.client = new Client();
            }
            Logger.debug("Log", "PushClinet----------300--开始调用C层LOG----------------->");
            // Any previous socket on this Client is closed before the new connect.
            this.client.LPTcpCloseConnect();
            this.connectResult = this.client.LPTcpConnect(connectParams);
            Logger.warn("Log", "PushClinet---------300----->" + this.connectResult);
            // The server marks its protocol version inside the connect answer
            int version;
            // Only the first marker found, checked in the order 10000, 10001, 10002, is stripped,
            // so the rest of connectResult can go into the login frame. A reply with no marker
            // gives version 0.
            if (this.connectResult.indexOf("&ndsp10000&ndsp") != -1) {
                this.connectResult = this.connectResult.replace("&ndsp10000&ndsp", "");
                version = 10000;
            } else if (this.connectResult.indexOf("&ndsp10001&ndsp") != -1) {
                this.connectResult = this.connectResult.replace("&ndsp10001&ndsp", "");
                version = 10001;
            } else if (this.connectResult.indexOf("&ndsp10002&ndsp") != -1) {
                this.connectResult = this.connectResult.replace("&ndsp10002&ndsp", "");
                version = 10002;
            } else {
                version = 0;
            }
            Logger.error("Log", "version-------------->" + version);
            if (version == 10002) {
                Logger.debugFlagged("Service", "[PushService] 版本不可用，请下载最新的版本");
            }
            String versionTarget = DeviceUtils.getMetaData(this.service, "appkey");
            Bundle versionBundle = new Bundle();
            versionBundle.putString("key", "ACTION_RECEIVER_VERSION");
            versionBundle.putInt("value", version);
            // The version event goes to the service's own app key before the 10002 check, so the
            // app learns the version even when the connect is abandoned. Returning for 10002 skips
            // the connect event and any reconnect below, but the finally block still runs.
            dispatchEvent(versionBundle, versionTarget);
            if (version == 10002) {
                return;
            }
            // A reply equal to "NULL" counts as failure, and any other reply counts as connected.
            if (!this.connectResult.equals("NULL")) {
                connected = true;
            }
            Logger.warn("Log", "Pushclient-----------291---->" + connected);
            if (connected) {
                Logger.warn("Log", "PushClient-----------293------->");
                Logger.debugFlagged("Service", "[PushService] Connect Successed...");
                bundle.putInt("value", 1);
                String packageAppKey = DeviceUtils.getMetaData(this.service, "appkey");
                String packageName = this.service.getPackageName();
                this.appKeys.put(packageName, packageAppKey);
                this.msgReceiver = new MessageParser(this, this.client);
                this.msgReceiver.start();
                // The login text is appkey-hash-package followed by a comma and connectResult. It
                // is URL-encoded as UTF-8 and sent with code "l".
                String loginData = DeviceUtils.getMetaData(this.service, "appkey") + "-" + DeviceUtils.getDeviceHash(this.service)
                        + "-" + this.service.getPackageName() + "," + this.connectResult;
                Logger.warn("Log", "登录发送到服务端字符串------------->" + loginData);
                try {
                    loginData = URLEncoder.encode(loginData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                sendMessage("l", loginData);
                new Thread(this.heartbeatTask).start();
            } else {
                bundle.putInt("value", 0);
                Logger.debugFlagged("Service", "[PushService] Connect Failed...");
            }
        } catch (Exception e) {
            Logger.debugFlagged("Service", "[PushService] Connect Failed...");
            bundle.putInt("value", 0);
            e.printStackTrace();
        } finally {
            Logger.error("Log", "PushClient-------------finally-----337------->");
            PushConfig.connectFinished = true;
        }
        // Reached after success and after failure, but not after the 10002 return. The connect
        // event carries 1 or 0, and the service is then told through onConnectFinished(100).
        dispatchEvent(bundle, PushConfig.getMessageTarget(this.service));
        this.service.onConnectFinished(100);
        // On failure the client is closed and dropped. With autoReconnect set and a network
        // available, a backoff alarm is requested and reconnectCount grows, so the next computed
        // delay is 10 seconds longer.
        if (bundle.getInt("value") == 0) {
            if (this.client != null) {
                this.client.LPTcpCloseConnect();
                this.client = null;
            }
            if (!PushConfig.autoReconnect) {
                Logger.warn("Log", "不自动重连");
            } else {
                Logger.warn("Log", "自动重连");
                Logger.debugFlagged("Service", "[PushService] 正在进行重连.....");
                if (DeviceUtils.isNetworkAvailable(this.service)) {
                    scheduleReconnect(true);
                    reconnectCount++;
                }
            }
        }
    }

    private void sendMessage(String code, String content) {
        Logger.error("Log", "PushClient-------向服务器返回数据---369------->" + content);
        ServerData message = new ServerData(code, content);
        // Example, if getCode and getObject return the values passed in: sendMessage("bh", "")
        // builds "<r><c>bh</c><o></o></r>". With no client, nothing is sent.
        String packet = String.format("<r><c>%s</c><o>%s</o></r>", new Object[]{message.getCode(), message.getObject()});
        if (this.client != null) {
            new SendThread(this, packet).start();
        }
    }

    private void scheduleReconnect(boolean useBackoff) {
        if (!useBackoff) {
            // Random delay: 1 plus Math.random() times 10 lies in [1, 11), and truncating it gives
            // 1 to 10 seconds.
            this.reconnectDelay = (int) (1.0d + (Math.random() * 10.0d));
            Logger.warn("Log", "PushCLient----------388-----随机数是---->" + this.reconnectDelay);
        } else {
            // Backoff example: reconnectCount 3 gives 30 seconds, 12 gives exactly 120, and 13 or
            // more is capped at 120.
            this.reconnectDelay = reconnectCount * 10;
            if (this.reconnectDelay > 120) {
                this.reconnectDelay = 120;
            }
            Logger.debug("Log", "PushClient----------391----时间是------>" + this.reconnectDelay);
        }
        // Only a call that finds alarmManager null sets an alarm. The PendingIntent broadcasts
        // action "reconnect", and RTC_WAKEUP wakes the device when the delay elapses.
        if (this.alarmManager == null) {
            Intent intent = new Intent();
            intent.setAction("reconnect");
            this.reconnectIntent = PendingIntent.getBroadcast(this.service, 1, intent, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, this.reconnectDelay);
            this.alarmManager = (AlarmManager) this.service.getSystemService(Context.ALARM_SERVICE);
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), this.reconnectIntent);
        }
    }

    public final void dispatchEvent(Bundle bundle, String target) {
        // Adds the prefix unless present: "abc" becomes "com.syvodor.push.message.abc". sendEvent
        // uses the target unchanged.
        if (target.indexOf("com.syvodor.push.message.") == -1) {
            target = "com.syvodor.push.message." + target;
        }
        DeviceUtils.sendBroadcast(new SendBroadcastParams(this.service, bundle, target));
    }

    public final void sendOnline(String appKey) {
        sendMessage("olo", appKey + "-" + DeviceUtils.getDeviceHash(this.service));
    }

    /**
     * With delayed true, the connect waits for a random 1 to 10 second alarm. Otherwise
     * connectTask starts at once. Without a network, nothing is scheduled or started.
     */
    public final void checkNetworkAndConnect(boolean delayed) {
        boolean isNetworkAvailable = DeviceUtils.isNetworkAvailable(this.service);
        if (!isNetworkAvailable) {
            Logger.debugFlagged("Service", "[PushService] 网络异常,请检查网络...");
        }
        if (isNetworkAvailable) {
            if (delayed) {
                Logger.error("Log", "PushClient----------261---------->");
                scheduleReconnect(false);
                return;
            }
            Logger.error("Log", "PushClient----------264---------->");
            new Thread(this.connectTask).start();
        }
    }

    public final void start() {
        // Only the first call creates the static monitor. Both paths start the heartbeat just for
        // a primary service, and then start network listening.
        if (netMonitor == null) {
            netMonitor = new NetworkMonitor(this);
            if (PushConfig.serviceInfo != null) {
                Logger.error("Log", "PushClient--------判断主副------141------------>" + PushConfig.serviceInfo.isPrimary());
                if (PushConfig.serviceInfo.isPrimary()) {
                    Logger.error("Log", "PushClient-------------143-----------开启心跳------->");
                    NetworkMonitor.startHeartbeat(this.service);
                }
            }
            Logger.error("Log", "PushClient-------------147---------开启网络监听-->");
            netMonitor.startListening(this.service);
            return;
        }
        if (PushConfig.serviceInfo != null) {
            Logger.error("Log", "PushClient-------判断主副-------151------------>" + PushConfig.serviceInfo.isPrimary());
            if (PushConfig.serviceInfo.isPrimary()) {
                Logger.error("Log", "PushClient-------------153--------开启心跳------>");
                NetworkMonitor.startHeartbeat(this.service);
            }
        }
        Logger.warn("Log", "PushClient-----------157----------开启网络监听-------->");
        netMonitor.startListening(this.service);
    }

    public final void sendEvent(Bundle bundle, String target) {
        DeviceUtils.sendBroadcast(new SendBroadcastParams(this.service, bundle, target));
    }

    public final void sendAlias(String alias) {
        sendMessage("alias", alias);
    }

    public final void sendTag(String tag) {
        sendMessage("b", tag);
    }

    public final boolean isConnected() {
        // Connected means a client exists and its LPTcpSelect does not return -1.
        return this.client != null && this.client.LPTcpSelect() != -1;
    }

    public final void connect() {
        Logger.error("Log", "PushClient----------237----connect()------>");
        boolean isNetworkAvailable = DeviceUtils.isNetworkAvailable(this.service);
        // Without a network, only the flagged log is written and no thread is started.
        if (!isNetworkAvailable) {
            Logger.debugFlagged("Service", "[PushService] 网络异常,请检查网络...");
        }
        if (isNetworkAvailable) {
            while (!isNetworkAvailable) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isNetworkAvailable = DeviceUtils.isNetworkAvailable(this.service);
            }
            Logger.error("Log", "PushClient----------247----网络状态------>" + isNetworkAvailable);
            new Thread(this.connectTask).start();
        }
    }

    /**
     * Value 2 means disconnected, and notifyConnected sends 1 under the same key. The prefix is
     * always added here, whereas dispatchEvent adds it only when it is missing.
     */
    public final void notifyDisconnected(String appKey) {
        Logger.error("Log", "PushClient--------447-----推送端，告诉前台推送服务已经断开--------->");
        Bundle bundle = new Bundle();
        bundle.putString("key", "MESSAGE_KEY_PUSHSTATECHANGED");
        bundle.putInt("value", 2);
        DeviceUtils.sendBroadcast(new SendBroadcastParams(this.service, bundle, "com.syvodor.push.message." + appKey));
    }

    public final void registerReconnectReceiver() {
        Logger.debug("Log", "PushClient-------注册重连广播---------361------>");
        DeviceUtils.registerReceiver(new RegisterReceiverParams(this.service, this.reconnectReceiver, "reconnect"));
    }

    public final void notifyConnected(String appKey) {
        Logger.error("Log", "PushClient------------457-----推送端告诉前台，推送服务已经连接-------->");
        Bundle bundle = new Bundle();
        bundle.putString("key", "MESSAGE_KEY_PUSHSTATECHANGED");
        bundle.putInt("value", 1);
        DeviceUtils.sendBroadcast(new SendBroadcastParams(this.service, bundle, "com.syvodor.push.message." + appKey));
    }

    public final void unregisterReconnectReceiver() {
        if (this.service != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, so this must follow registerReconnectReceiver.
            this.service.unregisterReceiver(this.reconnectReceiver);
        }
    }

    public final void disconnect() {
        Logger.error("Log", "PushClient--------286---disconnect()----关闭连接-->");
        // loggedIn is cleared before the socket closes, because MessageParser sends its logout
        // event only while that flag is set.
        this.loggedIn = false;
        try {
            if (this.client != null) {
                Logger.error("Log", "PushClient--------289---disconnect()-----socket通道关闭------->");
                this.client.LPTcpCloseConnect();
                this.client = null;
            }
            closeReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Service getService() {
        return this.service;
    }

    public final void sendHeartbeat() {
        sendMessage("bh", "");
    }

    public final void sendCheck() {
        sendMessage("ch", "");
    }

    public final void closeReceiver() {
        Logger.error("Log", "PushClient---------385-----执行-----close()--->");
        Logger.error("Log", "PushClient-----close()--------443----关闭消息接收器第一步,判断接收器对象是否为null------>");
        // Stopping ends the reader's loop. The field is nulled so that a later call does nothing.
        if (this.msgReceiver != null) {
            Logger.error("Log", "PushClient-----close()-----445-------关闭消息接收器第二部------->");
            this.msgReceiver.stop();
            this.msgReceiver = null;
        }
    }
}
