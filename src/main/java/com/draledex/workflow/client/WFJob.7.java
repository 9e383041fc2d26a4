package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Sends PDF jobs to the "ManPDF" worker. Every job follows the same order: prepare, write the
 * worker name, write the metadata line, write the file body if embedded, read the result, then
 * clear resources. Each call stores its result in the shared field jr, so concurrent calls on one
 * instance overwrite each other's result.
 */
public class WFJob extends JobBase {
	JobResult jr = new JobResult();
	private static boolean isDebug = false;
	private String mExtraInfo = null;

	/**
	 * Passes null as the final argument of the fuller overload. Every other argument is forwarded
	 * unchanged.
	 */
	public JobResult setWaterMarkWeb(FileEx srcFile, String outputFileName,
			int nWMType, String strText, String strFontName, int nFontHeight,
			int nBold, int nItalic, int nPos, String strColorLine,
			String strColorFill, int nLineWidth, int nAlpha, int nOffsetX,
			int nOffsetY, int nRotate, int nViewFlag, int nStartPg, int nEndPg,
			int nZoom) throws ConnectionFailedException,
			InvalidRequestException {
		return setWaterMarkWeb(srcFile, outputFileName, nWMType, strText, strFontName, nFontHeight, nBold, nItalic, nPos, strColorLine, strColorFill, nLineWidth, nAlpha, nOffsetX, nOffsetY, nRotate, nViewFlag, nStartPg, nEndPg, nZoom, null);
	}

