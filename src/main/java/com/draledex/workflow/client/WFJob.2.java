package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

import java.io.File;
import java.util.ArrayList;

public class WFJob extends JobBase {

	/**
	 * This field is shared across calls. Every successful conversion replaces it, and
	 * generatePDFFiles returns the last one.
	 */
	JobResult jr = new JobResult();

	private static boolean isDebug = false;
		
	private String mExtraInfo = null;	

	public JobResult generatePDF(FileEx srcFile, String destFileName, int option) throws ConnectionFailedException, InvalidRequestException
	{
		return generatePDF(srcFile, destFileName, option, 0, 0);
	}

	public JobResult generatePDF(FileEx srcFile, String destFileName, int option, int startSheet, int endSheet) throws ConnectionFailedException, InvalidRequestException
	{
		// An option above 0 switches to batch mode. This method only ever sets the flag to true,
		// so the setting carries into later calls on the same object.
		if (option > 0)
		{
			isBatchMode = true;
		}

		// In non-batch mode the file must be embedded, and an embedded File with no byte stream
		// must not have length 0. File.length() is also 0 for a missing file, so that case is
		// rejected too.
		if (!isBatchMode && ( !srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0) ) ) 
		{
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			// 접속
			// 웍인포 작업 쓰레드 및 직렬화 스트림 생성
			prepareWFJob("GenPDF");

			long sendBefore = System.currentTimeMillis();
			
			// 문서변환 요청
			writeWorkerNM("GenPDF");

			StringBuffer metaInfoBuf 									= new StringBuffer(512);
			metaInfoBuf.append(" CMD=CONVERT");
			metaInfoBuf.append(" SYNC=").append(isBatchMode ? "0" : "1");
			
			// mExtraInfo is inserted verbatim between spaces, so it must already be in the same
			// KEY=VALUE form as the other entries.
			if (mExtraInfo != null)
			{
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			}
			
			// Because of the check above, the else branch is reached only for embedded files, so
			// ATTACHFILECOUNT=1 always matches the file sent after the meta. In batch mode a
			// non-embedded file is named by its server-side name, and no bytes are sent.
			if (isBatchMode && !srcFile.isEmbedFile())
			{
				// 일괄변환시 서버에 등록된 파일명만 전달
				metaInfoBuf.append(" ATTACHFILECOUNT=").append(0);			
				metaInfoBuf.append(" DOC=").append(encodeParam(srcFile.getRemoteFileName()));
			}
			else // 웍인포 서버에 파일 직접 첨부
			{
				metaInfoBuf.append(" ATTACHFILECOUNT=").append(1);
				// The byte stream's own file name takes precedence over the input file's name.
				metaInfoBuf.append(" ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()));
				metaInfoBuf.append(" DOC=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()));
			} 

			metaInfoBuf.append(" PDF=").append(encodeParam(destFileName));
			metaInfoBuf.append(" STARTSHEET=").append(startSheet);
			metaInfoBuf.append(" ENDSHEET=").append(endSheet);

			// The meta is sent before the file bytes, and the result is read only after both are
			// written.
			writeMeta(metaInfoBuf.toString());
					

			if (srcFile.isEmbedFile())
			{
				// 파일전송
				writeFile(srcFile);
			}

			long start = System.currentTimeMillis();
			if (isDebug)
			{
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println("[WF3JavaClient DEBUG] generatePDF sended : " + srcFile.getInputFile().getAbsolutePath());
				else
					System.out.println("[WF3JavaClient DEBUG] generatePDF sended : " + srcFile.getFileName());
				
				System.out.println("[WF3JavaClient DEBUG] generatePDF send ellasped " + (start - sendBefore) + "ms");
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug)
			{
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println("[WF3JavaClient DEBUG] generatePDF result received in " + (end - start) + "ms " + srcFile.getInputFile().getAbsolutePath());
				else
					System.out.println("[WF3JavaClient DEBUG] generatePDF result received in " + (end - start) + "ms " + srcFile.getFileName());
			}
		} catch(Exception e) {
			
			// Every exception in the exchange is rethrown as ConnectionFailedException carrying
			// only the message. The original is kept only on jr, which here is still the previous
			// result object because the new result was never assigned.
			e.printStackTrace();
			
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());

			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());

		} finally {
			
			// clearRes runs after success and failure alike. Its own exceptions are printed and
			// swallowed, so they replace neither the thrown ConnectionFailedException nor the
			// returned result.
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		return jr;
	}
	
