package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Each public method sends one request in a fixed order: prepareWFJob, writeWorkerNM, writeMeta,
 * the optional attachment, getJobResultInner, then clearRes in finally. GenPDF, ManPDF and FileMan
 * name the worker.
 */
public class WFJob extends JobBase {

	/**
	 * Holds the last result and is shared by all calls. getJobResult reads the file names of the
	 * preceding batch job from it.
	 */
	JobResult jr = new JobResult();
	
	/**
	 * Never changed in this class, so the timing and path output below is printed only if this
	 * value is edited.
	 */
	private static boolean isDebug=false;
	
	private String mExtraInfo = null;
	
	/**
	 * 문서를 PDF로 변환한다. 
	 * <li>Page Option : William.jar 참조</li>
	 * @param srcFile 원본 문서 파일, 배치 작업일 경우 아카이브 파일명을 FileEx(파일 이름)으로 입력
	 * @param strPdfFileName PDF 결과물 경로, 배치 작업일 경우 원하는 PDF 파일명을 입력
	 * @param strPaper page paper, 비어 있으면 전달하지 않는다
	 * @param nOrient 페이지 방향 값, 0 이하이면 전달하지 않는다
	 * @param strMargins pdf 문서의 여백 값 ex) 20,30,10,10 즉, 좌/위/우/아래
	 * @param strHeader Header String
	 * <li>Page Options 참고</li>
	 * @param strFooter Footer String
	 * <li>Page Options 참고</li>
	 * @return JobResult
	 * @exception
	 * <li>ConnectionFailedException: 서버 이상 시 발생</li>
	 * <li>InvalidRequestException: 변환하려는 원본 데이터가 존재하지 않을 경우 발생</li>
	 */
	public JobResult convertHTML2PDF(FileEx srcFile, String strPdfFileName, 
			String strPaper, int nOrient, String strMargins,
			String strHeader, String strFooter
			) throws ConnectionFailedException, InvalidRequestException {
		
		
		if (!isBatchMode) {
			// Outside batch mode only an embedded source is accepted. An embedded source is
			// rejected only when it has no byte stream and its input file is non-null with length
			// 0, so an embedded source with neither a stream nor a file still passes this check.
			if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try {
			prepareWFJob("GenPDF");
			// The send time is measured after prepareWFJob, so it covers the worker name, metadata
			// and attachment only.
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("GenPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=CONVERT ");
			// Batch requests are sent with SYNC=0 and single requests with SYNC=1. The same flag
			// is passed to getJobResultInner.
			metaInfoBuf.append("SYNC=" + (isBatchMode ? "0" : "1") + " ");
			
			// The extra info is appended verbatim, without encodeParam, on every request while it
			// is non-null.
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			
			// A batch job with a non-embedded source refers to a file already on the server by its
			// remote name and attaches nothing. Otherwise exactly one attachment follows. Its name
			// is the FileEx name when a byte stream is present, else the input file's name, and
			// DOC repeats that name.
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
				metaInfoBuf.append("DOC=" + JobBase.encodeParam(srcFile.getRemoteFileName()) + " ");
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=" + 1 + " ");
				metaInfoBuf.append("ATTACHFILENAME[0]=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
				metaInfoBuf.append("DOC=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
			}
			
			metaInfoBuf.append("PDF=" + JobBase.encodeParam(strPdfFileName) + " ");
			
			// Each page option is sent only when it is non-empty; a missing key leaves the server
			// default in effect.
			if (strPaper != null && strPaper.length() > 0) {
				metaInfoBuf.append("PAGE_PAPER=" + JobBase.encodeParam(strPaper) + " ");
			}
			// Orientation is sent only when it is greater than 0, so 0 and negative values mean
			// not specified.
			if (nOrient > 0) {
				metaInfoBuf.append("PAGE_ORIENT=" + nOrient + " ");
			}
			if (strMargins != null && strMargins.length() > 0) {
				metaInfoBuf.append("PAGE_MARGINS=" + JobBase.encodeParam(strMargins) + " ");
			}
			if (strHeader != null && strHeader.length() > 0) {
				metaInfoBuf.append("PAGE_HEADER=" + JobBase.encodeParam(strHeader) + " ");
			}
			if (strFooter != null && strFooter.length() > 0) {
				metaInfoBuf.append("PAGE_FOOTER=" + JobBase.encodeParam(strFooter) + " ");
			}
			writeMeta(metaInfoBuf.toString());
			
			// A file is written only for an embedded source. This matches ATTACHFILECOUNT, which
			// is 1 exactly when the source is embedded, and it must follow writeMeta.
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			long start = System.currentTimeMillis();
			if (isDebug) {
				// With no byte stream, the debug line shows the input file's absolute path.
				// Otherwise it shows the FileEx name.
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] convertHTML2PDF sended : "+srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] convertHTML2PDF sended : "+srcFile.getFileName());
				}
				System.out.println("[WF3JavaClient DEBUG] convertHTML2PDF send ellasped "+(start-sendBefore)+"ms");
			}
			
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();

			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] convertHTML2PDF result received in "+(end-start)+"ms "+srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] convertHTML2PDF result received in "+(end-start)+"ms "+srcFile.getFileName());
				}
			}
		} catch (Exception e) {
			// Every exception from the request is stored on the previous result object, because
			// the assignment from getJobResultInner never happened. It is then rethrown as
			// ConnectionFailedException with only the message kept, so the original cause and
			// stack trace are dropped.
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
		} finally {
			// Resources are released on every path. A failure here is only printed, so it cannot
			// replace the returned result or the exception already being thrown.
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return jr;
	
	}
	
	
	/**
	 * 선행 batch 작업의 결과 파일들을 수신한다. 
	 * @return JobResult
	 * @exception
	 * <li>ConnectionFailedException: 서버 이상 시 발생</li>
	 * <li>InvalidRequestException: Batch 옵션이 꺼져 있거나 선행 작업의 결과 파일이 없는 경우 발생</li>
	 * 
	 */
	public JobResult getJobResult() throws ConnectionFailedException, InvalidRequestException {
		// The file fetch needs batch mode and a preceding result that lists at least one file
		// name. Otherwise InvalidRequestException is thrown.
		if (isBatchMode) {
			if (jr != null) {
				if(jr.getFileNames() != null && jr.getFileNames().length != 0) {
					try {
						String[] reqFiles = jr.getFileNames();
						prepareWFJob("FileMan");
						long sendBefore = System.currentTimeMillis();
						writeWorkerNM("FileMan");
						StringBuffer metaInfoBuf = new StringBuffer();
						metaInfoBuf.append("CMD=GetFileList ");
						// The file fetch always uses SYNC=2 and reads the reply with
						// getJobResultInner(false), whatever the batch setting.
						metaInfoBuf.append("SYNC=2 ");
						if (mExtraInfo != null) {
							metaInfoBuf.append(mExtraInfo).append(" ");
						}
						
						metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
						// Names are encoded one by one and joined with "?", with no trailing
						// space. For example, two files a and b give "FILELIST=" + encodeParam(a)
						// + "?" + encodeParam(b).
						metaInfoBuf.append("FILELIST=");
						for (int i=0; i<reqFiles.length; i++) {
							metaInfoBuf.append(JobBase.encodeParam(reqFiles[i]));
							if (i != reqFiles.length-1) metaInfoBuf.append("?");
						}
						writeMeta(metaInfoBuf.toString());
		
						long start = System.currentTimeMillis();
						if (isDebug) {
							System.out.println("[WF3JavaClient DEBUG] getJobResult sended");
							System.out.println("[WF3JavaClient DEBUG] getJobResult send ellasped "+(start-sendBefore)+"ms");
						}
	
						// jr is replaced by the file-list result. A second call therefore asks for
						// the files named in that result, not in the original batch result.
						jr = getJobResultInner(false);
						long end = System.currentTimeMillis();
						
						if (isDebug) {
							System.out.println("[WF3JavaClient DEBUG] getJobResult result received in "+(end-start)+"ms");
						}
					} catch (Exception e) {
						jr.setException(e);
						System.err.println("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
						throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
					} finally {
						try {
							clearRes();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					throw new InvalidRequestException("[WF3JavaClient FATAL] Require preceding job");
				}
				
			} else {
				throw new InvalidRequestException("[WF3JavaClient FATAL] Require preceding job");
			}
		} else {
			throw new InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
		}
		return jr;
	}

	/**
	 * Batch 작업 이후에 Job 디렉토리를 제거한다. 
	 * @exception
	 * <li>ConnectionFailedException: WF 서버와 문제가 있을 경우 발생</li>
	 * <li>InvalidRequestException: Batch 옵션이 꺼져 있을 경우 발생</li>
	 * 
	 */
	public JobResult clearJobDirectory() throws ConnectionFailedException, InvalidRequestException {
		
		if (!isBatchMode) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
		}
		
		// With no recorded job ids, no request is sent, the current result is returned and batch
		// mode stays on.
		if (jobIDList.size() == 0) {
			return jr;
		}

		try {
			prepareWFJob("FileMan");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("FileMan");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=DeleteFolderList ");
			metaInfoBuf.append("SYNC=1 ");
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			
			metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
			metaInfoBuf.append("JOBIDLIST=");
			
			for (int i=0; i<jobIDList.size(); i++) {
				// Job ids are appended without encodeParam, joined with "?".
				metaInfoBuf.append((String) jobIDList.get(i));
				if (i != jobIDList.size()-1) metaInfoBuf.append("?");
			}
			
			// This request goes through writeMetaWithoutNewJobID instead of writeMeta, unlike
			// every other request in this class.
			writeMetaWithoutNewJobID(metaInfoBuf.toString());

			long start = System.currentTimeMillis();
			if (isDebug) {
				System.out.println("[WF3JavaClient DEBUG] clearJobDirectory sended");
				System.out.println("[WF3JavaClient DEBUG] clearJobDirectory send ellasped "+(start-sendBefore)+"ms");
			}
			
			// isBatchMode is always true here because of the check at the top.
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			
			if (isDebug) {
				System.out.println("[WF3JavaClient DEBUG] clearJobDirectory result received in "+(end-start)+"ms");
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
		} finally {
			// The id list is emptied and set to null even when the delete request fails. Each
			// batch's ids are sent at most once.
			jobIDList.clear();
			jobIDList = null;
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Batch mode is switched off only after a successful delete. After an exception it stays
		// on, with jobIDList left null.
		isBatchMode = false;
		return jr;
	}


	/**
	 * Index용 text 추출
	 * 
	 * @param textFileName extract된 텍스트를 저장할 경로, 배치 작업일 경우 원하는 text 파일명을 입력
	 *
	 * @return JobResult
	 * @exception
	 * <li>ConnectionFailedException: 서버 이상 시 발생</li>
	 * <li>InvalidRequestException: 원본 데이터가 존재하지 않을 경우 발생</li>
	 *
	 */
			public JobResult extractIndexText(FileEx srcFile, String textFileName) throws ConnectionFailedException, InvalidRequestException {
				
				
				// Same precondition as convertHTML2PDF: outside batch mode the source must be
				// embedded and not a zero-length file.
				if (!isBatchMode) {
					if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
						throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
					}
				}
		
				try {
					prepareWFJob("ManPDF");
					long sendBefore = System.currentTimeMillis();
					writeWorkerNM("ManPDF");
					StringBuffer metaInfoBuf = new StringBuffer();
					metaInfoBuf.append("CMD=ExtractIndexText ");
					metaInfoBuf.append("SYNC=" + (isBatchMode ? "0" : "1") + " ");
					
					if (mExtraInfo != null) {
						metaInfoBuf.append(mExtraInfo).append(" ");
					}
					
					// Here the source is sent under the PDF key instead of DOC. The attachment
					// rules are the same as in convertHTML2PDF.
					if (isBatchMode && !srcFile.isEmbedFile()) {
						metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
						metaInfoBuf.append("PDF=" + JobBase.encodeParam(srcFile.getRemoteFileName()) + " ");
					} else {
						metaInfoBuf.append("ATTACHFILECOUNT=" + 1 + " ");
						metaInfoBuf.append("ATTACHFILENAME[0]=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
						metaInfoBuf.append("PDF=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
					}
					
					metaInfoBuf.append("OUT=" + JobBase.encodeParam(textFileName) + " ");
	
					writeMeta(metaInfoBuf.toString());
					
					if (srcFile.isEmbedFile()) {
						writeFile(srcFile);
					}
					
					long start = System.currentTimeMillis();
					if (isDebug) {
						if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
							System.out.println("[WF3JavaClient DEBUG] extractIndexTextEx sended "+srcFile.getInputFile().getAbsolutePath());
						} else {
							System.out.println("[WF3JavaClient DEBUG] extractIndexTextEx sended "+srcFile.getFileName());
						}
						System.out.println("[WF3JavaClient DEBUG] extractIndexTextEx send ellasped "+(start-sendBefore)+"ms");
					}
					
					jr = getJobResultInner(isBatchMode);
					
					long end = System.currentTimeMillis();
		
					if (isDebug) {
						if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
							System.out.println("[WF3JavaClient DEBUG] extractIndexText result received in "+(end-start)+"ms "+srcFile.getInputFile().getAbsolutePath());
						} else {
							System.out.println("[WF3JavaClient DEBUG] extractIndexText result received in "+(end-start)+"ms "+srcFile.getFileName());
						}
					}
				} catch (Exception e) {
					jr.setException(e);
					System.err.println("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
					throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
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
	 * 문서에서 추출한 xml파일을 원하는 위치에 생성한다.
	 * @param srcFile 원본 문서 파일
	 * @param destFile 추출된 결과를 저장할 경로
	 *
	 * @return JobResult
	 * @exception
	 * <li>InvalidRequestException: 원본 데이터가 존재하지 않을 경우 발생</li>
	 * <li>서버와의 통신 중 발생한 예외는 그대로 전달된다</li>
	 *
	 */

	public JobResult extractXML(FileEx srcFile, String destFile) throws Exception {
		
		
		// Same embedded-source precondition as the other conversion requests.
		if (!isBatchMode) {
			if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}

		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=ExtractXML ");
			metaInfoBuf.append("SYNC=" + (isBatchMode ? "0" : "1") + " ");
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			
			// The XML extraction names its source IN. The attachment rules are unchanged.
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
				metaInfoBuf.append("IN=" + JobBase.encodeParam(srcFile.getRemoteFileName()) + " ");
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=" + 1 + " ");
				metaInfoBuf.append("ATTACHFILENAME[0]=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
				metaInfoBuf.append("IN=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
			}
			
			metaInfoBuf.append("OUT=" + JobBase.encodeParam(destFile) + " ");

			writeMeta(metaInfoBuf.toString());
			
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] extractXML sended "+srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] extractXML sended "+srcFile.getFileName());
				}
				System.out.println("[WF3JavaClient DEBUG] extractXML send ellasped "+(start-sendBefore)+"ms");
			}
			
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();

			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] extractXML result received in "+(end-start)+"ms "+srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] extractXML result received in "+(end-start)+"ms "+srcFile.getFileName());
				}
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
			// Unlike the other request methods, this one rethrows the original exception
			// unwrapped, which is why it declares throws Exception.
			throw e;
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
	 * 문서에서 추출한 text파일을 원하는 위치에 생성한다.
	 * 
	 * @param srcFile 원본 문서 파일, 배치 작업일 경우 아카이브 파일명을 FileEx(파일 이름)으로 입력
	 * @param textFileName extract된 텍스트를 저장할 경로, 배치 작업일 경우 원하는 text 파일명을 입력
	 * @param nStartPage 대상 문서의 시작페이지
	 * @param nEndPage 대상문서의 마지막 페이지
	 *
	 * @return JobResult
	 * @exception
	 * <li>ConnectionFailedException: 서버 이상 시 발생</li>
	 * <li>InvalidRequestException: 원본 데이터가 존재하지 않을 경우 발생</li>
	 *
	 */

			public JobResult extractText(FileEx srcFile, String textFileName, int nStartPage, int nEndPage) throws ConnectionFailedException, InvalidRequestException {
				
				
				// Same embedded-source precondition as the other conversion requests.
				if (!isBatchMode) {
					if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
						throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
					}
				}
		
				try {
					prepareWFJob("ManPDF");
					long sendBefore = System.currentTimeMillis();
					writeWorkerNM("ManPDF");
					StringBuffer metaInfoBuf = new StringBuffer();
					metaInfoBuf.append("CMD=ExtractText ");
					metaInfoBuf.append("SYNC=" + (isBatchMode ? "0" : "1") + " ");
					
					if (mExtraInfo != null) {
						metaInfoBuf.append(mExtraInfo).append(" ");
					}
					
					if (isBatchMode && !srcFile.isEmbedFile()) {
						metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
						metaInfoBuf.append("PDF=" + JobBase.encodeParam(srcFile.getRemoteFileName()) + " ");
					} else {
						metaInfoBuf.append("ATTACHFILECOUNT=" + 1 + " ");
						metaInfoBuf.append("ATTACHFILENAME[0]=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
						metaInfoBuf.append("PDF=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
					}
					
					metaInfoBuf.append("OUT=" + JobBase.encodeParam(textFileName) + " ");
					// Start and end pages are always sent as given, with no range or order check
					// on this side.
					metaInfoBuf.append("STARTPAGE=" + nStartPage + " ");
					metaInfoBuf.append("ENDPAGE=" + nEndPage + " ");
	
					writeMeta(metaInfoBuf.toString());
					
					if (srcFile.isEmbedFile()) {
						writeFile(srcFile);
					}
					
					long start = System.currentTimeMillis();
					if (isDebug) {
						if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
							System.out.println("[WF3JavaClient DEBUG] extractText sended "+srcFile.getInputFile().getAbsolutePath());
						} else {
							System.out.println("[WF3JavaClient DEBUG] extractText sended "+srcFile.getFileName());
						}
						System.out.println("[WF3JavaClient DEBUG] extractText send ellasped "+(start-sendBefore)+"ms");
					}
					
					jr = getJobResultInner(isBatchMode);
					
					long end = System.currentTimeMillis();
		
					if (isDebug) {
						if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
							System.out.println("[WF3JavaClient DEBUG] extractText result received in "+(end-start)+"ms "+srcFile.getInputFile().getAbsolutePath());
						} else {
							System.out.println("[WF3JavaClient DEBUG] extractText result received in "+(end-start)+"ms "+srcFile.getFileName());
						}
					}
				} catch (Exception e) {
					jr.setException(e);
					System.err.println("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
					throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
				} finally {
					try {
						clearRes();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		
				return jr;
			}
 
}
