package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Client-side job calls. Each public method builds one request for a named worker, sends it, and
 * returns the server's JobResult.
 */
public class WFJob extends JobBase
{
	/**
	 * Holds the result of the most recent call on this instance, and each job method returns it.
	 */
	JobResult jr = new JobResult();
	/**
	 * Static, so the debug output setting is shared by every WFJob instance.
	 */
	private static boolean isDebug = false;
	private String			mExtraInfo = null;
	/**
	 * file resize
	 *
	 * @param srcFile	Source file
	 * @param pdfOut	PDF resized file name
	 * @param zoomx		The horizontal magnification value of the graphic image
	 * @param zoomy		The vertical magnification value of the graphic image
	 * @param posx		The horizontal offset value of the graphic image
	 * @param posy		The vertical offset value of the graphic image
	 *
	 * @exception ConnectionFailedException
	 * @exception InvalidRequestException
	 *
	 * @return JobResult
	 */
	public JobResult resizePDF(FileEx srcFile, String pdfOut, float zoomx, float zoomy, int posx, int posy) throws ConnectionFailedException, InvalidRequestException {
		// Guard for synchronous calls. Outside batch mode the source must be embedded, and a
		// file-backed source must not be zero bytes long. A byte-stream source is not
		// length-checked here. This throw happens before the try, so it is not turned into
		// ConnectionFailedException and clearRes() is not run.
		if(isBatchMode == false && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {

			// Order on the connection is: prepare, worker name, meta line, optional attachment,
			// then read the result. The worker name given here is the same one written next.
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();

			// write worker name
			writeWorkerNM("ManPDF");

			// write meta
			{
				StringBuffer metaInfoBuf = new StringBuffer();

				// Meta is a run of KEY=value tokens, each followed by one space. Names and free
				// text go through encodeParam; numbers and flags are written as is.
				metaInfoBuf.append("CMD=").append("ResizePDF").append(" ");
				// SYNC=0 in batch mode and SYNC=1 otherwise. The same flag is passed to
				// getJobResultInner below.
				metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode)? "0" : "1").append(" ").toString());
				// Appended verbatim, without encodeParam, right after SYNC. When null, nothing is
				// added.
				if(mExtraInfo != null)
					metaInfoBuf.append(mExtraInfo).append(" ");
				// Batch mode with a non-embedded source sends no attachment and names the
				// server-side file by its remote name. Every other case sends exactly one
				// attachment, and writeFile below is called only then, so ATTACHFILECOUNT always
				// matches what is streamed.
				if(isBatchMode && !srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=0").append(" ");
					metaInfoBuf.append(new StringBuffer("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("1").append(" ");
					// The attachment name and the PDF= value are the same string, which ties the
					// parameter to the attached file. A byte-stream source uses getFileName(); a
					// file-backed one uses only the file's name without its directory.
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
				}
				metaInfoBuf.append(new StringBuffer("OUT=").append(JobBase.encodeParam(pdfOut)).append(" ").toString());
				// Floats print in Java's default form, so zoomx 2 is sent as "ZOOMX=2.0" and 1.25f
				// as "ZOOMX=1.25".
				metaInfoBuf.append(new StringBuffer("ZOOMX=").append(zoomx).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("ZOOMY=").append(zoomy).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("POSX=").append(posx).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("POSY=").append(posy).append(" ").toString());
				writeMeta(metaInfoBuf.toString());
			}

			// PDF file
			{
				// Written only for embedded sources, matching the ATTACHFILECOUNT chosen in the
				// meta block.
				if(srcFile.isEmbedFile()) {
					writeFile(srcFile);
				}
			}

			// read JobResult
			long start = System.currentTimeMillis();
			if(isDebug) {
				// A file-backed embedded source is logged by absolute path; any other source is
				// logged by its file name.
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" sended ").append(srcFile.getFileName()).toString());
				// This figure covers writing the worker name, meta and attachment. The wait for
				// the result is timed separately from start to end.
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" send ellasped ").append(start-sendBefore).append("ms").toString());
			}

			// Replaces jr with this call's result, so a successful call never returns data left
			// over from an earlier one.
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" result received in ").append(end-start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" result received in ").append(end-start).append("ms ").append(srcFile.getFileName()).toString());
			}
		} catch (Exception ex) {
			// Every exception raised inside the try, of whatever type, is rethrown as
			// ConnectionFailedException carrying only the message text. Before that, it is
			// recorded on jr, which still holds the previous call's result or the initial empty
			// one.
			jr.setException(ex);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
		} finally {
			try {
				// Runs on both success and failure. A failure here is printed and swallowed, so it
				// neither replaces the returned result nor masks the exception already being
				// thrown.
				clearRes();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return jr;
	}	
	/**
	 * Convert a list of images to PDF
	 *
	 * @param srcFile	Source file
	 * @param pdfOut	Output PDF file name
	 *
	 * @exception ConnectionFailedException
	 * @exception InvalidRequestException
	 *
	 * @return JobResult
	 */
	public JobResult imageConvertList(FileEx srcFile, String pdfOut)  throws ConnectionFailedException, InvalidRequestException {
		// Same checks and flow as resizePDF, but the single source is sent under the PDFLIST= key.
		if(isBatchMode == false && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();

			// write worker name
			writeWorkerNM("ManPDF");

			// write meta
			{
				StringBuffer metaInfoBuf = new StringBuffer();

				// Apart from OUT=, no image-specific parameters are sent. The list content is
				// whatever the one source file holds.
				metaInfoBuf.append("CMD=").append("ImageConvertList").append(" ");
				metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode)? "0" : "1").append(" ").toString());
				if(mExtraInfo != null)
					metaInfoBuf.append(mExtraInfo).append(" ");
				if(isBatchMode && !srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=0").append(" ");
					metaInfoBuf.append(new StringBuffer("PDFLIST=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("1").append(" ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDFLIST=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
				}
				metaInfoBuf.append(new StringBuffer("OUT=").append(JobBase.encodeParam(pdfOut)).append(" ").toString());
				writeMeta(metaInfoBuf.toString());
			}

			// PDF file
			{
				if(srcFile.isEmbedFile()) {
					writeFile(srcFile);
				}
			}

			// read JobResult
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("ImageConvertList").append(" sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("ImageConvertList").append(" sended ").append(srcFile.getFileName()).toString());
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("ImageConvertList").append(" send ellasped ").append(start-sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("ImageConvertList").append(" result received in ").append(end-start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("ImageConvertList").append(" result received in ").append(end-start).append("ms ").append(srcFile.getFileName()).toString());
			}
		} catch (Exception ex) {
			jr.setException(ex);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
		} finally {
			try {
				clearRes();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return jr;
	}
	
	/**
	 * Barcode plain 입력받아 자동보안마크관련 2D Barcode생성
	 *
	 * @param srcFile		Source file
	 * @param pdfOut		Out barcode value
	 * @param dpi  		   Barcode DPI
	 * @param maxSize  		Maximum length of output barcode
	 * @param halftone   true: halftone false: not halftone
	 * @param nBlkCnt		Barcode Cell Block Column Count
	 * @param nBlkRow		Barcode Cell Block Row Count
	 *
	 * @exception ConnectionFailedException
	 * @exception InvalidRequestException
	 *
	 * @return JobResult
	 */	
	public JobResult makeMarkAny2DBarcode(FileEx srcFile, String pdfOut, int dpi, int maxSize, boolean halftone, int nBlkCnt, int nBlkRow)  throws ConnectionFailedException, InvalidRequestException {
		// Passes null for both extra fields, so BARCODEADDINFO and PRINTADDINFO are left out of
		// the meta.
		return makeMarkAny2DBarcodeEx(srcFile, pdfOut, dpi, maxSize, halftone, nBlkCnt, nBlkRow, null, null);
	}
	
	/**
	 * Barcode plain 입력받아 자동보안마크관련 2D Barcode생성
	 * 
	 * @param srcFile			Source file
	 * @param pdfOut			Out barcode value
	 * @param dpi  		   	    Barcode DPI
	 * @param maxSize  			Maximum length of output barcode
	 * @param halftone   		true: halftone false: not halftone
	 * @param nBlkCnt			Barcode Cell Block Column Count
	 * @param nBlkRow		    Barcode Cell Block Row Count
	 * @param barcodeAddInfo	Add Barcode info
	 * @param printAddInfo		Add Print info
	 *
	 * @exception ConnectionFailedException
	 * @exception InvalidRequestException
	 *
	 * @return JobResult
	 */		
	public JobResult makeMarkAny2DBarcodeEx(FileEx srcFile, String pdfOut, int dpi, int maxSize, boolean halftone, int nBlkCnt, int nBlkRow, String barcodeAddInfo, String printAddInfo) throws ConnectionFailedException, InvalidRequestException {
		if(isBatchMode == false && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {

			// Goes to the Barcode worker, and the source is passed under IN= rather than PDF=.
			prepareWFJob("Barcode");
			long sendBefore = System.currentTimeMillis();

			// write worker name
			writeWorkerNM("Barcode");

			// write meta
			{
				StringBuffer metaInfoBuf = new StringBuffer();

				metaInfoBuf.append("CMD=").append("MarkBarcode").append(" ");
				metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode)? "0" : "1").append(" ").toString());
				if(mExtraInfo != null)
					metaInfoBuf.append(mExtraInfo).append(" ");
				if(isBatchMode && !srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=0").append(" ");
					metaInfoBuf.append(new StringBuffer("IN=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("1").append(" ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("IN=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
				}
				metaInfoBuf.append(new StringBuffer("OUT=").append(JobBase.encodeParam(pdfOut)).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("DPI=").append(dpi).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("MAXSIZE=").append(maxSize).append(" ").toString());
				// The flag is sent as the literal words TRUE or FALSE.
				metaInfoBuf.append(new StringBuffer("HALFTONE=").append((halftone ? "TRUE" : "FALSE")).append(" ").toString());
				// Block counts are sent as given. No range check is made on the client.
				metaInfoBuf.append(new StringBuffer("CELLBLOCKCOUNT=").append(nBlkCnt).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("CELLBLOCKROW=").append(nBlkRow).append(" ").toString());
				// Each optional field is sent only when non-null. An empty string is still sent as
				// a key with an encoded empty value.
				if(barcodeAddInfo != null)
					metaInfoBuf.append(new StringBuffer("BARCODEADDINFO=").append(JobBase.encodeParam(barcodeAddInfo)).append(" ").toString());
				if(printAddInfo != null)
					metaInfoBuf.append(new StringBuffer("PRINTADDINFO=").append(JobBase.encodeParam(printAddInfo)).append(" ").toString());
				writeMeta(metaInfoBuf.toString());
			}

			// source file
			{
				if(srcFile.isEmbedFile()) {
					writeFile(srcFile);
				}
			}

			// read JobResult
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeMarkAny2DBarcodeEx").append(" sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeMarkAny2DBarcodeEx").append(" sended ").append(srcFile.getFileName()).toString());
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeMarkAny2DBarcodeEx").append(" send ellasped ").append(start-sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeMarkAny2DBarcodeEx").append(" result received in ").append(end-start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeMarkAny2DBarcodeEx").append(" result received in ").append(end-start).append("ms ").append(srcFile.getFileName()).toString());
			}
		} catch (Exception ex) {
			jr.setException(ex);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
		} finally {
			try {
				clearRes();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return jr;	
	}	

	/**
	 * Voice 입력받아 음성문서용 Barcode생성
	 *
	 * @param srcFile		Source file
	 * @param pdfOut		Output file name
	 *
	 * @exception ConnectionFailedException
	 * @exception InvalidRequestException
	 *
	 * @return JobResult
	 */		
	public JobResult makeVoice2DBarcodeEx(FileEx srcFile, String pdfOut) throws ConnectionFailedException, InvalidRequestException {
		// Same guard, worker and key layout as makeMarkAny2DBarcodeEx, without the barcode size
		// options.
		if(isBatchMode == false && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {

			prepareWFJob("Barcode");
			long sendBefore = System.currentTimeMillis();

			// write worker name
			writeWorkerNM("Barcode");

			// write meta
			{
				StringBuffer metaInfoBuf = new StringBuffer();

				metaInfoBuf.append("CMD=").append("MakeVoiceBarcode").append(" ");
				metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode)? "0" : "1").append(" ").toString());
				if(mExtraInfo != null)
					metaInfoBuf.append(mExtraInfo).append(" ");
				if(isBatchMode && !srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=0").append(" ");
					metaInfoBuf.append(new StringBuffer("IN=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("1").append(" ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("IN=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
				}
				metaInfoBuf.append(new StringBuffer("OUT=").append(JobBase.encodeParam(pdfOut)).append(" ").toString());
				writeMeta(metaInfoBuf.toString());
			}

			// source file
			{
				if(srcFile.isEmbedFile()) {
					writeFile(srcFile);
				}
			}

			// read JobResult
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeVoice2DBarcodeEx").append(" sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeVoice2DBarcodeEx").append(" sended ").append(srcFile.getFileName()).toString());
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeVoice2DBarcodeEx").append(" send ellasped ").append(start-sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeVoice2DBarcodeEx").append(" result received in ").append(end-start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("makeVoice2DBarcodeEx").append(" result received in ").append(end-start).append("ms ").append(srcFile.getFileName()).toString());
			}
		} catch (Exception ex) {
			jr.setException(ex);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
		} finally {
			try {
				clearRes();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return jr;
	}	
	
	/**
	 * PDF의 정보를 얻어온다
	 *
	 * @param srcFile		Source file
	 * @param reqInfo		Request Info
	 *
	 * @exception ConnectionFailedException
	 * @exception InvalidRequestException
	 *
	 * @return JobResult
	 */		
	public JobResult getPDFInfo(FileEx srcFile, String reqInfo) throws ConnectionFailedException, InvalidRequestException {
		if(isBatchMode == false && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {

			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();

			// write worker name
			writeWorkerNM("ManPDF");

			// write meta
			{
				StringBuffer metaInfoBuf = new StringBuffer();

				metaInfoBuf.append("CMD=").append("GetPDFInfo").append(" ");
				metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode)? "0" : "1").append(" ").toString());
				if(mExtraInfo != null)
					metaInfoBuf.append(mExtraInfo).append(" ");
				if(isBatchMode && !srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=0").append(" ");
					metaInfoBuf.append(new StringBuffer("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("1").append(" ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
				}
				// The requested info selector is encoded like any other free-text value.
				metaInfoBuf.append(new StringBuffer("INFO=").append(JobBase.encodeParam(reqInfo)).append(" ").toString());
				writeMeta(metaInfoBuf.toString());
			}

			// PDF file
			{
				if(srcFile.isEmbedFile()) {
					writeFile(srcFile);
				}
			}

			// read JobResult
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("getPDFInfo").append(" sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("getPDFInfo").append(" sended ").append(srcFile.getFileName()).toString());
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("getPDFInfo").append(" send ellasped ").append(start-sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("getPDFInfo").append(" result received in ").append(end-start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("getPDFInfo").append(" result received in ").append(end-start).append("ms ").append(srcFile.getFileName()).toString());
			}
		} catch (Exception ex) {
			jr.setException(ex);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL]").append(" Communication fail to server : ").append(ex.getMessage()).toString());
		} finally {
			try {
				clearRes();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return jr;
	}
}
