package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;
import com.draledex.workflow.util.OldDirectoryCleaner;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;

/**
 * A client job that sends one request per call to a workflow server: a worker name, a meta string
 * of KEY=VALUE pairs, then any attached file data, and reads back a JobResult. Configuration lives
 * in static fields shared by all instances and loaded by init.
 */
public class WFJob extends JobBase
{
    private Socket client = null;
    JobResult jr = new JobResult();
    
    /**
     * Shared by all instances and written only by init.
     */
    private static boolean propLoaded = false;
    private static boolean isDebug = false;
    private static int jobCount = 0;
    private static Thread conChecker = null;
    private static int poolSize = 5;
    private static final SimpleDateFormat currentTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    
    
    private ActiveConnection ac = null;
    private SocketConnectionPool scp = null;
    
    private static long lastModfied = 0l;
    
    private static String lbIP = null;
    private static int lbPort = 715;
    
    private static long cleanDuration = 3600000l;

    private static OldDirectoryCleaner odc = null;
    
    private static int connectionTimeout = 0;
    
    private String mExtraInfo = null;
    
   
    /**
     * 기본 설정파일을 읽어 프로토콜을 구성한다.
     * @throws ConnectionFailedException
     * @throws IOException 
     * @throws ConfigNotFoundException 
     */
    public WFJob() throws com.draledex.workflow.client.ConnectionFailedException, IOException, ConfigNotFoundException {
        // Reloads when the configuration's last-modified time is newer than the one recorded by
        // the last init. A changed configuration is picked up by the next job created with this
        // constructor or with WFJob(String lbName).
        if(!propLoaded || lastModfied < Configuration.getLastModified()) {
            init(null);
        }
    }
    
    /**
     * 기본 설정파일을 읽고 LB정보를 구성한다.
     * @param lbName
     * @throws ConnectionFailedException
     * @throws IOException
     * @throws ConfigNotFoundException
     */
    public WFJob(String lbName) throws ConnectionFailedException, IOException, ConfigNotFoundException {
        // Same reload rule as the default constructor; the LB name is applied after that, whether
        // or not a reload happened.
        if(!propLoaded || lastModfied < Configuration.getLastModified()) {
            init(null);
        }
        
        // LB 서버 정보 셋팅
        setLBName(lbName);
    }
    
    
    /**
     * 지정된 설정파일을 읽고 LB정보를 구성한다.
     * @param propertyFilePath
     * @param lbName
     * @throws ConnectionFailedException
     * @throws IOException
     * @throws ConfigNotFoundException
     */
    public WFJob(String propertyFilePath, String lbName) throws ConnectionFailedException, IOException, ConfigNotFoundException {
        // Loads only once per JVM. This constructor does not compare modification times, and
        // propertyFilePath is ignored once any constructor has loaded properties.
        if(!propLoaded) {
            init(propertyFilePath);
        }
        
        // LB 서버 정보 셋팅
        if(lbName != null) {
            setLBName(lbName);
        }
    }
    

    
    /**
     * 지정된 호스트 정보에 접속한다.
     * 기본 설정파일을 읽는다.
     * @param ip
     * @param port
     * @throws ConnectionFailedException
     * @throws IOException 
     * @throws ConfigNotFoundException 
     */
    public WFJob(String ip, int port) throws com.draledex.workflow.client.ConnectionFailedException, IOException, ConfigNotFoundException {
        // Like the path constructor, this one does not check the configuration's modification
        // time, so it reuses whatever an earlier init loaded.
        if(!propLoaded) {
            init(null);
        }
        
        // 서버 정보 셋팅 - LB 서버를 사용안함으로 설정
        wfIP = ip;
        wfPORT = port;
        // useLB is a static field, since init assigns it, so this switches load balancing off for
        // every job created afterwards. A later init keeps it off unless proxy.useLB is set.
        useLB = false;
        
        // LB 서버 정보 셋팅 - LB서버를 사용안함
        setLBName(null);
    }
    
    
    
