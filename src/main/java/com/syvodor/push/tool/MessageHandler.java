/*
 * Acts on one parsed frame inside its constructor, so creating the object is the whole operation,
 * and it keeps no state.
 */
package com.syvodor.push.tool;

import android.os.Bundle;

import com.syvodor.push.data.ServerData;
import com.syvodor.push.exception.PushException;
import com.syvodor.push.service.PushService;

/**
 * 处理服务器的一个帧: "l" 登录应答, "bh" 心跳应答, "m" 推送消息(&lt;k&gt; 为目标appkey, 缺省为本应用)
 */
final class MessageHandler {
	
	MessageHandler(ServerData data, PushClient pushClient, PushService service) throws PushException {
		String code = data.getCode();
		if ("l".equals(code)) {
			// Any object other than "1" counts as a failed login and throws before any connected
			// state is set.
			if (!"1".equals(data.getObject())) {
				throw new PushException("登录失败: " + data.getObject());
			}
			pushClient.loggedIn = true;
			PushConfig.connected = true;
			PushClient.reconnectCount = 1;
			// Each registered app key gets its own connected notice.
			for (Object appKey : pushClient.appKeys.values()) {
				pushClient.notifyConnected((String) appKey);
			}
		} else if ("bh".equals(code)) {
			ConnectionChecker.markResponded();
		} else if ("m".equals(code)) {
			Bundle bundle = new Bundle();
			bundle.putString("key", "MESSAGE_KEY_MESSAGE");
			bundle.putString("value", data.getObject());
			// Function and type are added only when the frame has them, so a receiver may find
			// either missing from the bundle.
			if (data.getFunction() != null) {
				bundle.putString("function", data.getFunction());
			}
			if (data.getType() != null) {
				bundle.putInt("type", data.getType().intValue());
			}
			// The frame's content names the target app key; without it, the message goes to the
			// key PushConfig resolves for this service.
			String target = data.getContent() != null ? data.getContent() : PushConfig.getMessageTarget(service);
			pushClient.dispatchEvent(bundle, target);
		} else {
			throw new PushException("未知的命令: " + code);
		}
	}
}
