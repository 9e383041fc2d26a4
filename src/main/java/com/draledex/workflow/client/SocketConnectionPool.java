/*
 * Keeps one lazily created singleton that holds a SocketConnection per configured server, keyed by
 * server name. Callers set the static serverList, poolSize and isLB before the first getInstance,
 * and reInit drops the instance so the next getInstance rebuilds from the current values. The
 * no-argument getConnection tries the usable servers in turn; a server whose socket cannot be
 * obtained is marked unusable and handed to a single SocketWatchDog thread. getConnection(lbName)
 * and resetConnection act on one named server, and releaseConnection returns a socket to its
 * server's pool by name.
 */
package com.draledex.workflow.client;

import com.draledex.workflow.util.SocketWatchDog;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <class name>
 * SocketConnectionPool
 * </class>
 * <desc>
 * Client JVM내 socket 관리
 * </desc>
 *
 */
public class SocketConnectionPool {

	
	public static int poolSize = 5;
	public static ServerInfo[] serverList = null;
	
	/**
	 * Static, so each new instance replaces this table for every caller, including code still
	 * holding an older instance.
	 */
	private static Hashtable connectionList;	
	private static SocketConnectionPool  instance = null;
		
	private static boolean isDebug = false;
	public static boolean isLB = false;
	
	private static int serverCount = 0;
	
	public static int activeSeqIdx = 0;
	
	private static SocketWatchDog swd = null;
	
	/**
	 * serverList must be set before the first getInstance; proxy.debug may be left out. One
	 * SocketConnection is made per server, keyed by name, so a repeated name keeps only the last
	 * entry.
	 */
	private SocketConnectionPool(){
		

		connectionList = new Hashtable();

		SocketConnection sc = null;
		serverCount = serverList.length;

		for(int i = 0; i < serverList.length; i ++){
			sc = new SocketConnection();
			
			// poolSize is copied when the instance is built. Later changes to the static value
			// take effect only after reInit and a new getInstance.
			sc.poolSize = poolSize;
			sc.serverName = serverList[i].getName();
			sc.socIP = serverList[i].getIp();
			sc.socPORT = serverList[i].getPort();
			sc.seqIdx = i;
			
			connectionList.put(serverList[i].getName(), sc);
			
		}
		
		isDebug = "Y".equalsIgnoreCase(System.getProperty("proxy.debug"));
	}

	/**
	 * The result follows Hashtable enumeration order, not the order of serverList.
	 */
	synchronized SocketConnection[] getActiveServerList(){
		ArrayList al = new ArrayList();
		SocketConnection sc = null;
		
		Enumeration enu = connectionList.keys();

	    while(enu.hasMoreElements()){
	    	String socName = (String)enu.nextElement();
	    	sc = (SocketConnection)connectionList.get(socName);
	    	
	    	if(sc.isCanUsed())
	    		al.add(sc);
	    }
	    
	    SocketConnection[] active = new SocketConnection[al.size()];
	    active = (SocketConnection[])al.toArray(active);
	    
		return active;
	}
	
	synchronized void setServerListToActive(){
		SocketConnection sc = null;
		
		Enumeration enu = connectionList.keys();

	    while(enu.hasMoreElements()){
	    	String socName = (String)enu.nextElement();
	    	sc = (SocketConnection)connectionList.get(socName);
	    	sc.setCanUsed(true);
	    }
	}
	
	/**
	 * Keys are unique, so the result holds at most one entry. It is empty when the name is unknown
	 * or that server is marked unusable.
	 */
	private synchronized SocketConnection[] getActiveServerList(String lbName){
		ArrayList al = new ArrayList();
		SocketConnection sc = null;
		
		Enumeration enu = connectionList.keys();

	    while(enu.hasMoreElements()){
	    	String socName = (String)enu.nextElement();
	    	if(!socName.equals(lbName))
	    		continue;
	    	sc = (SocketConnection)connectionList.get(socName);
	    	
	    	if(sc.isCanUsed())
	    		al.add(sc);
	    }
	    
	    SocketConnection[] active = new SocketConnection[al.size()];
	    active = (SocketConnection[])al.toArray(active);
	    
		return active;
	}
		
	public synchronized static SocketConnectionPool getInstance(){
		if(instance == null)
			instance = new SocketConnectionPool();
		return instance;
	}
	