    /**
     * 설정파일을 읽어 설정값을 메모리에 저장한다.
     * 전체를 동기화한다.
     * @param propertyFilePath
     * @throws IOException 
     * @throws ConfigNotFoundException 
     */
    private synchronized static void init(String propertyFilePath) throws IOException, ConfigNotFoundException {
        //property 값 읽기
        Configuration.loadProperties(propertyFilePath);
        
        //debug
        if(System.getProperty("proxy.debug") != null) {
            // Only changed when the property is present, so without it the previous value,
            // initially false, carries over to later inits.
            isDebug = System.getProperty("proxy.debug").equalsIgnoreCase("Y");
        }
        Configuration.isDebug = isDebug;
        
        if(System.getProperty("proxy.useLB") != null) {
            useLB = System.getProperty("proxy.useLB").equalsIgnoreCase("Y");
        }
        
        //conenction timeout
        if(System.getProperty("proxy.connectionTimeout") != null) {
            // Numeric properties go through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException out of init and the constructor, and propLoaded stays false.
            connectionTimeout=Integer.parseInt(System.getProperty("proxy.connectionTimeout"));
        }
        
        //retryCount
        if(System.getProperty("proxy.retryCount") != null) {
            retryCount=Integer.parseInt(System.getProperty("proxy.retryCount"));
        }
        
        //tempDir
        if(System.getProperty("proxy.tempDir") == null) {
            // proxy.tempDir is the only required property. It must be read before the cleaner
            // below, which is created with tmpDir.
            throw new com.draledex.workflow.client.ConfigNotFoundException("proxy.tempDir must be set.");
        }
        tmpDir = System.getProperty("proxy.tempDir").trim();
        
        //Clean Duration
        if(System.getProperty("proxy.cleaningTime") != null) {
            // Read before the cleaner is created or updated. Without the property the previous
            // value stays, initially 3600000.
            cleanDuration = Integer.parseInt(System.getProperty("proxy.cleaningTime"));
        }
        
        // clearTemporaryDirectory
        String s = System.getProperty("proxy.clearTemporaryDirectory");
        // The cleaner thread is started once per JVM; later inits only point it at the current
        // tmpDir and cleanDuration. Setting the property to anything but Y on a later init leaves
        // an already running cleaner as it is.
        if(s != null && s.compareToIgnoreCase("Y")==0) {
            if(odc==null) {
                odc = new OldDirectoryCleaner(tmpDir,cleanDuration);
                odc.start();
            } else {
                odc.setJobRoot(tmpDir);
                odc.setDuration(cleanDuration);
            }
        }

        // Communication encoding
        sCommunicationEncoding = System.getProperty("proxy.communication.encoding");

        // set server info
        ServerInfoHolder.init(useLB);
        
        // poolsize
        String poolSizeStr = System.getProperty("proxy.poolsize");
        if(poolSizeStr != null) {
            poolSize = Integer.parseInt(poolSizeStr);
        } else {
            // Without proxy.poolsize the pool size is 1, not the field's initial 5.
            poolSize = 1;
        }        
        
        // init socket connection - server list
        ServerInfo[] serverList = ServerInfoHolder.getServerList();
        
        // All of the pool's static settings are assigned before reInit() is called. The server
        // list comes from ServerInfoHolder, which was initialised with the final useLB value
        // above.
        SocketConnectionPool.poolSize = poolSize;
        SocketConnectionPool.serverList = serverList;
        SocketConnectionPool.isLB = useLB;
        SocketConnection.connectionTimeout = connectionTimeout;
        SocketConnectionPool.reInit();
        
        //encoding
        if(System.getProperty("proxy.writeFromEncoding") != null) {
            // Each encoding is overwritten only when its property is set, so an unset one keeps
            // its previous value.
            writeFromEncoding = System.getProperty("proxy.writeFromEncoding").trim();
        }
        
        if(System.getProperty("proxy.writeToEncoding") != null) {
            writeToEncoding = System.getProperty("proxy.writeToEncoding").trim();
        }
        
        if(System.getProperty("proxy.readFromEncoding") != null) {
            readFromEncoding = System.getProperty("proxy.readFromEncoding").trim();
        }
        
        if(System.getProperty("proxy.readToEncoding") != null) {
            readToEncoding = System.getProperty("proxy.readToEncoding").trim();
        }
        
        //it is loaded
        propLoaded = true;
        lastModfied = Configuration.getLastModified();
        
        if(isDebug) {
            System.out.println("[WF3JavaClient DEBUG] Properties loaded..");
        }
    } // property init - end
    
    
    
    
    /**
     * 배치 모드 사용 여부를 설정한다.
     * @param mode
     * @throws ConnectionFailedException
     */
    public void setJobBatch(boolean mode) throws com.draledex.workflow.client.ConnectionFailedException {
        // Must be set to true before uploadFile or uploadFileList. In the barcode methods it also
        // selects SYNC=0 and allows a source file that stays on the server.
        isBatchMode = mode;
        
        if(!mode) return;
    }
    
    
    
