package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/*
 * Builds and sends black-mark, HTML extraction and watermark requests to the workflow server,
 * and reads back their results.
 */
public class WFJob extends JobBase {
	/**
	 * Reused across calls, each successful request replaces this with a new result.
	 */
	JobResult jr = new JobResult();
	/**
	 * Debug output is off, because nothing in this class sets this to true.
	 */
	private static boolean isDebug = false;
	private String mExtraInfo = null;
	
	/**
	 * Sends a CreateBlackMark request for a PDF and an FDF file, and returns the server's result.
	 * Any failure after validation comes out as ConnectionFailedException.
	 */
	public JobResult createBlackMark(FileEx srcFile, FileEx fdfFile) throws ConnectionFailedException, InvalidRequestException {
		// Non-batch requests must carry the source file. This rejects a source that is not
		// embedded, or one backed by a file on disk with length 0. An embedded source with neither
		// a stream nor a file passes. Batch mode skips the check entirely.
		if (!isBatchMode
		&&  (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null)
		&&  srcFile.getInputFile() != null
		&&  ((srcFile.getInputFile()).length() == 0)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		
		try {
			prepareWFJob("ManPDF");
			// Timing starts after prepareWFJob, so the "send" figure covers the worker name,
			// metadata and file writes, but not preparation.
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			
			metaInfoBuf.append("CMD=CreateBlackMark").append(" ");
			// SYNC=1 for non-batch and SYNC=0 for batch. The same flag is passed to
			// getJobResultInner.
			metaInfoBuf.append("SYNC=").append(isBatchMode ? "0" : "1").append(" ");
			// mExtraInfo is inserted without encodeParam, so it must already be space-separated
			// KEY=value text. Nothing in this class assigns it.
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			// The source is known to be embedded here, because of the earlier check. The FDF is
			// listed as attachment [1] whether or not it is embedded.
			if (!isBatchMode) {
				metaInfoBuf.append("ATTACHFILECOUNT=2").append(" ");
				
				// A stream-backed file is named by getFileName(), and a disk-backed one by its
				// File name. The same name goes in ATTACHFILENAME and in PDF/FDF.
				metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				metaInfoBuf.append("ATTACHFILENAME[1]=").append(JobBase.encodeParam(fdfFile.getByteInputStream() != null ? fdfFile.getFileName() : fdfFile.getInputFile().getName())).append(" ");
				
				metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				metaInfoBuf.append("FDF=").append(JobBase.encodeParam(fdfFile.getByteInputStream() != null ? fdfFile.getFileName() : fdfFile.getInputFile().getName())).append(" ");
			} else {
				if (srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=2").append(" ");
					
					metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("ATTACHFILENAME[1]=").append(JobBase.encodeParam(fdfFile.getByteInputStream() != null ? fdfFile.getFileName() : fdfFile.getInputFile().getName())).append(" ");
					
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("FDF=").append(JobBase.encodeParam(fdfFile.getByteInputStream() != null ? fdfFile.getFileName() : fdfFile.getInputFile().getName())).append(" ");
				} else {
					// For non-embedded files in batch mode nothing is attached, and the server is
					// given the remote names instead.
					metaInfoBuf.append("ATTACHFILECOUNT=").append("0").append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ");
					metaInfoBuf.append("FDF=").append(JobBase.encodeParam(fdfFile.getRemoteFileName())).append(" ");
				}
			}
			
			// CMD에 따른 정보 지정 끝
			writeMeta(metaInfoBuf.toString());
				
			// The files follow the metadata in the same order as the ATTACHFILENAME indices:
			// source first, then FDF. Only embedded files are written.
			if (srcFile.isEmbedFile()) writeFile(srcFile);
			if (fdfFile.isEmbedFile()) writeFile(fdfFile);
			
			long start = System.currentTimeMillis();
			if (isDebug) {
				// The absolute path is shown only for an embedded, disk-backed source. Otherwise
				// the logical file name is shown.
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] createBlackMark sended " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] createBlackMark sended " + srcFile.getFileName());
				System.out.println("[WF3JavaClient DEBUG] createBlackMark send ellasped " + (start - sendBefore) + "ms");
			}
			
			// The time from start to end measures only the wait for the server's result.
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] createBlackMark result received in " + (end - start)+"ms " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] createBlackMark result received in " + (end - start)+"ms " + srcFile.getFileName());
				
			}
		} catch(Exception e) {
			// The exception is recorded on the jr field, which still holds the JobResult from
			// before this call. Only the message of the original exception carries over into
			// ConnectionFailedException.
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
		} finally {
			try {
				// This runs on both success and failure. A failure here is printed and swallowed,
				// so it never replaces the returned result or the thrown exception.
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return jr;
	}
	
	/**
	 * Sends an ExtractBlackMark request for one PDF. It follows the same validation, attachment
	 * and cleanup rules as createBlackMark. In non-batch mode the request reads
	 * "CMD=ExtractBlackMark SYNC=1 ATTACHFILECOUNT=1 ATTACHFILENAME[0]=name PDF=name ".
	 */
	public JobResult extractBlackMark(FileEx srcFile) throws ConnectionFailedException, InvalidRequestException {
		if (!isBatchMode
		&&  (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null)
		&&  srcFile.getInputFile() != null
		&&  ((srcFile.getInputFile()).length() == 0)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();

			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			
			metaInfoBuf.append("CMD=ExtractBlackMark").append(" ");
			metaInfoBuf.append("SYNC=").append(isBatchMode ? "0" : "1").append(" ");
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			
			if (!isBatchMode) {
				metaInfoBuf.append("ATTACHFILECOUNT=1").append(" ");
				metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
			} else {
				if (srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=1").append(" ");
					metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("0").append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ");
				}
			}
			
			// CMD에 따른 정보 지정 끝
			writeMeta(metaInfoBuf.toString());
			
			if (srcFile.isEmbedFile()) writeFile(srcFile);
			
			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] extractBlackMark sended " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] extractBlackMark sended " + srcFile.getFileName());
				System.out.println("[WF3JavaClient DEBUG] extractBlackMark send ellasped " + (start - sendBefore) + "ms");
			}
			
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] extractBlackMark result received in " + (end - start)+"ms " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] extractBlackMark result received in " + (end - start)+"ms " + srcFile.getFileName());
			}
		} catch(Exception e) {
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
	 * Sends an HTMLFilter request for one PDF. htmlFileName is passed as OUT.
	 */
	public JobResult extractHTML(FileEx srcFile, String htmlFileName) throws ConnectionFailedException, InvalidRequestException {
		if (!isBatchMode
		&&  (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null)
		&&  srcFile.getInputFile() != null
		&&  ((srcFile.getInputFile()).length() == 0)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();

			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			
			metaInfoBuf.append("CMD=HTMLFilter").append(" ");
			metaInfoBuf.append("SYNC=").append(isBatchMode ? "0" : "1").append(" ");
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			
			if (!isBatchMode) {
				metaInfoBuf.append("ATTACHFILECOUNT=1").append(" ");
				metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
			} else {
				if (srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=1").append(" ");
					metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("0").append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ");
				}
			}
			
			// OUT is added in every mode, after the attachment fields.
			metaInfoBuf.append("OUT=").append(JobBase.encodeParam(htmlFileName)).append(" ");			
			
			// CMD에 따른 정보 지정 끝
			writeMeta(metaInfoBuf.toString());
			
			if (srcFile.isEmbedFile()) writeFile(srcFile);
			
			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] extractHTML sended " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] extractHTML sended " + srcFile.getFileName());
				System.out.println("[WF3JavaClient DEBUG] extractHTML send ellasped " + (start - sendBefore) + "ms");
			}
			
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] extractHTML result received in " + (end - start)+"ms " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] extractHTML result received in " + (end - start)+"ms " + srcFile.getFileName());
			}
		} catch(Exception e) {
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
	 * Always rejected before any connection is made.
	 */
	public JobResult extractIndexTextEx(FileEx srcFile, FileEx pageInfoFile) throws ConnectionFailedException, InvalidRequestException {
		throw new InvalidRequestException("Unsupported method.");
	}
	
	/**
	 * Always rejected before any connection is made.
	 */
	public JobResult setWaterMark(FileEx srcFile, String outputFileName, String strText, int txtPos, int txtSize, int txtXpar, FileEx imgFile, int imgPos, int security) throws ConnectionFailedException, InvalidRequestException {
		throw new InvalidRequestException("Unsupported method.");
	}
	
	/**
	 * Sends a SetWatermarkWeb request. imgFile may be null, and in that case no WATERMARKFILE is
	 * sent.
	 */
	public JobResult setWaterMarkWeb(FileEx srcFile, String outputFileName, int nWMType, String strText, String strFontName, int nFontHeight, int nBold, int nItalic, int nPos, String strColorLine, String strColorFill, int nLineWidth, int nAlpha, int nOffsetX, int nOffsetY, int nRotate, int nViewFlag, int nStartPg, int nEndPg, int nZoom, FileEx imgFile) throws ConnectionFailedException, InvalidRequestException {
		if (!isBatchMode
		&&  (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null)
		&&  srcFile.getInputFile() != null
		&&  ((srcFile.getInputFile()).length() == 0)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();

			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			
			metaInfoBuf.append("CMD=SetWatermarkWeb").append(" ");
			metaInfoBuf.append("SYNC=").append(isBatchMode ? "0" : "1").append(" ");
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			
			// The attachment count follows how many of the two files are embedded: both gives 2,
			// neither gives 0 with remote names, and one gives 1. In the one-file case, whichever
			// file is embedded takes index [0].
			if (imgFile != null) {
				if (srcFile.isEmbedFile() && imgFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=2").append(" ");
					metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("ATTACHFILENAME[1]=").append(JobBase.encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("WATERMARKFILE=").append(JobBase.encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ");
				} else if (!srcFile.isEmbedFile() && !imgFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("0").append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ");
					metaInfoBuf.append("WATERMARKFILE=").append(JobBase.encodeParam(imgFile.getRemoteFileName())).append(" ");
				} else {
					// In non-batch mode the source is always embedded, so this branch there means
					// the image is given by its remote name.
					metaInfoBuf.append("ATTACHFILECOUNT=1").append(" ");
					if (srcFile.isEmbedFile()) {
						metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
						metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
						metaInfoBuf.append("WATERMARKFILE=").append(JobBase.encodeParam(imgFile.getRemoteFileName())).append(" ");
					} else {
						metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ");
						metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ");
						metaInfoBuf.append("WATERMARKFILE=").append(JobBase.encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ");
					}
				}
			} else {
				if (srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=1").append(" ");
					metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("0").append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ");
				}
			}
				
			// String values go through encodeParam, and int values are appended as plain decimals.
			// For example, nAlpha 128 gives "ALPHA=128 ". Every pair ends in a space, so the
			// buffer always has a trailing space.
			metaInfoBuf.append("PDFOUT=").append(JobBase.encodeParam(outputFileName)).append(" ");
			metaInfoBuf.append("WMTYPE=").append(nWMType).append(" ");
			metaInfoBuf.append("WMTEXT=").append(JobBase.encodeParam(strText)).append(" ");
			metaInfoBuf.append("FONTNAME=").append(JobBase.encodeParam(strFontName)).append(" ");
			metaInfoBuf.append("FONTHEIGHT=").append(nFontHeight).append(" ");
			metaInfoBuf.append("BOLD=").append(nBold).append(" ");
			metaInfoBuf.append("ITALIC=").append(nItalic).append(" ");
			metaInfoBuf.append("POS=").append(nPos).append(" ");
			metaInfoBuf.append("COLORLINE=").append(JobBase.encodeParam(strColorLine)).append(" ");
			metaInfoBuf.append("COLORFILL=").append(JobBase.encodeParam(strColorFill)).append(" ");
			metaInfoBuf.append("LINEWIDTH=").append(nLineWidth).append(" ");
			metaInfoBuf.append("ALPHA=").append(nAlpha).append(" ");
			metaInfoBuf.append("OFFSETX=").append(nOffsetX).append(" ");
			metaInfoBuf.append("OFFSETY=").append(nOffsetY).append(" ");
			metaInfoBuf.append("ROTATE=").append(nRotate).append(" ");
			metaInfoBuf.append("VIEWFLAG=").append(nViewFlag).append(" ");
			metaInfoBuf.append("STARTPG=").append(nStartPg).append(" ");
			metaInfoBuf.append("ENDPG=").append(nEndPg).append(" ");
			metaInfoBuf.append("ZOOM=").append(nZoom).append(" ");
			
			// CMD에 따른 정보 지정 끝
			writeMeta(metaInfoBuf.toString());
			
			// The write order matches the ATTACHFILENAME indices: source, then the image if it
			// exists and is embedded.
			if (srcFile.isEmbedFile()) writeFile(srcFile);
			if (imgFile != null && imgFile.isEmbedFile()) writeFile(imgFile);
			
			long start = System.currentTimeMillis();

			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] setWaterMarkWeb sended " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] setWaterMarkWeb sended " + srcFile.getFileName());
				System.out.println("[WF3JavaClient DEBUG] setWaterMarkWeb send ellasped " + (start - sendBefore) + "ms");
			}
			
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			
			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] setWaterMarkWeb result received in " + (end - start)+"ms " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] setWaterMarkWeb result received in " + (end - start)+"ms " + srcFile.getFileName());
			}
		} catch(Exception e) {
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
}