	public synchronized static void reInit(){
		instance = null;
	}
	
	/**
	 * Not synchronized here: a caller waiting for a full server holds only that SocketConnection's
	 * monitor. A full pool blocks rather than moving on to the next server.
	 */
	ActiveConnection getConnection() throws Exception{

		SocketConnection[] serverList = getActiveServerList();
		SocketConnection sc = null; 
		ActiveConnection ac = null;
		
		// For example, with servers A and B, if opening a socket to A throws, A is disabled and B
		// is tried next; if every server fails, null is returned.
		for(int i = 0; i < serverList.length; i ++){
			sc = serverList[i];
			// The SocketConnection is attached before the try, so disableConnection can reach it
			// when getConnection throws.
			ac = new ActiveConnection();
			ac.setSocketConnection(sc);
			
			Socket soc = null;
			try{
				soc = sc.getConnection();
				
				ac.setSocName(sc.serverName);
				ac.setSoc(soc);
				
				if(isDebug){
					if(isLB)
						System.out.println("[WF3JavaClient DEBUG] LoadBalancer serverName : " + sc.serverName + " connection returned.");
					else
						System.out.println("[WF3JavaClient DEBUG] serverName : " + sc.serverName + " | used count : " + sc.usedCount());
				}
				
				return ac;
			}catch(Exception e){
				disableConnection(ac);
				// This message prints whether or not proxy.debug is set.
				System.out.println("[WF3JavaClient DEBUG] Can not find availabe Load Balancer. Find next");
				continue;
			}
		}
		return null;
	}
		
	/**
	 * Unlike the no-argument form, a failure to get a socket propagates to the caller and the
	 * server is not disabled. Returns null when the name is unknown or unusable.
	 */
	public ActiveConnection getConnection(String lbName) throws Exception{
		
		SocketConnection[] serverList = getActiveServerList(lbName);
		SocketConnection sc = null;
		ActiveConnection ac = null;
		if(serverList.length > 0){
			
			sc = serverList[0];

			ac = new ActiveConnection();

			Socket soc = null;
			soc = sc.getConnection();
			
			ac.setSocName(sc.serverName);
			ac.setSoc(soc);
			
			if(isDebug){
				if(isLB)
					System.out.println("[WF3JavaClient DEBUG] LoadBalancer serverName : " + sc.serverName + " connection returned.");
				else
					System.out.println("[WF3JavaClient DEBUG] serverName : " + sc.serverName + " | used count : " + sc.usedCount());
			}
			
			return ac;
		}
		else
			return null;
	}
	
	/**
	 * Finds the owning pool by socName, which both getConnection forms set to the server name used
	 * as the table key.
	 */
	void releaseConnection(ActiveConnection ac) throws Exception {
		if(ac == null)
			return;
		
		SocketConnection sc = (SocketConnection)connectionList.get(ac.getSocName());
		sc.releaseConnection(ac.getSoc());
	}
	
	/**
	 * The watchdog thread is created and started once, with 1000L. The contains check keeps a
	 * server from being queued twice.
	 */
	synchronized void disableConnection(ActiveConnection ac){	
		if(ac != null){
			ac.getSocketConnection().setCanUsed(false);
			
			if(swd == null){
				swd = new SocketWatchDog(1000L);
				swd.start();
			}
			
			if(!swd.contains(ac.getSocketConnection()))			
				swd.add(ac.getSocketConnection());
		}

	}
	
	
	/**
	 * Acts only while the named server is marked usable. explicitCleanUp also closes sockets that
	 * callers still hold.
	 */
	public void  resetConnection(String lbName){
		SocketConnection[] serverList = getActiveServerList(lbName);
		SocketConnection sc = null;
		
		if(serverList.length > 0){
			sc = serverList[0];
			if(isDebug){
				System.out.println("[WF3JavaClient DEBUG] Currently, ServerName : " + sc.serverName + " used " + sc.usedCount() + " connections");
				System.out.println("[WF3JavaClient DEBUG] Clear all connection");
			}
			sc.explicitCleanUp();
			if(isDebug){
				System.out.println("[WF3JavaClient DEBUG] Currently, ServerName : " + sc.serverName + " used " + sc.usedCount() + " connections");
			}
		}		
	}
	
}
