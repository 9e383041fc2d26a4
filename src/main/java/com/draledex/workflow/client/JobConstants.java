package com.draledex.workflow.client;

/**
 * Protocol and option constants shared by the job classes.
 */
public class JobConstants {
	
	protected static final String LB_IP_STR = "IP=";
	protected static final String LB_PORT_STR = "PORT=";
	
	protected static final String RESP_JOBID = "JOBID=";
	protected static final String RESP_STAT = "STAT=";
	protected static final String RESP_MESSAGE = "MESSAGE=";
	protected static final String RESP_FILECOUNT = "RESULTFILECOUNT=";
	protected static final String RESP_FILENAME = "RESULTFILENAME[";
	
	
	protected static final int MESG_HEADER_LEN = 10;
	protected static final int SR_BUF_LEN = 10240;
	
	
	//embed 
	/** Embed the source document */
	protected static final int EMBED_SRC_DOC = 1; 
	/** Put hidden text for indexing */
	protected static final int PUT_HL_INDEX = 2; 
	/** Extract text of PDF to an output file. */
	protected static final int EXTRACT_TEXT = 4; 
	
	//extenstion
	protected static final String PDF_SUFFIX  = ".pdf";
	
}
