/*
 * Runs a blocking read loop on its own thread. start sets running and launches the thread, and run
 * passes each trimmed reply from Client.LPTcpRecv to onMessage, which subclasses override. stop
 * clears running and the client, so the loop exits at its next check.
 */
package com.syvodor.push.tool;

import com.syvodor.push.service.PushService;

public class SocketReader implements Runnable {
    private Client client;
    private boolean running;

    public SocketReader(Client client) {
        this.client = client;
    }

    public final void start() {
        this.running = true;
        new Thread(this).start();
    }

    public void onMessage(String packet) {
    }

    public final void stop() {
        this.running = false;
        this.client = null;
    }

    @Override
    public void run() {
        while (this.running) {
            try {
                // If the client is cleared while running is still true, the loop ends and an
                // immediate reconnect is requested through PushService.pushClient.
                if (this.client == null) {
                    Logger.warn("Log", "PushRecListener--------------41----client==null了-------->");
                    this.running = false;
                    PushService.pushClient.checkNetworkAndConnect(false);
                    continue;
                }
                String data = this.client.LPTcpRecv();
                Logger.error("Log", "PushRecListener---------34------服务器返回的数据--------->" + data);
                if (data.equals("Error") || data.trim().length() <= 0) {
                    // An error or empty read ends this reader
                    onMessage(null);
                    break;
                } else {
                    onMessage(data.trim());
                }
            } catch (Exception e) {
                // Any other exception is printed, and the loop goes back to reading while running
                // stays true.
                e.printStackTrace();
            }
        }
    }
}
