package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Each public method runs one ManPDF command: prepare the job, name the worker, send the metadata
 * line, send any attached bodies, wait for the result, then clear resources.
 */
public class WFJob extends JobBase {
	/**
	 * This starts as an empty result so a failure before any reply still has an object to record
	 * the exception on.
	 */
	JobResult jr = new JobResult();
	/**
	 * Static, so it switches the timing printouts for every instance at once.
	 */
	private static boolean isDebug = false;

	/**
	 * Null means no extra metadata is added to a command.
	 */
	private String mExtraInfo = null;
	
	/**
	 * 하이퍼 링크 인덱스를 위한 인덱스 생성 메소드.
	 *
	 * @param srcFile PDF 파일
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult makeHLIndex(FileEx srcFile) throws ConnectionFailedException, InvalidRequestException {
		// In non-batch (synchronous) mode the PDF must be attached. A stream-backed file passes
		// even if its local file is empty, and the check runs before any job is prepared, so
		// nothing needs clearing when it throws.
		if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream()==null && srcFile.getInputFile()!=null && srcFile.getInputFile().length()==0))){
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			// sendBefore is taken after prepareWFJob, so job preparation is not counted in the
			// logged send time.
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");

			StringBuffer metaInfoBuf = new StringBuffer();

			metaInfoBuf.append("CMD=MakeHLIndex ");
			// SYNC=1 only in non-batch mode, which is the mode that requires attached files.
			metaInfoBuf.append( new StringBuffer("SYNC=").append((isBatchMode ? "0" : "1")).append(" ").toString() );
			
			// Extra info is appended as is, not passed through encodeParam. It must already be in
			// the same space-separated KEY=VALUE form.
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// Only batch mode may name a server-side file (ATTACHFILECOUNT=0, no body follows).
			// The guard above forces non-batch calls into the else branch.
			if( isBatchMode && !srcFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				// The attached name comes from the stream's file name when a stream is set,
				// otherwise from the local file. PDF= repeats the same name so the command refers
				// to attachment 0.
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
			}
			
			// The metadata goes out before any file body. The bodies below are written in
			// ATTACHFILENAME index order.
			writeMeta(metaInfoBuf.toString());
			
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			// start marks the end of sending. With sendBefore=1000 and start=1250, the log reads
			// "send ellasped 250ms". The received time is end - start, covering only the wait for
			// the result.
			long start = System.currentTimeMillis();
			if(isDebug) {
				// The absolute path is logged only for a file attached from disk. Otherwise the
				// FileEx's own file name is logged.
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex sended ").append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}
			
		} catch (Exception e) {
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
		} finally {
			// clearRes runs on both success and failure. Its own exception is printed and dropped,
			// so it never replaces the returned result or the exception already thrown.
			try {
				clearRes();
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		return jr;
	}
	
	/**
	 * 인덱스 파일을 PDF에 임베드하는 메소드
	 * 
	 * @param srcFile PDF 파일
	 * @param idxFile 인덱스 파일
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult embedIndex(FileEx srcFile, FileEx idxFile) throws ConnectionFailedException, InvalidRequestException{
		// Non-batch mode requires both the PDF and the index file to be attached and non-empty,
		// unless a file is supplied as a stream.
		if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getInputFile().length()==0 && srcFile.getByteInputStream()==null) || !idxFile.isEmbedFile() || (idxFile.getInputFile().length()==0 && idxFile.getByteInputStream()==null))){
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			
			metaInfoBuf.append("CMD=EmbedIndex ");
			metaInfoBuf.append( new StringBuffer("SYNC=").append((isBatchMode ? "0" : "1")).append(" ").toString() );
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// There are three layouts: both attached (count 2), both remote (count 0), or one of
			// each (count 1). In non-batch mode the guard allows only the first.
			if( srcFile.isEmbedFile() && idxFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=2 ");
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[1]=").append( encodeParam(idxFile.getByteInputStream()!=null?idxFile.getFileName():idxFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(idxFile.getByteInputStream()!=null?idxFile.getFileName():idxFile.getInputFile().getName()) ).append(" ").toString() );
			}else if( !srcFile.isEmbedFile() && !idxFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(idxFile.getRemoteFileName()) ).append(" ").toString() );
			}else{
				// With one attachment it is always index 0, whichever file it is. The other file
				// is passed by its remote name.
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				if( srcFile.isEmbedFile() ){
					metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(idxFile.getRemoteFileName()) ).append(" ").toString() );
				}else{
					metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(idxFile.getByteInputStream()!=null?idxFile.getFileName():idxFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(idxFile.getByteInputStream()!=null?idxFile.getFileName():idxFile.getInputFile().getName()) ).append(" ").toString() );
				}
			}
			
			writeMeta(metaInfoBuf.toString());
			
			// The source is written before the index file, matching ATTACHFILENAME[0] and [1] in
			// the two-file case.
			if( srcFile.isEmbedFile() ){
				writeFile(srcFile);
			}
			
			if( idxFile.isEmbedFile() ){
				writeFile(idxFile);
			}
			
			long start = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex sended ").append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}
			
		}  catch (Exception e) {
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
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
	 * PDF에 임베드된 인덱스를 가져오는 메소드.
	 *
	 * @param srcFile PDF 파일
	 * @param idxFileName 출력할 인덱스 파일 이름
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult getEmbeddedIndex(FileEx srcFile, String idxFileName) throws ConnectionFailedException, InvalidRequestException{
		// The same precondition as makeHLIndex. Only the PDF is checked, since the index file is
		// named, not sent.
		if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream()==null && srcFile.getInputFile()!=null && srcFile.getInputFile().length()==0) )){
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();

			metaInfoBuf.append("CMD=GetEmbeddedIndex ");
			metaInfoBuf.append( new StringBuffer("SYNC=").append((isBatchMode ? "0" : "1")).append(" ").toString() );
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// Same attach-or-remote rule as makeHLIndex: only batch mode may use a remote PDF
			// name.
			if( isBatchMode && !srcFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
			}
			
			// OUT is sent in both branches, naming the index file to produce.
			metaInfoBuf.append(new StringBuffer("OUT=").append(encodeParam(idxFileName)).append(" ").toString());
			
			writeMeta(metaInfoBuf.toString());
			
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			long start = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex sended ").append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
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
	 * 소스 문서 파일을 PDF에 임베드하는 처리
	 * 
	 * @param srcFile PDF 파일
	 * @param srcDocFile PDF로 임베드 할 소스 파일
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult embedDoc(FileEx srcFile, FileEx srcDocFile) throws ConnectionFailedException, InvalidRequestException {
		// Non-batch mode requires both the PDF and the source document to be attached and
		// non-empty, unless a file is supplied as a stream.
		if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getInputFile().length()==0 && srcFile.getByteInputStream()==null) || !srcDocFile.isEmbedFile() || (srcDocFile.getInputFile().length()==0 && srcDocFile.getByteInputStream()==null))){
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();

			metaInfoBuf.append("CMD=EmbedDoc ");
			metaInfoBuf.append( new StringBuffer("SYNC=").append((isBatchMode ? "0" : "1")).append(" ").toString() );
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// The same three attachment layouts as embedIndex, with the source document in place
			// of the index file.
			if( srcFile.isEmbedFile() && srcDocFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=2 ");
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[1]=").append( encodeParam(srcDocFile.getByteInputStream()!=null?srcDocFile.getFileName():srcDocFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(srcDocFile.getByteInputStream()!=null?srcDocFile.getFileName():srcDocFile.getInputFile().getName()) ).append(" ").toString() );
			}else if( !srcFile.isEmbedFile() && !srcDocFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(srcDocFile.getRemoteFileName()) ).append(" ").toString() );
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				if( srcFile.isEmbedFile() ){
					metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(srcDocFile.getRemoteFileName()) ).append(" ").toString() );
				}else{
					metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcDocFile.getByteInputStream()!=null?srcDocFile.getFileName():srcDocFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(srcDocFile.getByteInputStream()!=null?srcDocFile.getFileName():srcDocFile.getInputFile().getName()) ).append(" ").toString() );
				}
			}
			
			writeMeta(metaInfoBuf.toString());

			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			// The PDF body always precedes the document body, matching the attachment indices
			// declared above.
			if( srcDocFile.isEmbedFile() ){
				writeFile(srcDocFile);
			}

			long start = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc sended ").append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}
		}  catch (Exception e) {
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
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
	 * TOC 파일로 PDF의 북마크를 생성하는 메소드 (bAppend = false)
	 *
	 * @param srcFile PDF 파일
	 * @param tocFile PDF에 추가할 toc파일
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult makeBMFromTOC(FileEx srcFile, FileEx tocFile) throws ConnectionFailedException, InvalidRequestException{
		// Delegates with append set to false, as the description above states.
		return makeBMFromTOC(srcFile, tocFile, false);
	}

}
