package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Each request method validates the input, then sends the worker name "ManPDF" and a
 * space-separated KEY=VALUE meta string. Next it writes the embedded files in the order the meta
 * string indexes them, and finally reads the result.
 */
public class WFJob extends JobBase {

	/**
	 * The field is replaced by each successful call's result and returned, so callers share this
	 * instance's latest result.
	 */
	JobResult jr = new JobResult();
	
	/**
	 * Static, so it applies to every instance. When true, timings and file names are printed to
	 * stdout.
	 */
	private static boolean isDebug = false;

	/**
	 * When non-null, it is appended verbatim (not encoded) right after SYNC, followed by a space.
	 */
	private String mExtraInfo = null;

	/*
	 * TOC 파일로 PDF 북마크 생성
	 * srcFile : 입력 PDF 파일 (임베드, 원격)
	 * tocFile : TOC 파일 (임베드, 원격)
	 * bAppend : true 이면 CMD=MakeBMFromTOCEx 와 APPEND=1 로 요청
	 */

	public JobResult makeBMFromTOC(FileEx srcFile, FileEx tocFile, boolean bAppend)
			throws ConnectionFailedException, InvalidRequestException {
		// In non-batch (synchronous) mode both files must be embedded. A file backed by a byte
		// stream passes even when its input file length is 0.
		if (!isBatchMode) {
			if (!srcFile.isEmbedFile()
					|| (srcFile.getInputFile().length() == 0 && srcFile.getByteInputStream() == null)
					|| !tocFile.isEmbedFile()
					|| (tocFile.getInputFile().length() == 0 && tocFile.getByteInputStream() == null))
				throw new InvalidRequestException(
						"[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			prepareWFJob("ManPDF");

			long sendBefore = System.currentTimeMillis();

			// send request
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			if (bAppend)
				metaInfoBuf.append("CMD=MakeBMFromTOCEx ");
			else
				metaInfoBuf.append("CMD=MakeBMFromTOC ");
			// SYNC=1 for non-batch and 0 for batch. The same flag is passed to getJobResultInner
			// when reading the result.
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());

			// Append extra info
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			// With both files embedded, index 0 is the source PDF and index 1 is the TOC file.
			if (srcFile.isEmbedFile() && tocFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=2 ");
				metaInfoBuf
						.append(new StringBuffer("ATTACHFILENAME[0]=")
								.append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
										: srcFile.getInputFile().getName()))
								.append(" ").toString());
				metaInfoBuf
						.append(new StringBuffer("ATTACHFILENAME[1]=")
								.append(JobBase.encodeParam(tocFile.getByteInputStream() != null ? tocFile.getFileName()
										: tocFile.getInputFile().getName()))
								.append(" ").toString());
				metaInfoBuf
						.append(new StringBuffer("PDF=")
								.append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
										: srcFile.getInputFile().getName()))
								.append(" ").toString());
				metaInfoBuf
						.append(new StringBuffer("IN=")
								.append(JobBase.encodeParam(tocFile.getByteInputStream() != null ? tocFile.getFileName()
										: tocFile.getInputFile().getName()))
								.append(" ").toString());
			} else if (!srcFile.isEmbedFile() && !tocFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(
						new StringBuffer("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				metaInfoBuf
						.append(new StringBuffer("IN=").append(JobBase.encodeParam(tocFile.getRemoteFileName())).append(" ").toString());
			} else {
				// Exactly one file is embedded here, so that file always takes index 0.
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				if (srcFile.isEmbedFile()) {
					metaInfoBuf
							.append(new StringBuffer("ATTACHFILENAME[0]=")
									.append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
											: srcFile.getInputFile().getName()))
									.append(" ").toString());
					metaInfoBuf
							.append(new StringBuffer("PDF=")
									.append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
											: srcFile.getInputFile().getName()))
									.append(" ").toString());
					metaInfoBuf
							.append(new StringBuffer("IN=").append(JobBase.encodeParam(tocFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf
							.append(new StringBuffer("ATTACHFILENAME[0]=")
									.append(JobBase.encodeParam(tocFile.getByteInputStream() != null ? tocFile.getFileName()
											: tocFile.getInputFile().getName()))
									.append(" ").toString());
					metaInfoBuf.append(
							new StringBuffer("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
					metaInfoBuf
							.append(new StringBuffer("IN=")
									.append(JobBase.encodeParam(
											tocFile.getByteInputStream() != null ? tocFile.getFileName() : tocFile.getInputFile().getName()))
									.append(" ").toString());
				}
			}

			// APPEND=1 is the last token and carries no trailing space.
			if (bAppend)
				metaInfoBuf.append("APPEND=1");

			writeMeta(metaInfoBuf.toString());

			// The write order must match the ATTACHFILENAME indices: source first, then TOC.
			// Moving these writes would swap the files on the server side.
			if (srcFile.isEmbedFile())
				writeFile(srcFile);
			if (tocFile.isEmbedFile())
				writeFile(tocFile);

			// start is taken after all writes. "send elapsed" therefore covers preparing and
			// writing, and "received in" covers only the wait for the result.
			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeBMFromTOC sended ")
							.append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeBMFromTOC sended ")
							.append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeBMFromTOC send ellasped ")
						.append(start - sendBefore).append("ms").toString());
			}

			// In batch mode the flag is passed through to getJobResultInner.
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeBMFromTOC result received in ")
							.append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeBMFromTOC result received in ")
							.append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}
		} catch (Exception e) {
			// Validation failures are thrown before the try block. Any exception inside it is
			// recorded on jr and rethrown as ConnectionFailedException, which keeps only the
			// original message. If the failure happens before jr is reassigned, the exception
			// lands on the result held from the previous call, or on the initial one.
			jr.setException(e);
			System.err.println(
					new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ")
					.append(e.getMessage()).toString());
		} finally {
			// clearRes runs on success and on failure. Its own exception is printed, not thrown,
			// so it cannot replace the exception from the try block.
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jr;
	}

	/*
	 * 짝수 페이지 삽입 (CMD=EvenNumPage)
	 * srcFile : 입력 PDF 파일 (임베드, 원격)
	 * destFileName : 결과파일명
	 */
	public JobResult makeEvenPage(FileEx srcFile, String destFileName) throws ConnectionFailedException, InvalidRequestException {

		// Unlike makeBMFromTOC, the zero-length check applies only when there is no byte stream
		// and the input file is non-null.
		if (!isBatchMode) {
			if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null
					&& srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))
				throw new InvalidRequestException(
						"[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			prepareWFJob("ManPDF");

			long sendBefore = System.currentTimeMillis();
			// send request
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=EvenNumPage ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());

			// Append extra info
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			// A remote source is used only in batch mode. In non-batch mode the check above
			// already requires an embedded file, so the else branch applies.
			if (isBatchMode && !srcFile.isEmbedFile()) {
				// These tokens start with a leading space instead of ending with one, unlike the
				// other methods.
				metaInfoBuf.append(" ATTACHFILECOUNT=0");
				metaInfoBuf.append(" PDFIN=").append(JobBase.encodeParam(srcFile.getRemoteFileName()));
			} else {
				metaInfoBuf.append(" ATTACHFILECOUNT=1");
				metaInfoBuf.append(" ATTACHFILENAME[0]=")
						.append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
								: srcFile.getInputFile().getName()));
				metaInfoBuf.append(" PDFIN=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
						: srcFile.getInputFile().getName()));
			}
			// PDFOUT is always sent, whichever branch was taken.
			metaInfoBuf.append(new StringBuffer(" PDFOUT=").append(JobBase.encodeParam(destFileName)).toString());
			writeMeta(metaInfoBuf.toString());

			if (srcFile.isEmbedFile())
				writeFile(srcFile);

			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeEvenPage sended ")
							.append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeEvenPage sended ")
							.append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeEvenPage send ellasped ")
						.append(start - sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeEvenPage result received in ")
							.append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeEvenPage result received in ")
							.append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}

		} catch (Exception e) {
			jr.setException(e);
			System.err.println(
					new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ")
					.append(e.getMessage()).toString());
		} finally {
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jr;
	}

	/*
	 * PDF 병합 : 입력 파일 리스트에서 지정한 페이지 범위(시작,끝)만큼 PDF파일을 병합
	 * targetFileName : 병합 결과 파일명
	 * srcFileList : 입력 PDF 리스트 (임베드, 원격)
	 * 병합 목록은 __DRALEDEX_MERGE_LIST__ 파일로 함께 전송
	 */
	public JobResult mergePDFFile(String targetFileName, FileEx[] srcFileList)
			throws ConnectionFailedException, InvalidRequestException {
		// An empty array passes this check. The request would then carry only the merge list file.
		if (!isBatchMode) {
			for (int i = 0; i < srcFileList.length; i++) {
				if (!srcFileList[i].isEmbedFile() || (srcFileList[i].getInputFile().length() == 0
						&& srcFileList[i].getByteInputStream() == null))
					throw new InvalidRequestException(
							"[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}

		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			// send request
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=MergePDFFileWeb ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());

			// Append extra info
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			int attachCnt = 0;
			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile()) {
					attachCnt++;
				}
			}

			// One extra slot is reserved for the merge list file, which is attached after all
			// embedded sources. For example, 3 sources with 2 embedded give ATTACHFILECOUNT=3,
			// indices [0] and [1] for the embedded files, and [2]=__DRALEDEX_MERGE_LIST__.
			metaInfoBuf.append(new StringBuffer("ATTACHFILECOUNT=").append((attachCnt + 1)).append(" ").toString());

			// The counter is reset so the loop below can reuse it as the running attachment index.
			attachCnt = 0;
			StringBuffer pdfFileBuf = new StringBuffer();
			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile()) {
					metaInfoBuf
							.append(new StringBuffer("ATTACHFILENAME[").append(attachCnt).append("]=")
									.append(JobBase.encodeParam(srcFileList[i].getByteInputStream() != null
											? srcFileList[i].getFileName() : srcFileList[i].getInputFile().getName()))
									.append(" ").toString());
					// Each list line is "name<TAB>start,end<LF>", e.g. "a.pdf\t1,5\n". Lines
					// follow srcFileList order, and remote files are included. Names here are not
					// passed through encodeParam, unlike names in the meta string.
					pdfFileBuf.append(new StringBuffer(
							String.valueOf(srcFileList[i].getByteInputStream() != null ? srcFileList[i].getFileName()
									: srcFileList[i].getInputFile().getName()))
							.append("\t").append(srcFileList[i].getStartPage()).append(",")
							.append(srcFileList[i].getEndPage()).append("\n").toString());
					attachCnt++;
				} else {
					pdfFileBuf.append(new StringBuffer(String.valueOf(srcFileList[i].getRemoteFileName())).append("\t")
							.append(srcFileList[i].getStartPage()).append(",").append(srcFileList[i].getEndPage()).append("\n")
							.toString());
				}
			}

			// attachCnt now equals the number of embedded sources, which is the index left free
			// for the list file.
			metaInfoBuf.append(
					new StringBuffer("ATTACHFILENAME[").append(attachCnt).append("]=__DRALEDEX_MERGE_LIST__").append(" ").toString());
			metaInfoBuf.append("PDFLIST=__DRALEDEX_MERGE_LIST__ ");
			metaInfoBuf.append(new StringBuffer("PDFOUT=").append(JobBase.encodeParam(targetFileName)).append(" ").toString());
			writeMeta(metaInfoBuf.toString());

			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile())
					writeFile(srcFileList[i]);
			}

			// The list is written after every embedded source, so it matches the last
			// ATTACHFILENAME index set above. getBytes() uses the platform default charset.
			writeStringFile(pdfFileBuf.toString().getBytes());

			long start = System.currentTimeMillis();
			if (isDebug) {
				System.out.println("[WF3JavaClient DEBUG] mergePDFFile sended");
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] mergePDFFile send ellasped ")
						.append(start - sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug) {
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] mergePDFFile result received in ")
						.append(end - start).append("ms").toString());
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println(
					new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ")
					.append(e.getMessage()).toString());
		} finally {
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jr;
	}

	/*
	 * 지원하지 않는 기능 : 항상 InvalidRequestException 발생
	 */
	public JobResult splitPDFFile(FileEx srcFile, int level, String fileNamePrefix, String SPIFileName)
			throws ConnectionFailedException, InvalidRequestException {
		throw new InvalidRequestException("Unsupported method.");
	}

	/*
	 * PDF 분할 (CMD=SplitPDF_SCOURT)
	 * srcFileList : 입력 PDF 리스트 (임베드, 원격), 파일명은 '?' 로 구분하여 INFILELIST 로 전송
	 */
	public JobResult splitPDFFileScourt(FileEx[] srcFileList)
			throws ConnectionFailedException, InvalidRequestException {

		if (!isBatchMode) {
			for (int i = 0; i < srcFileList.length; i++) {
				if (!srcFileList[i].isEmbedFile() || (srcFileList[i].getInputFile().length() == 0
						&& srcFileList[i].getByteInputStream() == null))
					throw new InvalidRequestException(
							"[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}

		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			// send request
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=SplitPDF_SCOURT ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());

			// Append extra info
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			int attachCnt = 0;
			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile()) {
					attachCnt++;
				}
			}

			// Unlike the merge request, no list file is attached, so the count is just the
			// embedded files.
			metaInfoBuf.append(new StringBuffer("ATTACHFILECOUNT=").append((attachCnt)).append(" ").toString());

			attachCnt = 0;
			StringBuffer pdfFileBuf = new StringBuffer();
			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile()) {
					metaInfoBuf
							.append(new StringBuffer("ATTACHFILENAME[").append(attachCnt).append("]=")
									.append(JobBase.encodeParam(srcFileList[i].getByteInputStream() != null
											? srcFileList[i].getFileName() : srcFileList[i].getInputFile().getName()))
									.append(" ").toString());
					// Names are encoded and joined with '?', with no separator after the last
					// element. For example, files a, b, c give "a?b?c".
					pdfFileBuf.append(JobBase.encodeParam(srcFileList[i].getByteInputStream() != null ? srcFileList[i].getFileName()
							: srcFileList[i].getInputFile().getName()));

					if (i != srcFileList.length - 1)
						pdfFileBuf.append("?");

					attachCnt++;
				} else {
					pdfFileBuf.append(JobBase.encodeParam(srcFileList[i].getRemoteFileName()));

					if (i != srcFileList.length - 1)
						pdfFileBuf.append("?");
				}
			}

			// OUTPATH and TXTONLY are fixed values that the caller cannot change.
			metaInfoBuf.append("OUTPATH=log.txt ");
			metaInfoBuf.append(new StringBuffer("INFILELIST=").append(pdfFileBuf.toString()).append(" ").toString());
			metaInfoBuf.append("TXTONLY=0");
			writeMeta(metaInfoBuf.toString());

			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile())
					writeFile(srcFileList[i]);
			}

			long start = System.currentTimeMillis();
			if (isDebug) {
				System.out.println("[WF3JavaClient DEBUG] splitPDFFileScourt sended");
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] splitPDFFileScourt send ellasped ")
						.append(start - sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			if (isDebug) {
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] splitPDFFileScourt result received in ")
						.append(end - start).append("ms").toString());
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println(
					new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ")
					.append(e.getMessage()).toString());
		} finally {
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return jr;
	}

	/*
	 * 목차 추출 (CMD=ExtractTOC)
	 * srcFile : 입력 PDF 파일 (임베드, 원격)
	 * tocFileName : 목차 추출 결과 파일명
	 */
	public JobResult extractTOC(FileEx srcFile, String tocFileName)
			throws ConnectionFailedException, InvalidRequestException {

		if (!isBatchMode) {
			if (!srcFile.isEmbedFile()
					|| (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null
							&& srcFile.getInputFile().length() == 0))
				throw new InvalidRequestException(
						"[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			// send request
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=ExtractTOC ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());

			// Append extra info
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			// The same embed/remote split as makeEvenPage. An embedded file in batch mode also
			// takes the else branch.
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf
						.append(new StringBuffer("ATTACHFILENAME[0]=")
								.append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
										: srcFile.getInputFile().getName()))
								.append(" ").toString());
				metaInfoBuf
						.append(new StringBuffer("PDF=")
								.append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
										: srcFile.getInputFile().getName()))
								.append(" ").toString());
			}
			metaInfoBuf.append(new StringBuffer("OUT=").append(JobBase.encodeParam(tocFileName)).append(" ").toString());
			writeMeta(metaInfoBuf.toString());

			if (srcFile.isEmbedFile())
				writeFile(srcFile);

			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] extractTOC sended ")
							.append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] extractTOC sended ")
							.append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] extractTOC send ellasped ")
						.append(start - sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] extractTOC result received in ")
							.append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] extractTOC result received in ")
							.append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}
		} catch (Exception e) {
			jr.setException(e);
			System.err.println(
					new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ")
					.append(e.getMessage()).toString());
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
