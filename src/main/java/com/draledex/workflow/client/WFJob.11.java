package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Client for ManPDF jobs. Every request method follows the same order: check the input,
 * prepareWFJob, writeWorkerNM, writeMeta, writeFile for embedded files, getJobResultInner, then
 * clearRes in a finally block.
 */
public class WFJob extends JobBase
{
    /**
     * Holds the most recent result. It is overwritten by each request and shared by all calls on
     * this instance.
     */
    JobResult jr = new JobResult();
	/**
	 * Static, so it switches debug timing output to stdout for every instance at once.
	 */
	private static boolean isDebug = false;
	/**
	 * When non-null, inserted right after SYNC in every request's metadata.
	 */
	private String mExtraInfo = null;
	
	/**
	 * create metainfo and request getPDFInfo command to workflow server
	 * 
	 * @param srcFile	target pdf file
	 * @param reqInfo	requested info
	 * 
	 * @return JobResult
	 * @throws ConnectionFailedException
	 * @throws InvalidRequestException
	 */
	public JobResult getPDFInfo_IBK(FileEx srcFile, String reqInfo) throws ConnectionFailedException , InvalidRequestException
	{
		// In non-batch mode the file must be embedded, and a file read from disk (no byte stream)
		// must not be empty. Batch mode skips this check and may refer to a file already on the
		// server.
		if ( !isBatchMode && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) )
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		
		// Any exception from here on, including from prepareWFJob, becomes a
		// ConnectionFailedException carrying only the original message.
		try
		{
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
		
			// Create metainfo
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=GetPDFInfo_IBK ");
			// Non-batch requests ask for a synchronous result (SYNC=1). Batch requests send
			// SYNC=0.
			metaInfoBuf.append(new StringBuffer().append("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			// The extra info is appended as is, without encodeParam, so it must already be
			// space-separated KEY=VALUE pairs.
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			
			// Non-batch requests always reach this branch embedded because of the check above. The
			// else branch is only for batch jobs that name a server-side file, so no attachment is
			// announced.
			if ( isBatchMode == false || srcFile.isEmbedFile() ) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				// A byte-stream source is named by getFileName and a disk file by its own name.
				// The same name goes into ATTACHFILENAME[0] and PDF.
				metaInfoBuf.append(new StringBuffer().append("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
			
			metaInfoBuf.append(new StringBuffer().append("INFO=").append(encodeParam(reqInfo)).append(" ").toString());

			// The metadata, including ATTACHFILECOUNT, is written before any file data.
			writeMeta( metaInfoBuf.toString() );
			// end metainfo
			
			if (srcFile.isEmbedFile())
				writeFile ( srcFile );

			// Send time is start - sendBefore. It covers the worker name, the metadata and the
			// file upload, but not server processing.
			long start = System.currentTimeMillis();

			if (isDebug) {
				// The absolute path is printed only for an embedded disk file. Byte-stream sources
				// print getFileName.
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo sended ").append(srcFile.getFileName()).toString());
				System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			// jr is an instance field, so it keeps the last result until the next call replaces
			// it. If this call fails, the exception is recorded on whatever result jr holds at
			// that point.
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
			}
		} catch (Exception e) {
			// The original exception survives only on jr. The thrown exception keeps just its
			// message.
			jr.setException(e);
			System.err.println(new StringBuffer().append("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer().append("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
		} finally {
			try {
				// clearRes always runs. Its own failure is printed rather than thrown, so it
				// cannot hide the original exception or the result.
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return jr;
	}
	
	/**
	 * create metainfo and request create jpg/gif images job to workflow server
	 * 
	 * @param srcFile	pdf file
	 * @param sPage		
	 * @param ePage
	 * @param width
	 * @param heigth
	 * @param fit		
	 * @param isGif
	 * 
	 * @return JobResult
	 * @throws ConnectionFailedException
	 * @throws InvalidRequestException
	 */
	private JobResult createImagesFromPDF(FileEx srcFile, int sPage, int ePage, int width, int heigth, int fit, boolean isGif) throws ConnectionFailedException, InvalidRequestException
	{
		// Same precondition as getPDFInfo_IBK: in non-batch mode an embedded, non-empty file is
		// required.
		if ( !isBatchMode && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) )
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		
		try
		{
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
		
			// Create metainfo
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=CreateJpegImage ");
			metaInfoBuf.append(new StringBuffer().append("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			
			if (isBatchMode == false || srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer().append("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
			
			// Page range and size values are sent unchecked, exactly as passed.
			metaInfoBuf.append(new StringBuffer().append("SP=").append(sPage).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("EP=").append(ePage).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("WIDTH=").append(width).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("HEIGHT=").append(heigth).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("FIT=").append(fit).append(" ").toString());
			// GIF=1 is added only for GIF output. Without it the request is the plain
			// CreateJpegImage command.
			if (isGif) metaInfoBuf.append("GIF=1 ");
			
			writeMeta( metaInfoBuf.toString() );
			// end metainfo
			
			if (srcFile.isEmbedFile()) writeFile ( srcFile );
			
			long start = System.currentTimeMillis();
			
			if (isDebug) {
				if (isGif) System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] createGIFImages sended").toString());
				else System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] createJPGImages sended").toString());
				System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] create[GIF/JPG]Images send ellasped ").append(start - sendBefore).append("ms").toString());
			}
				
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			
			if (isDebug) {
				if (isGif) System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] createGIFImages result received in ").append(end - start).append("ms").toString());
				else System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] createJPGImages result received in ").append(end - start).append("ms").toString());
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println(new StringBuffer().append("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer().append("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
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
	 * createImage
	 * 
	 * @param srcFile (required)
	 * @param sPage (required)
	 * @param ePage (required)
	 * @param width
	 * @param heigth
	 * @param zoom
	 * @param type
	 * @param dpi
	 * @param quality
	 * @param imageColor
	 * @param option
	 * @param antiAlias
	 * @param numThread
	 * @return JobResult
	 * @throws ConnectionFailedException
	 * @throws InvalidRequestException
	 */
	public JobResult createImage(FileEx srcFile, int sPage, int ePage, int width, int heigth, int zoom, int type, int dpi, int quality, int imageColor, int option, int antiAlias, int numThread) throws ConnectionFailedException, InvalidRequestException
	{
		if ( !isBatchMode && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) )
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		
		try
		{
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
		
			// Create metainfo
			StringBuffer metaInfoBuf = new StringBuffer();
			// Every parameter is sent on every call. There is no default or omitted field, so
			// callers must supply values the server accepts for all of them.
			metaInfoBuf.append("CMD=CreateImage ");
			metaInfoBuf.append(new StringBuffer().append("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			
			if (isBatchMode == false || srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer().append("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
			
			metaInfoBuf.append(new StringBuffer().append("SP=").append(sPage).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("EP=").append(ePage).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("WIDTH=").append(width).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("HEIGHT=").append(heigth).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("ZOOM=").append(zoom).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("TYPE=").append(type).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("DPI=").append(dpi).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("QUALITY=").append(quality).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("IMAGECOLOR=").append(imageColor).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("OPTION=").append(option).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("ANTIALIAS=").append(antiAlias).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("THREAD=").append(numThread).append(" ").toString());
			
			writeMeta( metaInfoBuf.toString() );
			// end metainfo
			
			if (srcFile.isEmbedFile()) writeFile ( srcFile );
			
			long start = System.currentTimeMillis();
			
			if (isDebug) {
				System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] createImage sended").toString());
				System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] createImage send ellasped ").append(start - sendBefore).append("ms").toString());
			}
				
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			
			if (isDebug) {
				System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] createImage result received in ").append(end - start).append("ms").toString());
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println(new StringBuffer().append("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer().append("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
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
	 * request create jpg images job to workflow server
	 * 
	 * @param srcFile
	 * @param sPage
	 * @param ePage
	 * @param width
	 * @param heigth
	 * @param fit
	 * @return JobResult
	 * @throws ConnectionFailedException
	 * @throws InvalidRequestException
	 */
	public JobResult createJPGImages(FileEx srcFile, int sPage, int ePage, int width, int heigth, int fit) throws ConnectionFailedException, InvalidRequestException
	{
		// Same as createGIFImages except that isGif is false.
		return createImagesFromPDF(srcFile, sPage, ePage, width, heigth, fit, false);
	}
	
	/**
	 * request create gif images job to workflow server
	 * 
	 * @param srcFile
	 * @param sPage
	 * @param ePage
	 * @param width
	 * @param heigth
	 * @param fit
	 * @return JobResult
	 * @throws ConnectionFailedException
	 * @throws InvalidRequestException
	 */
	public JobResult createGIFImages(FileEx srcFile, int sPage, int ePage, int width, int heigth, int fit) throws ConnectionFailedException, InvalidRequestException
	{
		// Same as createJPGImages except that isGif is true, which adds GIF=1.
		return createImagesFromPDF(srcFile, sPage, ePage, width, heigth, fit, true);
	}

	/**
	 * request compress pdf job to workflow server
	 * 
	 * @param srcFile (required)
	 * @param destFileName (required)
	 * @return JobResult
	 */
	public JobResult imageCompressPDF(FileEx srcFile, String destFileName) throws ConnectionFailedException, InvalidRequestException
	{
		// Same precondition as the other requests: in non-batch mode an embedded, non-empty file
		// is required.
		if ( !isBatchMode && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) )
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		
		try
		{
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");

			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=ImageCompressPDF ");
			metaInfoBuf.append(new StringBuffer().append("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");

			if (isBatchMode == false || srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer().append("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				// Here the source goes under IMG and PDF names the output. In the other requests
				// PDF names the source.
				metaInfoBuf.append(new StringBuffer().append("IMG=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer().append("IMG=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
			
			// The destination name is always sent, whether the source is attached or remote.
			metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(destFileName)).append(" ").toString());
			
			writeMeta( metaInfoBuf.toString() );
			// end metainfo
			
			if (srcFile.isEmbedFile()) writeFile ( srcFile );
			
			long start = System.currentTimeMillis();
			
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] imageCompressPDF sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] imageCompressPDF sended ").append(srcFile.getFileName()).toString());
				System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] imageCompressPDF send ellasped ").append(start - sendBefore).append("ms").toString());
			}
				
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] imageCompressPDF result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] imageCompressPDF result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println(new StringBuffer().append("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer().append("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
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
	 * request setStamp job to workflow server
	 * 
	 * @param srcFile			(required)
	 * @param outputFileName	(required)
	 * @return JobResult
	 */
	public JobResult setStamp(FileEx srcFile, String outputFileName, int nWMType, String strText, String strFontName, int nFontHeight, int nBold, int nItalic, int nPos, String strColorLine, String strColorFill, int nLineWidth, int nAlpha, int nOffsetX, int nOffsetY, int nRotate, int nViewFlag, int nStartPg, int nEndPg, int nZoom) throws ConnectionFailedException, InvalidRequestException
	{
		// Delegates to the overload with one extra trailing argument set to null.
		return setStamp(srcFile, outputFileName, nWMType, strText, strFontName, nFontHeight, nBold, nItalic, nPos, strColorLine, strColorFill, nLineWidth, nAlpha, nOffsetX, nOffsetY, nRotate, nViewFlag, nStartPg, nEndPg, nZoom, null);
	}
}
