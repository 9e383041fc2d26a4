/*
 * Client-side base for talking to a workflow server over TCP sockets, optionally finding that
 * server through a load balancer reached over a pooled connection. prepareWFJob or reConnectWF
 * opens the workflow socket and sets the shared rOS/rIS streams. The write methods then send a
 * fixed-width worker name, length-prefixed metadata and file bodies, and getJobResultInner or
 * getFileInputStreamInner read the length-prefixed reply from rIS. clearRes closes the connection
 * afterwards. Parameter values travel percent-escaped through encodeParam/decodeParam, with
 * optional charset conversion set through static fields shared by all instances, and getHealthInfo
 * asks the load balancer for per-server capacity figures.
 */
package com.draledex.workflow.client;

import com.draledex.workflow.common.EachServerHealthInfo;
import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.FileInputStreamEx;
import com.draledex.workflow.common.JobResult;
import com.draledex.workflow.common.ServerHealthInfo;
import com.draledex.workflow.util.StringUtil;
import com.draledex.workflow.util.UIDManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class JobBase extends JobConstants
{
    /**
     * Load-balancer socket taken from the pooled connection during a prepareWFJob attempt; reset
     * to null after each attempt.
     */
    private Socket           lbCon   = null;
    private SocketConnectionPool scp = null;
    /**
     * Pooled connection currently held; prepareWFJob and getHealthInfo hand it back with
     * releaseConnection in their finally blocks, and prepareWFJob also passes it to
     * disableConnection when an attempt fails.
     */
    private ActiveConnection ac      = null;
    /**
     * Output stream of wfCon; the write methods need a prior prepareWFJob or reConnectWF, since it
     * is null until then.
     */
    protected OutputStream rOS    = null;    
    protected InputStream  rIS    = null;

    protected Socket         wfCon   = null;

    /**
     * Static, so shared by every instance: 0 makes prepareWFJob keep retrying without limit, while
     * a positive value caps the number of attempts.
     */
    protected static int retryCount = 0;

    /**
     * Root under which getJobResultInner creates one unique subdirectory per received result file.
     */
    protected static String tmpDir  = null;
    private static final String SEPARATOR = File.separator;

	/**
	 * Charset pairs used by encodeParam (write...) and decodeParam (read...); null or empty means
	 * the platform default.
	 */
	protected static String writeFromEncoding  = null;
	protected static String writeToEncoding  = null;
	protected static String readFromEncoding = null;
	protected static String readToEncoding = null;

	protected String wfIP = null;
	protected int wfPORT = 0;
	
	/**
	 * In batch mode writeMeta appends the last received job ID, and prepareWFJob reuses an address
	 * already in wfIP/wfPORT instead of asking the load balancer.
	 */
	protected boolean isBatchMode = false;
    /**
     * Job IDs seen in responses, kept in arrival order without duplicates.
     */
    protected ArrayList jobIDList = new ArrayList();
    /**
     * Charset for metadata bytes in both directions; null means the platform default.
     */
    protected static String sCommunicationEncoding = null;
    /**
     * Most recent job ID taken from a response by getJobResultInner.
     */
    protected String JOBID = null;
    
    /**
     * When false, prepareWFJob connects straight to wfIP/wfPORT, which must already be set.
     */
    protected static boolean useLB = false;
    private String lbName = null;
    
    public ArrayList getJobIDList()
    {
    	return jobIDList;
    }
    
    /**
     * A non-null name makes prepareWFJob and getHealthInfo ask the pool for a connection by that
     * name instead of the default one.
     */
    protected void setLBName( String lbName )
    {
    	this.lbName = lbName;
    }

    // 고유파라미터 제외
    protected void prepareWFJob(String jobType) throws Exception
    {
    	// BATCH 모드와 LB를 사용하지 않는 경우에는 CONNECT 만 필요함
    	if(this.isBatchMode && this.wfIP != null && wfPORT != 0)
    	{
    		// Batch mode with an address resolved by an earlier lookup skips the load balancer and
    		// opens a new socket to the same server.
    		this.reConnectWF();
    		return ;
    	}
    	else if(!useLB)
    	{
    		// Without a load balancer the address in wfIP/wfPORT must already be set.
    		this.reConnectWF();
    		return ;
    	}
    	else // 일반적인 WAS 통신
    	{
    		// Otherwise each loop pass takes an LB connection, sends genLBCmd(jobType), reads the
    		// server address from the reply and opens wfCon to it, then breaks out. The finally
    		// block runs on every pass, including the continue and break paths. It closes the LB
    		// streams and releases the pooled connection but leaves wfCon open.
    		OutputStream lbos = null;	
    		InputStream lbis = null;	

    		// idx counts attempts. With retryCount 3 and every attempt throwing, the first failure
    		// moves idx from 1 to 2 and the second from 2 to 3. After the third failure the check
    		// below finds 3 >= 3 with no address and throws, so three attempts are made.
    		int idx = 1;
    		boolean isGetInfo = false;

    		while(true)
    		{
    			try {
    	            scp = SocketConnectionPool.getInstance();

    	            if(this.lbName != null)
    	            	ac = scp.getConnection(this.lbName);
    	            else
    	            	ac = scp.getConnection();
    	            
    	            // No pooled connection was available. With retryCount 0 the loop waits one
    	            // second and tries again without limit; otherwise the attempt is counted.
    	            if(ac == null)
    	            {
                		if(retryCount == 0)
                		{
                			if(Configuration.isDebug)
                				System.out.println("[WF3JavaClient DEBUG] Available LB Server does not exist. retrying to get connection after 1 second");
                			
                			Thread.sleep(1000);
            				continue;
                		}
                		
                		else // retry의 경우에는 데몬에서 비활성화 한 커넥션을 활성화 시켜본다
                		{
                			// The compare happens before the increment: with retryCount 3 the
                			// third empty result (idx 3) breaks, and the check after the loop then
                			// throws.
                			if(idx++ >= retryCount)
                			{
                				break;
                			}
                			else
                			{
                				// connection pool을 활성화 시킴.
                				scp.setServerListToActive();

                    			if(Configuration.isDebug)
                    				System.out.println("[WF3JavaClient DEBUG] Available LB Server does not exist. retrying to get connection after 1 second");
                    			
            					// This path asks the pool again without sleeping.
            					continue;
                			}
                		}
    	            }
    	        	
    	            lbCon = ac.getSoc();
    	        		    	        	            
    	            lbos = lbCon.getOutputStream();	
    	            lbis = lbCon.getInputStream();

                    lbos.write(JobBase.genLBCmd(jobType));
                    lbos.flush();
                    
                    // The reply comes from a single read into 1024 bytes, so the unused tail stays
                    // zero. trim() below removes these NUL characters, which sort below the space,
                    // from the last token so parseInt can read the port.
                    byte[] inBuf = new byte[1024];
                    lbis.read(inBuf);

                    if(Configuration.isDebug)
                    	System.out.println("[WF3JavaClient DEBUG] WORKFLOW CONNECT TO : " + new String(inBuf).trim());
                    
                    // HOST 정보를 받아와서 ip, port를 setting한다. IP=127.0.0.1 PORT=6112 ...
                    String wfInfo = new String(inBuf);
                    
        			// 토큰을 해석하여 변수에 저장 ...
        			StringTokenizer st = new StringTokenizer(wfInfo, " ");
        			String tokenStr = null;
        			// Tokens starting with the LB_IP_STR or LB_PORT_STR prefix set wfIP or wfPORT,
        			// and a later duplicate overrides an earlier one; other tokens are ignored.
        			int tokenCnt = st.countTokens();

        			for (int i = 0; i < tokenCnt; i++) 
        			{
        				tokenStr = st.nextToken().trim();

        				if(tokenStr.startsWith(LB_IP_STR))
        				{
        					this.wfIP = tokenStr.substring(LB_IP_STR.length());
        				}

        				if(tokenStr.startsWith(LB_PORT_STR))
        					this.wfPORT = Integer.parseInt(tokenStr.substring(LB_PORT_STR.length()));
        			}

        			// The workflow socket is opened while the LB connection is still held; if this
        			// fails, the catch block disables the LB connection and the loop tries again.
        			wfCon = new Socket(this.wfIP, this.wfPORT);
			
			 		rOS = wfCon.getOutputStream();														
					rIS = wfCon.getInputStream();
					
					isGetInfo = true;

					break;

    			}
    			catch(Exception e)
    			{
    				if(Configuration.isDebug)
    				{
    					System.out.println("[WF3JavaClient DEBUG] Exception occurred. Trying next.");
    					e.printStackTrace();
    				}
    				
    				scp.disableConnection(ac);

   		    		try
    				{
   		    			if(lbCon != null) lbCon.close();	
    				}
    				catch(Exception ine)
    				{
    					ine.printStackTrace();
    				}
    			}
    			finally
    			{
    				try
    				{
    					if(lbos != null) lbos.close();

    					if(lbis != null) lbis.close();	

    					lbos = null;
    					lbis = null;
        	    		lbCon = null;

    					// releaseConnection runs on every pass, whether or not the attempt
    					// succeeded.
    					scp.releaseConnection(ac);
    				}
    				catch(Exception e)
    				{
    					e.printStackTrace();
    				}
    			}
    			
    			// Reached only after an attempt that threw, since success and the no-connection
    			// paths leave the loop or skip ahead. With retryCount 0 neither check applies, so
    			// failures repeat without limit.
    			if(retryCount != 0 && idx >= retryCount)
    			{
    				if(isGetInfo)
    					break;
    				else
    					throw new Exception("Retry reaches the maximum proxy.retryCount");
    			}
    			
    			if(retryCount != 0 && !isGetInfo)
    				idx++;
    		}

    		if(!isGetInfo) 
    			throw new Exception("Cannot find Workflow Server info. Maybe proxy.retryCount reaches the maximum retry count or LB crashed.");
    	}
    }

    /**
     * Opens a new socket to the stored wfIP/wfPORT and points wfCon, rOS and rIS at it, so that
     * address must be set first.
     */
    protected void reConnectWF() throws Exception
    {
		wfCon = new Socket(this.wfIP, this.wfPORT);
		
 		rOS = wfCon.getOutputStream();														
		rIS = wfCon.getInputStream();
    }
    
    /**
     * Closes output, input and socket, nulling each one, so a second call does nothing and a later
     * prepareWFJob starts from a clean state.
     */
    protected void clearRes() throws Exception
    {
		if(rOS != null)
		{											
			rOS.close();
			rOS = null;
		}
		if(rIS != null) 
		{											
			rIS.close();
			rIS = null;
		}
		if(wfCon != null)
		{										
			wfCon.close();
			wfCon = null;
		}
    }

    protected void writeWorkerNM(String workerNM) throws Exception
    {
    	// Pads the name with spaces to 10 characters, so "GEN" is sent as "GEN" plus seven spaces.
    	// Longer names are sent unpadded, encoded in the platform default charset.
    	String wnm = workerNM;
    	for(int i = wnm.length(); i < 10; i++)
    		wnm += " ";
    	
    	rOS.write(wnm.getBytes());
		rOS.flush();
    }
    protected void writeMeta(String meta) throws Exception
    {
    	// Sends one metadata block as a length header followed by the bytes. In batch mode with a
    	// known job ID, " NEWJOBID=" and that ID are appended first.
    	byte [] pbMetaBytes ;
    	
    	if ( (this.JOBID != null) && isBatchMode) {
    		meta  = meta + " NEWJOBID=" + this.JOBID ;
        }
    	
    	if( sCommunicationEncoding != null ) {
    		pbMetaBytes = meta.getBytes( sCommunicationEncoding) ;
    	}else {
    		pbMetaBytes = meta.getBytes() ;
    	}

    	// The length counts encoded bytes, not characters: 37 bytes give the header "37" followed
    	// by spaces up to MESG_HEADER_LEN.
    	String metaLen = pbMetaBytes.length + "";
    	for(int i = metaLen.length(); i < MESG_HEADER_LEN; i++)
    		metaLen += " ";
    	    	
    	rOS.write(metaLen.getBytes());
    	rOS.write(pbMetaBytes);
		rOS.flush();
    }
    protected void writeMetaWithoutNewJobID(String meta) throws Exception
    {
    	// Same framing as writeMeta, but NEWJOBID is never appended.
    	byte [] metaBytes ;
    	
    	if( sCommunicationEncoding != null ) {
    		metaBytes = meta.getBytes(sCommunicationEncoding);
    	}else {
    		metaBytes = meta.getBytes();
    	}

    	String metaLen = metaBytes.length + "";
    	for(int i = metaLen.length(); i < MESG_HEADER_LEN; i++)
    		metaLen += " ";
    	    	
    	rOS.write(metaLen.getBytes());
    	rOS.write(metaBytes);
		rOS.flush();
    }
	protected void writeFile(FileEx sendFile) throws Exception
	{	
		// Sends a file as a length header followed by its raw bytes. When a byte stream is
		// attached, it supplies both the length and the content instead of the file on disk.
		String fileLen = "";
		if(sendFile.getByteInputStream() == null)	
			fileLen = sendFile.getInputFile().length() + "";
		else
			fileLen = sendFile.getByteInputLength() + "";
		
		for(int i = fileLen.length(); i < MESG_HEADER_LEN; i++)
			fileLen += " ";
				
		// 파일 length header를 전송
		rOS.write(fileLen.getBytes());
		rOS.flush();
		
		// ================================파일 전송================================
		byte[] sendBuf = new byte[SR_BUF_LEN];		// 10k buffer
		int readBytes = -1;		// 읽은 바이트수
        
		// Either source is copied in SR_BUF_LEN chunks with a flush after each, then closed.
		if(sendFile.getByteInputStream() == null)
		{
			FileInputStream  fis = new FileInputStream(sendFile.getInputFile());													
			
			while( (readBytes = fis.read(sendBuf)) != -1)
			{
				rOS.write(sendBuf, 0, readBytes);												
				rOS.flush();
			}				
							
			fis.close();
			fis = null;
		}
		else
		{
			InputStream  is = sendFile.getByteInputStream();													
			
			while( (readBytes = is.read(sendBuf)) != -1)
			{
				rOS.write(sendBuf, 0, readBytes);												
				rOS.flush();
			}				
							
			is.close();
			is = null;
		}		
	}

	// Byte 배열을 받아서 전송함.
	protected void writeStringFile(byte[] strBuf) throws Exception
	{	
		// Same header-then-body framing as writeFile, for data already in memory.
		String fileLen = strBuf.length + "";
		
		for(int i = fileLen.length(); i < MESG_HEADER_LEN; i++)
			fileLen += " ";
				
		// 파일 length header를 전송
		rOS.write(fileLen.getBytes());
		rOS.flush();
								
		rOS.write(strBuf, 0, strBuf.length);
		rOS.flush();
	}  
	
    /**
	 * WorkFlow 수행 요청 명령을 생성함 <br/>
	 * <br/>
	 * 이 명령의 구조는 CMD=WORKFLOW NAME=WORKER_NAME 이며 끝에 NULL 문자가 붙는다. <br/>
	 * 
	 * @param workerName - Worker 명 ( AP등록된 Worker명 )
	 * @return byte[] - 워크플로 명령
	 * @throws UnsupportedEncodingException
	 */
    private static byte[] genLBCmd(String workerName) throws UnsupportedEncodingException
    {
        // The command ends with a NUL byte and is encoded in the platform default charset.
        return ("CMD=WORKFLOW" + " NAME=" + workerName + '\0').getBytes();
    }
    
    protected static String decodeParam(String strParamValue)
    {
    	// Reverses encodeParam: null or empty gives "". Otherwise the
    	// readFromEncoding/readToEncoding round trip runs first, and then the escapes are
    	// replaced.
    	if(strParamValue == null || 
    	   strParamValue.equals("")) return "";

    	byte[] fromBytes = null;
    	
    	if(readFromEncoding != null && readFromEncoding.length() > 0)
    	{
    		try {
    			fromBytes = strParamValue.getBytes(readFromEncoding);
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    	}
    	else
    		fromBytes = strParamValue.getBytes();
    	
    	if(readToEncoding != null && readToEncoding.length() > 0)
    	{
			try {
				strParamValue = new String(fromBytes, readToEncoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    	}
    	else
    		strParamValue = new String(fromBytes);
    	
		// tab을 먼저 처리.
		strParamValue = ReplaceString(strParamValue, "%09", "\t");
		
		// Mirrors encodeParam, which writes \n as %0D and \r as %0A.
		strParamValue = ReplaceString(strParamValue, "%0D", "\n");
		
		strParamValue = ReplaceString(strParamValue, "%0A", "\r");
		
		strParamValue = ReplaceString(strParamValue, "%2F", "/");
		
        strParamValue = ReplaceString(strParamValue, "%20", " ");
        
        // %25 has to be decoded after these. The original text "%20" arrives as "%2520", which no
        // pass here matches, and the final %25 pass turns it back into "%20". Decoding %25 first
        // would instead produce "%20" and then a space.
        strParamValue = ReplaceString(strParamValue, "%3F", "?");
        
        // % 기호는 마지막에 처리.
        strParamValue = ReplaceString(strParamValue, "%25", "%");
        
        return strParamValue;
    }
    
    protected static String encodeParam(String strParamValue) throws UnsupportedEncodingException
    {
    	// Converts the charset with writeFromEncoding/writeToEncoding, then escapes %, space, /,
    	// CR, LF, tab and ? so the value fits in one space-separated KEY=VALUE token. For example,
    	// "a b%" becomes "a b%25" after the first pass and "a%20b%25" after the space pass.
    	if(strParamValue == null || 
    	   strParamValue.equals("")) return "";

    	byte[] fromBytes = null;
    	
    	if(writeFromEncoding != null && writeFromEncoding.length() > 0)
    	{
    		try {
    			fromBytes = strParamValue.getBytes(writeFromEncoding);
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    	}
    	else
    		fromBytes = strParamValue.getBytes();
    	
    	if(writeToEncoding != null && writeToEncoding.length() > 0)
    	{
			try {
				strParamValue = new String(fromBytes, writeToEncoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    	}
    	else
    		strParamValue = new String(fromBytes);
    	
		// % 기호를 먼저 처리. 나중에 처리하면 들어간 % 명령어도 처리가 되는 문제가 있음.
		strParamValue = ReplaceString(strParamValue, "%", "%25");
		
		// space 처리.
		strParamValue = ReplaceString(strParamValue, " ", "%20");
		
		strParamValue = ReplaceString(strParamValue, "/", "%2F");
		
		strParamValue = ReplaceString(strParamValue, "\r", "%0A");
		
		strParamValue = ReplaceString(strParamValue, "\n", "%0D");
		
		strParamValue = ReplaceString(strParamValue, "\t", "%09");

		strParamValue = ReplaceString(strParamValue, "?", "%3F");
		
        return strParamValue;
    }

	// ////////////////////////////////
	// 기타 유틸리티
	// ////////////////////////////////
	
	private static String ReplaceString(String source, String target,
			String replacement) {

		// Replaces every non-overlapping match from left to right, so source "a/b/c" with target
		// "/" and replacement "%2F" gives "a%2Fb%2Fc"; inserted replacement text is never scanned
		// again.
		String strNew = "";
		int idx = -1;

		idx = source.indexOf(target);

		while (idx >= 0) {
			strNew += source.substring(0, idx); // 추출한 부분 계속 이어줌.
			strNew += replacement; // 추출한 부분에 replacement 를 계속 붙여줌. 그래서
									// strNew길이는 갈수록 길어짐

			source = source.substring(idx + target.length());
			idx = source.indexOf(target);
		}

		strNew += source; // 맨 뒤쪽 부분 붙여줌
		return strNew;
	}

    /**
     * 네트웍을 통해서 들어오는 데이터는 크기 FIX된 배열이다. 하지만 실제 데이터는 설정된 배열 크기보다 작기때문에 
     * 필요한 부분과 아닌 부분을 분리하는 작업이 필요함
     */
    protected String trimNetworkInput(byte [] readBuf) throws UnsupportedEncodingException
    {
        // byte 배열에 NULL 값이 있는 인덱스를 찾는다.
    	int nullPos = readBuf.length;
    	// Stops at the first zero byte, or keeps the whole buffer if there is none. For example,
    	// {'1','2',' ',0,0} gives "12 ", which trim turns into "12".
    	for (int j = 0; j < readBuf.length; j++) {
    		if (readBuf[j] == 0) {
    			nullPos = j;
    			break;
    		}
    	}
    	
    	// NULL값이 있는 부분 바로 이전까지 byte[]를 얻는다.
        byte [] notNullBuf = new byte[nullPos];
        System.arraycopy(readBuf, 0, notNullBuf, 0, nullPos);
        
    	return new String(notNullBuf).trim();
    }

	private byte[] readActualBytes(int readLen) throws IOException, InterruptedException
	{
		// Loops until exactly readLen bytes from rIS are in the buffer, each read going to offset
		// readLen - remainSize. For a 10-byte read, a first read of 4 leaves remainSize at 6 and
		// the next read starts at index 4. A read that returns 0 waits 100 ms before trying again.
		byte[] readBuf = new byte[readLen];
		
		int remainSize = readLen;
		int rcvCnt = 0;

		while (true) 
		{
			rcvCnt = rIS.read(readBuf, readLen - remainSize, remainSize);
			
			// read method returns zero
			if(rcvCnt == 0)
			{
				Thread.sleep(100);
			}
			// 만약 연결이 끊었다면 -1 을 리턴하므로 -1 일 경우에는 RemainSize - rcvCnt 가 극도로 작으므로 index out of bounds 발생됨.
			else if (remainSize - rcvCnt == 0) 
			{
				break;
			}
			
			remainSize -= rcvCnt;
		}//while
		return readBuf;
	}
	
    protected JobResult getJobResultInner(boolean isBatch) throws IOException, InterruptedException
	{		
		// Reads one job response from rIS: a length header, that many bytes of space-separated
		// metadata, and then, unless isBatch, one length header and body per result file in
		// fileList order.
		JobResult jr = new JobResult();
		
		jr.setWfIP(this.wfIP);
		jr.setWfPort(this.wfPORT);

		byte [] readBuf = null;
		String headerLenInfo = null;
		
		// ================================결과 메타데이터를 읽음================================
        // 10 바이트 길이 헤더를 읽는데, 실제 데이터길이만큼만 해석한다.
		readBuf = this.readActualBytes(MESG_HEADER_LEN);
		headerLenInfo = this.trimNetworkInput(readBuf);

		// A malformed header throws NumberFormatException before the try block, so it propagates
		// instead of being recorded in jr.
		int metaLen = Integer.parseInt(headerLenInfo);        
		
		readBuf = this.readActualBytes(metaLen);
		
		String meta;
		try {
			if( sCommunicationEncoding != null ) {
				meta = new String(readBuf,sCommunicationEncoding) ;
			}else {
				meta = new String(readBuf);
			}
			
	        if(Configuration.isDebug)
	        	System.out.println("[WF3JavaClient DEBUG] " + meta);
				
			// 토큰을 해석하여 변수에 저장 ...
			StringTokenizer st = new StringTokenizer(meta, " ");
			String tokenStr = null;
			String[] fileList = null;
			int tokenCnt = st.countTokens();

			for (int i = 0; i < tokenCnt; i++) 
			{
				tokenStr = st.nextToken().trim();		
	
				if(tokenStr.startsWith(RESP_JOBID))
				{
					jr.setJobID( tokenStr.substring(RESP_JOBID.length()) );
					
	                // JOBID set here is what writeMeta appends as NEWJOBID in batch mode.
	                if(!jobIDList.contains(jr.getJobID()))
	                    jobIDList.add(jr.getJobID());

	                JOBID = jr.getJobID();
				}

	            // Only a negative status marks the result as failed; zero or positive values leave
	            // status and code unchanged here.
	            if(tokenStr.startsWith(RESP_STAT))
	            {
	                int rtnStat = Integer.parseInt(tokenStr.substring(RESP_STAT.length()));
	                
	                // 에러 발생시 에러코드와 에러메시지를 셋팅
	                if(rtnStat < 0)
	                {
	                	jr.setErrCode(rtnStat);
	                	
	                	jr.setStatus(JobResult.JOB_ERROR);
	                	
	                	jr.setException( new Exception("Server response code return negative value[ERROR CODE]."));	                	
	                }
	            }
	
				// The same decoded message is stored as both the error text and the success text.
				if(tokenStr.startsWith(RESP_MESSAGE))
				{
					jr.setErrMsg( decodeParam(tokenStr.substring(RESP_MESSAGE.length())) );	
					
					// 결과 메시지  = 에러메시지
					jr.setSuccessMsg( decodeParam(tokenStr.substring(RESP_MESSAGE.length())) );
				}

				// The count token must come before any file-name token, because those write into
				// this array by index.
				if(tokenStr.startsWith(RESP_FILECOUNT))
				{
					int fileCount = Integer.parseInt(tokenStr.substring(RESP_FILECOUNT.length()));
					
					fileList = new String[fileCount];
				}
				
				// Token form is RESP_FILENAME, an index, "]=", then the escaped name. With the
				// remainder "0]=C:\a\b.pdf", RBraceIdx is 1, dataIdx is 0, and the name starts two
				// characters after the bracket.
				if(tokenStr.startsWith(RESP_FILENAME))
				{
					int RBraceIdx = tokenStr.substring(RESP_FILENAME.length()).indexOf("]");
					
					int dataIdx = Integer.parseInt(tokenStr.substring(RESP_FILENAME.length(), RESP_FILENAME.length()+RBraceIdx));
					
					fileList[dataIdx] = decodeParam(tokenStr.substring(RESP_FILENAME.length()+RBraceIdx+2));				
				}
			}
	
			// ================================결과 파일들을 읽음================================
			if(!isBatch)
			{
				FileEx tmp = null;
				String tmpRoot = null;
				String fileName = null;
				String saveFilePath = null;
				ArrayList al = new ArrayList();			
				for(int fileIdx = 0; fileIdx < fileList.length; fileIdx++)
				{
					tmp = new FileEx();
					
					// 파일길이를 읽음
					readBuf = this.readActualBytes(MESG_HEADER_LEN);
					headerLenInfo = this.trimNetworkInput(readBuf);

					fileName = fileList[fileIdx];
					// Cuts the remote path at the last backslash or slash, so "C:\out\r.pdf" is
					// saved as "r.pdf".
					int lastIdxOfSlash = Math.max(fileName.lastIndexOf("\\"), fileName.lastIndexOf("/"));
					fileName = fileName.substring(lastIdxOfSlash+1);
					
					fileName = _replaceUnacceptableChar(fileName);
					tmp.setFileName(fileName);
					tmp.setRemoteFileName(fileList[fileIdx]);
	
					// A fresh UID directory for each file keeps files with the same name from
					// overwriting one another.
					tmpRoot = JobBase.tmpDir + JobBase.SEPARATOR + UIDManager.getNewUid();
					(new File(tmpRoot)).mkdirs();
	
					saveFilePath = tmpRoot + JobBase.SEPARATOR + fileName;
	
					// 결과 파일을 로컬에 기록함
					tmp.saveFromServer(new File(saveFilePath), rIS, Long.parseLong(headerLenInfo));				
					
					al.add(tmp);
				}
				
				FileEx outFiles[] = new FileEx[al.size()];
				al.toArray(outFiles);
	
				jr.setOutFile(outFiles);
			}
			else
			{
				// Batch responses carry no file bodies, so only names are recorded, and here only
				// a backslash counts as a path separator.
				FileEx tmp = null;
				String fileName = null;
				ArrayList al = new ArrayList();
				
				for(int fileIdx = 0; fileIdx < fileList.length; fileIdx++)
				{
					tmp = new FileEx();
										
					fileName = fileList[fileIdx];
					int lastIdxOfSlash = fileName.lastIndexOf("\\");
					fileName = fileName.substring(lastIdxOfSlash+1);
					
					tmp.setFileName(fileName);
					tmp.setRemoteFileName(fileList[fileIdx]);
									
					al.add(tmp);
				}
				
				FileEx outFiles[] = new FileEx[al.size()];
				al.toArray(outFiles);
	
				jr.setOutFile(outFiles);				
			}
	
			jr.setFileNames(fileList);
			
			return jr;
		} 
		catch (Exception e) 
		{
			// Any failure while parsing or saving is recorded in jr rather than thrown; callers
			// see it through the status and error code.
			jr.setErrCode(JobResult.SYSTEM_ERROR);
			jr.setStatus(JobResult.JOB_ERROR);
			jr.setErrMsg(e.getMessage());
			jr.setException(e);			
			e.printStackTrace();
		} 
		return jr;
	}

    /**
     * Only '?' is replaced, by '_'; every other character passes through unchanged.
     */
    private String _replaceUnacceptableChar(String fileName)
	{
		// replacing unacceptable char
		fileName = fileName.replace('?', '_');

		return fileName;
	}

	protected FileInputStreamEx getFileInputStreamInner() throws IOException, InterruptedException
	{		
		// Handles a single file, unlike getJobResultInner: it reads the metadata, keeps the name
		// from the last file-name token, reads the file length header, and returns rIS itself
		// wrapped with that name and length. The body stays unread in rIS, so the returned stream
		// is usable only while wfCon stays open.
		FileInputStreamEx fisEx = null;
		InputStream fileInputStream = null;
		String fileName = null;
		long fileLength = 0;
		
		byte [] readBuf = null;
		String headerLenInfo = null;
		
		// ================================결과 메타데이터를 읽음================================
        // 10 바이트 길이 헤더를 읽는데, 실제 데이터길이만큼만 해석한다.
		readBuf = readActualBytes(MESG_HEADER_LEN);
		
		headerLenInfo = trimNetworkInput(readBuf);							
		int metaLen = Integer.parseInt(headerLenInfo);        
		readBuf = readActualBytes(metaLen);
		
		String meta;
		try 
		{
			if( sCommunicationEncoding != null ) {
				meta = new String(readBuf, sCommunicationEncoding);
			}else {
				meta = new String(readBuf);
			}
					
			// 토큰을 해석하여 변수에 저장 ...
			StringTokenizer st = new StringTokenizer(meta, " ");
			String tokenStr = null;
			String[] fileList = null;
			int tokenCnt = st.countTokens();

			for (int i = 0; i < tokenCnt; i++) 
			{
				tokenStr = st.nextToken().trim();		

				if(tokenStr.startsWith(RESP_FILENAME))
				{
					int RBraceIdx = tokenStr.substring(RESP_FILENAME.length()).indexOf("]");
					
					int dataIdx = Integer.parseInt(tokenStr.substring(RESP_FILENAME.length(), RESP_FILENAME.length()+RBraceIdx));
					
					fileName = decodeParam(tokenStr.substring(RESP_FILENAME.length()
							+RBraceIdx+2));
				}
			}
			// ================================결과 파일들을 읽음================================
							
			// 파일길이를 읽음
			readBuf = this.readActualBytes(MESG_HEADER_LEN);
			
			fileInputStream = rIS;
			
			// Only a backslash is treated as a path separator here.
			int lastIdxOfSlash = fileName.lastIndexOf("\\");
			fileName = fileName.substring(lastIdxOfSlash+1);
			
			headerLenInfo = this.trimNetworkInput(readBuf);
			
			fileLength = Long.parseLong(headerLenInfo);

			fisEx = new FileInputStreamEx();
			fisEx.setFileName(fileName);
			fisEx.setFileLength(fileLength);
			fisEx.setInputStream(fileInputStream);

			return fisEx;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
    
		// If parsing fails before the wrapper is built, for example when no file-name token
		// arrives, the exception is printed and null is returned.
		return fisEx;
	}

	/**
	 * LoadBalancerServer 에 Healthinfo 를 요청한다.
	 * 
	 * Workflow Daemon 의 IP 와 현재 Working Thread/Task 여부를 포함한 응답을 받는다.
	 * 
	 * @see com.draledex.workflow.common.ServerHealthInfo
	 * @see com.draledex.workflow.common.EachServerHealthInfo
	 * 
	 * @return ServerHealthInfo
	 */
	protected ServerHealthInfo getHealthInfo() throws InvalidRequestException, ConnectionFailedException 
	{
        // Takes a pooled LB connection, sends CMD=HEALTHINFO with no terminator, and reads a
        // length-prefixed text reply with the stream-based readActualBytes; the reply is
        // upper-cased before parsing.
        ServerHealthInfo sh = new ServerHealthInfo();
        scp = SocketConnectionPool.getInstance();
		Socket lbConn = null;
		InputStream	 is = null;
		OutputStream os = null;

		try {
            if(this.lbName != null)
            	ac = scp.getConnection(this.lbName);
            else
            	ac = scp.getConnection();
            
        	lbConn = ac.getSoc();

			is = lbConn.getInputStream();
			os = lbConn.getOutputStream();

			StringBuffer sb = new StringBuffer();
			sb.append("CMD=HEALTHINFO");
			os.write(sb.toString().getBytes());
			os.flush();

			byte[] readBuf = readActualBytes(is, MESG_HEADER_LEN);

			String headerLenInfo = trimNetworkInput(readBuf);
			int metaLen = Integer.parseInt(headerLenInfo);
			readBuf = readActualBytes(is, metaLen);

			String respStr = trimNetworkInput(readBuf);
			respStr = respStr.toUpperCase();
			//WF_CNT=4<WF_INDEX=0, WF_IP=127.0.0.1, GENPDF=0/2, MANPDF=0/4><WF_INDEX=1, WF_IP=127.0.0.1, GENPDF=1/4, MANPDF=1/8>

			int idxOfCnt = respStr.indexOf("WF_CNT=") ;
			// The server count is taken from the text between the seven-character key "WF_CNT="
			// and the first '>'.
			int idxOfRB = respStr.indexOf(">");
			int serverCount = Integer.parseInt( respStr.substring(idxOfCnt + 7 ,idxOfRB ) );

			EachServerHealthInfo[] siList = new EachServerHealthInfo[serverCount];

			// serverCount 의 < > 로 포함된 각 healthInfo문자열 파싱.
			respStr = respStr.substring(idxOfRB + 1);

			// Each remaining <...> group fills the next slot of siList.
			int idxOfLB = respStr.indexOf("<");

			String eachInfo = null;

			int siIdx = 0;
			EachServerHealthInfo eachServer = null;
			int genRemain = 0;
			int genMax= 0;
			int manRemain = 0;
			int manMax = 0;

			// Each group is split on commas into KEY=VALUE entries. GENPDF and MANPDF hold
			// remain/max pairs, which are also summed over all servers: GENPDF=0/2 and GENPDF=1/4
			// give a total remain of 1 and a total max of 6.
			while(idxOfLB >= 0) 
			{
				eachServer = new EachServerHealthInfo();

				idxOfRB = respStr.indexOf(">");

				eachInfo = respStr.substring(idxOfLB + 1, idxOfRB);

				eachInfo = eachInfo.trim();
				StringTokenizer st = new StringTokenizer(eachInfo, ",");

				String eachToken = "";
				//WF_INDEX=0, WF_IP=127.0.0.1, GENPDF=0/2, MANPDF=0/4

					while (st.hasMoreElements()) 
					{
						eachToken = st.nextToken().trim();

						if (eachToken.startsWith("WF_INDEX="))
							eachServer.setIdx(Integer.parseInt(StringUtil.getValueByKey(eachToken, "WF_INDEX")));

						if (eachToken.startsWith("WF_IP="))
							eachServer.setIp(StringUtil.getValueByKey(eachToken, "WF_IP"));

						if (eachToken.startsWith("GENPDF=")) 
						{
                            String genInfo = StringUtil.getValueByKey(eachToken, "GENPDF");
                            int eachGenRemain = Integer.parseInt(genInfo.substring(0, genInfo.indexOf("/")));
                            int eachGenMax = Integer.parseInt(genInfo.substring(genInfo.indexOf("/")+1));

							eachServer.setGenRemain(eachGenRemain);
                            eachServer.setGenMax(eachGenMax);
                            
                            genRemain += eachGenRemain;
                            genMax += eachGenMax;
                        }

						if (eachToken.startsWith("MANPDF=")) 
						{
                            String manInfo = StringUtil.getValueByKey(eachToken, "MANPDF");
                            int eachManRemain = Integer.parseInt(manInfo.substring(0, manInfo.indexOf("/")));
                            int eachManMax = Integer.parseInt(manInfo.substring(manInfo.indexOf("/")+1));

							eachServer.setManRemain(eachManRemain);
                            eachServer.setManMax(eachManMax);
                            
                            manRemain += eachManRemain;
                            manMax += eachManMax;
                        }
					}

					siList[siIdx++] = eachServer;

					// Drops the parsed group so the next indexOf finds the following one; the loop
					// ends when no '<' is left.
					respStr = respStr.substring(idxOfRB + 1);

					idxOfLB = respStr.indexOf("<");
				}

				sh.setServersInfo(siList);
                sh.setTotalGen(genMax);
                sh.setTotalGenRemain(genRemain);
                sh.setTotalMan(manMax);
                sh.setTotalManRemain(manRemain);

				return sh;

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including no pooled connection being available, reaches the caller
				// as ConnectionFailedException.
				throw new ConnectionFailedException(e.getMessage());
			}finally {
				try {
					if (os != null)
						os.close();
 
	                if (is != null)
						is.close();
					
					os = null;
					is = null;
					lbConn = null;
					// The pooled connection is released on both success and failure.
					scp.releaseConnection(ac);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	
		/**
		 * Variant that reads from a given stream and stops early at end of stream; the unread part
		 * of the buffer stays zero, and trimNetworkInput cuts it off.
		 */
		private byte[] readActualBytes(InputStream in, int readLen) throws IOException
		{
			byte[] readBuf = new byte[readLen];
			
			int remainSize = readLen;
			int rcvCnt = 0;

			while (true) {
				rcvCnt = in.read(readBuf, readLen - remainSize, remainSize);

				// 연결이 끊긴 경우 -1 을 리턴하므로 읽기를 중단한다.
				if (rcvCnt == -1)
					break;

				if (remainSize - rcvCnt == 0)
					break;
				remainSize -= rcvCnt;
			}//while

			return readBuf;
		}
		
		public static void main(String args[])
		{
			JobBase jb = new JobBase();
			// Sample response metadata in the space-separated KEY=VALUE form that
			// getJobResultInner tokenizes, with a bracketed index on the file name.
			String input = "JOBID=63830"+
					" SYNC=1"+
					" STAT=1"+
					" MESSAGE=\uc624\ub958\uac00\ubc1c\uc0dd11"+
					" RESULTFILECOUNT=1"+
					" RESULTFILENAME[0]=C:\\Users\\wfuser\\AppData\\Local\\Temp\\ezPDFWF\\63830\\111";
		}
}