    /**
     * 서버에 접속하여 지정한 파일을 업로드한다.
     * Batch 모드인 경우만 호출가능하다.
     * @param srcFile
     * @return
     * @throws ConnectionFailedException
     * @throws InvalidRequestException
     */
    public JobResult uploadFile(FileEx srcFile) throws com.draledex.workflow.client.ConnectionFailedException, com.draledex.workflow.client.InvalidRequestException {
        if(!isBatchMode) {
            throw new com.draledex.workflow.client.InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
        }
        
        // Only embedded files can be uploaded. A file with a non-null byte stream skips the size
        // check; a file-backed one is rejected when its length is 0.
        if(!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0l)) {
            throw new com.draledex.workflow.client.InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
        }
        
        try {
            // CMD 작업
            prepareWFJob("FileMan");
            // sendBefore is taken after prepareWFJob, so the logged send time covers only the
            // worker name, meta and file data.
            long sendBefore = System.currentTimeMillis();
            
            // Worker NM 전송 
            writeWorkerNM("FileMan");
            
            // Meta정보 작성
            StringBuffer metaInfoBuf = new StringBuffer();
            // Upload meta is a list of KEY=VALUE pairs, each followed by a space. SYNC is always 0
            // here, and the result is read with getJobResultInner(true).
            metaInfoBuf.append("CMD=SetFile "); // Meta CMD
            metaInfoBuf.append("SYNC=0 ");
            
            // mExtraInfo is inserted as given, after CMD and SYNC, with a trailing space so the
            // next pair stays separate.
            if(mExtraInfo != null) {
                metaInfoBuf.append(mExtraInfo).append(" ");
            }
            
            // N개의  [파일경로] 작성
            metaInfoBuf.append("ATTACHFILECOUNT=1 ");
                                                                                // FileName
            metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null)?srcFile.getFileName():srcFile.getInputFile().getName())).append(" ").toString());
            
                                                                    // [ FILE=서버파일명 ]
            metaInfoBuf.append("FILE=").append(encodeParam((srcFile.getByteInputStream() != null)?srcFile.getFileName():srcFile.getInputFile().getName()));
            
            // Meta 데이터 보내기
            writeMeta(metaInfoBuf.toString());
            writeFile(srcFile);
            // start is taken after the file is written, so the second logged time is only the wait
            // for the result.
            long start = System.currentTimeMillis();
                        
            if(isDebug) {
                System.out.println("[WF3JavaClient DEBUG] uploadFile sended");
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] uploadFile send ellasped ").append(start - sendBefore).append("ms").toString());
            }
            
            // JobResult 얻기
            jr = getJobResultInner(true);
            long end = System.currentTimeMillis();
            
            if(isDebug) {
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] uploadFile result received in ").append(end - start).append("ms").toString());
            }
        } catch(Exception e) {
            // jr is replaced only on success, so the exception is recorded on the JobResult from
            // construction or from the last successful call before a ConnectionFailedException is
            // thrown.
            jr.setException(e);
            System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
            throw new com.draledex.workflow.client.ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
        } finally {
            try {
                // clearRes runs on every path. Its own errors are only printed, so they never
                // replace the returned result or the exception being thrown.
                clearRes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jr;
    }
    
    
    /**
     * 여러 파일을 한번에 업로드 하는 메소드
     * @param srcFileList
     * @return
     * @throws ConnectionFailedException
     * @throws com.draledex.workflow.client.InvalidRequestException 
     */
    public JobResult uploadFileList(FileEx[] srcFileList) throws com.draledex.workflow.client.ConnectionFailedException, com.draledex.workflow.client.InvalidRequestException {
        if(!isBatchMode) {
            throw new com.draledex.workflow.client.InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
        }
        
        // An empty array passes this loop and sends ATTACHFILECOUNT=0, an empty FILELIST and no
        // file data.
        for(int i=0; i<srcFileList.length; i++) {
            // getInputFile() is called before the byte stream is checked, so every entry must have
            // a non-null input file, even a stream-backed one. A null array or entry throws before
            // any connection is made.
            if(!srcFileList[i].isEmbedFile() || (srcFileList[i].getInputFile().length() == 0l && srcFileList[i].getByteInputStream() == null)) {
                throw new com.draledex.workflow.client.InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }
        
        try {
            // CMD 작업
            prepareWFJob("FileMan");
            long sendBefore = System.currentTimeMillis();
            
            // Worker NM 전송 
            writeWorkerNM("FileMan");
            
            // Meta정보 작성
            StringBuffer metaInfoBuf = new StringBuffer();
            metaInfoBuf.append("CMD=SetFileList "); // Meta CMD
            metaInfoBuf.append("SYNC=0 ");
            
            if(mExtraInfo != null) {
                metaInfoBuf.append(mExtraInfo).append(" ");
            }
            
            // N개의  [파일경로] 작성
            metaInfoBuf.append(new StringBuffer("ATTACHFILECOUNT=").append(srcFileList.length).append(" ").toString());
            
            for(int i=0; i<srcFileList.length; i++) {
                // FileName
                metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[").append(i).append("]=").append(encodeParam((srcFileList[i].getByteInputStream() != null)?srcFileList[i].getFileName():srcFileList[i].getInputFile().getName())).append(" ").toString());
            }
            
            // [ FILELIST=서버파일명 ] [ ...?서버파일명 ] ...
            metaInfoBuf.append("FILELIST=");
            // Names are joined with '?' and no trailing separator. For files a.pdf and b.pdf this
            // gives FILELIST=a.pdf?b.pdf after encodeParam.
            for(int i=0; i<srcFileList.length; i++) {
                metaInfoBuf.append(encodeParam((srcFileList[i].getByteInputStream() != null)?srcFileList[i].getFileName():srcFileList[i].getInputFile().getName()));
                if(i != srcFileList.length - 1) {
                    metaInfoBuf.append("?");
                }
            }
            
            // Meta 데이터 보내기
            writeMeta(metaInfoBuf.toString());
            
            // File bodies follow the meta in array order, the same order as the ATTACHFILENAME[i]
            // indices.
            for(int i=0; i<srcFileList.length; i++) {
                if(srcFileList[i].isEmbedFile())
                    writeFile(srcFileList[i]);
            }
            
            long start = System.currentTimeMillis();
                        
            if(isDebug) {
                System.out.println("[WF3JavaClient DEBUG] uploadFileList sended");
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] uploadFileList send ellasped ").append(start - sendBefore).append("ms").toString());
            }
            
            // JobResult 얻기
            jr = getJobResultInner(true);
            long end = System.currentTimeMillis();
            
            if(isDebug) {
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] uploadFileList result received in ").append(end - start).append("ms").toString());
            }
        } catch(Exception e) {
            jr.setException(e);
            System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
            throw new com.draledex.workflow.client.ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
        } finally {
            try {
                clearRes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jr;
    }
    
    public JobResult generateMarkBarcodeG4B(FileEx srcFile,
                                            String destFileName,
                                            int type,
                                            String xml,
                                            int pos,
                                            int offsetX,
                                            int offsetY,
                                            int viewFlag,
                                            int startPG,
                                            int endPG,
                                            String configData,
                                            int resize,
                                            double resizeZoomX,
                                            double resizeZoomY,
                                            int resizePos
                                            ) throws ConnectionFailedException, com.draledex.workflow.client.InvalidRequestException {
        try {
            // Because this check sits inside the try, the InvalidRequestException it throws is
            // caught below and reaches the caller as a ConnectionFailedException. In uploadFile
            // the check comes before the try, so the exception reaches the caller as it is.
            if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0l))) {
                throw new com.draledex.workflow.client.InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
            
            // 프로토콜의 CMD를 MakeBarcodeG4B로 사용함
            prepareWFJob("Barcode");
            long sendBefore = System.currentTimeMillis();
            
            //요청할 worker명을 송신한다.
            writeWorkerNM("Barcode");
            
            srcFile.getRemoteFileName();
            
            StringBuffer metaInfoBuf = new StringBuffer(512);
            
            // Here each pair is preceded by a space instead of followed by one, so the meta string
            // starts with a space.
            metaInfoBuf.append(" CMD=MakeBarcodeG4B");
            // SYNC is 1 outside batch mode and 0 in batch mode. The result is later read with
            // getJobResultInner(isBatchMode) to match.
            metaInfoBuf.append(new StringBuffer(" SYNC=").append(isBatchMode?"0":"1").toString());
            
            if(mExtraInfo != null) {
                metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
            }
            
            // 배치 모드에서 첨부하지 않는 파일은 서버측 파일명으로 지정한다.
            if(!(isBatchMode && !srcFile.isEmbedFile())) {
                metaInfoBuf.append(" ATTACHFILECOUNT=1");
                // FileName
                metaInfoBuf.append(" ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null)?srcFile.getFileName():srcFile.getInputFile().getName()));
                // 서버 로컬경로, 파일명 -------------------------------------------
                metaInfoBuf.append(" IN=").append(encodeParam((srcFile.getByteInputStream() != null)?srcFile.getFileName():srcFile.getInputFile().getName()));
            } else {
                metaInfoBuf.append(" ATTACHFILECOUNT=0");
                // 문서 번호 입력 -------------------------------------------
                metaInfoBuf.append(" IN=").append(encodeParam(srcFile.getRemoteFileName()));
            }
            
            // [out 서버로컬경로 및 파일명] -------------------------------------------
            metaInfoBuf.append(" OUT=").append(encodeParam(destFileName));
            
            // [type 양산되는 경로] -------------------------------------------
            metaInfoBuf.append(" TYPE=").append(type);
            
            // [xml 좌표정보 XML경로및 파일명]
            metaInfoBuf.append(" XML=").append(xml);     // String
                        
            // [pos 삽입될 위치]
            metaInfoBuf.append(" POS=").append(pos);        
            
            // [offsetX 보정값]
            metaInfoBuf.append(" OFFSETX=").append(offsetX); // Integer

            // [offsetY 보정값]
            metaInfoBuf.append(" OFFSETY=").append(offsetY); // Integer
            
            // [viewFlag 값] - producer의 decription 참조
            metaInfoBuf.append(" VIEWFLAG=").append(viewFlag);
            
            // [startPG 값] 
            metaInfoBuf.append(" STARTPG=").append(startPG);
            
            // [endPG 값]
            metaInfoBuf.append(" ENDPG=").append(endPG);
            
            // [configData]
            metaInfoBuf.append(" CONFIGDATA=").append(configData);
            
            metaInfoBuf.append(" RESIZE=").append(resize);
            // Doubles are appended with Java's default formatting, e.g. 1.5 as "1.5" and 2 as
            // "2.0".
            metaInfoBuf.append(" RESIZEZOOMX=").append(resizeZoomX);
            metaInfoBuf.append(" RESIZEZOOMY=").append(resizeZoomY);
            metaInfoBuf.append(" RESIZEPOS=").append(resizePos);
            
            // Meta 데이터 보내기
            writeMeta(metaInfoBuf.toString());
            // File data is sent only for embedded files, matching the ATTACHFILECOUNT chosen
            // above.
            if(srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }
            long start = System.currentTimeMillis();
                
            
            if(isDebug) {
                // A file-backed embedded source is logged by absolute path; a stream-backed or
                // server-side source is logged by getFileName().
                if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateMarkBarcodeG4B sended : ").append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateMarkBarcodeG4B sended : ").append(srcFile.getFileName()).toString());
                }
                
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateMarkBarcodeG4B send ellasped ").append(start - sendBefore).append("ms").toString());
            }
            
            jr = getJobResultInner(isBatchMode);
            long end = System.currentTimeMillis();
                
            
            if(isDebug) {
                if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateMarkBarcodeG4B result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateMarkBarcodeG4B result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            jr.setException(e);
            System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server (generateMarkBarcodeG4B): ").append(e.getMessage()).toString());
            throw new com.draledex.workflow.client.ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server (generateMarkBarcodeG4B): ").append(e.getMessage()).toString());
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
     * 바코드 문자열 생성과 바코드 날인을 수행한다.
     * @param srcFile
     * @param destFile
     * @param barcodeDocNo
     * @param barcode2D
     * @param barcodeDPI
     * @param barcodeSign
     * @param sign
     * @param actionType
     * @param pageNo
     * @param graphicStatus
     * @param signPosition
     * @param signWidth
     * @param signHeight
     * @param xOffset
     * @param yOffset
     * @param resizeZoomX
     * @param resizeZoomY
     * @param resizePosX
     * @param resizePosY
     * @param xml
     * @param form
     * @param data
     * @param barcodeVoiceXML
     * @param merge
     * @param mergeList
     * @param develop
     * @param stamp
     * @param stampImg
     * @param stampWidth
     * @param stampHeight
     * @param stampAlpha
     * @param incremental
     * @return
     * @throws ConnectionFailedException
     * @throws com.draledex.workflow.client.InvalidRequestException
     */
    public JobResult generateBarcode(FileEx srcFile, String destFile, String barcodeDocNo,
            int barcode2D, int barcodeDPI, int barcodeSign, int sign, int actionType, int pageNo,
            int graphicStatus, int signPosition, int signWidth, int signHeight, int xOffset, int yOffset,
            float resizeZoomX, float resizeZoomY, int resizePosX, int resizePosY, String xml, String form,
            String data, String barcodeVoiceXML, int merge, String mergeList, int develop, int stamp, String stampImg,
            int stampWidth, int stampHeight, int stampAlpha, int incremental
            ) throws com.draledex.workflow.client.ConnectionFailedException, com.draledex.workflow.client.InvalidRequestException {
        try {
            // As in generateMarkBarcodeG4B, the check is inside the try, so a rejected request
            // surfaces as a ConnectionFailedException. In batch mode no size check is made at all.
            if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0l))) {
                throw new com.draledex.workflow.client.InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
            
            // 프로토콜의 CMD를 RenderBarcode로 사용함
            prepareWFJob("ManPDF");
            long sendBefore = System.currentTimeMillis();
            
            //요청할 worker명을 송신한다.
            writeWorkerNM("ManPDF");
            
            srcFile.getRemoteFileName();
            
            StringBuffer metaInfoBuf = new StringBuffer(512);
            
            metaInfoBuf.append(" CMD=RenderBarcode");
            metaInfoBuf.append(new StringBuffer(" SYNC=").append(isBatchMode?"0":"1").toString());
            
            if(mExtraInfo != null) {
                metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
            }
            
            // 배치 모드에서 첨부하지 않는 파일은 서버측 파일명으로 지정한다.
            if(!(isBatchMode && !srcFile.isEmbedFile())) {
                metaInfoBuf.append(" ATTACHFILECOUNT=1");
                // FileName
                metaInfoBuf.append(" ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null)?srcFile.getFileName():srcFile.getInputFile().getName()));
                // 서버 로컬경로, 파일명 -------------------------------------------
                metaInfoBuf.append(" IN=").append(encodeParam((srcFile.getByteInputStream() != null)?srcFile.getFileName():srcFile.getInputFile().getName()));
            } else {
                metaInfoBuf.append(" ATTACHFILECOUNT=0");
                // 문서 번호 입력 -------------------------------------------
                metaInfoBuf.append(" IN=").append(encodeParam(srcFile.getRemoteFileName()));
            }
            
            // [out 서버로컬경로 및 파일명] -------------------------------------------
            metaInfoBuf.append(" OUT=").append(destFile);
            metaInfoBuf.append(" BARCODEDOCNO=").append(barcodeDocNo);
            metaInfoBuf.append(" BARCODE2D=").append(barcode2D);
            metaInfoBuf.append(" BARCODEDPI=").append(barcodeDPI);
            metaInfoBuf.append(" BARCODESIGN=").append(barcodeSign);
            metaInfoBuf.append(" SIGN=").append(sign);
            metaInfoBuf.append(" ACTIONTYPE=").append(actionType);
            metaInfoBuf.append(" PAGENO=").append(pageNo);
            metaInfoBuf.append(" GRAPHICSTATUS=").append(graphicStatus);
            metaInfoBuf.append(" SIGNPOSITION=").append(signPosition);
            metaInfoBuf.append(" SIGNWIDTH=").append(signWidth);
            metaInfoBuf.append(" SIGNHEIGHT=").append(signHeight);
            metaInfoBuf.append(" XOFFSET=").append(xOffset);
            metaInfoBuf.append(" YOFFSET=").append(yOffset);
            // Floats also use Java's default formatting, e.g. 0.5f as "0.5".
            metaInfoBuf.append(" RESIZEZOOMX=").append(resizeZoomX);
            metaInfoBuf.append(" RESIZEZOOMY=").append(resizeZoomY);
            metaInfoBuf.append(" RESIZEPOSX=").append(resizePosX);
            metaInfoBuf.append(" RESIZEPOSY=").append(resizePosY);
            metaInfoBuf.append(" XML=").append(xml);
            metaInfoBuf.append(" FORM=").append(form);
            metaInfoBuf.append(" DATA=").append(data);
            metaInfoBuf.append(" BARCODEVOICEXML= ").append(barcodeVoiceXML);
            metaInfoBuf.append(" MERGE=0").append(merge);
            metaInfoBuf.append(" MERGELIST=").append(mergeList);
            metaInfoBuf.append(" DEVELOP=").append(develop);
            metaInfoBuf.append(" STAMP=").append(stamp);
            metaInfoBuf.append(" STAMPIMG=").append(stampImg);
            metaInfoBuf.append(" STAMPWIDTH=").append(stampWidth);
            metaInfoBuf.append(" STAMPHEIGHT=").append(stampHeight);
            metaInfoBuf.append(" STAMPALPHA=").append(stampAlpha);
            metaInfoBuf.append(" INCREMENTAL=").append(incremental);
            
            
            
            // Meta 데이터 보내기
            writeMeta(metaInfoBuf.toString());
            if(srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }
            long start = System.currentTimeMillis();
                
            
            if(isDebug) {
                if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateBarcode sended : ").append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateBarcode sended : ").append(srcFile.getFileName()).toString());
                }
                
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateBarcode send ellasped ").append(start - sendBefore).append("ms").toString());
            }
            
            jr = getJobResultInner(isBatchMode);
            long end = System.currentTimeMillis();
                
            
            if(isDebug) {
                if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateBarcode result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateBarcode result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            jr.setException(e);
            System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server (generateBarcode): ").append(e.getMessage()).toString());
            throw new com.draledex.workflow.client.ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server (generateBarcode): ").append(e.getMessage()).toString());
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