	// URL 변환 작업
	public JobResult generatePDFByURL(String sPaper, String sURLs, String destFileName, int orient) throws ConnectionFailedException, InvalidRequestException
	{
		StringBuffer sb = new StringBuffer(1024);
		String sLists[];
		String sURL;
		int i;
		
		// The pipe is escaped because split takes a regex. Trailing empty entries are dropped, so
		// only an input made solely of pipes, such as "||", gives length 0. An empty string still
		// yields one empty URL, and a null sURLs throws before the try.
		sLists = sURLs.split("\\|");
		if (sLists.length == 0)
		{
			throw new InvalidRequestException("[WF3JavaClient FATAL] The number of URL is 0");
		}

		try
		{
			// 변환할 URL 파일 작성
			sb.append("[InternetShortcut]\r\n");
			sb.append("PAPER=").append(sPaper).append("\r\n");
			sb.append("COUNT=").append(sLists.length).append("\r\n");
			sb.append("LAND=").append(orient).append("\r\n");
			for(i=0;i<sLists.length;i++)
			{
				sURL = sLists[i];
				// URL keys are numbered from 1 to COUNT; for example, "a|b" gives URL1=a and
				// URL2=b with COUNT=2.
				sb.append("URL").append(i+1).append("=").append(sURL).append("\r\n");
			}

			// 접속
			// 웍인포 작업 쓰레드 및 직렬화 스트림 생성
			prepareWFJob("GenPDF");

			long sendBefore = System.currentTimeMillis();
			
			// 문서변환 요청
			writeWorkerNM("GenPDF");

			StringBuffer metaInfoBuf 									= new StringBuffer(512);
			metaInfoBuf.append(" CMD=CONVERT");
			metaInfoBuf.append(" SYNC=1");
			if (mExtraInfo != null)
			{
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			}
			metaInfoBuf.append(" ATTACHFILECOUNT=1");
			metaInfoBuf.append(" ATTACHFILENAME[0]=").append("dreammap.txt");
			metaInfoBuf.append(" DOC=").append("dreammap.txt");
			metaInfoBuf.append(" PAGE_ORIENT=").append(orient);
			writeMeta(metaInfoBuf.toString());
			
			// getBytes() encodes with the platform default charset.
			writeStringFile(sb.toString().getBytes());

			long start = System.currentTimeMillis();
			if (isDebug)
			{
				System.out.println("[WF3JavaClient DEBUG] generatePDFByURL send ellasped " + (start - sendBefore) + "ms");
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug)
			{
				System.out.println("[WF3JavaClient DEBUG] generatePDFByURL result received in " + (end - start) + "ms ");
			}
		} catch(Exception e) {
			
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

	public JobResult generatePDFByURL(StringBuffer sbLines, String destFileName, String sExt, int orient) throws ConnectionFailedException, InvalidRequestException
	{
		try {
			// 접속
			// 웍인포 작업 쓰레드 및 직렬화 스트림 생성
			prepareWFJob("GenPDF");

			long sendBefore = System.currentTimeMillis();
			
			// 문서변환 요청
			writeWorkerNM("GenPDF");

			StringBuffer metaInfoBuf 									= new StringBuffer(512);
			metaInfoBuf.append(" CMD=CONVERT");
			metaInfoBuf.append(" SYNC=1");
			if (mExtraInfo != null)
			{
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			}
			metaInfoBuf.append(" ATTACHFILECOUNT=1");
			// sExt is appended without encoding, so "html" gives the document name "url.html".
			metaInfoBuf.append(" ATTACHFILENAME[0]=url.").append(sExt);
			metaInfoBuf.append(" DOC=url.").append(sExt);
			metaInfoBuf.append(" PAGE_ORIENT=").append(orient);
			writeMeta(metaInfoBuf.toString());
			
			writeStringFile(sbLines.toString().getBytes());

			long start = System.currentTimeMillis();
			if (isDebug)
			{
				System.out.println("[WF3JavaClient DEBUG] generatePDFByURL send ellasped " + (start - sendBefore) + "ms");
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug)
			{
				System.out.println("[WF3JavaClient DEBUG] generatePDFByURL result received in " + (end - start) + "ms ");
			}
		} catch(Exception e) {
			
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

	// Internet Short Cut URL 변환 작업
	public JobResult generatePDFByURL(String sURL, String destFileName, int orient) throws ConnectionFailedException, InvalidRequestException
	{
		StringBuffer sb = new StringBuffer(1024);

		try
		{
			// 변환할 URL 파일 작성
			sb.append("[InternetShortcut]\r\n");
			sb.append("URL=").append(sURL).append("\r\n");

			// 접속
			// 웍인포 작업 쓰레드 및 직렬화 스트림 생성
			prepareWFJob("GenPDF");

			long sendBefore = System.currentTimeMillis();
			
			// 문서변환 요청
			writeWorkerNM("GenPDF");

			StringBuffer metaInfoBuf 									= new StringBuffer(512);
			metaInfoBuf.append(" CMD=CONVERT");
			if (!isBatchMode)
				metaInfoBuf.append(" SYNC=1");
			else
				metaInfoBuf.append(" SYNC=0");
			
			if (mExtraInfo != null)
			{
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			}
			metaInfoBuf.append(" ATTACHFILECOUNT=1");
		
			// 첨부 파일명은 대상 PDF 파일명에서 확장자를 뺀 이름 + ".url"
			File f = new File(destFileName);
			// Only the last extension is stripped: "out.pdf" becomes "out.url" and "a.b.pdf"
			// becomes "a.b.url". The check n > 0 leaves a name like ".pdf" whole, giving
			// ".pdf.url".
			String s = f.getName(); 
			int n = s.lastIndexOf("."); 								// Find extension separator
			if (n > 0) s = s.substring(0, n); 		// Strip extension
			// Only the stem is encoded; the ".url" suffix is appended as is.
			metaInfoBuf.append(" ATTACHFILENAME[0]=").append(encodeParam(s)).append(".url");
			metaInfoBuf.append(" DOC=").append(encodeParam(s)).append(".url");
			metaInfoBuf.append(" PDF=").append(encodeParam(destFileName));
			metaInfoBuf.append(" PAGE_ORIENT=").append(orient);
			writeMeta(metaInfoBuf.toString());
			
			writeStringFile(sb.toString().getBytes());

			long start = System.currentTimeMillis();
			if (isDebug)
			{
				System.out.println("[WF3JavaClient DEBUG] generatePDFByURL send ellasped " + (start - sendBefore) + "ms");
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug)
			{
				System.out.println("[WF3JavaClient DEBUG] generatePDFByURL result received in " + (end - start) + "ms ");
			}
		} catch(Exception e) {
			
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

	// Internet Short Cut URL FileEx(File, IOStream) 변환 작업
	public JobResult generatePDFByURL(FileEx urlFile, String destFileName, int orient) throws ConnectionFailedException, InvalidRequestException
	{
		// This applies the same rule as generatePDF, but no option is taken here, so the mode
		// depends on the current isBatchMode.
		if (!isBatchMode && ( !urlFile.isEmbedFile() || (urlFile.getByteInputStream() == null && urlFile.getInputFile() != null && urlFile.getInputFile().length() == 0) ) ) 
		{
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			// 접속
			// 웍인포 작업 쓰레드 및 직렬화 스트림 생성
			prepareWFJob("GenPDF");

			long sendBefore = System.currentTimeMillis();
			
			// 문서변환 요청
			writeWorkerNM("GenPDF");

			StringBuffer metaInfoBuf 									= new StringBuffer(512);
			metaInfoBuf.append(" CMD=CONVERT");
			metaInfoBuf.append(" SYNC=").append(isBatchMode ? "0" : "1");
			if (mExtraInfo != null)
			{
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			}

			if (isBatchMode && !urlFile.isEmbedFile())
			{
				metaInfoBuf.append(" ATTACHFILECOUNT=").append(0);			
				metaInfoBuf.append(" DOC=").append(encodeParam(urlFile.getRemoteFileName()));
			}
			else // 웍인포 서버에 파일 직접 첨부
			{
				metaInfoBuf.append(" ATTACHFILECOUNT=").append(1);
				metaInfoBuf.append(" ATTACHFILENAME[0]=").append(encodeParam(urlFile.getByteInputStream() != null ? urlFile.getFileName() : urlFile.getInputFile().getName()));
				metaInfoBuf.append(" DOC=").append(encodeParam(urlFile.getByteInputStream() != null ? urlFile.getFileName() : urlFile.getInputFile().getName()));
			} 
			
			metaInfoBuf.append(" PDF=").append(encodeParam(destFileName));
			metaInfoBuf.append(" PAGE_ORIENT=").append(orient);
			writeMeta(metaInfoBuf.toString());
			
			if (urlFile.isEmbedFile())
			{
				// 파일전송
				writeFile(urlFile);
			}

			long start = System.currentTimeMillis();
			if (isDebug)
			{
				if (urlFile.isEmbedFile() && urlFile.getByteInputStream() == null)
					System.out.println("[WF3JavaClient DEBUG] generatePDFByURL sended : " + urlFile.getInputFile().getAbsolutePath());
				else
					System.out.println("[WF3JavaClient DEBUG] generatePDFByURL sended : " + urlFile.getFileName());

				System.out.println("[WF3JavaClient DEBUG] generatePDFByURL send ellasped " + (start - sendBefore) + "ms");
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug)
			{
				if (urlFile.isEmbedFile() && urlFile.getByteInputStream() == null)
					System.out.println("[WF3JavaClient DEBUG] generatePDFByURL result received in " + (end - start) + "ms " + urlFile.getInputFile().getAbsolutePath());
				else
					System.out.println("[WF3JavaClient DEBUG] generatePDFByURL result received in " + (end - start) + "ms " + urlFile.getFileName());
			}
		} catch(Exception e) {
			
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

	public JobResult generatePDFFiles(FileEx [] srcFileList, int option) throws ConnectionFailedException, InvalidRequestException
	{
		if (!isBatchMode)
		{
			for(int i=0;i<srcFileList.length;i++) 
			{
				// In non-batch mode every file is checked before any is sent, so one empty or
				// non-embedded file rejects the whole list.
				if ( !srcFileList[i].isEmbedFile() || (srcFileList[i].getInputFile().length() == 0 && srcFileList[i].getByteInputStream() == null) ) 
				{
					throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
				}
			}
		}

		long start = System.currentTimeMillis();
		if (isDebug)
		{
			System.out.println("[WF3JavaClient DEBUG] generatePDFFiles sended : length -> " + srcFileList.length);
		}

		JobResult eachRes = null;
		ArrayList fileNamesArr = new ArrayList();
		ArrayList outFileArr = new ArrayList();

		int i = 0;
		for(;i<srcFileList.length;)
		{
			// The output name is the source name plus ".pdf", so "report.docx" becomes
			// "report.docx.pdf"; every file is sent with the same option.
			eachRes = generatePDF(srcFileList[i], (srcFileList[i].getByteInputStream() != null ? srcFileList[i].getFileName() : srcFileList[i].getInputFile().getName()) + ".pdf", option);
		
			// 상태값 0 은 실패
			if (eachRes.getStatus() == 0)
			{
				// A status of 0 stops the loop, so files after the failing one are not sent and
				// the arrays keep only the earlier successes.
				jr.setErrCode(eachRes.getStatus());
				jr.setStatus(0);
				jr.setErrMsg(eachRes.getErrMsg());
				jr.setException(eachRes.getException());
				break;						
			}
			// Only the first name and first output of each single-file result are collected. If
			// generatePDF throws, the loop ends by exception and nothing gathered is returned.
			fileNamesArr.add(eachRes.getFileNames()[0]);
			outFileArr.add(eachRes.getOutFile()[0]);

			i++;
		}

		 
		// generatePDF returns the jr field itself, so jr here is the last per-file result object,
		// and its file names and out files are replaced by the lists gathered so far. With an
		// empty srcFileList, jr keeps whatever it held before and gets empty arrays.
		String [] tmpFileNameList = new String[fileNamesArr.size()];
		FileEx [] tmpOutList = new FileEx[outFileArr.size()];
		fileNamesArr.toArray(tmpFileNameList);
		outFileArr.toArray(tmpOutList);

		jr.setFileNames(tmpFileNameList);
		jr.setOutFile(tmpOutList);

		long end = System.currentTimeMillis();
		if (isDebug)
		{
			System.out.println("[WF3JavaClient DEBUG] generatePDFFiles result received in " + (end - start) + "ms");
		}
		
		return jr;
	}

}
