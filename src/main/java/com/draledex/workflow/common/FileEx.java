package com.draledex.workflow.common;

import com.draledex.workflow.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file passed between client and server. For upload it holds either inputFile or a stream plus a
 * length. After download it holds fileSavedFullPath.
 */
public class FileEx 
{
    // 업로드 했을 때 서버에 저장된 FileName (서버 리스너가 변경)
    private String fileName = null;
    
    //변환된 파일 교유번호
    private String remoteFileName = null;
    
    private String fileSavedFullPath = null;
    

    public String getFileSavedFullPath() {
		return fileSavedFullPath;
	}



	public void setFileSavedFullPath(String fileSavedFullPath) {
		this.fileSavedFullPath = fileSavedFullPath;
	}

	// 소스 파일을 임베딩 할건지 여부
    private boolean embedFile = false;
    
    // 머지 분할 할 때 시작페이지 끝페이지
    private int startPage = 1;
    private int endPage = -1;
    
    
    private static final int BUF_SIZE = 10240; // 10K
    
    // 업로드할 때 업로드 할 파일
    private File inputFile = null;
    
    
    private InputStream byteInputStream = null; 
    private long byteInputLength = 0;

    
    

    
    
	/**
	 * @return the endPage
	 */
	public int getEndPage() {
		return endPage;
	}
	/**
	 * @param endPage the endPage to set
	 */
	public void setEndPage(int endPage) {
		this.endPage = endPage;
	}
	/**
	 * @return the startPage
	 */
	public int getStartPage() {
		return startPage;
	}
	/**
	 * @param startPage the startPage to set
	 */
	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) 
	{
		this.fileName = fileName;
		// This also overwrites remoteFileName, so call setRemoteFileName afterwards if the two
		// must differ.
		this.remoteFileName = fileName;
	}
    
    /**
	 * @return the byteInputStream
	 */
	public InputStream getByteInputStream() {
		return byteInputStream;
	}
    
    
    // 서버에서 로컬 디비스크로 파일 저장할 때는 이 생성자를 호출한다.
    public FileEx() 
    {

    }
    
    
    // 클라이언트에서 서버로 업로드할 때는 이 생성자를 호출한다.
    public FileEx(File inFile) throws IOException 
    {
    	
 		this.inputFile = inFile;
 		
 		// The path is not opened here, so a missing file only fails once it is read.
 		this.embedFile = true;
	
    }
    
    
    // 클라이언트에서 서버로 업로드할 때는 이 생성자를 호출한다.
    public FileEx(String fileName) throws IOException 
    {
    	File inFile = new File(fileName);
    	
 		this.inputFile = inFile;
 		
 		this.embedFile = true;
	
    }    
    
    
    /**
     * Stores the stream and length exactly as given and reads nothing from them.
     */
    public FileEx(String fileName, InputStream is, long dataLen ) throws IOException
    {
    	this.fileName = fileName;
    	this.remoteFileName = fileName;
 		
 		this.embedFile = true;
 		
 		this.byteInputStream = is;
 		this.byteInputLength = dataLen;
    }
    
    
    
    
    /**
	 * @return the byteInputLength
	 */
	public long getByteInputLength() {
		return byteInputLength;
	}
    
    
    // 이파일을 저장할 때 디스크에서 가져올 때는 이 메소드를 통해서.
    public void saveTo(File outFile) throws Exception 
    {

    	// Only saveFromServer sets fileSavedFullPath. Without it, new File(null) throws
    	// NullPointerException.
    	File tmpFile = new File( this.fileSavedFullPath );
    	

    	
    	FileInputStream fin = null;
    	FileOutputStream fout = null;
    	
    	try {
    		
    		
	    	// Rename is tried first. If it fails, the bytes are copied and only the temp file is
	    	// deleted.
	    	boolean isMoved = tmpFile.renameTo( outFile );
	    	
	    	// 옮기기 실패
	    	if( !isMoved ){

	    		byte[] buf = new byte[ 1024 ];
	    		fin = new FileInputStream( tmpFile );
	    		fout = new FileOutputStream( outFile );
	    		
	    		int read = 0;
	    		while( ( read = fin.read(buf, 0, buf.length ) ) != -1 ) 
	    		{
	    			fout.write(buf, 0, read );
	    		}
	    		
	    		fin.close();
	    		fout.close();
	    		fin = null;
	    		fout = null;
	    		
	    		tmpFile.delete();
	    	}
	    	
	    	// 옮기기 성공 -> 파일명만 뺀채로 디렉토리 모두 삭제
	    	else 
	    	{
	    		// This deletes the parent directory with everything in it, so the received file
	    		// must sit in a directory of its own.
	    		FileUtil.deleteFileWithSub( tmpFile.getParentFile() );
	    	}
	    	
	    	
	    	
    	} catch(Exception e) 
    	{
    		throw e;
	    	
    	} finally 
    	{
    		// These are non-null here only if the copy threw, because the success path closes them
    		// and sets them to null.
    		if( fin != null ) fin.close();
    		if( fout != null ) fout.close();
    	}
    	
    }

    /**
     * 파일 복사로 처리 (옮기지 않고 복사한 뒤 저장 디렉토리를 삭제함)
     * 
     * @param outFile
     * @throws IOException
     */
    public void saveToByStream(File outFile ) throws IOException 
    {
    	// The copy leaves the source in place until its whole directory is deleted.
    	FileUtil.copy(this.fileSavedFullPath, outFile.getAbsolutePath());
    	FileUtil.deleteFileWithSub( new File(this.fileSavedFullPath).getParentFile() );
    }
    
    
    public void saveTo(File outFile, boolean overWrite) throws IOException
    {
    	File savedFile = new File(fileSavedFullPath);
    	
    	
    	// Without overWrite, an existing target is not deleted first. A failed delete throws
    	// IOException.
    	if( overWrite && outFile.exists() )
    	{
    		boolean isSuccess = outFile.delete();
    		
    		if( !isSuccess ){
    			throw new IOException("Can't delete file : "+outFile.getAbsolutePath() );
    		}
    	}
    	
    	// A failed rename throws before the received file's directory is deleted.
    	if( !savedFile.renameTo( outFile ) ){
    		throw new IOException("Can't move file : "+outFile.getAbsolutePath() );
    	}
    	
    	FileUtil.deleteFileWithSub( savedFile.getParentFile() );
    }
    
    
    
    public void saveToByStream(File outFile, boolean overWrite) throws IOException {
    	File savedFile = new File(fileSavedFullPath);
    	
    	if( overWrite && outFile.exists() )
    	{
    		boolean isSuccess = outFile.delete();
    		
    		if( !isSuccess ){
    			throw new IOException("Can't delete file : "+outFile.getAbsolutePath() );
    		}
    	}
    	
    	FileUtil.copy(this.fileSavedFullPath, outFile.getAbsolutePath());
    	FileUtil.deleteFileWithSub( savedFile.getParentFile() );
    }
    
	public boolean isEmbedFile() {
		return embedFile;
	}
	public void setEmbedFile(boolean embedFile) {
		this.embedFile = embedFile;
	}
	
	/**
	 * Socket InputStream 을 서버로부터 받을 때
	 */
	public void saveFromServer( File destFile, InputStream is, long fileSize ) throws IOException
	{
		FileOutputStream fos = new FileOutputStream( destFile );
		
		byte[] buff = new byte[ BUF_SIZE ];
		long remainSize = fileSize;
		int rcvCnt = 0;
		
		
		while( true )
		{
			// The last read shrinks the buffer to what remains, so it never takes bytes past
			// fileSize from the stream. For example, 25000 bytes arrive as reads of up to 10240,
			// then 10240, then a 4520-byte buffer.
			if( remainSize < BUF_SIZE )
			{
				buff = new byte[ (int) remainSize ]; // 남은만큼의 사이즈로 축소
			}
			
			rcvCnt = is.read( buff );

			fos.write( buff, 0, rcvCnt );
			fos.flush();

			
			// 남은 데이터가 없으면
			if( remainSize - rcvCnt == 0 ) break;
			
			remainSize -= rcvCnt;
		}
		fos.close();
		fos = null;
		
		// Later saveTo and saveToByStream calls read from this path.
		this.fileSavedFullPath = destFile.getAbsolutePath();
	}
	

    public byte[] getData(){
    	// Always returns null.
    	return null;
    }
    
    public void setData(byte[] data){

    }
    
	public File getInputFile() {
		return inputFile;
	}
	public void setInputFile(File inputFile) {
		this.inputFile = inputFile;
	}
	/**
	 * @return the remoteFileName
	 */
	public String getRemoteFileName() {
		return remoteFileName;
	}
	/**
	 * @param remoteFileName the remoteFileName to set
	 */
	public void setRemoteFileName(String remoteFileName) {
		this.remoteFileName = remoteFileName;
	}    
}
