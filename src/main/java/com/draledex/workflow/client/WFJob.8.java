package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Client for jobs run by the "ManPDF" worker. Each method writes the worker name, then one meta
 * line of space-separated KEY=VALUE pairs, then any attached files in the order they are named in
 * that line, and finally reads the job result.
 */
public class WFJob extends JobBase {
    /**
     * Every call on this instance reassigns this one field. If a call fails, the exception is
     * recorded on whatever result an earlier call left here, or on this initial empty one.
     */
    JobResult jr = new JobResult();
    /**
     * This debug flag is static, so it is shared by every instance.
     */
    private static boolean isDebug = false;

    private String mExtraInfo = null;

    /**
     * 파일에 XMP를 입력하여 반환한다.
     * 
     * @param srcFile 원본파일(.pdf)에 대한 <code>FileEx</code>
     * @param xmlFile XMP 파일(.xml)에 대한 <code>FileEx</code>
     * @return 작업 결과 <code>JobResult</code>
     * @exception ConnectionFailedException
     * @exception InvalidRequestException
     */
    public JobResult importXMP(FileEx srcFile, FileEx xmlFile) throws ConnectionFailedException, InvalidRequestException {
        if (!isBatchMode) {
            // 동기모드일 때는 원본파일과 XMP파일 모두 정상적이어야 함
            if (!srcFile.isEmbedFile() || (srcFile.getInputFile().length() == 0 && srcFile.getByteInputStream() == null)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }

            if (!xmlFile.isEmbedFile() || (xmlFile.getInputFile().length() == 0 && xmlFile.getByteInputStream() == null)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }

        try {
            // Preparation happens before the timer starts, so its cost is not counted in the
            // logged send time.
            prepareWFJob("ManPDF");

            long fSendBefore = System.currentTimeMillis();
            writeWorkerNM("ManPDF");

            StringBuffer szMetaInfoBuf = new StringBuffer();
            szMetaInfoBuf.append("CMD=ImportXMP ");
            // SYNC=1 means the non-batch mode that the size checks above apply to.
            szMetaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
            // Extra info is appended as is, without encodeParam. It must already be in
            // space-separated KEY=VALUE form, or it will break the meta line.
            if (mExtraInfo != null) {
                szMetaInfoBuf.append(mExtraInfo).append(" ");
            }

            // The ATTACHFILENAME indexes must match the order of the writeFile calls below: source
            // first, then XML. Each name is the given file name when a byte stream is supplied,
            // otherwise the local file's name. For example, unencoded: "CMD=ImportXMP SYNC=1
            // ATTACHFILECOUNT=2 ATTACHFILENAME[0]=a.pdf ATTACHFILENAME[1]=a.xml PDF=a.pdf
            // XML=a.xml ".
            if (srcFile.isEmbedFile() && xmlFile.isEmbedFile()) {
                szMetaInfoBuf.append("ATTACHFILECOUNT=2 ");
                szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[1]=").append(encodeParam(xmlFile.getByteInputStream() != null ? xmlFile.getFileName()
                        : xmlFile.getInputFile().getName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFile.getByteInputStream() != null ? xmlFile.getFileName()
                        : xmlFile.getInputFile().getName())).append(" ").toString());
            } else if (!srcFile.isEmbedFile() && !xmlFile.isEmbedFile()) {
                szMetaInfoBuf.append("ATTACHFILECOUNT=0 ");
                szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFile.getRemoteFileName())).append(" ").toString());
            } else {
                // Exactly one file is embedded here. It always takes index 0, whichever role it
                // has, and the other file is referred to by its remote name with no attachment.
                szMetaInfoBuf.append("ATTACHFILECOUNT=1 ");
                if (srcFile.isEmbedFile()) {
                    szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                            : srcFile.getInputFile().getName())).append(" ").toString());
                    szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                            : srcFile.getInputFile().getName())).append(" ").toString());
                    szMetaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFile.getRemoteFileName())).append(" ").toString());
                } else {
                    szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(xmlFile.getByteInputStream() != null ? xmlFile.getFileName()
                            : xmlFile.getInputFile().getName())).append(" ").toString());
                    szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
                    szMetaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFile.getByteInputStream() != null ? xmlFile.getFileName()
                            : xmlFile.getInputFile().getName())).append(" ").toString());
                }
            }
            writeMeta(szMetaInfoBuf.toString());
            // Files are written after the meta line, in index order. Only embedded files are sent,
            // matching ATTACHFILECOUNT.
            if (srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }
            if (xmlFile.isEmbedFile()) {
                writeFile(xmlFile);
            }

            // The send time runs from just before the worker name is written to after the last
            // file write. It excludes prepareWFJob. For example, fSendBefore=1000 and fStart=1250
            // logs 250ms.
            long fStart = System.currentTimeMillis();
            if (isDebug) {
                // The absolute path is logged only for an embedded source backed by a local file.
                // Otherwise the given file name is logged.
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP sended ").append(srcFile.getInputFile().getAbsolutePath())
                            .toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP sended ").append(srcFile.getFileName()).toString());
                }
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP send ellasped ").append((fStart - fSendBefore)).append("ms")
                        .toString());
            }
            jr = getJobResultInner(isBatchMode);

            // The receive time covers only getJobResultInner.
            long fEnd = System.currentTimeMillis();

            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP result received in ").append((fEnd - fStart)).append("ms ")
                            .append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP result received in ").append((fEnd - fStart)).append("ms ")
                            .append(srcFile.getFileName()).toString());
                }
            }
        } catch (Exception e) {
            // Any exception is rethrown as ConnectionFailedException, including ones from
            // prepareWFJob, encodeParam or file access. Only the message survives, so callers
            // cannot tell failure types apart. The result recorded on jr is not returned from this
            // call.
            jr.setException(e);
            System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
            throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
        } finally {
            try {
                // Cleanup runs on success and on failure. Its own errors are printed and
                // swallowed, so they never replace the returned result or the exception being
                // thrown.
                clearRes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jr;
    }

    /**
     * 파일의 XMP를 반환한다.
     * 
     * @param srcFile 원본파일(.pdf)에 대한 <code>FileEx</code>
     * @param xmlFileName 출력될 XMP 파일명(.xml)
     * @return 작업 결과 <code>JobResult</code>
     * @exception ConnectionFailedException
     * @exception InvalidRequestException
     */

    public JobResult exportXMP(FileEx srcFile, String xmlFileName) throws ConnectionFailedException, InvalidRequestException {
        if (!isBatchMode) {
            // 동기모드일 때는 원본파일은 정상적이어야 함
            if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }

        try {
            prepareWFJob("ManPDF");

            long fSendBefore = System.currentTimeMillis();
            writeWorkerNM("ManPDF");

            StringBuffer szMetaInfoBuf = new StringBuffer();
            szMetaInfoBuf.append("CMD=ExportXMP ");
            szMetaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
            if (mExtraInfo != null) {
                szMetaInfoBuf.append(mExtraInfo).append(" ");
            }

            // A remote source is referenced by name only in batch mode. In synchronous mode the
            // check above guarantees an embedded source, so the else branch is always taken.
            if (isBatchMode && !srcFile.isEmbedFile()) {
                szMetaInfoBuf.append("ATTACHFILECOUNT=0 ");
                szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
            } else {
                szMetaInfoBuf.append("ATTACHFILECOUNT=1 ");
                szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
            }
            // XML is the name of the output the server should produce. No file is attached for it.
            szMetaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFileName)).append(" ").toString());
            writeMeta(szMetaInfoBuf.toString());
            if (srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }

            long fStart = System.currentTimeMillis();
            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP sended ").append(srcFile.getInputFile().getAbsolutePath())
                            .toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP sended ").append(srcFile.getFileName()).toString());
                }
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP send ellasped ").append((fStart - fSendBefore)).append("ms")
                        .toString());
            }
            jr = getJobResultInner(isBatchMode);

            long fEnd = System.currentTimeMillis();

            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP result received in ").append((fEnd - fStart)).append("ms ")
                            .append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP result received in ").append((fEnd - fStart)).append("ms ")
                            .append(srcFile.getFileName()).toString());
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
     * 파일의 HLINDEX 파일을 반환한다.
     * 
     * @param srcFile 원본파일(.pdf)에 대한 <code>FileEx</code>
     * @return 작업 결과 <code>JobResult</code>
     * @exception ConnectionFailedException
     * @exception InvalidRequestException
     */

    public JobResult getHLIndexFile(FileEx srcFile, String hlFileName) throws ConnectionFailedException, InvalidRequestException {
        if (!isBatchMode) {
            // 동기모드일 때는 원본파일은 정상적이어야 함
            if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }

        try {
            prepareWFJob("ManPDF");

            long fSendBefore = System.currentTimeMillis();
            writeWorkerNM("ManPDF");

            StringBuffer szMetaInfoBuf = new StringBuffer();
            // The meta line carries only the command and the source. No output name is added.
            szMetaInfoBuf.append("CMD=MakeHLIndex ");
            szMetaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
            if (mExtraInfo != null) {
                szMetaInfoBuf.append(mExtraInfo).append(" ");
            }

            // Same attachment rule as exportXMP: a name reference only for a non-embedded source
            // in batch mode. Otherwise one attachment, at index 0.
            if (isBatchMode && !srcFile.isEmbedFile()) {
                szMetaInfoBuf.append("ATTACHFILECOUNT=0 ");
                szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
            } else {
                szMetaInfoBuf.append("ATTACHFILECOUNT=1 ");
                szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
            }
            writeMeta(szMetaInfoBuf.toString());
            if (srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }

            long fStart = System.currentTimeMillis();
            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile sended ").append(srcFile.getInputFile().getAbsolutePath())
                            .toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile sended ").append(srcFile.getFileName()).toString());
                }
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile send ellasped ").append((fStart - fSendBefore)).append("ms")
                        .toString());
            }
            jr = getJobResultInner(isBatchMode);

            long fEnd = System.currentTimeMillis();

            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile result received in ").append((fEnd - fStart)).append("ms ")
                            .append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile result received in ").append((fEnd - fStart)).append("ms ")
                            .append(srcFile.getFileName()).toString());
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
     * 파일에 Image를 포함하여 반환한다.
     * 
     * @param srcFile 원본파일(.pdf)에 대한 <code>FileEx</code>
     * @param jpgFile 이미지파일에 대한 <code>FileEx</code>
     * @param szOrigin 이미지 위치의 기준
     * @param x X 위치조정값
     * @param y Y 위치조정값
     * @param alpha 투명도
     * @param sPg 지정 시작페이지
     * @param ePg 지정 종료페이지
     * @param bg 배경 여부
     * @return 작업 결과 <code>JobResult</code>
     * @exception ConnectionFailedException
     * @exception InvalidRequestException
     */
    public JobResult appendImage(FileEx srcFile, FileEx jpgFile, String szOrigin, int x, int y, int alpha, int sPg, int ePg, boolean bg)
            throws ConnectionFailedException, InvalidRequestException {
        // Same rule as importXMP: in synchronous mode both the source and the image must be
        // embedded and non-empty.
        if (!isBatchMode) {
            // 동기모드일 때는 원본파일과 이미지파일 모두 정상적이어야 함
            if (!srcFile.isEmbedFile() || (srcFile.getInputFile().length() == 0 && srcFile.getByteInputStream() == null)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }

            if (!jpgFile.isEmbedFile() || (jpgFile.getInputFile().length() == 0 && jpgFile.getByteInputStream() == null)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }

        try {
            prepareWFJob("ManPDF");

            long fSendBefore = System.currentTimeMillis();
            writeWorkerNM("ManPDF");

            StringBuffer szMetaInfoBuf = new StringBuffer();
            szMetaInfoBuf.append("CMD=AppendImage ");
            szMetaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
            if (mExtraInfo != null) {
                szMetaInfoBuf.append(mExtraInfo).append(" ");
            }

            // Attachment indexes follow the writeFile order below: source at 0, image at 1.
            if (srcFile.isEmbedFile() && jpgFile.isEmbedFile()) {
                szMetaInfoBuf.append("ATTACHFILECOUNT=2 ");
                szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[1]=").append(encodeParam(jpgFile.getByteInputStream() != null ? jpgFile.getFileName()
                        : jpgFile.getInputFile().getName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getByteInputStream() != null ? jpgFile.getFileName()
                        : jpgFile.getInputFile().getName())).append(" ").toString());
            } else if (!srcFile.isEmbedFile() && !jpgFile.isEmbedFile()) {
                szMetaInfoBuf.append("ATTACHFILECOUNT=0 ");
                szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
                szMetaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getRemoteFileName())).append(" ").toString());
            } else {
                // In the mixed case the single embedded file takes index 0, and the other is
                // passed by its remote name.
                szMetaInfoBuf.append("ATTACHFILECOUNT=1 ");
                if (srcFile.isEmbedFile()) {
                    szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                            : srcFile.getInputFile().getName())).append(" ").toString());
                    szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                            : srcFile.getInputFile().getName())).append(" ").toString());
                    szMetaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getRemoteFileName())).append(" ").toString());
                } else {
                    szMetaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(jpgFile.getByteInputStream() != null ? jpgFile.getFileName()
                            : jpgFile.getInputFile().getName())).append(" ").toString());
                    szMetaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
                    szMetaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getByteInputStream() != null ? jpgFile.getFileName()
                            : jpgFile.getInputFile().getName())).append(" ").toString());
                }
            }
            // Only the origin goes through encodeParam. The numbers are written in decimal, and BG
            // as "true" or "false". For example, x=10, y=-5 and bg=true give "X=10 Y=-5 ...
            // BG=true ".
            szMetaInfoBuf.append(new StringBuffer("ORG=").append(encodeParam(szOrigin)).append(" ").toString());
            szMetaInfoBuf.append(new StringBuffer("X=").append(x).append(" ").toString());
            szMetaInfoBuf.append(new StringBuffer("Y=").append(y).append(" ").toString());
            szMetaInfoBuf.append(new StringBuffer("ALPHA=").append(alpha).append(" ").toString());
            // Page bounds are sent exactly as given. No range or order check is made here.
            szMetaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
            szMetaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
            szMetaInfoBuf.append(new StringBuffer("BG=").append(bg).append(" ").toString());
            writeMeta(szMetaInfoBuf.toString());

            if (srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }
            if (jpgFile.isEmbedFile()) {
                writeFile(jpgFile);
            }

            long fStart = System.currentTimeMillis();
            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage sended ").append(srcFile.getInputFile().getAbsolutePath())
                            .toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage sended ").append(srcFile.getFileName()).toString());
                }
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage send ellasped ").append((fStart - fSendBefore)).append("ms")
                        .toString());
            }

            jr = getJobResultInner(isBatchMode);

            long fEnd = System.currentTimeMillis();

            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage result received in ").append((fEnd - fStart)).append("ms ")
                            .append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage result received in ").append((fEnd - fStart)).append("ms ")
                            .append(srcFile.getFileName()).toString());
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
}
