package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Sends one ManPDF worker command per public method and returns its JobResult. The jr field is
 * overwritten by every call, so calls on one instance share it.
 */
public class WFJob extends JobBase {

	/**
	 * Holds the result of the latest call. A failing call records its exception here before
	 * throwing, so this may still be the previous call's result.
	 */
	JobResult jr = new JobResult();
	private static boolean isDebug = false;
	private String mExtraInfo = null;

	/**
	 * Stamps srcFile, optionally with imgFile, and names the output outputFileName. imgFile may be
	 * null, in which case no WATERMARKFILE pair is sent.
	 */
	public JobResult setStamp(FileEx srcFile, String outputFileName, int nWMType, String strText, String strFontName, int nFontHeight,
			int nBold, int nItalic, int nPos, String strColorLine, String strColorFill, int nLineWidth, int nAlpha, int nOffsetX, int nOffsetY,
			int nRotate, int nViewFlag, int nStartPg, int nEndPg, int nZoom, FileEx imgFile) throws ConnectionFailedException, InvalidRequestException {
		// In non-batch mode the source must be embedded and, when it is file-backed with no byte
		// stream, non-empty. A byte-stream source passes without a length check. imgFile is not
		// checked here and may be remote.
		if ((isBatchMode == false) && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		// Any exception from here on is rethrown as ConnectionFailedException. The precondition
		// above stays outside, so it surfaces as InvalidRequestException and skips clearRes.
		try {
			String WORKERTYPE = "ManPDF";
			prepareWFJob(WORKERTYPE);
			// The time from here to start is the send time logged in debug mode.
			long sendBefore = System.currentTimeMillis();

			writeWorkerNM(WORKERTYPE);

			// Writes meta data..
			StringBuffer metaInfoBuf = new StringBuffer();
			// Metadata is a run of KEY=value pairs, each ending in a space. For example, a
			// non-batch call with an embedded source and no image begins "CMD=SetStamp SYNC=1
			// ATTACHFILECOUNT=1 ATTACHFILENAME[0]=... PDF=... ".
			metaInfoBuf.append("CMD=SetStamp ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			if (mExtraInfo != null) {
				// Appended exactly as stored, without encodeParam, so it must already be in pair
				// form.
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			if (imgFile != null) {

				// Both files are attached. The source takes index 0 and the image index 1, which
				// matches the order writeFile is called below.
				if (srcFile.isEmbedFile() && imgFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=2 ");
					// A byte-stream file is named by getFileName; a disk file is named only by the
					// last component of its path.
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[1]=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("WATERMARKFILE=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
				} else if (srcFile.isEmbedFile() == false && imgFile.isEmbedFile() == false) {
					// Neither file is attached, so both are referred to by their remote names.
					metaInfoBuf.append("ATTACHFILECOUNT=0 ");
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("WATERMARKFILE=").append(encodeParam(imgFile.getRemoteFileName())).append(" ").toString());
				} else {
					// Only one file is attached, and it always takes index 0, whichever one it is.
					// For example, a remote source with an embedded image sends the image name as
					// ATTACHFILENAME[0] and the source's remote name as PDF.
					metaInfoBuf.append("ATTACHFILECOUNT=1 ");
					if (srcFile.isEmbedFile()) {
						metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
						metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
						metaInfoBuf.append(new StringBuffer("WATERMARKFILE=").append(encodeParam(imgFile.getRemoteFileName())).append(" ").toString());
					} else {
						metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
						metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
						metaInfoBuf.append(new StringBuffer("WATERMARKFILE=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
					}
				}
			} else {
				// PDF always names the source: by its attachment name when embedded, otherwise by
				// its remote name.
				if (srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=1 ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=0 ");
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				}
			}

			// Text values go through encodeParam. Numeric values are written as plain decimal.
			metaInfoBuf.append(new StringBuffer("PDFOUT=").append(encodeParam(outputFileName)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("WMTYPE=").append(nWMType).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("WMTEXT=").append(encodeParam(strText)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FONTNAME=").append(encodeParam(strFontName)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FONTHEIGHT=").append(nFontHeight).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("BOLD=").append(nBold).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ITALIC=").append(nItalic).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("POS=").append(nPos).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("COLORLINE=").append(encodeParam(strColorLine)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("COLORFILL=").append(encodeParam(strColorFill)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("LINEWIDTH=").append(nLineWidth).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ALPHA=").append(nAlpha).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("OFFSETX=").append(nOffsetX).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("OFFSETY=").append(nOffsetY).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ROTATE=").append(nRotate).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("VIEWFLAG=").append(nViewFlag).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("STARTPG=").append(nStartPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ENDPG=").append(nEndPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ZOOM=").append(nZoom).append(" ").toString());
			
			// The metadata, including the attachment count and names, is written before any file
			// body, so it must agree with the writeFile calls that follow.
			writeMeta(metaInfoBuf.toString());

			// The source is written first and the image second. Reordering these breaks the
			// ATTACHFILENAME indexes declared above.
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}

			if(imgFile != null) {				
				if(imgFile.isEmbedFile()) {
					writeFile(imgFile);
				}
			}

			// The time from here to end covers only waiting for the server's result.
			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp sended ").append(srcFile.getFileName()).toString());

				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp send ellasped ").append(start - sendBefore).append("ms").toString());
			}

			// Replaces jr with the result for this call, passing the batch flag that was also sent
			// as SYNC.
			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
			}
		} catch (Exception e) {
			// The exception is recorded on the current jr, but the caller receives only the
			// ConnectionFailedException carrying the original message.
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
		} finally {
			try {
				// Always runs, on success or failure. Errors from it are printed and swallowed so
				// they neither replace the returned result nor mask the exception being thrown.
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return jr;
	}

	/**
	 * Places imgFile over pages sPg to ePg of srcFile. Unlike setStamp, imgFile is required here,
	 * since it is dereferenced unconditionally.
	 */
	public JobResult pageFitWatermark(FileEx srcFile, FileEx imgFile, int sPg, int ePg, boolean bg, String szOrigin, int x, int y, int ratio, int alpha, int viewMode, int multiply) throws ConnectionFailedException, InvalidRequestException {
		// In non-batch mode both files must be embedded, and each disk-backed file without a byte
		// stream must be non-empty.
		if ((isBatchMode == false) && ((!srcFile.isEmbedFile()) || (srcFile.getInputFile().length() == 0 && srcFile.getByteInputStream() == null) || (!imgFile.isEmbedFile()) || (imgFile.getInputFile().length() == 0 && imgFile.getByteInputStream() == null))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		
		try {
			String WORKERTYPE = "ManPDF";
			prepareWFJob(WORKERTYPE);

			writeWorkerNM(WORKERTYPE);

			// Writes meta data..
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=PageFitWatermark ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			
			// Follows the same attachment layout as setStamp, but the image is sent under IMG
			// instead of WATERMARKFILE.
			if(srcFile.isEmbedFile() && imgFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=2 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[1]=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
			} else if(srcFile.isEmbedFile() == false && imgFile.isEmbedFile() == false) {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(imgFile.getRemoteFileName())).append(" ").toString());
			} else {				
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				if(srcFile.isEmbedFile()) {
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(imgFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
				}
			}

			metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
			// A boolean is written as the text true or false, not as 1 or 0.
			metaInfoBuf.append(new StringBuffer("BG=").append(bg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ORG=").append(encodeParam(szOrigin)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("X=").append(x).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("Y=").append(y).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("RATIO=").append(ratio).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ALPHA=").append(alpha).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("VIEW=").append(viewMode).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("MULTIPLY=").append(multiply).append(" ").toString());
			writeMeta(metaInfoBuf.toString());

			// The source is written before the image to match ATTACHFILENAME[0] and [1].
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile); // embed file
			}
			
			if (imgFile.isEmbedFile()) {
				writeFile(imgFile);
			}

			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] pageFitWatermark sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] pageFitWatermark sended ").append(srcFile.getFileName()).toString());
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] pageFitWatermark result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] pageFitWatermark result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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
	 * Draws the text szWMString on pages sPg to ePg of srcFile. Only one file is involved, so
	 * ATTACHFILECOUNT is 1 or 0.
	 */
	public JobResult pageFitTextWatermark(FileEx srcFile, String szWMString, String szFName, 
		int fsize, int bold, int italic, String szFColor, String szLColor,
		int lwidth, int alpha, int sPg, int ePg, int viewMode, int pos, 
		int x, int y, int zoom, int rotate, int fit, int fitratio) throws ConnectionFailedException, InvalidRequestException {
		// In non-batch mode the source must be embedded and, if it is disk-backed without a byte
		// stream, non-empty.
		if ((isBatchMode == false) && ((!srcFile.isEmbedFile()) || (srcFile.getInputFile().length() == 0 && srcFile.getByteInputStream() == null))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		
		try {
			String WORKERTYPE = "ManPDF";
			prepareWFJob(WORKERTYPE);

			writeWorkerNM(WORKERTYPE);

			// Writes meta data..
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=PageFitTextWatermark ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			
			// An embedded source is both attached and named by PDF. A remote source is referred to
			// by its remote name only.
			if(srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}

			metaInfoBuf.append(new StringBuffer("WMSTRING=").append(encodeParam(szWMString)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FNAME=").append(encodeParam(szFName)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FSIZE=").append(fsize).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("BOLD=").append(bold).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ITALIC=").append(italic).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FCOLOR=").append(encodeParam(szFColor)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("LCOLOR=").append(encodeParam(szLColor)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("LWIDTH=").append(lwidth).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ALPHA=").append(alpha).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("VIEW=").append(viewMode).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("POS=").append(pos).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("X=").append(x).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("Y=").append(y).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ZOOM=").append(zoom).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ROTATE=").append(rotate).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FIT=").append(fit).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FITRATIO=").append(fitratio).append(" ").toString());
			writeMeta(metaInfoBuf.toString());

			if (srcFile.isEmbedFile()) {
				writeFile(srcFile); // embed file
			}			

			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] pageFitTextWatermark sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] pageFitTextWatermark sended ").append(srcFile.getFileName()).toString());
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] pageFitTextWatermark result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] pageFitTextWatermark result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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
}
