package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.FileInputStreamEx;
import com.draledex.workflow.common.JobResult;
import com.draledex.workflow.common.ServerHealthInfo;
import com.draledex.workflow.util.UIDManager;

public class WFJob extends JobBase{	
	
	/**
	 * Each job replaces this result, and getRemoteFileInputStream checks it, so it carries state
	 * from one call to the next.
	 */
	JobResult jr = new JobResult();
	private static boolean isDebug = false;
	private String mExtraInfo = null;


	public JobResult encryptUDCMobileDRM(FileEx srcFile, String destFileName, String deviceKey, String identityKey) throws ConnectionFailedException, InvalidRequestException {
		//make meta
		
		if(!isBatchMode ) {
			// Non-batch mode needs the source embedded in the request. It rejects an embedded file
			// that has no byte stream and whose input file is zero length.
			if(!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try {
			prepareWFJob("ManPDF");
			// Send time is measured from before the worker name is written until after the meta
			// and file have been sent.
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer(512);
			metaInfoBuf.append(" CMD=MobileDRM");
			// SYNC is 0 in batch mode and 1 otherwise; the file-list request below sends 2.
			metaInfoBuf.append(" SYNC=").append(isBatchMode ? "0" : "1");
			if (mExtraInfo != null)
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			if(isBatchMode) {
				if(srcFile.isEmbedFile()) {
					metaInfoBuf.append(" ATTACHFILECOUNT=1");
					// A source given as a byte stream is named by getFileName(), and a file source
					// by its file name. The same name goes into ATTACHFILENAME[0] and PDF.
					metaInfoBuf.append(" ATTACHFILENAME[0]=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
					metaInfoBuf.append(" PDF=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
				} else {
					metaInfoBuf.append(" ATTACHFILECOUNT=0");
					// A non-embedded batch source is referred to by its remote name and no bytes
					// are attached.
					metaInfoBuf.append(" PDF=").append(encodeParam(srcFile.getRemoteFileName()));
				}
			} else {
				metaInfoBuf.append(" ATTACHFILECOUNT=1");
				metaInfoBuf.append(" ATTACHFILENAME[0]=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
				metaInfoBuf.append(" PDF=").append(encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ));
			}
			
			metaInfoBuf.append(" OUT=" + encodeParam(destFileName));
			// The keys are appended as given, without encodeParam, unlike the file names.
			metaInfoBuf.append(" KEYS1=" + deviceKey);
			metaInfoBuf.append(" KEYS2=" + identityKey);
			// Every call sends a fresh DOCID.
			metaInfoBuf.append(" DOCID=" + UIDManager.getNewUid());
			metaInfoBuf.append(" ENCKEY=" + "NOTHING");
			writeMeta(metaInfoBuf.toString());
			
			// File bytes follow the meta, and only for embedded sources, to match
			// ATTACHFILECOUNT=1.
			if(srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
	
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM sended : " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM sended : " + srcFile.getFileName());
				}
				System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM send ellasped " + (start - sendBefore) + "ms");
			}
			

			// Receiving result
			jr  = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null ) {
					System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM result received in " + (end - start) + "ms " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM result received in " + (end - start) + "ms " + srcFile.getFileName() );
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// This records the failure on jr as it stands. If the failure happened before the
			// result was received, jr still holds the previous job's result.
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
			// Every failure, including one while building the meta, is reported as
			// ConnectionFailedException. Only the message is carried over, not the cause.
			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
		} finally {
			try {
				// clearRes runs on success and failure alike. Its own error is only printed, so it
				// never replaces the returned result or the thrown exception.
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return jr;
		
	}
	
	
	public FileInputStreamEx getRemoteFileInputStream(FileEx src ) throws ConnectionFailedException, InvalidRequestException {
		
		FileInputStreamEx fisEx = null;

		// This request is only allowed in batch mode.
		if(!isBatchMode)  throw new InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
		// This needs a preceding job on this instance that left file names in jr. The request
		// itself names src's remote file, not jr's names.
		if(jr == null || jr.getFileNames() == null || jr.getFileNames().length == 0) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] Require preceding job");
		}
		
		try {
			
			// Request file transfer
			
			prepareWFJob("FileMan");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("FileMan");

			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=GetFileList ");
			metaInfoBuf.append("SYNC=2 ");
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
			metaInfoBuf.append("FILELIST=");
			metaInfoBuf.append(encodeParam(src.getRemoteFileName()));
			writeMeta(metaInfoBuf.toString());

			long start = System.currentTimeMillis();
			if(isDebug) {
				System.out.println("[WF3JavaClient DEBUG] getRemoteFileInputStream sended"  );
				System.out.println("[WF3JavaClient DEBUG] getRemoteFileInputStream send ellasped " + (start - sendBefore) + "ms");
			}

			// Get file stream
			fisEx =  getFileInputStreamInner();
			// A missing stream is turned into an error, so callers get ConnectionFailedException
			// rather than null.
			if(fisEx == null) {
				throw new Exception(" Can not obtain fileInputStream.");
			}

			long end = System.currentTimeMillis();
			if(isDebug) {
				System.out.println("[WF3JavaClient DEBUG] getRemoteFileInputStream result received in " + (end - start) + "ms" );
			}

		} catch (Exception e) {
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
		}
			
		return fisEx;
	}
	
	public JobResult makeURLLink(FileEx srcFile, String destFileName, String[] keyWordList, String color, boolean userBorder, boolean showHighlight, int startPg, int endPg) throws ConnectionFailedException, InvalidRequestException {

		if(!isBatchMode ) {
			if(!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try {
			prepareWFJob("ManPDF"); 
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer(512);
			metaInfoBuf.append(" CMD=URILink");	
			metaInfoBuf.append(" SYNC=").append(isBatchMode ? "0" : "1");
			if (mExtraInfo != null)
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");					
			
			if(isBatchMode) {
				if(srcFile.isEmbedFile()) {
					metaInfoBuf.append(" ATTACHFILECOUNT=1");
					metaInfoBuf.append(" ATTACHFILENAME[0]=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
					metaInfoBuf.append(" PDF=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
				} else {
					metaInfoBuf.append(" ATTACHFILECOUNT=0");
					metaInfoBuf.append(" PDF=").append(encodeParam(srcFile.getRemoteFileName()));
				}
			} else {
				metaInfoBuf.append(" ATTACHFILECOUNT=1");
				metaInfoBuf.append(" ATTACHFILENAME[0]=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
				metaInfoBuf.append(" PDF=").append(encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ));
			}
			
			metaInfoBuf.append(" OUT=" + encodeParam(destFileName));
			// Keywords are trimmed and joined with commas, with no trailing comma. For example, {"
			// a", "b "} gives "a,b". They are not passed through encodeParam, and a null element
			// throws, which is then reported as a communication failure.
			String keywordStr = "";
			if(keyWordList != null){
				for(int i =0; i < keyWordList.length ; i++){
					keywordStr += keyWordList[i].trim();
					if(keyWordList.length -1 != i){
						keywordStr += ",";
					}
					
				}
				metaInfoBuf.append(" KEYWORDS=" + keywordStr);	
			}else{
				// With a null list the key is still sent, with an empty value.
				metaInfoBuf.append(" KEYWORDS=");	
			}
			
			if(color == null){
				// With no color given, 0,0,0 is sent.
				metaInfoBuf.append(" COLOR=0,0,0");	
			}else{
				metaInfoBuf.append(" COLOR=" + color);	
			}
			
			// The mapping is reversed from the flag: true sends 0 and false sends -1.
			metaInfoBuf.append(" BORDER=" + (userBorder ? "0" : "-1"));	
			metaInfoBuf.append(" HIGHLIGHT=" + (showHighlight ? "1" : "0" ));	
			// Start Page
			metaInfoBuf.append(" SP=" +  startPg);
			// End Page
			metaInfoBuf.append(" EP=" +  endPg);  
			

			writeMeta(metaInfoBuf.toString());
			
			if(srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
	
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] makeURLLink sended : " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] makeURLLink sended : " + srcFile.getFileName());
				}
				System.out.println("[WF3JavaClient DEBUG] makeURLLink send ellasped " + (start - sendBefore) + "ms");
			}
			
			
			// Receiving result
			jr  = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null ) {
					System.out.println("[WF3JavaClient DEBUG] makeURLLink result received in " + (end - start) + "ms " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] makeURLLink result received in " + (end - start) + "ms " + srcFile.getFileName() );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
		} finally {
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return jr;
		
	}
	
	 public ServerHealthInfo getServerHealthInfo() throws InvalidRequestException, ConnectionFailedException {
		return getHealthInfo();
	}
		


	
	public JobResult extractPBM(FileEx srcFile, String tocFileName ) throws ConnectionFailedException, InvalidRequestException {
		
		if(!isBatchMode ) {
			if(!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=ExtractPBM ");
			// Unlike the other two jobs, each token here ends with a space instead of starting
			// with one.
			metaInfoBuf.append("SYNC=" + (isBatchMode ? "0" : "1") + " ");
			
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			
			if(isBatchMode) {
				if(srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=1 ");
					metaInfoBuf.append("ATTACHFILENAME[0]=" + encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) + " ");
					metaInfoBuf.append("PDF=" + encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) + " ");
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=0 ");
					metaInfoBuf.append("PDF=" + encodeParam(srcFile.getRemoteFileName()) + " ");
				}
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append("ATTACHFILENAME[0]=" + encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) + " ");
				metaInfoBuf.append("PDF=" + encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) + " ");
			}
			
			metaInfoBuf.append("OUT=" + encodeParam(tocFileName) + " ");
	
			writeMeta(metaInfoBuf.toString());
			
			
			if(srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] extractPBM sended " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] extractPBM sended " + srcFile.getFileName() );
				}
				System.out.println("[WF3JavaClient DEBUG] extractPBM send ellasped " + (start - sendBefore) + "ms");
			}
			

			jr  = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null ) {
					System.out.println("[WF3JavaClient DEBUG] extractPBM result received in " + (end - start) + "ms " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] extractPBM result received in " + (end - start) + "ms " + srcFile.getFileName() );
				}
			}

		} catch (Exception e) {
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
		} finally {
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return jr;
		
	}
	
  /**
   * This string is inserted verbatim into the meta of every later request on this instance.
   * Passing null stops it being sent.
   */
  public void setExtraInfo(String str) {
	  mExtraInfo = str; 
  }
  

}
