package com.draledex.workflow.common;

import java.io.InputStream;

/**
 * 서버에 있는 파일 하나를 스트림으로 받을 때 쓴다. 파일명과 길이, 그리고 파일 내용을 읽을 스트림을 담는다.
 */
public class FileInputStreamEx
{
	private String fileName = null;
	private long fileLength = 0;
	private InputStream inputStream = null;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public long getFileLength() {
		return fileLength;
	}
	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
	public InputStream getInputStream() {
		return inputStream;
	}
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
