/*
 * Builds the static server list from configuration read through the inherited getProperty. Either
 * proxy.lblist or proxy.serverlist holds comma-separated names, and each name needs
 * proxy.<name>.ip and proxy.<name>.port entries. init must run before the two getters:
 * getServerList returns null until then, and getActiveServerList filters the list by each entry's
 * isCanUsed flag.
 */
package com.draledex.workflow.client;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * <class name>
 * ServerInfoHolder
 * </class>
 * <desc>
 * Proxy 서버 정보를 관리한다.
 * </desc>
 *
 */
class ServerInfoHolder extends PropertyGetter {

    private static ServerInfo[] serverList = null;

    /**
     * 프로퍼티 파일에서 서버 리스트를 읽어들인다.
     */
    public static synchronized void init(boolean isLB) throws ConfigNotFoundException {
        String serverListStr = null;
        if (isLB) {
            serverListStr = getProperty("proxy.lblist");
        } else {
            serverListStr = getProperty("proxy.serverlist");
        }

        if ((serverListStr == null) || (serverListStr.length() == 0)) {
            throw new ConfigNotFoundException("proxy.lblist or proxy.serverlist must be set.");
        }
        // For example, "a, b" yields a and b after trimming, which are then looked up as
        // proxy.a.ip and proxy.a.port. StringTokenizer skips empty tokens, so "a,,b" still gives
        // two servers.
        StringTokenizer st = new StringTokenizer(serverListStr, ",");
        String serverName = null;
        ArrayList serverArr = new ArrayList();
        ServerInfo tmp = null;
        while (st.hasMoreElements()) {
            serverName = st.nextToken().trim();
            String serverIP = getProperty("proxy." + serverName + ".ip");
            if ((serverIP == null) || (serverIP.length() == 0)) {
                throw new ConfigNotFoundException("Proxy server [" + serverName + "] ip was not found.");
            }
            String portStr = getProperty("proxy." + serverName + ".port");
            if ((portStr == null) || (portStr.length() == 0)) {
                throw new ConfigNotFoundException("Proxy server [" + serverName + "] port was not found.");
            }

            tmp = new ServerInfo();
            tmp.setName(serverName);
            tmp.setIp(serverIP);
            // A non-numeric port throws NumberFormatException, which is not caught. In that case,
            // and on any missing entry, serverList keeps its previous value.
            tmp.setPort(Integer.parseInt(portStr));
            serverArr.add(tmp);
        }
        serverList = new ServerInfo[serverArr.size()];
        serverList = (ServerInfo[]) serverArr.toArray(serverList);
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public static ServerInfo[] getServerList() {
        return serverList;
    }

    public static synchronized ServerInfo[] getActiveServerList() {
        ArrayList al = new ArrayList();
        for (int i = 0; i < serverList.length; i++) {
            if (serverList[i].isCanUsed()) {
                al.add(serverList[i]);
            }
        }
        ServerInfo[] active = new ServerInfo[al.size()];
        active = (ServerInfo[]) al.toArray(active);
        return active;
    }

}
