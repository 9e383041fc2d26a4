/*
 * Pools sockets to a single host and port. Handed-out sockets sit in the locked table and idle
 * ones in the unlocked table, both keyed by the Socket. getConnection blocks while locked holds
 * poolSize sockets, then reuses an idle socket that is still open or opens a new one.
 * releaseConnection moves a socket back to idle and wakes waiters, and explicitCleanUp closes
 * everything. The package-private fields are filled in by SocketConnectionPool right after
 * construction.
 */
package com.draledex.workflow.client;

import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <class name>
 * SocketConnection
 * </class>
 * <desc>
 * Connection을 처리한다.
 * </desc>
 *
 */
public class SocketConnection {

    int poolSize = 5;
    String socIP = "";
    int socPORT = 5;
    int seqIdx = 0;
    String serverName = null;

    private Hashtable locked, unlocked;

    private boolean canUsed = true;
    /**
     * This field is static, so it is shared by every instance. Each constructor overwrites it, and
     * create uses it as the socket read timeout in milliseconds.
     */
    public static int connectionTimeout = 0;

    public boolean isCanUsed() {
        return canUsed;
    }

    public void setCanUsed(boolean canUsed) {
        this.canUsed = canUsed;
    }

    int usedCount() {
        return locked.size();
    }

    SocketConnection() {
        try {
            locked = new Hashtable();
            unlocked = new Hashtable();

            // Defaults to 120000 ms when proxy.connectionTimeout is unset. A non-numeric value is
            // caught and printed, leaving the previous value, which starts at 0.
            connectionTimeout = System.getProperty("proxy.connectionTimeout") == null ? 120000 : Integer
                    .parseInt(System.getProperty("proxy.connectionTimeout"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validate(Socket soc) {
        try {
            // A socket counts as usable while it has not been closed on this side. A peer that has
            // dropped the connection is not detected here.
            return !(soc.isClosed());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void expire(Socket soc) {
        try {
            soc.close();
            soc = null;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    synchronized Socket getConnection() throws Exception {
        // get 수행
        Socket soc = null;
        // wait releases this monitor, so releaseConnection or explicitCleanUp can notify. After an
        // interrupt the loop simply checks the limit again.
        while (reachedMaximumPoolSize()) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }

        // Idle sockets are tried in table order. The first open one moves to locked; closed ones
        // are dropped and closed on the way.
        if (unlocked.size() > 0) {
            Enumeration enumeration = unlocked.keys();
            while (enumeration.hasMoreElements()) {
                soc = (Socket) enumeration.nextElement();

                if (validate(soc)) {
                    unlocked.remove(soc);
                    locked.put(soc, "");
                    return soc;
                } else {
                    // stale connection
                    unlocked.remove(soc);
                    expire(soc);

                }
            }
        }

        // Reached when nothing idle was usable. If the Socket constructor throws, the exception
        // propagates and nothing is added to locked.
        soc = create();
        locked.put(soc, "");

        return soc;
    }

    synchronized void releaseConnection(Socket soc) {
        if (soc != null) {
            locked.remove(soc);
            unlocked.put(soc, "");
            notifyAll();
        }
    }

    /**
     * Sockets still held by callers are closed too. notifyAll wakes blocked callers now that
     * locked is empty.
     */
    synchronized void explicitCleanUp() {
        Enumeration enu = unlocked.keys();
        while (enu.hasMoreElements()) {
            Socket con = (Socket) enu.nextElement();
            unlocked.remove(con);
            expire(con);
            con = null;
        }

        Enumeration enu1 = locked.keys();
        while (enu1.hasMoreElements()) {
            Socket con = (Socket) enu1.nextElement();
            locked.remove(con);
            expire(con);
            con = null;
        }
        notifyAll();
    }

    private Socket create() throws Exception {
        // Without the proxy.debug system property nothing is printed.
        if ("Y".equalsIgnoreCase(System.getProperty("proxy.debug"))) {
            System.out.println("[WF3JavaClient DEBUG] Connection to LB IP : " + socIP + " | LB PORT : " + socPORT);
        }

        Socket lSoc = new Socket(socIP, socPORT);
        lSoc.setSoTimeout(connectionTimeout);

        return lSoc;
    }

    boolean reachedMaximumPoolSize() {
        // With poolSize 5, five locked sockets return true, so a sixth caller waits in
        // getConnection.
        if (locked.size() >= poolSize) {
            return true;
        } else {
            return false;
        }
    }

    public String getSocIP() { return socIP; }
    public int getSocPORT() { return socPORT; }
}
