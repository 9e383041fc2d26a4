package com.draledex.workflow.client;

import java.net.Socket;

/*******************************************************************************
 * [클래스명] ActiveConnection
 * [내용] 사용중인 소켓 연결 정보를 유지한다.
 * [상세설명]
 *
 ******************************************************************************/
class ActiveConnection {
    /** 사용중인 소켓객체 */
	private String socName;
	private Socket soc;
	
	/**
	 * Only the failover getConnection() sets this; the named getConnection(lbName) leaves it null.
	 */
	private SocketConnection sc = null;
	
	/**
	 * 소켓커넥션 객체를 설정한다.
	 * @param sc
	 */
	public void setSocketConnection(SocketConnection sc){
		this.sc = sc;	
	}
	
	/**
	 * 소켓커넥션 객체를 반환한다.
	 */
	public SocketConnection getSocketConnection(){
		return sc;
	}
	
	/**
	 * 소켓객체를 반환한다.
	 */
	public Socket getSoc() {
		return soc;
	}

	/**
	 * @param soc 소켓객체를 설정한다.
	 */
	public void setSoc(Socket soc ) {
		this.soc = soc;
	}
	
	/**
	 * @return 접속요청한 이름
	 */
	public String getSocName() {
		return socName;
	}
	
	/**
	 * @param socName 접속요청한 이름
	 */
	public void setSocName(String socName) {
		this.socName = socName;
	}
}
