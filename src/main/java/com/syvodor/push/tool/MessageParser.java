/*
 * Turns text read from the push socket into server messages. SocketReader's thread calls onMessage
 * with each trimmed chunk, or with null when a read fails. Null or blank input tears down the
 * connection and notifies the apps. Other input is held in PushClient.partialBuffer until a chunk
 * ends with the closing tag, then split into <r>...</r> frames, parsed by XmlResponseParser and
 * passed to MessageHandler. The markers and the buffer all live on the shared PushClient.
 */
package com.syvodor.push.tool;

import android.os.Bundle;

import com.syvodor.push.exception.PushException;
import com.syvodor.push.data.ServerData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class MessageParser extends SocketReader {
    private PushClient pushClient;

    public MessageParser(PushClient pushClient, Client client) {
        super(client);
        this.pushClient = pushClient;
    }

    /**
     * Collects each substring from msgStart through the next msgEnd, and drops text outside
     * frames. Example: "<r>a</r><r>b</r>" gives end 4 and substring(0, 8) "<r>a</r>", then resumes
     * at 4 and finds "<r>b</r>" at 8 to 16. The next search from 12 returns -1.
     */
    private List splitMessages(String data) {
        List frames = new ArrayList();
        int end = 0;
        while (true) {
            int start = data.indexOf(this.pushClient.msgStart, end);
            if (start == -1) {
                return frames;
            }
            end = data.indexOf(this.pushClient.msgEnd, start);
            frames.add(data.substring(start, this.pushClient.msgEnd.length() + end));
        }
    }

    @Override
    public final void onMessage(String packet) {
        boolean closed = false;
        // The literal text "null" is treated the same as a missing packet.
        if (packet == null || packet.trim().length() <= 0 || packet.equals("null")) {
            // The server closed the stream: drop the socket and tell every registered app
            Logger.error("Log", "PushClient-----------518------服务端返回null了---->" + packet);
            if (this.pushClient.client != null) {
                Logger.error("Log", "socket通道关闭------------------->");
                this.pushClient.client.LPTcpCloseConnect();
                this.pushClient.client = null;
            }
            try {
                if (PushConfig.serviceInfo != null) {
                    // The service's own package and app key are put into the map before the loop,
                    // so this app is notified along with the others.
                    HashMap appKeyMap = PushConfig.serviceInfo.getAppKeys();
                    appKeyMap.put(this.pushClient.service.getPackageName(), DeviceUtils.getMetaData(this.pushClient.service, "appkey"));
                    for (Object key : appKeyMap.keySet()) {
                        String appKey = (String) appKeyMap.get(key);
                        Logger.warn("Log", "PushClient----告诉前台socket已经断了---314--------->" + appKey);
                        this.pushClient.notifyDisconnected(appKey);
                    }
                } else {
                    // Without serviceInfo, the app list comes from the serviceData.temp JSON. Each
                    // key whose value is not the string "1" is notified, and then this app's own
                    // key is notified.
                    String data = new TextFileReader(this.pushClient.service, "serviceData.temp").read();
                    if (data != null && data.length() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (!jsonObject.get(key).equals("1")) {
                                    this.pushClient.notifyDisconnected(key);
                                }
                            }
                            this.pushClient.notifyDisconnected(DeviceUtils.getMetaData(this.pushClient.service, "appkey"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Stopping the reader ends its loop. For a logged-in session, a logout event with
            // value 1 is also sent, the shared network monitor stops and the cached app keys are
            // cleared.
            this.pushClient.closeReceiver();
            if (this.pushClient.loggedIn) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "MESSAGE_KEY_LGOUT");
                bundle.putInt("value", 1);
                this.pushClient.dispatchEvent(bundle, PushConfig.getMessageTarget(this.pushClient.service));
                if (PushClient.netMonitor != null) {
                    PushClient.netMonitor.stopListening(this.pushClient.service, true);
                    PushClient.netMonitor = null;
                }
                this.pushClient.appKeys.clear();
            }
            closed = true;
        }
        if (!closed) {
            // Buffer fragments until a packet ending with the closing tag arrives
            if (!packet.endsWith(this.pushClient.msgEnd)) {
                this.pushClient.partialBuffer.append(packet);
                // Swapping in waitMarker makes the check below match, so nothing is parsed until a
                // chunk ending in msgEnd arrives.
                packet = this.pushClient.waitMarker;
            } else if (!packet.startsWith(this.pushClient.msgStart)) {
                this.pushClient.partialBuffer.append(packet);
                packet = this.pushClient.partialBuffer.toString();
                this.pushClient.partialBuffer = new StringBuffer();
            }
            if (!this.pushClient.waitMarker.equals(packet)) {
                List frames = new ArrayList();
                // This is true exactly when the packet contains msgStart anywhere. Such a packet
                // is split into frames, and any other packet is passed whole as one frame.
                boolean hasStartTag = packet.indexOf(this.pushClient.msgStart, packet.indexOf(this.pushClient.msgStart)) != -1;
                if (hasStartTag) {
                    Logger.warn("Log", "PushClient-------620------->");
                    frames = splitMessages(packet);
                } else {
                    Logger.warn("Log", "PushClient-------624------->");
                    frames.add(packet);
                }
                Logger.warn("Log", "PushClient---------------627------------>" + frames.size());
                for (int i = 0; i < frames.size(); i++) {
                    // A frame is skipped if parsing returns null or a message with no object. The
                    // MessageHandler constructor does the handling, and a PushException abandons
                    // only that frame.
                    ServerData message = XmlResponseParser.parseXml((String) frames.get(i));
                    if (message != null && message.getObject() != null) {
                        try {
                            new MessageHandler(message, this.pushClient, this.pushClient.service);
                        } catch (PushException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
