/*
 * TCP channel used by the push client. LPTcpConnect opens the socket and does the one-line
 * handshake, LPTcpRecv blocks for raw chunks, and LPTcpSend writes under a lock. LPTcpCloseConnect
 * clears the shared fields and then closes the socket, which wakes a blocked reader. The fields
 * are volatile because different threads connect, read, send and close.
 */
package com.syvodor.push.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与推送服务器的TCP通道(Java socket)。服务器地址取自系统属性 syvodor.push.host / syvodor.push.port。
 * 握手: 发送一行连接参数, 服务器回一行应答; 之后双向都是 &lt;r&gt;..&lt;/r&gt; 帧。
 * 读线程、发送线程和连接线程都会用它。
 */
public final class Client {
	
	/**
	 * Set by init, which must run before LPTcpConnect, or the address has no host.
	 */
	static String host;
	static int port;
	
	private volatile Socket socket;
	private volatile BufferedReader reader;
	private volatile OutputStream writer;
	private volatile Thread recvThread;
	private final Object sendLock = new Object();
	
	/**
	 * 读取服务器地址设置
	 */
	public static void init() {
		host = System.getProperty("syvodor.push.host", "127.0.0.1");
		port = Integer.getInteger("syvodor.push.port", 8790).intValue();
	}
	
	/**
	 * 连接并握手, 返回服务器的应答; 失败时返回 "NULL"
	 */
	public synchronized String LPTcpConnect(String params) {
		// Closing first drops any earlier socket, so each Client holds at most one open
		// connection.
		LPTcpCloseConnect();
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, port), 10000);
			// The 10 s read timeout covers only the handshake answer; it is reset to 0 later so
			// LPTcpRecv can block without limit.
			s.setSoTimeout(10000);
			socket = s;
			writer = s.getOutputStream();
			reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			// The handshake goes through LPTcpSend, so writer must already be assigned above.
			LPTcpSend(params + "\n");
			String answer = reader.readLine();
			if (answer == null) {
				LPTcpCloseConnect();
				return "NULL";
			}
			s.setSoTimeout(0);
			return answer;
		} catch (IOException e) {
			Logger.warn("Log", "Client--------连接失败------->" + e);
			LPTcpCloseConnect();
			return "NULL";
		}
	}
	
	/**
	 * 阻塞读取一段数据; 通道关闭或出错时返回 "Error"
	 */
	public String LPTcpRecv() {
		// Records the reading thread so that awaitReader can join it later.
		recvThread = Thread.currentThread();
		BufferedReader r = reader;
		if (r == null) {
			return "Error";
		}
		char[] buffer = new char[4096];
		try {
			// Returns whatever has arrived, up to 4096 chars, so a single call may hold part of a
			// frame or several frames; nothing here splits them.
			int count = r.read(buffer);
			if (count <= 0) {
				return "Error";
			}
			return new String(buffer, 0, count);
		} catch (IOException e) {
			return "Error";
		}
	}
	
	/**
	 * 发送数据, 返回写入的字节数, 失败为 -1
	 */
	public int LPTcpSend(String data) {
		// The lock keeps two senders from interleaving their bytes on the stream.
		synchronized (sendLock) {
			OutputStream w = writer;
			if (w == null) {
				return -1;
			}
			try {
				byte[] bytes = data.getBytes("UTF-8");
				w.write(bytes);
				w.flush();
				return bytes.length;
			} catch (IOException e) {
				return -1;
			}
		}
	}
	
	/**
	 * 等待读取线程结束: 关闭通道后它还要处理关闭(通知断开), 之后才能开始新的连接
	 */
	void awaitReader() {
		Thread t = recvThread;
		try {
			// Skips the current thread, so a reader that closes its own connection does not wait
			// on itself; other threads wait at most 3 s.
			if (t != null && t != Thread.currentThread()) {
				t.join(3000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * 通道状态: -1 为断开, 1 为连接
	 */
	public int LPTcpSelect() {
		Socket s = socket;
		return (s == null || s.isClosed() || !s.isConnected()) ? -1 : 1;
	}
	
	/**
	 * 关闭通道; 正在阻塞的读取随之返回
	 */
	public void LPTcpCloseConnect() {
		Socket s = socket;
		// Fields are cleared before close, so concurrent senders and readers see null and return
		// -1 or "Error" instead of touching a closing socket.
		socket = null;
		reader = null;
		writer = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
