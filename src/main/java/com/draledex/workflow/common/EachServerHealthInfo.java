/*
 * Holds one server's index, IP text and two capacity pairs, a maximum and a remaining count for
 * gen and for man, as plain fields with no range checks; idx starts at 1 and each count at 0.
 */
package com.draledex.workflow.common;

public class EachServerHealthInfo  {
	
	
	private int idx = 1;
	private String ip = null;
	private int genMax = 0;
	private int genRemain = 0;
	private int manMax = 0;
	private int manRemain = 0;
	
	
	public int getIdx() {
		return idx;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	
	public int getGenMax() {
		return genMax;
	}
	public void setGenMax(int genMax) {
		this.genMax = genMax;
	}
	
	
	public int getGenRemain() {
		return genRemain;
	}
	public void setGenRemain(int genRemain) {
		this.genRemain = genRemain;
	}
	
	
	public int getManMax() {
		return manMax;
	}
	public void setManMax(int manMax) {
		this.manMax = manMax;
	}
	
	
	public int getManRemain() {
		return manRemain;
	}
	public void setManRemain(int manRemain) {
		this.manRemain = manRemain;
	}
}
