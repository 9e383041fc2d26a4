package com.draledex.workflow.client;

/**
 * <class name>
 * ServerInfo
 * </class>
 * <desc>
 * 설정파일에 등록된 서버 하나의 이름, IP, PORT 정보를 담는다.
 * </desc>
 *
 */
class ServerInfo {

	private String name = null;
	private String ip = null;
	private int port = 0;
	private boolean canUsed = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isCanUsed() {
		return canUsed;
	}
}