	public JobResult convertIMG2PDF(FileEx srcFile, String pdfFileName) throws ConnectionFailedException, InvalidRequestException {
		// In non-batch mode the source must be embedded. A disk file of length 0 is rejected here,
		// before any connection is made. A byte-stream source is not size-checked. Because this
		// throws outside the try block, clearRes is not called and jr is left untouched.
		if (!isBatchMode && (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0L)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			// The metadata is one string of KEY=VALUE tokens. Each token ends with a single space,
			// and values pass through encodeParam.
			metaInfoBuf.append("CMD=Convert2PDF ");
			// SYNC=1 (non-batch) makes getJobResultInner wait for the result. SYNC=0 (batch) does
			// not.
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			// mExtraInfo is appended without encodeParam, so it must already be in token form.
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			// A batch job with a non-embedded file names the remote file and attaches nothing.
			// Otherwise exactly one attachment follows, and ATTACHFILENAME[0] and IMG carry the
			// same name. That name is the FileEx name for a byte stream, or the input file's own
			// name.
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}
			metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(pdfFileName)).append(" ").toString());
			// The metadata must be written before the file body. The body is written only when
			// embedded, which keeps it consistent with the ATTACHFILECOUNT just sent.
			writeMeta(metaInfoBuf.toString());
			if (srcFile.isEmbedFile())
				writeFile(srcFile);
			// start is taken after the body is written. So "send ellasped" covers the worker name,
			// metadata and file upload, while "received in" covers only getJobResultInner. For
			// example, sendBefore=1000, start=1250 and end=1900 log 250ms and 650ms.
			long start = System.currentTimeMillis();
			if (isDebug)
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] convertIMG2PDF sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] convertIMG2PDF sended ").append(srcFile.getFileName()).toString());
				}
			if (isDebug)
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] convertIMG2PDF send ellasped ").append(start - sendBefore).append("ms").toString());
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug)
				if ((srcFile.isEmbedFile()) && (srcFile.getByteInputStream() == null)) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] convertIMG2PDF result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] convertIMG2PDF result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
		} catch (Exception e) {
			// Every failure, including one from getJobResultInner, is reported as
			// ConnectionFailedException. If the failure comes before jr is reassigned, the
			// exception is recorded on the JobResult left over from the previous call or on the
			// initial one.
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
		} finally {
			// clearRes runs on both success and failure. Its own exceptions are only printed, so
			// they never replace the result or the ConnectionFailedException.
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this.jr;
	}

	/**
	 * Delegates with both user passwords null, which selects CMD=EncryptPDFEx and omits the
	 * user-password fields.
	 */
	public JobResult encryptPDF(FileEx srcFile, String newPDFFileName,
			String oldPwd, String newPwd, int nSecurity)
			throws ConnectionFailedException, InvalidRequestException {
		return encryptPDF(srcFile, newPDFFileName, oldPwd, newPwd, null, null,nSecurity);
	}

	public JobResult encryptPDF(FileEx srcFile, String newPDFFileName,
			String oldPwd, String newPwd, String oldUserPwd, String newUserPwd,
			int nSecurity) throws ConnectionFailedException, InvalidRequestException {
		if (!isBatchMode && (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0L)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			// Only when both user passwords are non-null is the command EncryptPDF and
			// OLDUSRPW/NEWUSRPW are sent. If either one is null, the command is EncryptPDFEx and
			// neither field is sent.
			if (oldUserPwd != null && newUserPwd != null) {
				metaInfoBuf.append("CMD=EncryptPDF ");
			} else {
				metaInfoBuf.append("CMD=EncryptPDFEx ");
			}
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}
			metaInfoBuf.append(new StringBuffer("NEWPDF=").append(encodeParam(newPDFFileName)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("OLDPW=").append(encodeParam(oldPwd)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("NEWPW=").append(encodeParam(newPwd)).append(" ").toString());
			if (oldUserPwd != null && newUserPwd != null) {
				metaInfoBuf.append(new StringBuffer("OLDUSRPW=").append(encodeParam(oldUserPwd)).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("NEWUSRPW=").append(encodeParam(newUserPwd)).append(" ").toString());
			}
			// nSecurity is sent as a plain decimal number without encodeParam.
			metaInfoBuf.append(new StringBuffer("SEC=").append(nSecurity).append(" ").toString());
			writeMeta(metaInfoBuf.toString());
			if (srcFile.isEmbedFile())
				writeFile(srcFile);
			long start = System.currentTimeMillis();
			if (isDebug)
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDF sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDF sended ").append(srcFile.getFileName()).toString());
				}
			if (isDebug)
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDF send ellasped ").append(start - sendBefore).append("ms").toString());
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug)
				if ((srcFile.isEmbedFile()) && (srcFile.getByteInputStream() == null)) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDF result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDF result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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
		return this.jr;
	}

	/**
	 * Builds the same fields as encryptPDF, but the command is always EncryptPDFDecEnc whether or
	 * not user passwords are given.
	 */
	public JobResult encryptPDFDecEnc(FileEx srcFile, String newPDFFileName, String oldPwd, String newPwd,
			String oldUserPwd, String newUserPwd, int nSecurity)
			throws ConnectionFailedException, InvalidRequestException {
		if (!isBatchMode && (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0L)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=EncryptPDFDecEnc ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}
			metaInfoBuf.append(new StringBuffer("NEWPDF=").append(encodeParam(newPDFFileName)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("OLDPW=").append(encodeParam(oldPwd)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("NEWPW=").append(encodeParam(newPwd)).append(" ").toString());
			// Both user passwords must be non-null for either one to be sent.
			if (oldUserPwd != null && newUserPwd != null) {
				metaInfoBuf.append(new StringBuffer("OLDUSRPW=").append(encodeParam(oldUserPwd)).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("NEWUSRPW=").append(encodeParam(newUserPwd)).append(" ").toString());
			}
			metaInfoBuf.append(new StringBuffer("SEC=").append(nSecurity).append(" ").toString());
			writeMeta(metaInfoBuf.toString());
			if (srcFile.isEmbedFile())
				writeFile(srcFile);
			long start = System.currentTimeMillis();
			if (isDebug)
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDFDecEnc sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDFDecEnc sended ").append(srcFile.getFileName()).toString());
				}
			if (isDebug)
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDFDecEnc send ellasped ").append(start - sendBefore).append("ms").toString());
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug)
				if ((srcFile.isEmbedFile()) && (srcFile.getByteInputStream() == null)) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDFDecEnc result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] encryptPDFDecEnc result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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
		return this.jr;
	}

	/**
	 * Same validation, batch/attachment rules and error handling as the other jobs, with command
	 * DecryptPDFEx.
	 */
	public JobResult decryptPDF(FileEx srcFile, String newPDFFileName,
			String oldPwd, String oldUserPwd)
			throws ConnectionFailedException, InvalidRequestException {
		if (!isBatchMode && (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0L)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=DecryptPDFEx ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}
			metaInfoBuf.append(new StringBuffer("NEWPDF=").append(encodeParam(newPDFFileName)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("OLDPW=").append(encodeParam(oldPwd)).append(" ").toString());
			// Unlike the encrypt jobs, OLDUSRPW is always added, even when oldUserPwd is null.
			metaInfoBuf.append(new StringBuffer("OLDUSRPW=").append(encodeParam(oldUserPwd)).append(" ").toString());
			writeMeta(metaInfoBuf.toString());
			if (srcFile.isEmbedFile())
				writeFile(srcFile);
			long start = System.currentTimeMillis();
			if (isDebug)
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] decryptPDF sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] decryptPDF sended ").append(srcFile.getFileName()).toString());
				}
			if (isDebug)
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] decryptPDF send ellasped ").append(start - sendBefore).append("ms").toString());
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug)
				if ((srcFile.isEmbedFile()) && (srcFile.getByteInputStream() == null)) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] decryptPDF result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] decryptPDF result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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
		return this.jr;
	}
}
