/*
 * Carries the outcome of one job as a mutable bean: status, error or success text, any exception,
 * the job ID, output files and their names, and a workflow address and port. Every field has a
 * plain getter and setter, and nothing checks values or ties fields together.
 */
package com.draledex.workflow.common;

public class JobResult {
    public static final int JOB_ERROR = 0;
    public static final int JOB_OK = 1;
    public static final int SYSTEM_ERROR = -99999999;
    
    /**
     * Defaults to JOB_OK, so a new result reports success until setStatus is called with
     * JOB_ERROR, SYSTEM_ERROR or another code.
     */
    private int status = JOB_OK;
    /**
     * Array setters keep the caller's reference rather than a copy, and nothing keeps outFile and
     * fileNames the same length.
     */
    private FileEx[] outFile = null;
    private String[] fileNames = null;
    private String errMsg = null;
    private String jobID = null;
    private Exception exception = null;
    private String successMsg = null;
    private int errCode = 0;
    private String wfIP = null;
    private int wfPort = 0;
    public String getWfIP() {
		return wfIP;
	}
	public void setWfIP(String wfIP) {
		this.wfIP = wfIP;
	}
	public int getWfPort() {
		return wfPort;
	}
	public void setWfPort(int wfPort) {
		this.wfPort = wfPort;
	}
	public String getSuccessMsg() {
		return successMsg;
	}
	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}
	public Exception getException() {
		return exception;
	}
	public void setException(Exception exception) {
		this.exception = exception;
	}
	public String getJobID() {
		return jobID;
	}
	public void setJobID(String jobID) {
		this.jobID = jobID;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public FileEx[] getOutFile() {
		return outFile;
	}
	public void setOutFile(FileEx[] outFile) {
		this.outFile = outFile;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public String[] getFileNames() {
		return fileNames;
	}
	public void setFileNames(String[] fileNames) {
		this.fileNames = fileNames;
	}
	public int getErrCode() {
		return errCode;
	}
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
}
