/*
 * Groups EachServerHealthInfo entries with four totals: the gen and man maximums and their
 * remaining counts. The totals hold whatever is set, since nothing here sums the array into them.
 * getServerCount returns zero while no array is set, rather than reading the length of a null
 * array.
 */
package com.draledex.workflow.common;

public class ServerHealthInfo {
	
	private int totalGen = 0;
	private int totalGenRemain = 0;
	private int totalMan = 0;
	private int totalManRemain = 0;
	
	private EachServerHealthInfo[] serversInfo = null;
	
	
	public int getServerCount()
	{
		if( serversInfo == null ) return 0;
		
		return serversInfo.length;
	}
	
	
	public EachServerHealthInfo[] getServersInfo() {
		return serversInfo;
	}
	
	
	public void setServersInfo(EachServerHealthInfo[] serversInfo) {
		this.serversInfo = serversInfo;
	}
	
	
	public int getTotalGen() {
		return totalGen;
	}
	
	
	public void setTotalGen(int totalGen) {
		this.totalGen = totalGen;
	}
	
	
	public int getTotalGenRemain() {
		return totalGenRemain;
	}
	
	
	public void setTotalGenRemain(int totalGenRemain) {
		this.totalGenRemain = totalGenRemain;
	}
	
	
	public int getTotalMan() {
		return totalMan;
	}
	
	
	public void setTotalMan(int totalMan) {
		this.totalMan = totalMan;
	}
	
	
	public int getTotalManRemain() {
		return totalManRemain;
	}
	
	
	public void setTotalManRemain(int totalManRemain) {
		this.totalManRemain = totalManRemain;
	}
}
