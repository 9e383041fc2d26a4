package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.FileInputStreamEx;
import com.draledex.workflow.common.JobResult;
import com.draledex.workflow.common.ServerHealthInfo;
import com.draledex.workflow.util.OldDirectoryCleaner;
import com.draledex.workflow.util.UIDManager;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The inherited state that these methods read and write (isBatchMode, useLB, tmpDir, retryCount,
 * jobIDList, the encoding fields and the write and read helpers) comes from JobBase. Each field
 * that the static init method assigns is necessarily static, so a change made through one instance
 * is visible to every other instance.
 */
public class WFJob extends JobBase
{
    private Socket client = null;
    /**
     * Holds the result of the latest request made through this instance. Each job method replaces
     * it with the object returned by getJobResultInner. When a request fails before that
     * assignment completes, the exception is recorded on whatever jr held before, which is this
     * initial empty JobResult if nothing has succeeded yet. getJobResult and
     * getRemoteFileInputStream treat its file names as the outputs of the preceding batch job.
     */
    JobResult jr = new JobResult();
    
    /**
     * Set to true only as the last step of a successful init. If the load throws part way through,
     * the flag stays false and the next constructor runs the whole load again.
     */
    private static boolean propLoaded = false;
    /**
     * Changed only when proxy.debug is present. Once a load turns it on, it stays on until a later
     * load finds proxy.debug with a value other than Y. Every request method uses it to guard its
     * timing printouts.
     */
    private static boolean isDebug = false;
    private static int jobCount = 0;
    private static Thread conChecker = null;
    /**
     * The initial 5 applies only until init runs. init then sets the field to proxy.poolsize, or
     * to 1 when that property is absent, and copies it into SocketConnectionPool.poolSize.
     */
    private static int poolSize = 5;
    private static final SimpleDateFormat currentTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    
    
    private ActiveConnection ac = null;
    private SocketConnectionPool scp = null;
    
    /**
     * Configuration timestamp recorded at the end of the last successful init. The no-argument and
     * LB-name constructors compare it with Configuration.getLastModified() and reload when the
     * configuration is newer. The path and ip/port constructors check only propLoaded.
     */
    private static long lastModfied = 0l;
    
    private static String lbIP = null;
    private static int lbPort = 715;
    
    /**
     * Duration handed to the temporary-directory cleaner. proxy.cleaningTime replaces it when set.
     * Because that property is read with Integer.parseInt, it is limited to the int range even
     * though the field is a long.
     */
    private static long cleanDuration = 3600000l;

    /**
     * One cleaner is shared by all instances. It is created and started the first time init sees
     * proxy.clearTemporaryDirectory=Y, and later loads only change its root and duration. A later
     * load that lacks the property does not stop a cleaner that is already running.
     */
    private static OldDirectoryCleaner odc = null;
    
    /**
     * init copies this into SocketConnection.connectionTimeout. It stays 0 unless
     * proxy.connectionTimeout is set.
     */
    private static int connectionTimeout = 0;
    
    /**
     * Caller text stored by setExtraInfo. Most request methods insert it verbatim, without
     * encodeParam, directly after the SYNC field. When it is null, nothing is inserted.
     */
    private String mExtraInfo = null;
    
   
    /**
     * 기본 설정파일을 읽어 프로토콜을 구성한다.
     * @throws ConnectionFailedException
     * @throws IOException 
     * @throws ConfigNotFoundException 
     */
    public WFJob() throws ConnectionFailedException, IOException, ConfigNotFoundException {
        // Reloads the shared settings through init(null) when nothing has been loaded yet, or when
        // Configuration reports a modification time newer than the one recorded by the last load.
        // Server selection is left to whatever that load and the inherited defaults set up.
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
        // Uses the same reload rule as the no-argument constructor. After that, setLBName(lbName)
        // runs on every construction, even when no reload was needed, so each instance picks its
        // own LB name.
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
        // Loads propertyFilePath only when no load has succeeded yet in this JVM. Once another
        // constructor has loaded, the given path is ignored, and a newer Configuration timestamp
        // does not trigger a reload through this constructor.
        if(!propLoaded) {
            init(propertyFilePath);
        }
        
        // LB 서버 정보 셋팅
        if(lbName != null) {
            // setLBName is skipped for a null lbName, so the inherited LB selection is left
            // untouched in that case.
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
    public WFJob(String ip, int port) throws ConnectionFailedException, IOException, ConfigNotFoundException {
        // Targets one fixed server at ip and port instead of the load-balanced list. Only
        // propLoaded is checked here, so a changed configuration is not reloaded by this
        // constructor.
        if(!propLoaded) {
            init(null);
        }
        
        // 서버 정보 셋팅 - LB 서버를 사용안함으로 설정
        wfIP = ip;
        wfPORT = port;
        // useLB is static, because the static init method writes it. Clearing it here therefore
        // affects every instance until a later init finds proxy.useLB set. ServerInfoHolder and
        // the pool were built with the value that was current at the last load.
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
            // init holds the class lock for the whole load, so concurrent loads run one after
            // another. Every setting below is read with System.getProperty after
            // Configuration.loadProperties has run. proxy.debug is compared ignoring case: y or Y
            // turns debug on, any other value present turns it off, and an absent property keeps
            // the previous value.
            isDebug = System.getProperty("proxy.debug").equalsIgnoreCase("Y");
        }
        // Copied into Configuration.isDebug on every load, after the check, so both flags hold the
        // same value even when proxy.debug is absent.
        Configuration.isDebug = isDebug;
        
        if(System.getProperty("proxy.useLB") != null) {
            // useLB changes only when proxy.useLB is present. When the property is absent, the
            // field keeps whatever an earlier load or the ip/port constructor left in it, and that
            // value is then handed to ServerInfoHolder and the pool below.
            useLB = System.getProperty("proxy.useLB").equalsIgnoreCase("Y");
        }
        
        //conenction timeout
        if(System.getProperty("proxy.connectionTimeout") != null) {
            // Integer.parseInt throws NumberFormatException for a value such as 10s. That
            // unchecked exception leaves init before propLoaded is set, so the constructor fails
            // and the next one repeats the whole load.
            connectionTimeout=Integer.parseInt(System.getProperty("proxy.connectionTimeout"));
        }
        
        //retryCount
        if(System.getProperty("proxy.retryCount") != null) {
            // Parsed the same way as the timeout. The value is only stored in the inherited
            // retryCount field; nothing in this class reads it.
            retryCount=Integer.parseInt(System.getProperty("proxy.retryCount"));
        }
        
        //tempDir
        if(System.getProperty("proxy.tempDir") == null) {
            // proxy.tempDir is the one property without which the load fails. The exception is
            // thrown after earlier settings have already been updated but before propLoaded is
            // set, so the next constructor retries.
            throw new ConfigNotFoundException("proxy.tempDir must be set.");
        }
        // Surrounding whitespace is trimmed. For example, " /tmp/wf " becomes "/tmp/wf" before it
        // reaches the cleaner below.
        tmpDir = System.getProperty("proxy.tempDir").trim();
        
        //Clean Duration
        if(System.getProperty("proxy.cleaningTime") != null) {
            // The int value is widened to the long field. A value above Integer.MAX_VALUE fails to
            // parse instead of being accepted.
            cleanDuration = Integer.parseInt(System.getProperty("proxy.cleaningTime"));
        }
        
        // clearTemporaryDirectory
        String s = System.getProperty("proxy.clearTemporaryDirectory");
        // compareToIgnoreCase(...)==0 accepts only Y or y. Any other value, including YES, leaves
        // the cleaner as it is, whether or not one is already running.
        if(s != null && s.compareToIgnoreCase("Y")==0) {
            // Creating the cleaner only when odc is null keeps at most one cleaner per JVM across
            // repeated loads. Later loads point the existing cleaner at the current tmpDir and
            // cleanDuration instead of starting another one.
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
        // Without proxy.poolsize the pool size falls back to 1, not to the field's initial 5. By
        // this point ServerInfoHolder.init has already received the final useLB value, so
        // getServerList reflects it.
        if(poolSizeStr != null) {
            poolSize = Integer.parseInt(poolSizeStr);
        } else {
            poolSize = 1;
        }        
        
        // init socket connection - server list
        ServerInfo[] serverList = ServerInfoHolder.getServerList();
        
        // All four pool and connection settings are assigned before reInit is called. Moving
        // reInit above them would let it run with the values left by the previous load.
        SocketConnectionPool.poolSize = poolSize;
        SocketConnectionPool.serverList = serverList;
        SocketConnectionPool.isLB = useLB;
        SocketConnection.connectionTimeout = connectionTimeout;
        SocketConnectionPool.reInit();
        
        //encoding
        if(System.getProperty("proxy.writeFromEncoding") != null) {
            // Each of the four encoding settings is trimmed and replaced only when its property is
            // present, so removing one keeps the value from an earlier load. The communication
            // encoding above is different: it is reassigned on every load, even to null.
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
        // propLoaded and the timestamp are written only after every step that can throw has
        // succeeded. The recorded time is the one the first two constructors compare against.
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
    public void setJobBatch(boolean mode) throws ConnectionFailedException {
        // Batch mode lets most job methods name a server-side file through getRemoteFileName
        // instead of attaching data, skips their non-empty checks and sends SYNC=0. uploadFile,
        // uploadFileList, getJobResult, clearJobDirectory and getRemoteFileInputStream refuse to
        // run without it. A positive option in generatePDF also turns it on, and a successful
        // clearJobDirectory turns it off.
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
    public JobResult uploadFile(FileEx srcFile) throws ConnectionFailedException, InvalidRequestException {
        // Runs only in batch mode. The next check then rejects a source that is not embedded, as
        // well as an embedded source read from a local file of length 0. File.length() is 0 for a
        // path that does not exist, so a missing file is rejected the same way. Stream-backed data
        // is not measured.
        if(!isBatchMode) {
            throw new InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
        }
        
        if(!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0l)) {
            throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
        }
        
        try {
            // CMD 작업
            prepareWFJob("FileMan");
            // sendBefore is taken after prepareWFJob, so the logged send time covers the worker
            // name, metadata and file body but not the connection setup.
            long sendBefore = System.currentTimeMillis();
            
            // Worker NM 전송 
            writeWorkerNM("FileMan");
            
            // Meta정보 작성
            StringBuffer metaInfoBuf = new StringBuffer();
            // For a local file /data/in/a.pdf and no extra info, the metadata reads CMD=SetFile
            // SYNC=0 ATTACHFILECOUNT=1 ATTACHFILENAME[0]=a.pdf FILE=a.pdf, with both names passed
            // through encodeParam. SYNC is always 0 here because the method runs only in batch
            // mode.
            metaInfoBuf.append("CMD=SetFile "); // Meta CMD
            metaInfoBuf.append("SYNC=0 ");
            
            // The extra info goes between SYNC and the attachment fields, followed by one space so
            // the next field stays separate.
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
            // The body is written after the metadata. Its name in the metadata comes from
            // getFileName for a stream-backed source, and from File.getName for a file-backed one,
            // so only the last path component is sent.
            writeFile(srcFile);
            // start marks the end of sending. The two debug lines print the send time (start minus
            // sendBefore) and the time spent waiting for the reply (end minus start).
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
            // If the failure came before the assignment above, jr still holds the previous result,
            // and the cause is recorded there. The ConnectionFailedException keeps only the
            // cause's message.
            jr.setException(e);
            System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
            throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
        } finally {
            try {
                // clearRes runs on success and on failure. Its own exceptions are printed and
                // dropped, so they never replace the ConnectionFailedException coming from the
                // catch block.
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
     * @throws InvalidRequestException 
     */
    public JobResult uploadFileList(FileEx[] srcFileList) throws ConnectionFailedException, InvalidRequestException {
        // Batch-only like uploadFile. All entries are validated before any connection is made, so
        // one bad entry rejects the whole list.
        if(!isBatchMode) {
            throw new InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
        }
        
        for(int i=0; i<srcFileList.length; i++) {
            // A stream-backed entry passes without a length check. A null array or entry throws
            // before any connection is made.
            if(!srcFileList[i].isEmbedFile() || (srcFileList[i].getByteInputStream() == null && srcFileList[i].getInputFile().length() == 0l)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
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
            // The command is SetFileList. ATTACHFILECOUNT below equals the array length, because
            // validation has already made every entry embedded.
            metaInfoBuf.append("CMD=SetFileList "); // Meta CMD
            metaInfoBuf.append("SYNC=0 ");
            
            if(mExtraInfo != null) {
                metaInfoBuf.append(mExtraInfo).append(" ");
            }
            
            // N개의  [파일경로] 작성
            metaInfoBuf.append(new StringBuffer("ATTACHFILECOUNT=").append(srcFileList.length).append(" ").toString());
            
            // ATTACHFILENAME indexes follow array order starting at 0. The bodies are later
            // written in the same order, which keeps index i paired with the i-th body.
            for(int i=0; i<srcFileList.length; i++) {
                // FileName
                metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[").append(i).append("]=").append(encodeParam((srcFileList[i].getByteInputStream() != null)?srcFileList[i].getFileName():srcFileList[i].getInputFile().getName())).append(" ").toString());
            }
            
            // [ FILELIST=서버파일명 ] [ ...?서버파일명 ] ...
            metaInfoBuf.append("FILELIST=");
            // The ? separator follows every name except the last. For example, a.pdf, b.pdf and
            // c.pdf give FILELIST=a.pdf?b.pdf?c.pdf. An empty array passes validation and sends
            // ATTACHFILECOUNT=0 with an empty FILELIST.
            for(int i=0; i<srcFileList.length; i++) {
                metaInfoBuf.append(encodeParam((srcFileList[i].getByteInputStream() != null)?srcFileList[i].getFileName():srcFileList[i].getInputFile().getName()));
                if(i != srcFileList.length - 1) {
                    metaInfoBuf.append("?");
                }
            }
            
            // Meta 데이터 보내기
            writeMeta(metaInfoBuf.toString());
            
            // Every entry already passed the embed check, so in this method the test never skips a
            // body.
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
            // As in uploadFile, the cause is attached to the previous jr when the new result was
            // never read.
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
     * Sends CMD=MakeBarcodeG4B to the Barcode worker with one source document plus layout and
     * resize values. Here the validation sits inside the try, so a rejected source is printed,
     * recorded on jr and rethrown as ConnectionFailedException instead of InvalidRequestException,
     * and clearRes still runs.
     */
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
                                            ) throws ConnectionFailedException, InvalidRequestException {
        try {
            // Applies only outside batch mode. It rejects a source that is not embedded, and an
            // embedded file-backed source whose local file has length 0 or does not exist.
            // Stream-backed sources and embedded sources with no file object pass.
            if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0l))) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
            
            // 프로토콜의 CMD를 MakeBarcodeG4B로 사용함
            prepareWFJob("Barcode");
            long sendBefore = System.currentTimeMillis();
            
            //요청할 worker명을 송신한다.
            writeWorkerNM("Barcode");
            
            srcFile.getRemoteFileName();
            
            // The 512-character capacity is only an initial size. StringBuffer grows as the many
            // fields below are appended.
            StringBuffer metaInfoBuf = new StringBuffer(512);
            
            metaInfoBuf.append(" CMD=MakeBarcodeG4B");
            // SYNC is 0 in batch mode and 1 otherwise, and the same flag is passed to
            // getJobResultInner below. Each field here starts with a space instead of ending with
            // one, so the string begins with a space.
            metaInfoBuf.append(new StringBuffer(" SYNC=").append(isBatchMode?"0":"1").toString());
            
            if(mExtraInfo != null) {
                // The extra info is framed with spaces on both sides, because the surrounding
                // fields in this method begin with a space rather than end with one.
                metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
            }
            
            // 배치 모드에서 첨부하지 않는 파일은 서버측 파일명으로 지정한다.
            if(!(isBatchMode && !srcFile.isEmbedFile())) {
                // The source is attached unless batch mode is on and the source is not embedded.
                // Outside batch mode the earlier check already ensures it is embedded, so this
                // branch always applies there, with IN naming the attached file.
                metaInfoBuf.append(" ATTACHFILECOUNT=1");
                // FileName
                metaInfoBuf.append(" ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null)?srcFile.getFileName():srcFile.getInputFile().getName()));
                // 서버 로컬경로, 파일명 -------------------------------------------
                metaInfoBuf.append(" IN=").append(encodeParam((srcFile.getByteInputStream() != null)?srcFile.getFileName():srcFile.getInputFile().getName()));
            } else {
                // Remote case: no body is sent, and IN carries the server-side name from
                // getRemoteFileName, passed through encodeParam.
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
            
            // The resize fields follow StringBuffer number formatting. resizeZoomX and resizeZoomY
            // are doubles, so a zoom of 2 is sent as 2.0 and 1.5 as 1.5. XML and CONFIGDATA above
            // go in unencoded, unlike IN and OUT, and a null string appears as the text null.
            metaInfoBuf.append(" RESIZE=").append(resize);
            metaInfoBuf.append(" RESIZEZOOMX=").append(resizeZoomX);
            metaInfoBuf.append(" RESIZEZOOMY=").append(resizeZoomY);
            metaInfoBuf.append(" RESIZEPOS=").append(resizePos);
            
            // Meta 데이터 보내기
            writeMeta(metaInfoBuf.toString());
            // A body follows the metadata only for an embedded source. In the batch remote case
            // the request consists of metadata alone.
            if(srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }
            long start = System.currentTimeMillis();
                
            
            if(isDebug) {
                if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateMarkBarcodeG4B sended : ").append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateMarkBarcodeG4B sended : ").append(srcFile.getFileName()).toString());
                }
                
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] generateMarkBarcodeG4B send ellasped ").append(start - sendBefore).append("ms").toString());
            }
            
            // The reply is read in the mode the request announced through SYNC.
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
            // The stack trace is printed because the rethrown exception carries only the original
            // message.
            e.printStackTrace();
            jr.setException(e);
            System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server (generateMarkBarcodeG4B): ").append(e.getMessage()).toString());
            throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server (generateMarkBarcodeG4B): ").append(e.getMessage()).toString());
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
     * @throws InvalidRequestException
     */
    public JobResult generateBarcode(FileEx srcFile, String destFile, String barcodeDocNo,
            int barcode2D, int barcodeDPI, int barcodeSign, int sign, int actionType, int pageNo,
            int graphicStatus, int signPosition, int signWidth, int signHeight, int xOffset, int yOffset,
            float resizeZoomX, float resizeZoomY, int resizePosX, int resizePosY, String xml, String form,
            String data, String barcodeVoiceXML, int merge, String mergeList, int develop, int stamp, String stampImg,
            int stampWidth, int stampHeight, int stampAlpha, int incremental
            ) throws ConnectionFailedException, InvalidRequestException {
        // Renders a barcode through CMD=RenderBarcode on the ManPDF worker. As in the mark-barcode
        // request, validation sits inside the try, so a rejected input reaches the caller as
        // ConnectionFailedException after its stack trace is printed.
        try {
            // Same rule as before: outside batch mode the source must be embedded, and when it is
            // file-backed its local file must exist with length above 0.
            if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0l))) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
            
            // 프로토콜의 CMD를 RenderBarcode로 사용함
            prepareWFJob("ManPDF");
            long sendBefore = System.currentTimeMillis();
            
            //요청할 worker명을 송신한다.
            writeWorkerNM("ManPDF");
            
            srcFile.getRemoteFileName();
            
            StringBuffer metaInfoBuf = new StringBuffer(512);
            
            metaInfoBuf.append(" CMD=RenderBarcode");
            // SYNC=0 in batch mode and 1 otherwise. The same isBatchMode value is passed to
            // getJobResultInner, so the request and the reply handling always agree.
            metaInfoBuf.append(new StringBuffer(" SYNC=").append(isBatchMode?"0":"1").toString());
            
            if(mExtraInfo != null) {
                metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
            }
            
            // 배치 모드에서 첨부하지 않는 파일은 서버측 파일명으로 지정한다.
            if(!(isBatchMode && !srcFile.isEmbedFile())) {
                // An attached source gives ATTACHFILECOUNT=1, with IN equal to the attachment
                // name. In batch mode a remote source instead sends ATTACHFILECOUNT=0 and IN set
                // to its server-side name.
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
            // From OUT onward every value is appended exactly as given, without encodeParam.
            // destFile, barcodeDocNo, xml, form, data, barcodeVoiceXML, mergeList and stampImg
            // reach the server unchanged, and a null string becomes the text null.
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
            // resizeZoomX and resizeZoomY are floats, so 1.0f is sent as 1.0 and 0.75f as 0.75.
            metaInfoBuf.append(" RESIZEZOOMX=").append(resizeZoomX);
            metaInfoBuf.append(" RESIZEZOOMY=").append(resizeZoomY);
            metaInfoBuf.append(" RESIZEPOSX=").append(resizePosX);
            metaInfoBuf.append(" RESIZEPOSY=").append(resizePosY);
            metaInfoBuf.append(" XML=").append(xml);
            metaInfoBuf.append(" FORM=").append(form);
            metaInfoBuf.append(" DATA=").append(data);
            metaInfoBuf.append(" BARCODEVOICEXML=").append(barcodeVoiceXML);
            metaInfoBuf.append(" MERGE=").append(merge);
            metaInfoBuf.append(" MERGELIST=").append(mergeList);
            metaInfoBuf.append(" DEVELOP=").append(develop);
            metaInfoBuf.append(" STAMP=").append(stamp);
            metaInfoBuf.append(" STAMPIMG=").append(stampImg);
            metaInfoBuf.append(" STAMPWIDTH=").append(stampWidth);
            metaInfoBuf.append(" STAMPHEIGHT=").append(stampHeight);
            metaInfoBuf.append(" STAMPALPHA=").append(stampAlpha);
            // INCREMENTAL is the last field. Like every field in this method it starts with a
            // leading space, so nothing trails the metadata string.
            metaInfoBuf.append(" INCREMENTAL=").append(incremental);
            
            
            
            // Meta 데이터 보내기
            writeMeta(metaInfoBuf.toString());
            // The body is written only after the complete metadata, and only when the source is
            // embedded.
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
            
            // The reply replaces jr. In batch mode its file names are what a later getJobResult
            // asks for.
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
            throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server (generateBarcode): ").append(e.getMessage()).toString());
        } finally {
            try {
                clearRes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return jr;
    }

	public JobResult generatePDF(FileEx srcFile, String destFileName, int option) throws ConnectionFailedException, InvalidRequestException
	{
		// Converts the whole document by passing 0 for both startSheet and endSheet. Those values
		// are still sent as STARTSHEET=0 and ENDSHEET=0.
		return generatePDF(srcFile, destFileName, option, 0, 0);
	}

	public JobResult generatePDF(FileEx srcFile, String destFileName, int option, int startSheet, int endSheet) throws ConnectionFailedException, InvalidRequestException
	{
		// A positive option turns isBatchMode on and leaves it on after the call. Only a
		// successful clearJobDirectory turns it off again. Because this happens before validation,
		// option 1 with a remote source skips the non-empty check.
		if (option > 0)
		{
			isBatchMode = true;
		}

		// This check sits outside the try, so a rejected source reaches the caller as
		// InvalidRequestException and no connection is prepared.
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
			// SYNC follows the batch flag after the option switch above.
			metaInfoBuf.append(" SYNC=").append(isBatchMode ? "0" : "1");
			
			if (mExtraInfo != null)
			{
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			}
			
			// In batch mode a non-embedded source is passed as DOC with its server-side name and
			// no attachment. Otherwise DOC names the attached file, so DOC always names what the
			// server converts.
			if (isBatchMode && !srcFile.isEmbedFile())
			{
				// 일괄변환시 서버에 등록된 파일명만 전달
				metaInfoBuf.append(" ATTACHFILECOUNT=").append(0);			
				metaInfoBuf.append(" DOC=").append(encodeParam(srcFile.getRemoteFileName()));
			}
			else // 웍인포 서버에 파일 직접 첨부
			{
				metaInfoBuf.append(" ATTACHFILECOUNT=").append(1);
				metaInfoBuf.append(" ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()));
				metaInfoBuf.append(" DOC=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()));
			} 

			// PDF carries the requested output name, passed through encodeParam. STARTSHEET and
			// ENDSHEET are sent as plain numbers.
			metaInfoBuf.append(" PDF=").append(encodeParam(destFileName));
			metaInfoBuf.append(" STARTSHEET=").append(startSheet);
			metaInfoBuf.append(" ENDSHEET=").append(endSheet);

			writeMeta(metaInfoBuf.toString());
					

			// One body at most, written only for an embedded source.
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

			// The result replaces jr. generatePDFFiles reads the first file name and first output
			// from it.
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
			
			e.printStackTrace();
			
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());

			// The printed stack trace keeps the original cause visible, since only its message
			// goes into the new exception.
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
	
	// URL 변환 작업
	public JobResult generatePDFByURL(String sPaper, String sURLs, String destFileName, int orient) throws ConnectionFailedException, InvalidRequestException
	{
		// Builds an internet-shortcut style text that lists every URL and uploads it as one
		// attachment for conversion. The 1024-character capacity only sizes the buffer at the
		// start.
		StringBuffer sb = new StringBuffer(1024);
		String sLists[];
		String sURL;
		int i;
		
		// split takes a regular expression, so the pipe is escaped. Trailing empty pieces are
		// dropped: "a|b" gives two URLs, "a||" gives one, and "||" gives an empty array, which the
		// next check rejects. An empty sURLs gives one empty entry and passes. A null sURLs throws
		// before the try.
		sLists = sURLs.split("\\|");
		if (sLists.length == 0)
		{
			throw new InvalidRequestException("[WF3JavaClient FATAL] The number of URL is 0");
		}

		try
		{
			// 변환할 URL 파일 작성
			sb.append("[InternetShortcut]\r\n");
			// Lines end with CRLF. For paper A4, URLs a and b and orient 1, the text is
			// [InternetShortcut], PAPER=A4, COUNT=2, LAND=1, URL1=a, URL2=b, one per line.
			sb.append("PAPER=").append(sPaper).append("\r\n");
			sb.append("COUNT=").append(sLists.length).append("\r\n");
			sb.append("LAND=").append(orient).append("\r\n");
			for(i=0;i<sLists.length;i++)
			{
				sURL = sLists[i];
				// URLs are numbered from 1, not 0, and written unencoded, so the i-th split piece
				// becomes URL<i+1>=piece.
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
			// SYNC is fixed at 1 in this overload. The reply is still read with the current
			// isBatchMode.
			metaInfoBuf.append(" SYNC=1");
			if (mExtraInfo != null)
			{
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			}
			metaInfoBuf.append(" ATTACHFILECOUNT=1");
			// The attachment always has the fixed name dreammap.txt, and DOC points at it. No PDF
			// output field is sent in this overload.
			metaInfoBuf.append(" ATTACHFILENAME[0]=").append("dreammap.txt");
			metaInfoBuf.append(" DOC=").append("dreammap.txt");
			metaInfoBuf.append(" PAGE_ORIENT=").append(orient);
			writeMeta(metaInfoBuf.toString());
			
			// writeStringFile sends the built text as the body of attachment 0. getBytes() uses
			// the JVM default charset, so how non-ASCII URL characters are encoded depends on that
			// setting.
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
			
			// Failures are printed, recorded on jr and rethrown with only the message, like the
			// other conversion requests.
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
		// Sends caller-prepared text verbatim as one attachment named url.<sExt>; for example,
		// sExt html gives url.html. sExt is appended unencoded. There is no input validation, so a
		// null sbLines fails inside the try and is reported as a communication failure.
		try {
			// 접속
			// 웍인포 작업 쓰레드 및 직렬화 스트림 생성
			prepareWFJob("GenPDF");

			long sendBefore = System.currentTimeMillis();
			
			// 문서변환 요청
			writeWorkerNM("GenPDF");

			StringBuffer metaInfoBuf 									= new StringBuffer(512);
			metaInfoBuf.append(" CMD=CONVERT");
			// Like the multi-URL overload, SYNC is always 1 here, whatever the batch flag says.
			metaInfoBuf.append(" SYNC=1");
			if (mExtraInfo != null)
			{
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			}
			metaInfoBuf.append(" ATTACHFILECOUNT=1");
			metaInfoBuf.append(" ATTACHFILENAME[0]=url.").append(sExt);
			metaInfoBuf.append(" DOC=url.").append(sExt);
			// PAGE_ORIENT is the last field. No PDF output field is sent.
			metaInfoBuf.append(" PAGE_ORIENT=").append(orient);
			writeMeta(metaInfoBuf.toString());
			
			// The buffer contents are converted with the JVM default charset and sent as the only
			// body.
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
		// Wraps one URL in a two-line shortcut text, [InternetShortcut] and URL=<sURL>, each
		// ending in CRLF, and names the attachment after destFileName.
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
			// SYNC follows batch mode in this overload, unlike the two overloads above, which
			// always send 1.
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
			// Only the last path component of the destination is used. For example,
			// /out/report.pdf gives report.pdf.
			String s = f.getName(); 
			int n = s.lastIndexOf("."); 								// Find extension separator
			// n > 0 cuts at the last dot. report.pdf becomes report and archive.tar.gz becomes
			// archive.tar. A name with no dot, or with only a leading dot such as .pdf, is kept
			// whole.
			if (n > 0) s = s.substring(0, n); 		// Strip extension
			// encodeParam is applied to the stem only, and .url is appended afterwards. So
			// /out/report.pdf yields ATTACHFILENAME[0]=report.url and DOC=report.url, while PDF
			// carries the full destFileName.
			metaInfoBuf.append(" ATTACHFILENAME[0]=").append(encodeParam(s)).append(".url");
			metaInfoBuf.append(" DOC=").append(encodeParam(s)).append(".url");
			metaInfoBuf.append(" PDF=").append(encodeParam(destFileName));
			metaInfoBuf.append(" PAGE_ORIENT=").append(orient);
			writeMeta(metaInfoBuf.toString());
			
			// The two-line text becomes the body of attachment 0, converted with the JVM default
			// charset.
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
		// The caller supplies the shortcut file itself. The validation and the attach-or-name rule
		// match generatePDF, and this check runs before the try, so InvalidRequestException
		// reaches the caller directly.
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

			// In batch mode a remote shortcut is referenced through DOC with its server-side name.
			// Otherwise it is attached, and DOC repeats the attachment name.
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
			
			// PDF names the output and PAGE_ORIENT passes the orientation as a number.
			metaInfoBuf.append(" PDF=").append(encodeParam(destFileName));
			metaInfoBuf.append(" PAGE_ORIENT=").append(orient);
			writeMeta(metaInfoBuf.toString());
			
			// Only an embedded shortcut has a body to write.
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
		// Validates every entry before the first request, and only outside batch mode. Here
		// getInputFile() has no null check, so an embedded entry with neither stream nor file
		// throws NullPointerException before anything is sent.
		if (!isBatchMode)
		{
			for(int i=0;i<srcFileList.length;i++) 
			{
				if ( !srcFileList[i].isEmbedFile() || (srcFileList[i].getByteInputStream() == null && srcFileList[i].getInputFile().length() == 0) ) 
				{
					throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
				}
			}
		}

		// The logged time spans all the per-file requests, not a single exchange.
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
			// Each output is named after its source plus .pdf, keeping the original extension, so
			// a.doc becomes a.doc.pdf. A positive option makes the first generatePDF call turn
			// batch mode on, and it stays on for the rest. A communication failure throws out of
			// the loop and discards the names collected so far.
			eachRes = generatePDF(srcFileList[i], (srcFileList[i].getByteInputStream() != null ? srcFileList[i].getFileName() : srcFileList[i].getInputFile().getName()) + ".pdf", option);
		
			// 상태값 0 은 실패
			if (eachRes.getStatus() == JobResult.JOB_ERROR)
			{
				// eachRes is the object generatePDF just stored in jr, so these setters write its
				// own error fields back onto it. The loop then stops, keeping the entries gathered
				// from earlier files.
				jr.setErrCode(eachRes.getErrCode());
				jr.setStatus(JobResult.JOB_ERROR);
				jr.setErrMsg(eachRes.getErrMsg());
				jr.setException(eachRes.getException());
				break;						
			}
			// Only index 0 of each reply is kept, so a conversion that yields several files
			// contributes one name and one output.
			fileNamesArr.add(eachRes.getFileNames()[0]);
			outFileArr.add(eachRes.getOutFile()[0]);

			i++;
		}

		 
		// The arrays are sized to the files that succeeded. With three sources where the second
		// fails, each array holds one element.
		String [] tmpFileNameList = new String[fileNamesArr.size()];
		FileEx [] tmpOutList = new FileEx[outFileArr.size()];
		fileNamesArr.toArray(tmpFileNameList);
		outFileArr.toArray(tmpOutList);

		// These replace the file names and outputs on jr, so a later getJobResult asks for exactly
		// the collected PDFs.
		jr.setFileNames(tmpFileNameList);
		jr.setOutFile(tmpOutList);

		long end = System.currentTimeMillis();
		if (isDebug)
		{
			System.out.println("[WF3JavaClient DEBUG] generatePDFFiles result received in " + (end - start) + "ms");
		}
		
		return jr;
	}

	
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
		
		
		// The check applies only outside batch mode, and it runs before the try, so a rejected
		// source reaches the caller as InvalidRequestException.
		if (!isBatchMode) {
			if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try {
			prepareWFJob("GenPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("GenPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			// In this method each field ends with a space instead of starting with one, so the
			// metadata begins directly with CMD.
			metaInfoBuf.append("CMD=CONVERT ");
			metaInfoBuf.append("SYNC=" + (isBatchMode ? "0" : "1") + " ");
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			
			// A batch job may reference an archived source by its server-side name. Everything
			// else is attached, and DOC repeats the attachment name.
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
				metaInfoBuf.append("DOC=" + JobBase.encodeParam(srcFile.getRemoteFileName()) + " ");
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=" + 1 + " ");
				metaInfoBuf.append("ATTACHFILENAME[0]=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
				metaInfoBuf.append("DOC=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
			}
			
			// The output path is always sent, encoded.
			metaInfoBuf.append("PDF=" + JobBase.encodeParam(strPdfFileName) + " ");
			
			// Page options are sent only when set. A null or empty paper, margins, header or
			// footer, and an orientation of 0 or less, are left out of the metadata entirely.
			if (strPaper != null && strPaper.length() > 0) {
				metaInfoBuf.append("PAGE_PAPER=" + JobBase.encodeParam(strPaper) + " ");
			}
			if (nOrient > 0) {
				metaInfoBuf.append("PAGE_ORIENT=" + nOrient + " ");
			}
			// Margins pass through encodeParam as one value; for example, "20,30,10,10" for left,
			// top, right and bottom.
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
			
			// The body follows only for an embedded source.
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] convertHTML2PDF sended : "+srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] convertHTML2PDF sended : "+srcFile.getFileName());
				}
				System.out.println("[WF3JavaClient DEBUG] convertHTML2PDF send ellasped "+(start-sendBefore)+"ms");
			}
			
			// The reply replaces jr, so batch outputs from this conversion are what getJobResult
			// retrieves.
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
	 * 선행 batch 작업의 결과 파일들을 수신한다. 
	 * @return JobResult
	 * @exception
	 * <li>ConnectionFailedException: 서버 이상 시 발생</li>
	 * <li>InvalidRequestException: Batch 옵션이 꺼져 있거나 선행 작업의 결과 파일이 없는 경우 발생</li>
	 * 
	 */
	public JobResult getJobResult() throws ConnectionFailedException, InvalidRequestException {
		// Fetches the output files named by the previous batch result. The nested checks end in
		// one of three exceptions: batch mode off, no previous result, or a previous result
		// without file names.
		if (isBatchMode) {
			if (jr != null) {
				if(jr.getFileNames() != null && jr.getFileNames().length != 0) {
					try {
						// The names are captured first, because jr is replaced by the reply below.
						String[] reqFiles = jr.getFileNames();
						prepareWFJob("FileMan");
						long sendBefore = System.currentTimeMillis();
						writeWorkerNM("FileMan");
						StringBuffer metaInfoBuf = new StringBuffer();
						metaInfoBuf.append("CMD=GetFileList ");
						// SYNC=2 appears only in the file-retrieval requests. No files are
						// attached.
						metaInfoBuf.append("SYNC=2 ");
						if (mExtraInfo != null) {
							metaInfoBuf.append(mExtraInfo).append(" ");
						}
						
						metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
						metaInfoBuf.append("FILELIST=");
						// Names are encoded and joined with ?; for example, out1.pdf and out2.pdf
						// give FILELIST=out1.pdf?out2.pdf.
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
	
						// Passes false here, while the job methods pass isBatchMode. The reply
						// replaces jr, so the retrieved files become the current result.
						jr = getJobResultInner(false);
						long end = System.currentTimeMillis();
						
						if (isDebug) {
							System.out.println("[WF3JavaClient DEBUG] getJobResult result received in "+(end-start)+"ms");
						}
					} catch (Exception e) {
						// The cause is recorded on the jr that held the requested names, and only
						// its message is rethrown.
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
					// Reached when the previous result lists no files, for example when no job has
					// run since construction.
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
		
		// Deleting job directories requires batch mode, because only batch jobs record IDs in
		// jobIDList.
		if (!isBatchMode) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
		}
		
		// With no recorded IDs nothing is sent, the current jr is returned unchanged, and batch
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
			
			// IDs are joined with ? in recorded order, without encodeParam. For example, IDs 11
			// and 12 give JOBIDLIST=11?12.
			for (int i=0; i<jobIDList.size(); i++) {
				metaInfoBuf.append(jobIDList.get(i));
				if (i != jobIDList.size()-1) metaInfoBuf.append("?");
			}
			
			// writeMetaWithoutNewJobID is used instead of writeMeta; this is the only call of it
			// in this class.
			writeMetaWithoutNewJobID(metaInfoBuf.toString());

			long start = System.currentTimeMillis();
			if (isDebug) {
				System.out.println("[WF3JavaClient DEBUG] clearJobDirectory sended");
				System.out.println("[WF3JavaClient DEBUG] clearJobDirectory send ellasped "+(start-sendBefore)+"ms");
			}
			
			// isBatchMode is still true here, so the reply is read the same way as the batch jobs
			// themselves.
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
			// The recorded IDs are discarded on success and failure alike, and the field is left
			// null.
			jobIDList.clear();
			jobIDList = null;
			try {
				clearRes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Batch mode is cleared only after a successful delete. On failure the exception skips
		// this line and batch mode stays on.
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
				
				
				// Outside batch mode the source must be embedded and, if file-backed, present on
				// disk with non-zero length. Batch mode skips the check.
				if (!isBatchMode) {
					if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
						throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
					}
				}
		
				try {
					// ExtractIndexText runs on the ManPDF worker, the same worker most PDF
					// operations below use.
					prepareWFJob("ManPDF");
					long sendBefore = System.currentTimeMillis();
					writeWorkerNM("ManPDF");
					StringBuffer metaInfoBuf = new StringBuffer();
					metaInfoBuf.append("CMD=ExtractIndexText ");
					metaInfoBuf.append("SYNC=" + (isBatchMode ? "0" : "1") + " ");
					
					if (mExtraInfo != null) {
						metaInfoBuf.append(mExtraInfo).append(" ");
					}
					
					// A batch job may name the server-side source in PDF with no attachment.
					// Otherwise PDF repeats the attachment name.
					if (isBatchMode && !srcFile.isEmbedFile()) {
						metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
						metaInfoBuf.append("PDF=" + JobBase.encodeParam(srcFile.getRemoteFileName()) + " ");
					} else {
						metaInfoBuf.append("ATTACHFILECOUNT=" + 1 + " ");
						metaInfoBuf.append("ATTACHFILENAME[0]=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
						metaInfoBuf.append("PDF=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
					}
					
					// OUT names the text file the server should produce.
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
					
					// The reply replaces jr, which carries the extracted text file in batch or
					// non-batch form.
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
		
		
		// Same input rule as the other single-source requests, checked before the try so it
		// reaches the caller unwrapped.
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
			
			// The source travels in the IN field here rather than PDF. The remote case uses the
			// server-side name.
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
				metaInfoBuf.append("IN=" + JobBase.encodeParam(srcFile.getRemoteFileName()) + " ");
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=" + 1 + " ");
				metaInfoBuf.append("ATTACHFILENAME[0]=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
				metaInfoBuf.append("IN=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
			}
			
			// OUT names the XML output and is encoded like the input name.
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
			// jr records the failure as in the other methods.
			jr.setException(e);
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : "+e.getMessage());
			// Unlike the other job methods, the original exception is rethrown unchanged, which is
			// why the method declares throws Exception. The caller sees the actual cause, not a
			// ConnectionFailedException.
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
				
				
				// Outside batch mode the usual embed and length rule applies. In batch mode a
				// remote source is allowed.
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
					
					// The source goes in PDF with either its server-side name or its attachment
					// name, matching the index-text request.
					if (isBatchMode && !srcFile.isEmbedFile()) {
						metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
						metaInfoBuf.append("PDF=" + JobBase.encodeParam(srcFile.getRemoteFileName()) + " ");
					} else {
						metaInfoBuf.append("ATTACHFILECOUNT=" + 1 + " ");
						metaInfoBuf.append("ATTACHFILENAME[0]=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
						metaInfoBuf.append("PDF=" + JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()) + " ");
					}
					
					metaInfoBuf.append("OUT=" + JobBase.encodeParam(textFileName) + " ");
					// STARTPAGE and ENDPAGE are sent as given, with no range check on the client.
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
					
					// The reply replaces jr.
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
 
	
	/**
	 * 하이퍼 링크 인덱스를 위한 인덱스 생성 메소드.
	 *
	 * @param srcFile PDF 파일
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult makeHLIndex(FileEx srcFile) throws ConnectionFailedException, InvalidRequestException {
		// Outside batch mode the PDF must be embedded and, when file-backed, exist with non-zero
		// length.
		if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream()==null && srcFile.getInputFile()!=null && srcFile.getInputFile().length()==0))){
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");

			StringBuffer metaInfoBuf = new StringBuffer();

			metaInfoBuf.append("CMD=MakeHLIndex ");
			// SYNC is 0 in batch mode and 1 otherwise. Every field in this method ends with a
			// space.
			metaInfoBuf.append( new StringBuffer("SYNC=").append((isBatchMode ? "0" : "1")).append(" ").toString() );
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// A batch request may point at a server-side PDF. In every other case the PDF is
			// attached, and PDF repeats its name.
			if( isBatchMode && !srcFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
			}
			
			// No output name is sent for this command, only the source.
			writeMeta(metaInfoBuf.toString());
			
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			long start = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex sended ").append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			// The reply replaces jr.
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] makeHLIndex result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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
	 * 인덱스 파일을 PDF에 임베드하는 메소드
	 * 
	 * @param srcFile PDF 파일
	 * @param idxFile 인덱스 파일
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult embedIndex(FileEx srcFile, FileEx idxFile) throws ConnectionFailedException, InvalidRequestException{
		// Outside batch mode both files must be embedded and non-empty. getInputFile() is called
		// without a null check here, so an embedded entry with neither stream nor file throws
		// NullPointerException before any request is made.
		if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream()==null && srcFile.getInputFile().length()==0) || !idxFile.isEmbedFile() || (idxFile.getByteInputStream()==null && idxFile.getInputFile().length()==0))){
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			
			metaInfoBuf.append("CMD=EmbedIndex ");
			metaInfoBuf.append( new StringBuffer("SYNC=").append((isBatchMode ? "0" : "1")).append(" ").toString() );
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// The attachment layout follows which files are embedded. Both: count 2, with the PDF
			// at [0] and the index at [1]. Neither: count 0, with both server names. Exactly one:
			// count 1, and that file takes index [0] whichever it is.
			if( srcFile.isEmbedFile() && idxFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=2 ");
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[1]=").append( encodeParam(idxFile.getByteInputStream()!=null?idxFile.getFileName():idxFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(idxFile.getByteInputStream()!=null?idxFile.getFileName():idxFile.getInputFile().getName()) ).append(" ").toString() );
			}else if( !srcFile.isEmbedFile() && !idxFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(idxFile.getRemoteFileName()) ).append(" ").toString() );
			}else{
				// In the mixed case the attached file's name appears in ATTACHFILENAME[0] and in
				// its own field, while the other field carries the remote name.
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				if( srcFile.isEmbedFile() ){
					metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(idxFile.getRemoteFileName()) ).append(" ").toString() );
				}else{
					metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(idxFile.getByteInputStream()!=null?idxFile.getFileName():idxFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(idxFile.getByteInputStream()!=null?idxFile.getFileName():idxFile.getInputFile().getName()) ).append(" ").toString() );
				}
			}
			
			writeMeta(metaInfoBuf.toString());
			
			// Bodies are written PDF first and index second, so their order matches the indexes
			// assigned above.
			if( srcFile.isEmbedFile() ){
				writeFile(srcFile);
			}
			
			if( idxFile.isEmbedFile() ){
				writeFile(idxFile);
			}
			
			long start = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex sended ").append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			// The reply replaces jr.
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedIndex result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}
			
		}  catch (Exception e) {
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
	 * PDF에 임베드된 인덱스를 가져오는 메소드.
	 *
	 * @param srcFile PDF 파일
	 * @param idxFileName 출력할 인덱스 파일 이름
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult getEmbeddedIndex(FileEx srcFile, String idxFileName) throws ConnectionFailedException, InvalidRequestException{
		// Single-source rule: embedded and non-empty outside batch mode, anything in batch mode.
		if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream()==null && srcFile.getInputFile()!=null && srcFile.getInputFile().length()==0) )){
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();

			metaInfoBuf.append("CMD=GetEmbeddedIndex ");
			metaInfoBuf.append( new StringBuffer("SYNC=").append((isBatchMode ? "0" : "1")).append(" ").toString() );
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// The batch remote case sends no attachment. Otherwise the PDF is attached under its
			// local or stream name.
			if( isBatchMode && !srcFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
			}
			
			// OUT names the index file to extract into.
			metaInfoBuf.append(new StringBuffer("OUT=").append(encodeParam(idxFileName)).append(" ").toString());
			
			writeMeta(metaInfoBuf.toString());
			
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			long start = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex sended ").append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			// The reply replaces jr.
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getEmbeddedIndex result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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
	 * 소스 문서 파일을 PDF에 임베드하는 처리
	 * 
	 * @param srcFile PDF 파일
	 * @param srcDocFile PDF로 임베드 할 소스 파일
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult embedDoc(FileEx srcFile, FileEx srcDocFile) throws ConnectionFailedException, InvalidRequestException {
		// Outside batch mode both the PDF and the document to embed must be embedded and
		// non-empty. As in embedIndex, getInputFile() is called without a null check.
		if(!isBatchMode && (!srcFile.isEmbedFile() || (srcFile.getByteInputStream()==null && srcFile.getInputFile().length()==0) || !srcDocFile.isEmbedFile() || (srcDocFile.getByteInputStream()==null && srcDocFile.getInputFile().length()==0))){
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();

			metaInfoBuf.append("CMD=EmbedDoc ");
			metaInfoBuf.append( new StringBuffer("SYNC=").append((isBatchMode ? "0" : "1")).append(" ").toString() );
			
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// Same two-file layout as embedIndex, with the document to embed carried in IN.
			if( srcFile.isEmbedFile() && srcDocFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=2 ");
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[1]=").append( encodeParam(srcDocFile.getByteInputStream()!=null?srcDocFile.getFileName():srcDocFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(srcDocFile.getByteInputStream()!=null?srcDocFile.getFileName():srcDocFile.getInputFile().getName()) ).append(" ").toString() );
			}else if( !srcFile.isEmbedFile() && !srcDocFile.isEmbedFile() ){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
				metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(srcDocFile.getRemoteFileName()) ).append(" ").toString() );
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				if( srcFile.isEmbedFile() ){
					metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getByteInputStream()!=null?srcFile.getFileName():srcFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(srcDocFile.getRemoteFileName()) ).append(" ").toString() );
				}else{
					metaInfoBuf.append( new StringBuffer("ATTACHFILENAME[0]=").append( encodeParam(srcDocFile.getByteInputStream()!=null?srcDocFile.getFileName():srcDocFile.getInputFile().getName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("PDF=").append( encodeParam(srcFile.getRemoteFileName()) ).append(" ").toString() );
					metaInfoBuf.append( new StringBuffer("IN=").append( encodeParam(srcDocFile.getByteInputStream()!=null?srcDocFile.getFileName():srcDocFile.getInputFile().getName()) ).append(" ").toString() );
				}
			}
			
			writeMeta(metaInfoBuf.toString());

			// Body order is PDF first, then document, matching ATTACHFILENAME[0] and [1] when both
			// are embedded.
			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			if( srcDocFile.isEmbedFile() ){
				writeFile(srcDocFile);
			}

			long start = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc sended ").append(srcFile.getFileName()).toString());
				}
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			// The reply replaces jr.
			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if(isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream()==null) {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				} else {
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] embedDoc result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
				}
			}
		}  catch (Exception e) {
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
	 * TOC 파일로 PDF의 북마크를 생성하는 메소드 (bAppend = false)
	 *
	 * @param srcFile PDF 파일
	 * @param tocFile PDF에 추가할 toc파일
	 * 
	 * @return JobResult 작업결과 리턴
	 * @throws ConnectionFailedException InvalidRequestException
	 */
	public JobResult makeBMFromTOC(FileEx srcFile, FileEx tocFile) throws ConnectionFailedException, InvalidRequestException{
		// Delegates with bAppend false, so the request uses CMD=MakeBMFromTOC and carries no
		// APPEND field.
		return makeBMFromTOC(srcFile, tocFile, false);
	}


	/*
	 * TOC 파일로 PDF 북마크 생성
	 * srcFile : 입력 PDF 파일 (임베드, 원격)
	 * tocFile : TOC 파일 (임베드, 원격)
	 * bAppend : true 이면 CMD=MakeBMFromTOCEx 와 APPEND=1 로 요청
	 */

	public JobResult makeBMFromTOC(FileEx srcFile, FileEx tocFile, boolean bAppend)
			throws ConnectionFailedException, InvalidRequestException {
		if (!isBatchMode) {
			// Both files are checked outside batch mode, and getInputFile() is called without a
			// null check.
			if (!srcFile.isEmbedFile()
					|| (srcFile.getByteInputStream() == null && srcFile.getInputFile().length() == 0)
					|| !tocFile.isEmbedFile()
					|| (tocFile.getByteInputStream() == null && tocFile.getInputFile().length() == 0))
				throw new InvalidRequestException(
						"[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}

		try {
			prepareWFJob("ManPDF");

			long sendBefore = System.currentTimeMillis();

			// send request
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			// bAppend chooses between two command names, MakeBMFromTOCEx and MakeBMFromTOC. Only
			// the first is followed by APPEND=1.
			if (bAppend)
				metaInfoBuf.append("CMD=MakeBMFromTOCEx ");
			else
				metaInfoBuf.append("CMD=MakeBMFromTOC ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());

			// Append extra info
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			// Same two-file layout as the index requests: the PDF goes in PDF and the TOC in IN.
			// The attached file always takes the lowest free index.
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
				// In the mixed case exactly one body is sent, and the metadata lists it at index
				// [0].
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

			// APPEND=1 is the last field and has no trailing space, so anything appended after it
			// would need its own separator.
			if (bAppend)
				metaInfoBuf.append("APPEND=1");

			writeMeta(metaInfoBuf.toString());

			// PDF body first, TOC body second, the same order as the indexes.
			if (srcFile.isEmbedFile())
				writeFile(srcFile);
			if (tocFile.isEmbedFile())
				writeFile(tocFile);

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

			// The reply replaces jr.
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
	 * 짝수 페이지 삽입 (CMD=EvenNumPage)
	 * srcFile : 입력 PDF 파일 (임베드, 원격)
	 * destFileName : 결과파일명
	 */
	public JobResult makeEvenPage(FileEx srcFile, String destFileName) throws ConnectionFailedException, InvalidRequestException {

		// Uses the single-source input rule, checked before the try.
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
			// SYNC ends with a space, and the following fields begin with one. For example, the
			// string reads SYNC=1  ATTACHFILECOUNT=1, with two spaces in between.
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());

			// Append extra info
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			// This command names its fields PDFIN and PDFOUT instead of PDF and OUT. In batch mode
			// a remote source goes in PDFIN with no attachment.
			if (isBatchMode && !srcFile.isEmbedFile()) {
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
			// PDFOUT is the last field and is encoded.
			metaInfoBuf.append(new StringBuffer(" PDFOUT=").append(JobBase.encodeParam(destFileName)).toString());
			writeMeta(metaInfoBuf.toString());

			// The body follows only for an embedded source.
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
		// Outside batch mode every source must be embedded and non-empty. getInputFile() is not
		// null-checked here.
		if (!isBatchMode) {
			for (int i = 0; i < srcFileList.length; i++) {
				if (!srcFileList[i].isEmbedFile() || (srcFileList[i].getByteInputStream() == null
						&& srcFileList[i].getInputFile().length() == 0))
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

			// The first pass only counts embedded sources, because the count has to appear in the
			// metadata before any name is listed.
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

			// attachCnt is reset and reused as the running index, so embedded files get
			// consecutive indexes and remote ones take none. For sources remote, embedded,
			// embedded, the names go to [0] and [1].
			attachCnt = 0;
			StringBuffer pdfFileBuf = new StringBuffer();
			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile()) {
					metaInfoBuf
							.append(new StringBuffer("ATTACHFILENAME[").append(attachCnt).append("]=")
									.append(JobBase.encodeParam(srcFileList[i].getByteInputStream() != null
											? srcFileList[i].getFileName() : srcFileList[i].getInputFile().getName()))
									.append(" ").toString());
					// Each merge-list line is name, tab, startPage,endPage, newline. For a.pdf
					// with pages 1 to 3 the line is a.pdf\t1,3. The names in this list are not
					// encoded.
					pdfFileBuf.append(new StringBuffer(
							String.valueOf(srcFileList[i].getByteInputStream() != null ? srcFileList[i].getFileName()
									: srcFileList[i].getInputFile().getName()))
							.append("\t").append(srcFileList[i].getStartPage()).append(",")
							.append(srcFileList[i].getEndPage()).append("\n").toString());
					attachCnt++;
				} else {
					// Remote sources appear only in the merge list, by server-side name, with
					// their page range. They take no attachment index.
					pdfFileBuf.append(new StringBuffer(String.valueOf(srcFileList[i].getRemoteFileName())).append("\t")
							.append(srcFileList[i].getStartPage()).append(",").append(srcFileList[i].getEndPage()).append("\n")
							.toString());
				}
			}

			// After the loop attachCnt equals the number of embedded files, which is exactly the
			// last reserved index for the merge list.
			metaInfoBuf.append(
					new StringBuffer("ATTACHFILENAME[").append(attachCnt).append("]=__DRALEDEX_MERGE_LIST__").append(" ").toString());
			metaInfoBuf.append("PDFLIST=__DRALEDEX_MERGE_LIST__ ");
			// PDFOUT is encoded, while the merge list's file names are not.
			metaInfoBuf.append(new StringBuffer("PDFOUT=").append(JobBase.encodeParam(targetFileName)).append(" ").toString());
			writeMeta(metaInfoBuf.toString());

			// Source bodies are written in array order, which is the order of their indexes. The
			// merge list goes last, matching its highest index.
			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile())
					writeFile(srcFileList[i]);
			}

			// The list text is converted with the JVM default charset before it is sent.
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
		// Always throws before any validation or connection.
		throw new InvalidRequestException("Unsupported method.");
	}

	/*
	 * PDF 분할 (CMD=SplitPDF_SCOURT)
	 * srcFileList : 입력 PDF 리스트 (임베드, 원격), 파일명은 '?' 로 구분하여 INFILELIST 로 전송
	 */
	public JobResult splitPDFFileScourt(FileEx[] srcFileList)
			throws ConnectionFailedException, InvalidRequestException {

		// Outside batch mode every entry must be embedded and non-empty, and getInputFile() is not
		// null-checked.
		if (!isBatchMode) {
			for (int i = 0; i < srcFileList.length; i++) {
				if (!srcFileList[i].isEmbedFile() || (srcFileList[i].getByteInputStream() == null
						&& srcFileList[i].getInputFile().length() == 0))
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

			// Counts the embedded sources to declare them before their names.
			int attachCnt = 0;
			for (int i = 0; i < srcFileList.length; i++) {
				if (srcFileList[i].isEmbedFile()) {
					attachCnt++;
				}
			}

			// Unlike the merge request, no extra slot is reserved here. The count equals the
			// number of embedded sources.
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
					// Embedded sources appear both as an attachment and in INFILELIST, under the
					// same encoded name.
					pdfFileBuf.append(JobBase.encodeParam(srcFileList[i].getByteInputStream() != null ? srcFileList[i].getFileName()
							: srcFileList[i].getInputFile().getName()));

					// The ? follows every entry except the last, whether embedded or remote, so
					// three sources give n0?n1?n2.
					if (i != srcFileList.length - 1)
						pdfFileBuf.append("?");

					attachCnt++;
				} else {
					// Remote sources are named in INFILELIST only, encoded, with no attachment
					// index.
					pdfFileBuf.append(JobBase.encodeParam(srcFileList[i].getRemoteFileName()));

					if (i != srcFileList.length - 1)
						pdfFileBuf.append("?");
				}
			}

			// OUTPATH and TXTONLY are fixed values here. TXTONLY=0 ends the string without a
			// trailing space.
			metaInfoBuf.append("OUTPATH=log.txt ");
			metaInfoBuf.append(new StringBuffer("INFILELIST=").append(pdfFileBuf.toString()).append(" ").toString());
			metaInfoBuf.append("TXTONLY=0");
			writeMeta(metaInfoBuf.toString());

			// Bodies follow in array order, matching their ATTACHFILENAME indexes.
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

		// Single-source input rule, checked before the try.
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

			// Batch remote source: PDF names the server-side file, and nothing is attached.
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
			// OUT names the TOC file to write.
			metaInfoBuf.append(new StringBuffer("OUT=").append(JobBase.encodeParam(tocFileName)).append(" ").toString());
			writeMeta(metaInfoBuf.toString());

			// The body follows only for an embedded source.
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

			// The reply replaces jr.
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

	
	public JobResult createBlackMark(FileEx srcFile, FileEx fdfFile) throws ConnectionFailedException, InvalidRequestException {
		// Non-batch requests must carry the source file. This rejects a source that is not
		// embedded, or one backed by a file on disk with length 0. An embedded source with neither
		// a stream nor a file passes. In either mode the request attaches both files or neither,
		// so the FDF must be embedded exactly when the source is.
		if ((!isBatchMode
		&&  (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null)
		&&  srcFile.getInputFile() != null
		&&  ((srcFile.getInputFile()).length() == 0))))
		||  srcFile.isEmbedFile() != fdfFile.isEmbedFile()) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			
			metaInfoBuf.append("CMD=CreateBlackMark").append(" ");
			metaInfoBuf.append("SYNC=").append(isBatchMode ? "0" : "1").append(" ");
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			// Both files are known to be embedded here, because of the earlier check.
			if (!isBatchMode) {
				metaInfoBuf.append("ATTACHFILECOUNT=2").append(" ");
				
				metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				metaInfoBuf.append("ATTACHFILENAME[1]=").append(JobBase.encodeParam(fdfFile.getByteInputStream() != null ? fdfFile.getFileName() : fdfFile.getInputFile().getName())).append(" ");
				
				metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				metaInfoBuf.append("FDF=").append(JobBase.encodeParam(fdfFile.getByteInputStream() != null ? fdfFile.getFileName() : fdfFile.getInputFile().getName())).append(" ");
			} else {
				// In batch mode the earlier check ensures that both files share the same embed
				// state, so either both are attached (count 2, PDF at [0] and FDF at [1]) or
				// neither is (count 0, with both server names).
				if (srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=2").append(" ");
					
					metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("ATTACHFILENAME[1]=").append(JobBase.encodeParam(fdfFile.getByteInputStream() != null ? fdfFile.getFileName() : fdfFile.getInputFile().getName())).append(" ");
					
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("FDF=").append(JobBase.encodeParam(fdfFile.getByteInputStream() != null ? fdfFile.getFileName() : fdfFile.getInputFile().getName())).append(" ");
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("0").append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ");
					metaInfoBuf.append("FDF=").append(JobBase.encodeParam(fdfFile.getRemoteFileName())).append(" ");
				}
			}
			
			// CMD에 따른 정보 지정 끝
			writeMeta(metaInfoBuf.toString());
				
			// Body order matches the indexes: the PDF first, then the FDF.
			if (srcFile.isEmbedFile()) writeFile(srcFile);
			if (fdfFile.isEmbedFile()) writeFile(fdfFile);
			
			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] createBlackMark sended " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] createBlackMark sended " + srcFile.getFileName());
				System.out.println("[WF3JavaClient DEBUG] createBlackMark send ellasped " + (start - sendBefore) + "ms");
			}
			
			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && (srcFile.getByteInputStream() == null))
				System.out.println("[WF3JavaClient DEBUG] createBlackMark result received in " + (end - start)+"ms " + srcFile.getInputFile().getAbsolutePath());
				else System.out.println("[WF3JavaClient DEBUG] createBlackMark result received in " + (end - start)+"ms " + srcFile.getFileName());
				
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
	
	public JobResult extractBlackMark(FileEx srcFile) throws ConnectionFailedException, InvalidRequestException {
		// Single-source rule outside batch mode. Batch mode accepts a remote source.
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
			
			// Outside batch mode the check above already rejected non-embedded sources, so the
			// attachment branch is always correct there.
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
			
			// Only an embedded source sends a body.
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
	
	public JobResult extractHTML(FileEx srcFile, String htmlFileName) throws ConnectionFailedException, InvalidRequestException {
		// Same single-source rule as the other extraction requests.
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
			
			// The command is HTMLFilter. The source still travels in the PDF field and the output
			// name in OUT.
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
			
			// OUT is encoded and ends with a space like every field in this method.
			metaInfoBuf.append("OUT=").append(JobBase.encodeParam(htmlFileName)).append(" ");			
			
			// CMD에 따른 정보 지정 끝
			writeMeta(metaInfoBuf.toString());
			
			// The body follows only for an embedded source.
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
	
	public JobResult extractIndexTextEx(FileEx srcFile, FileEx pageInfoFile) throws ConnectionFailedException, InvalidRequestException {
		// Always throws before any validation or connection.
		throw new InvalidRequestException("Unsupported method.");
	}
	
	public JobResult setWaterMark(FileEx srcFile, String outputFileName, String strText, int txtPos, int txtSize, int txtXpar, FileEx imgFile, int imgPos, int security) throws ConnectionFailedException, InvalidRequestException {
		// Always throws before any validation or connection.
		throw new InvalidRequestException("Unsupported method.");
	}
	
	public JobResult setWaterMarkWeb(FileEx srcFile, String outputFileName, int nWMType, String strText, String strFontName, int nFontHeight, int nBold, int nItalic, int nPos, String strColorLine, String strColorFill, int nLineWidth, int nAlpha, int nOffsetX, int nOffsetY, int nRotate, int nViewFlag, int nStartPg, int nEndPg, int nZoom, FileEx imgFile) throws ConnectionFailedException, InvalidRequestException {
		// Only the source is validated. imgFile may be null, and when it is given it is not
		// checked for embedding or size, even outside batch mode.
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
			
			// With an image, the count and indexes follow the same two-file rule as the index and
			// TOC requests, with WATERMARKFILE naming the image. Without one, only the source is
			// described and no WATERMARKFILE field is sent.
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
				// The null-image branch needs only the source's embed state to choose between
				// count 1 and count 0.
				if (srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=1").append(" ");
					metaInfoBuf.append("ATTACHFILENAME[0]=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ");
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("0").append(" ");
					metaInfoBuf.append("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ");
				}
			}
				
			// The remaining fields are sent for every watermark type. Strings go through
			// encodeParam and numbers are sent as decimal text.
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
			
			if (srcFile.isEmbedFile()) writeFile(srcFile);
			// The image body is written only when an image is given and embedded. It always
			// follows the source body.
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

	public JobResult setWaterMarkWeb(FileEx srcFile, String outputFileName,
			int nWMType, String strText, String strFontName, int nFontHeight,
			int nBold, int nItalic, int nPos, String strColorLine,
			String strColorFill, int nLineWidth, int nAlpha, int nOffsetX,
			int nOffsetY, int nRotate, int nViewFlag, int nStartPg, int nEndPg,
			int nZoom) throws ConnectionFailedException,
			InvalidRequestException {
		// Delegates with a null image, so no WATERMARKFILE field and no second body are sent.
		return setWaterMarkWeb(srcFile, outputFileName, nWMType, strText, strFontName, nFontHeight, nBold, nItalic, nPos, strColorLine, strColorFill, nLineWidth, nAlpha, nOffsetX, nOffsetY, nRotate, nViewFlag, nStartPg, nEndPg, nZoom, null);
	}

	public JobResult convertIMG2PDF(FileEx srcFile, String pdfFileName) throws ConnectionFailedException, InvalidRequestException {
		// Single-source input rule, with 0L as the zero length.
		if (!isBatchMode && (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0L)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=Convert2PDF ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			// This command carries the image in IMG and the output name in PDF.
			if (isBatchMode && !srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}
			// PDF names the PDF to create, not an input.
			metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(pdfFileName)).append(" ").toString());
			writeMeta(metaInfoBuf.toString());
			if (srcFile.isEmbedFile())
				writeFile(srcFile);
			long start = System.currentTimeMillis();
			// Without braces, each isDebug guard covers only the statement that follows. The
			// send-time line therefore has its own isDebug check below.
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
		// this.jr is the same field the other methods return as jr.
		return this.jr;
	}

	public JobResult encryptPDF(FileEx srcFile, String newPDFFileName,
			String oldPwd, String newPwd, int nSecurity)
			throws ConnectionFailedException, InvalidRequestException {
		// Passes null user passwords, which selects CMD=EncryptPDFEx and leaves OLDUSRPW and
		// NEWUSRPW out.
		return encryptPDF(srcFile, newPDFFileName, oldPwd, newPwd, null, null,nSecurity);
	}

	public JobResult encryptPDF(FileEx srcFile, String newPDFFileName,
			String oldPwd, String newPwd, String oldUserPwd, String newUserPwd,
			int nSecurity) throws ConnectionFailedException, InvalidRequestException {
		// Single-source input rule, checked before the try.
		if (!isBatchMode && (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0L)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			// CMD=EncryptPDF is sent only when both user passwords are non-null. If either is
			// null, the request becomes EncryptPDFEx and neither user password is sent, not even
			// the non-null one.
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
			// OLDPW and NEWPW are always sent, encoded, whatever their values.
			metaInfoBuf.append(new StringBuffer("OLDPW=").append(encodeParam(oldPwd)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("NEWPW=").append(encodeParam(newPwd)).append(" ").toString());
			if (oldUserPwd != null && newUserPwd != null) {
				metaInfoBuf.append(new StringBuffer("OLDUSRPW=").append(encodeParam(oldUserPwd)).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("NEWUSRPW=").append(encodeParam(newUserPwd)).append(" ").toString());
			}
			// SEC passes nSecurity as a plain number.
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
			// The reply replaces jr.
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

	public JobResult encryptPDFDecEnc(FileEx srcFile, String newPDFFileName, String oldPwd, String newPwd,
			String oldUserPwd, String newUserPwd, int nSecurity)
			throws ConnectionFailedException, InvalidRequestException {
		// Single-source input rule, checked before the try.
		if (!isBatchMode && (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0L)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			// The fields match encryptPDF, but this command name is fixed whether or not user
			// passwords are supplied.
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
			// The user passwords are still sent only as a pair, so one null value drops both.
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

	public JobResult decryptPDF(FileEx srcFile, String newPDFFileName,
			String oldPwd, String oldUserPwd)
			throws ConnectionFailedException, InvalidRequestException {
		// Single-source input rule, checked before the try.
		if (!isBatchMode && (!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0L)))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer();
			// DecryptPDFEx always carries OLDPW and OLDUSRPW. No output security level is sent.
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
			// OLDUSRPW is sent even when oldUserPwd is null, because it has no null guard.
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
        // Outside batch mode both files are checked, the source first, and both failures give the
        // same message. getInputFile() is called without a null check.
        if (!isBatchMode) {
            // 동기모드일 때는 원본파일과 XMP파일 모두 정상적이어야 함
            if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile().length() == 0)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }

            if (!xmlFile.isEmbedFile() || (xmlFile.getByteInputStream() == null && xmlFile.getInputFile().length() == 0)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }

        try {
            prepareWFJob("ManPDF");

            long sendBefore = System.currentTimeMillis();
            writeWorkerNM("ManPDF");

            StringBuffer metaInfoBuf = new StringBuffer();
            metaInfoBuf.append("CMD=ImportXMP ");
            metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
            if (mExtraInfo != null) {
                metaInfoBuf.append(mExtraInfo).append(" ");
            }

            // Same two-file rule as embedIndex, with XML naming the XMP file.
            if (srcFile.isEmbedFile() && xmlFile.isEmbedFile()) {
                metaInfoBuf.append("ATTACHFILECOUNT=2 ");
                metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[1]=").append(encodeParam(xmlFile.getByteInputStream() != null ? xmlFile.getFileName()
                        : xmlFile.getInputFile().getName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFile.getByteInputStream() != null ? xmlFile.getFileName()
                        : xmlFile.getInputFile().getName())).append(" ").toString());
            } else if (!srcFile.isEmbedFile() && !xmlFile.isEmbedFile()) {
                // When both files are remote, nothing is attached, and both fields carry
                // server-side names.
                metaInfoBuf.append("ATTACHFILECOUNT=0 ");
                metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFile.getRemoteFileName())).append(" ").toString());
            } else {
                metaInfoBuf.append("ATTACHFILECOUNT=1 ");
                if (srcFile.isEmbedFile()) {
                    metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                            : srcFile.getInputFile().getName())).append(" ").toString());
                    metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                            : srcFile.getInputFile().getName())).append(" ").toString());
                    metaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFile.getRemoteFileName())).append(" ").toString());
                } else {
                    metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(xmlFile.getByteInputStream() != null ? xmlFile.getFileName()
                            : xmlFile.getInputFile().getName())).append(" ").toString());
                    metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
                    metaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFile.getByteInputStream() != null ? xmlFile.getFileName()
                            : xmlFile.getInputFile().getName())).append(" ").toString());
                }
            }
            // Bodies follow the metadata with the PDF first, matching ATTACHFILENAME[0] when both
            // are embedded.
            writeMeta(metaInfoBuf.toString());
            if (srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }
            if (xmlFile.isEmbedFile()) {
                writeFile(xmlFile);
            }

            // The send time runs from just before the worker name is written to after the last
            // file write. It excludes prepareWFJob. For example, sendBefore=1000 and start=1250
            // logs 250ms.
            long start = System.currentTimeMillis();
            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP sended ").append(srcFile.getInputFile().getAbsolutePath())
                            .toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP sended ").append(srcFile.getFileName()).toString());
                }
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP send ellasped ").append((start - sendBefore)).append("ms")
                        .toString());
            }
            // The reply replaces jr.
            jr = getJobResultInner(isBatchMode);

            long end = System.currentTimeMillis();

            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP result received in ").append((end - start)).append("ms ")
                            .append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] importXMP result received in ").append((end - start)).append("ms ")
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
     * 파일의 XMP를 반환한다.
     * 
     * @param srcFile 원본파일(.pdf)에 대한 <code>FileEx</code>
     * @param xmlFileName 출력될 XMP 파일명(.xml)
     * @return 작업 결과 <code>JobResult</code>
     * @exception ConnectionFailedException
     * @exception InvalidRequestException
     */

    public JobResult exportXMP(FileEx srcFile, String xmlFileName) throws ConnectionFailedException, InvalidRequestException {
        // Only the PDF is validated. The XMP output is just a name.
        if (!isBatchMode) {
            // 동기모드일 때는 원본파일은 정상적이어야 함
            if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }

        try {
            prepareWFJob("ManPDF");

            long sendBefore = System.currentTimeMillis();
            writeWorkerNM("ManPDF");

            StringBuffer metaInfoBuf = new StringBuffer();
            metaInfoBuf.append("CMD=ExportXMP ");
            metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
            if (mExtraInfo != null) {
                metaInfoBuf.append(mExtraInfo).append(" ");
            }

            // The batch remote source sends no attachment. Otherwise the PDF is attached.
            if (isBatchMode && !srcFile.isEmbedFile()) {
                metaInfoBuf.append("ATTACHFILECOUNT=0 ");
                metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
            } else {
                metaInfoBuf.append("ATTACHFILECOUNT=1 ");
                metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
            }
            // XML here is the name of the XMP file to produce, not an input.
            metaInfoBuf.append(new StringBuffer("XML=").append(encodeParam(xmlFileName)).append(" ").toString());
            writeMeta(metaInfoBuf.toString());
            if (srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }

            long start = System.currentTimeMillis();
            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP sended ").append(srcFile.getInputFile().getAbsolutePath())
                            .toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP sended ").append(srcFile.getFileName()).toString());
                }
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP send ellasped ").append((start - sendBefore)).append("ms")
                        .toString());
            }
            jr = getJobResultInner(isBatchMode);

            long end = System.currentTimeMillis();

            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP result received in ").append((end - start)).append("ms ")
                            .append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] exportXMP result received in ").append((end - start)).append("ms ")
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
        // Single-source input rule, checked before the try.
        if (!isBatchMode) {
            // 동기모드일 때는 원본파일은 정상적이어야 함
            if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }

        try {
            prepareWFJob("ManPDF");

            long sendBefore = System.currentTimeMillis();
            writeWorkerNM("ManPDF");

            StringBuffer metaInfoBuf = new StringBuffer();
            // Sends CMD=MakeHLIndex with the same source fields as makeHLIndex, each ending in a
            // space.
            metaInfoBuf.append("CMD=MakeHLIndex ");
            metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
            if (mExtraInfo != null) {
                metaInfoBuf.append(mExtraInfo).append(" ");
            }

            // The batch remote source sends ATTACHFILECOUNT=0. Every other case attaches the PDF.
            if (isBatchMode && !srcFile.isEmbedFile()) {
                metaInfoBuf.append("ATTACHFILECOUNT=0 ");
                metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
            } else {
                metaInfoBuf.append("ATTACHFILECOUNT=1 ");
                metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
            }
            writeMeta(metaInfoBuf.toString());
            if (srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }

            long start = System.currentTimeMillis();
            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile sended ").append(srcFile.getInputFile().getAbsolutePath())
                            .toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile sended ").append(srcFile.getFileName()).toString());
                }
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile send ellasped ").append((start - sendBefore)).append("ms")
                        .toString());
            }
            // The reply replaces jr.
            jr = getJobResultInner(isBatchMode);

            long end = System.currentTimeMillis();

            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile result received in ").append((end - start)).append("ms ")
                            .append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] getHLIndexFile result received in ").append((end - start)).append("ms ")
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
        // Outside batch mode both the PDF and the image must be embedded and non-empty.
        // getInputFile() has no null check here.
        if (!isBatchMode) {
            // 동기모드일 때는 원본파일과 이미지파일 모두 정상적이어야 함
            if (!srcFile.isEmbedFile() || (srcFile.getByteInputStream() == null && srcFile.getInputFile().length() == 0)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }

            if (!jpgFile.isEmbedFile() || (jpgFile.getByteInputStream() == null && jpgFile.getInputFile().length() == 0)) {
                throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
            }
        }

        try {
            prepareWFJob("ManPDF");

            long sendBefore = System.currentTimeMillis();
            writeWorkerNM("ManPDF");

            StringBuffer metaInfoBuf = new StringBuffer();
            metaInfoBuf.append("CMD=AppendImage ");
            metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
            if (mExtraInfo != null) {
                metaInfoBuf.append(mExtraInfo).append(" ");
            }

            // Same two-file layout as the other two-file requests, with the image in IMG.
            if (srcFile.isEmbedFile() && jpgFile.isEmbedFile()) {
                metaInfoBuf.append("ATTACHFILECOUNT=2 ");
                metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[1]=").append(encodeParam(jpgFile.getByteInputStream() != null ? jpgFile.getFileName()
                        : jpgFile.getInputFile().getName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                        : srcFile.getInputFile().getName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getByteInputStream() != null ? jpgFile.getFileName()
                        : jpgFile.getInputFile().getName())).append(" ").toString());
            } else if (!srcFile.isEmbedFile() && !jpgFile.isEmbedFile()) {
                metaInfoBuf.append("ATTACHFILECOUNT=0 ");
                metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
                metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getRemoteFileName())).append(" ").toString());
            } else {
                metaInfoBuf.append("ATTACHFILECOUNT=1 ");
                if (srcFile.isEmbedFile()) {
                    metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                            : srcFile.getInputFile().getName())).append(" ").toString());
                    metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName()
                            : srcFile.getInputFile().getName())).append(" ").toString());
                    metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getRemoteFileName())).append(" ").toString());
                } else {
                    metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(jpgFile.getByteInputStream() != null ? jpgFile.getFileName()
                            : jpgFile.getInputFile().getName())).append(" ").toString());
                    metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
                    metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getByteInputStream() != null ? jpgFile.getFileName()
                            : jpgFile.getInputFile().getName())).append(" ").toString());
                }
            }
            // ORG is encoded, while X, Y, ALPHA, SP and EP are sent as decimal text.
            metaInfoBuf.append(new StringBuffer("ORG=").append(encodeParam(szOrigin)).append(" ").toString());
            metaInfoBuf.append(new StringBuffer("X=").append(x).append(" ").toString());
            metaInfoBuf.append(new StringBuffer("Y=").append(y).append(" ").toString());
            metaInfoBuf.append(new StringBuffer("ALPHA=").append(alpha).append(" ").toString());
            metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
            metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
            // BG is appended as boolean text, so bg true is sent as BG=true, whereas
            // appendHeaderFooter sends 1 or 0.
            metaInfoBuf.append(new StringBuffer("BG=").append(bg).append(" ").toString());
            writeMeta(metaInfoBuf.toString());

            // PDF body first, image second.
            if (srcFile.isEmbedFile()) {
                writeFile(srcFile);
            }
            if (jpgFile.isEmbedFile()) {
                writeFile(jpgFile);
            }

            long start = System.currentTimeMillis();
            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage sended ").append(srcFile.getInputFile().getAbsolutePath())
                            .toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage sended ").append(srcFile.getFileName()).toString());
                }
                System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage send ellasped ").append((start - sendBefore)).append("ms")
                        .toString());
            }

            jr = getJobResultInner(isBatchMode);

            long end = System.currentTimeMillis();

            if (isDebug) {
                if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage result received in ").append((end - start)).append("ms ")
                            .append(srcFile.getInputFile().getAbsolutePath()).toString());
                } else {
                    System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImage result received in ").append((end - start)).append("ms ")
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
	 * 인자로 입력받은 이미지 파일을 PDF 페이지에 삽입합니다.
	 * @param srcFile 소스 파일
	 * @param jpgFile 삽입될 이미지 파일
	 * @param szOrigin 기준 위치
	 * @param x 이미지 X 좌표
	 * @param y 이미지 Y 좌표
	 * @param alpha 알파값(투명도)
	 * @param sPg 시작페이지
	 * @param ePg 끝페이지
	 * @param width 이미지 넓이
	 * @param height 이미지 높이
	 * @param viewMode 보기 모드
	 * @param bg 백그라운드일경우- true, 포그라운드일경우- false 
	 * @return 작업결과
	 * @throws ConnectionFailedException 접속 실패 및 예외 발생
	 * @throws InvalidRequestException   Batch 모드가 아닌데 입력 파일을 첨부하지 않았거나 파일 크기가 0인 경우
	 */	
	public JobResult appendImageEx(FileEx srcFile,FileEx jpgFile, String szOrigin, int x, int y, int alpha, int sPg, int ePg, int width, int height, int viewMode, boolean bg) throws ConnectionFailedException, InvalidRequestException {
		// validate input
		if (!isBatchMode) {
			// && binds tighter than ||, so the condition reads: not embedded, or (no stream and a
			// local file of length 0). The image is checked only when the source passes.
			if(!srcFile.isEmbedFile() || srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0){
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}else if(!jpgFile.isEmbedFile() || jpgFile.getByteInputStream() == null && jpgFile.getInputFile() != null && jpgFile.getInputFile().length() == 0){
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try{
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis(); // send start
		
			// send NM
		        writeWorkerNM("ManPDF"); 	
	
			// send Meta	 
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=AppendImageEx ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode) ? "0" : "1").append(" ").toString());
		
			if(mExtraInfo != null){
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// srcFile과 jpgFile 모두 파일 업로드 일 때
			if(srcFile.isEmbedFile() && jpgFile.isEmbedFile()){
				// When both files are embedded, the PDF takes index [0] and the image index [1].
				metaInfoBuf.append("ATTACHFILECOUNT=2 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[1]=").append(encodeParam((jpgFile.getByteInputStream() != null) ? jpgFile.getFileName() : jpgFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam((jpgFile.getByteInputStream() != null) ? jpgFile.getFileName() : jpgFile.getInputFile().getName())).append(" ").toString());
			// srcFile과 jpgFile 모두 서버 업로드 일 때
			}else if(!srcFile.isEmbedFile() && !jpgFile.isEmbedFile()){
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getRemoteFileName())).append(" ").toString());
			// srcFile과 jpgFile 중 한 개만 파일 업로드 일 때
			}else{
				// In the mixed case the embedded file takes index [0], and the remote one is named
				// by its server-side name.
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				if(srcFile.isEmbedFile()){
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam(jpgFile.getRemoteFileName())).append(" ").toString());
				}else{
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((jpgFile.getByteInputStream() != null) ? jpgFile.getFileName() : jpgFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("IMG=").append(encodeParam((jpgFile.getByteInputStream() != null) ? jpgFile.getFileName() : jpgFile.getInputFile().getName())).append(" ").toString());
				}
			}
			metaInfoBuf.append(new StringBuffer("ORG=").append(encodeParam(szOrigin)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("X=").append(x).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("Y=").append(y).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ALPHA=").append(alpha).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("BG=").append(bg).append(" ").toString());
			// W, H and VIEW extend the appendImage fields. BG above is still boolean text.
			metaInfoBuf.append(new StringBuffer("W=").append(width).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("H=").append(height).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("VIEW=").append(viewMode).append(" ").toString());
		
			// send meta 
			writeMeta(metaInfoBuf.toString());
		
			// send file
			if(srcFile.isEmbedFile()) writeFile(srcFile);
			// The image body always follows the PDF body, keeping the index order.
			if(jpgFile.isEmbedFile()) writeFile(jpgFile);
		
			// start is taken after both bodies, so the logged send time includes both files.
			long start = System.currentTimeMillis();
			if(isDebug){
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)	System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImageEx sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else									System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImageEx sended ").append(srcFile.getFileName()).toString());
			
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImageEx send ellasped ").append(start - sendBefore).append("ms").toString());
			}
		
			// receive
			jr = getJobResultInner(isBatchMode);              
		
			long end = System.currentTimeMillis();
			if(isDebug){
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)	System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImageEx result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else									System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendImageEx result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
			}
		}catch(Exception e){
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());	
		}finally{
			try{
				clearRes();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return jr;
	}
	
	/**
	 * 머리글 및 바닥글 삽입
	 * @param srcFile 소스 파일
	 * @param szHeader 머리글
	 * @param szHeaderPos 머리글 위치
	 * @param szFooter 바닥글
	 * @param szFooterPos 바닥글 위치
	 * @param szFont 폰트(ex."굴림,11")
	 * @param szColor 컬러(ex."F2AA06")
	 * @param leftMargin 왼쪽 마진
	 * @param topMargin 위쪽 마진
	 * @param rightMargin 오른쪽 마진
	 * @param bottomMargin 아래쪽 마진
	 * @param embed 소스파일에 임베드 시킬지 아닐지
	 * @param sPg 시작페이지
	 * @param ePg 끝페이지
	 * @return 작업결과
	 * @throws ConnectionFailedException 접속 실패 및 예외 발생
	 * @throws InvalidRequestException   Batch 모드가 아닌데 입력 파일을 첨부하지 않았거나 파일 크기가 0인 경우
	 */	
	public JobResult appendHeaderFooter(FileEx srcFile, String szHeader, String szHeaderPos,  String szFooter, String szFooterPos, int leftMargin, int topMargin, int rightMargin, int bottomMargin, String szFont, String szColor, int sPg, int ePg ,boolean bg, boolean embed) throws ConnectionFailedException, InvalidRequestException {
		// validate input
		if (!isBatchMode) {
			// Single-source input rule. The extra parentheses here do not change the logic.
			if(!srcFile.isEmbedFile() || ( srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)){
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try{
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis(); // send start
			
			// send NM
			writeWorkerNM("ManPDF"); 
			
			// send Meta	 
			StringBuffer metaInfoBuf = new StringBuffer();
			// The command sent is AppendHeaderFooterEx.
			metaInfoBuf.append("CMD=AppendHeaderFooterEx ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode) ? "0" : "1").append(" ").toString());
		
			if(mExtraInfo != null){
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
		
			// The source is attached outside batch mode or whenever it is embedded. Only a batch
			// remote source is referenced by server-side name.
			if(!isBatchMode || srcFile.isEmbedFile()){
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
		
			// The header and footer text and their positions are each passed through encodeParam.
			metaInfoBuf.append(new StringBuffer("HDR=").append(encodeParam(szHeader)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("HP=").append(encodeParam(szHeaderPos)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FTR=").append(encodeParam(szFooter)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FP=").append(encodeParam(szFooterPos)).append(" ").toString());
			// The four margins become one comma list in parameter order. For example, left 10, top
			// 20, right 10 and bottom 30 give MGN=10,20,10,30.
			metaInfoBuf.append(new StringBuffer("MGN=").append(leftMargin).append(",").append(topMargin).append(",").append(rightMargin).append(",").append(bottomMargin).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FONT=").append(encodeParam(szFont)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("COLOR=").append(encodeParam(szColor)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
			// BG and EMBED are sent as 1 or 0, unlike the boolean text used by appendImage.
			metaInfoBuf.append(new StringBuffer("BG=").append((bg) ? "1" : "0").append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EMBED=").append((embed) ? "1" : "0").append(" ").toString());
		
			// send meta 
			writeMeta(metaInfoBuf.toString());
		
			// send file
			if(srcFile.isEmbedFile())	writeFile(srcFile);
			
			// start is taken after the body, and end after the reply arrives.
			long start = System.currentTimeMillis();
			if(isDebug){
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)	System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendHeaderFooter sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else									System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendHeaderFooter sended ").append(srcFile.getFileName()).toString());
			
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendHeaderFooter send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			// receive
			jr = getJobResultInner(isBatchMode);              
			
			long end = System.currentTimeMillis();
			if(isDebug){
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)	System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendHeaderFooter result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else 									System.out.println(new StringBuffer("[WF3JavaClient DEBUG] appendHeaderFooter result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
			}
		}catch(Exception e){
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());	
		}finally{
			try{
				clearRes();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return jr;
	}
	
	/**
	 * PDF 파일 내에서 패턴에 맞는 부분에 Link를 겁니다.
	 * @param srcFile 소스 파일
	 * @param pattern 찾을 패턴
	 * @param url 연결될 Link
	 * @return 작업결과
	 * @throws ConnectionFailedException 접속 실패 및 예외 발생
	 * @throws InvalidRequestException   Batch 모드가 아닌데 입력 파일을 첨부하지 않았거나 파일 크기가 0인 경우
	 */	
	public JobResult LinkToPattern(FileEx srcFile, String pattern, String url) throws ConnectionFailedException, InvalidRequestException {
		// validate input
		if (!isBatchMode) {
			// Single-source input rule, checked before the try.
			if(!srcFile.isEmbedFile() || ( srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)){
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try{	
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis(); // send start
		
			// send NM
		        writeWorkerNM("ManPDF");
		
			// send Meta	 
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=LinkToPattern ");
			// No mExtraInfo is appended in this request, so the extra info set by setExtraInfo is
			// not sent here.
			metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode) ? "0" : "1").append(" ").toString());
		
			// The attach rule matches appendHeaderFooter: outside batch mode or when embedded, the
			// source is attached.
			if(!isBatchMode || srcFile.isEmbedFile()){
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
		
			// PATTERN and URL are both passed through encodeParam.
			metaInfoBuf.append(new StringBuffer("PATTERN=").append(encodeParam(pattern)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("URL=").append(encodeParam(url)).append(" ").toString());
		
			// send meta 
			writeMeta(metaInfoBuf.toString());
		
			// send file
			if(srcFile.isEmbedFile()) writeFile(srcFile);
		
			// start marks the end of sending, and end marks the reply.
			long start = System.currentTimeMillis();
			if(isDebug){
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)	System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else									System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer sended ").append(srcFile.getFileName()).toString());
			
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer send ellasped ").append(start - sendBefore).append("ms").toString());
			}
		
			// receive
			jr = getJobResultInner(isBatchMode);
		
			long end = System.currentTimeMillis();
			if(isDebug){
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)	System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else									System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
			}
		}catch(Exception e){
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());	
		}finally{
			try{
				clearRes();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return jr;
	}
	
	/**
	 * 이미지 최적화<br>
	 * @param srcFile 소스 파일
	 * @param nQuality jpg compress quality
	 * @param ColorDPI 컬러 DPI
	 * @param GrayDPI 그레이 DPI
	 * @param MonoDPI 단색(흑백) DPI
	 * @param sPg 시작페이지
	 * @param ePg 끝페이지
	 * @param j2kQuality JPEG2000 Quality
	 * @param isGray 이미지를 회색로 바꿉니다.
	 * @param noInterpolcation true 이면 이미지 보간(Interpolation)을 하지 않습니다.
	 * @return 작업결과
	 * @throws ConnectionFailedException 접속 실패 및 예외 발생
	 * @throws InvalidRequestException   Batch 모드가 아닌데 입력 파일을 첨부하지 않았거나 파일 크기가 0인 경우
	 */	
	public JobResult ImageOptimizer(FileEx srcFile, int nQuality, int ColorDPI, int GrayDPI, int MonoDPI, int sPg, int ePg, int j2kQuality, boolean isGray, boolean noInterpolcation) throws ConnectionFailedException, InvalidRequestException {
		// validate input
		if (!isBatchMode) {
			// Single-source input rule, checked before the try.
			if(!srcFile.isEmbedFile() || ( srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)){
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try{	
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis(); // send start
		
			// send NM
			writeWorkerNM("ManPDF");
		
			// send Meta	 
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=ImageOptimizer ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode) ? "0" : "1").append(" ").toString());
		
			if(mExtraInfo != null){
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
		
			// Same attach rule as appendHeaderFooter.
			if(!isBatchMode || srcFile.isEmbedFile()){
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
		
			// Each numeric setting is sent as decimal text with no range check on the client.
			metaInfoBuf.append(new StringBuffer("QUALITY=").append(nQuality).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("COLORDPI=").append(ColorDPI).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("GRAYDPI=").append(GrayDPI).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("MONODPI=").append(MonoDPI).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("J2kQUALITY=").append(j2kQuality).append(" ").toString());
			// GRAY and NOINTERPOLATION are sent as 1 or 0.
			metaInfoBuf.append(new StringBuffer("GRAY=").append((isGray) ? "1" : "0").append(" ").toString());
			metaInfoBuf.append(new StringBuffer("NOINTERPOLATION=").append((noInterpolcation) ? "1" : "0").append(" ").toString());
		
			// send meta 
			writeMeta(metaInfoBuf.toString());
		
			// send file
			if(srcFile.isEmbedFile())	writeFile(srcFile);
		
			// start is taken after the body is written.
			long start = System.currentTimeMillis();
			if(isDebug){
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)	System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else 									System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer sended ").append(srcFile.getFileName()).toString());
			
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer send ellasped ").append(start - sendBefore).append("ms").toString());
			}
		
			// receive
			jr = getJobResultInner(isBatchMode);
		
			long end = System.currentTimeMillis();
			if(isDebug){
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) 	System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else 									System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ImageOptimizer result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
			}
		}catch(Exception e){
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());	
		}finally{
			try{
				clearRes();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return jr;
	}
	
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
		// Single-source input rule, written with == false comparisons instead of !.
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

				// The command name is appended separately from CMD=, which yields the same
				// CMD=ResizePDF field.
				metaInfoBuf.append("CMD=").append("ResizePDF").append(" ");
				metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode)? "0" : "1").append(" ").toString());
				if(mExtraInfo != null)
					metaInfoBuf.append(mExtraInfo).append(" ");
				// A batch remote source gives ATTACHFILECOUNT=0 and its server-side name. Anything
				// else is attached.
				if(isBatchMode && !srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=0").append(" ");
					metaInfoBuf.append(new StringBuffer("PDF=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("1").append(" ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
				}
				metaInfoBuf.append(new StringBuffer("OUT=").append(JobBase.encodeParam(pdfOut)).append(" ").toString());
				// zoomx and zoomy are floats, so 1.5f is sent as ZOOMX=1.5 and 2f as ZOOMX=2.0.
				// POSX and POSY are integers.
				metaInfoBuf.append(new StringBuffer("ZOOMX=").append(zoomx).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("ZOOMY=").append(zoomy).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("POSX=").append(posx).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("POSY=").append(posy).append(" ").toString());
				writeMeta(metaInfoBuf.toString());
			}

			// PDF file
			{
				// The body follows only for an embedded source.
				if(srcFile.isEmbedFile()) {
					writeFile(srcFile);
				}
			}

			// read JobResult
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" sended ").append(srcFile.getFileName()).toString());
				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" send ellasped ").append(start-sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" result received in ").append(end-start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ").append("resizePDF").append(" result received in ").append(end-start).append("ms ").append(srcFile.getFileName()).toString());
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
		// Single-source input rule, checked before the try.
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

				metaInfoBuf.append("CMD=").append("ImageConvertList").append(" ");
				metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode)? "0" : "1").append(" ").toString());
				if(mExtraInfo != null)
					metaInfoBuf.append(mExtraInfo).append(" ");
				// The single source file, attached or remote, is passed in PDFLIST. The metadata
				// gives it no other name.
				if(isBatchMode && !srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=0").append(" ");
					metaInfoBuf.append(new StringBuffer("PDFLIST=").append(JobBase.encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=").append("1").append(" ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDFLIST=").append(JobBase.encodeParam((srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName()))).append(" ").toString());
				}
				// OUT names the PDF to create.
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
		// Delegates with both additional-info strings null, so neither BARCODEADDINFO nor
		// PRINTADDINFO is sent.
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
		// Single-source input rule, checked before the try.
		if(isBatchMode == false && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {

			// This request goes to the Barcode worker rather than ManPDF.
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
				// A batch remote source goes in IN by server-side name. Otherwise IN repeats the
				// attachment name.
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
				// HALFTONE is sent as uppercase TRUE or FALSE, a different boolean format from the
				// BG fields elsewhere.
				metaInfoBuf.append(new StringBuffer("HALFTONE=").append((halftone ? "TRUE" : "FALSE")).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("CELLBLOCKCOUNT=").append(nBlkCnt).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("CELLBLOCKROW=").append(nBlkRow).append(" ").toString());
				// Each additional-info field is added only when non-null, and it is encoded.
				if(barcodeAddInfo != null)
					metaInfoBuf.append(new StringBuffer("BARCODEADDINFO=").append(JobBase.encodeParam(barcodeAddInfo)).append(" ").toString());
				if(printAddInfo != null)
					metaInfoBuf.append(new StringBuffer("PRINTADDINFO=").append(JobBase.encodeParam(printAddInfo)).append(" ").toString());
				writeMeta(metaInfoBuf.toString());
			}

			// source file
			{
				// The body follows only for an embedded source.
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
		// Single-source input rule, checked before the try.
		if(isBatchMode == false && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {

			// Sent to the Barcode worker.
			prepareWFJob("Barcode");
			long sendBefore = System.currentTimeMillis();

			// write worker name
			writeWorkerNM("Barcode");

			// write meta
			{
				StringBuffer metaInfoBuf = new StringBuffer();

				// MakeVoiceBarcode takes only the source in IN and the output name in OUT.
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
				// OUT is encoded.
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
		// Single-source input rule, checked before the try.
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

				// GetPDFInfo takes the source in PDF and the request in INFO.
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
				// INFO passes reqInfo through encodeParam.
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
		// Single-source input rule, with the check before the try.
		if ( !isBatchMode && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) )
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		
		try
		{
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
		
			// Create metainfo
			StringBuffer metaInfoBuf = new StringBuffer();
			// This variant uses its own command name but the same PDF and INFO fields as
			// getPDFInfo.
			metaInfoBuf.append("CMD=GetPDFInfo_IBK ");
			metaInfoBuf.append(new StringBuffer().append("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			
			// Attached outside batch mode or when embedded. Only a batch remote source is named on
			// the server.
			if ( isBatchMode == false || srcFile.isEmbedFile() ) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer().append("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
			
			// INFO is the last field and is encoded.
			metaInfoBuf.append(new StringBuffer().append("INFO=").append(encodeParam(reqInfo)).append(" ").toString());

			writeMeta( metaInfoBuf.toString() );
			// end metainfo
			
			if (srcFile.isEmbedFile())
				writeFile ( srcFile );

			// The debug lines here use the getPDFInfo label.
			long start = System.currentTimeMillis();

			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo sended ").append(srcFile.getFileName()).toString());
				System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo send ellasped ").append(start - sendBefore).append("ms").toString());
			}
			
			jr = getJobResultInner(isBatchMode);
			
			long end = System.currentTimeMillis();
			
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else System.out.println(new StringBuffer().append("[WF3JavaClient DEBUG] getPDFInfo result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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
		// Shared body of the JPEG and GIF image requests. Both send CMD=CreateJpegImage and differ
		// only in the GIF field.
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
			
			// Same attach rule as the other single-source image requests.
			if (isBatchMode == false || srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer().append("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
			
			// Page range and size are sent as given. For example, pages 1 to 3 at 800 by 600 with
			// fit 1 give SP=1 EP=3 WIDTH=800 HEIGHT=600 FIT=1.
			metaInfoBuf.append(new StringBuffer().append("SP=").append(sPage).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("EP=").append(ePage).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("WIDTH=").append(width).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("HEIGHT=").append(heigth).append(" ").toString());
			metaInfoBuf.append(new StringBuffer().append("FIT=").append(fit).append(" ").toString());
			// GIF=1 is added only for GIF output. A JPEG request has no GIF field at all.
			if (isGif) metaInfoBuf.append("GIF=1 ");
			
			writeMeta( metaInfoBuf.toString() );
			// end metainfo
			
			if (srcFile.isEmbedFile()) writeFile ( srcFile );
			
			long start = System.currentTimeMillis();
			
			if (isDebug) {
				// The debug labels name the public method that called in, picked by isGif.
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
		// Single-source input rule, checked before the try.
		if ( !isBatchMode && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0)) )
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		
		try
		{
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
		
			// Create metainfo
			StringBuffer metaInfoBuf = new StringBuffer();
			// CreateImage sends every setting unconditionally, so the server always receives the
			// full set.
			metaInfoBuf.append("CMD=CreateImage ");
			metaInfoBuf.append(new StringBuffer().append("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			
			if (mExtraInfo != null) metaInfoBuf.append(mExtraInfo).append(" ");
			
			// Attached outside batch mode or when embedded.
			if (isBatchMode == false || srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer().append("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer().append("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
			
			// All numeric values are appended as decimal text, with no defaults substituted on the
			// client.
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
				
			// The reply replaces jr.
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
		// Delegates with isGif false, giving a JPEG request with no GIF field.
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
		// Delegates with isGif true, which adds GIF=1 to the same command.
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
		// Single-source input rule, checked before the try.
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

			// The source travels as IMG and the destination as PDF, the same field pairing as
			// convertIMG2PDF.
			if (isBatchMode == false || srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer().append("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer().append("IMG=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer().append("IMG=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
			
			// PDF names the file to produce, encoded.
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
		// Delegates with a null image, so only the source is described and attached.
		return setStamp(srcFile, outputFileName, nWMType, strText, strFontName, nFontHeight, nBold, nItalic, nPos, strColorLine, strColorFill, nLineWidth, nAlpha, nOffsetX, nOffsetY, nRotate, nViewFlag, nStartPg, nEndPg, nZoom, null);
	}

	public JobResult setStamp(FileEx srcFile, String outputFileName, int nWMType, String strText, String strFontName, int nFontHeight,
			int nBold, int nItalic, int nPos, String strColorLine, String strColorFill, int nLineWidth, int nAlpha, int nOffsetX, int nOffsetY,
			int nRotate, int nViewFlag, int nStartPg, int nEndPg, int nZoom, FileEx imgFile) throws ConnectionFailedException, InvalidRequestException {
		// Only the source is validated. An image, when given, is not checked.
		if ((isBatchMode == false) && (srcFile.isEmbedFile() == false || (srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();

			writeWorkerNM("ManPDF");

			// Writes meta data..
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=SetStamp ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}

			// With an image, the two-file layout applies, with WATERMARKFILE naming the image.
			// Without one, only the source fields are sent.
			if (imgFile != null) {

				if (srcFile.isEmbedFile() && imgFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=2 ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[1]=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("WATERMARKFILE=").append(encodeParam(imgFile.getByteInputStream() != null ? imgFile.getFileName() : imgFile.getInputFile().getName())).append(" ").toString());
				} else if (srcFile.isEmbedFile() == false && imgFile.isEmbedFile() == false) {
					metaInfoBuf.append("ATTACHFILECOUNT=0 ");
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("WATERMARKFILE=").append(encodeParam(imgFile.getRemoteFileName())).append(" ").toString());
				} else {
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
				// The null-image branch depends only on the source's embed state.
				if (srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=1 ");
					metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=0 ");
					metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
				}
			}

			// The stamp fields match setWaterMarkWeb, with strings encoded and numbers sent as
			// decimal text.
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
			
			writeMeta(metaInfoBuf.toString());

			if (srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}

			// The image body is written only when an image exists and is embedded, and always
			// after the source body.
			if(imgFile != null) {				
				if(imgFile.isEmbedFile()) {
					writeFile(imgFile);
				}
			}

			long start = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp sended ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp sended ").append(srcFile.getFileName()).toString());

				System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp send ellasped ").append(start - sendBefore).append("ms").toString());
			}

			jr = getJobResultInner(isBatchMode);

			long end = System.currentTimeMillis();
			if (isDebug) {
				if (srcFile.isEmbedFile() && srcFile.getByteInputStream() == null)
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp result received in ").append(end - start).append("ms ").append(srcFile.getInputFile().getAbsolutePath()).toString());
				else
					System.out.println(new StringBuffer("[WF3JavaClient DEBUG] setStamp result received in ").append(end - start).append("ms ").append(srcFile.getFileName()).toString());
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

	public JobResult pageFitWatermark(FileEx srcFile, FileEx imgFile, int sPg, int ePg, boolean bg, String szOrigin, int x, int y, int ratio, int alpha, int viewMode, int multiply) throws ConnectionFailedException, InvalidRequestException {
		// Outside batch mode both files must be embedded and non-empty. getInputFile() has no null
		// check, and imgFile must not be null in any mode.
		if ((isBatchMode == false) && ((!srcFile.isEmbedFile()) || (srcFile.getByteInputStream() == null && srcFile.getInputFile().length() == 0) || (!imgFile.isEmbedFile()) || (imgFile.getByteInputStream() == null && imgFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		
		try {
			prepareWFJob("ManPDF");

			// No sendBefore is recorded in this method, so the debug output after sending names
			// only the file, without a send duration.
			writeWorkerNM("ManPDF");

			// Writes meta data..
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=PageFitWatermark ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			
			// Two-file layout: with both embedded, the PDF is [0] and the image [1], and in the
			// mixed case the embedded one takes [0].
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
			// BG is boolean text here, as in appendImage.
			metaInfoBuf.append(new StringBuffer("BG=").append(bg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ORG=").append(encodeParam(szOrigin)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("X=").append(x).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("Y=").append(y).append(" ").toString());
			// RATIO, ALPHA, VIEW and MULTIPLY are sent as plain integers.
			metaInfoBuf.append(new StringBuffer("RATIO=").append(ratio).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ALPHA=").append(alpha).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("VIEW=").append(viewMode).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("MULTIPLY=").append(multiply).append(" ").toString());
			writeMeta(metaInfoBuf.toString());

			// PDF body first, image second, matching the indexes.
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
	
	public JobResult pageFitTextWatermark(FileEx srcFile, String szWMString, String szFName, 
		int fsize, int bold, int italic, String szFColor, String szLColor,
		int lwidth, int alpha, int sPg, int ePg, int viewMode, int pos, 
		int x, int y, int zoom, int rotate, int fit, int fitratio) throws ConnectionFailedException, InvalidRequestException {
		// Outside batch mode the source must be embedded and non-empty, and getInputFile() is not
		// null-checked.
		if ((isBatchMode == false) && ((!srcFile.isEmbedFile()) || (srcFile.getByteInputStream() == null && srcFile.getInputFile().length() == 0))) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
		}
		
		try {
			prepareWFJob("ManPDF");

			writeWorkerNM("ManPDF");

			// Writes meta data..
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=PageFitTextWatermark ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append(isBatchMode ? "0" : "1").append(" ").toString());
			if (mExtraInfo != null) {
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			
			// The attachment depends only on isEmbedFile here. Outside batch mode the check above
			// guarantees it is embedded.
			if(srcFile.isEmbedFile()) {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}

			// The text and colour strings are encoded, and the numeric settings are sent as given.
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
			// FIT and FITRATIO close the field list.
			metaInfoBuf.append(new StringBuffer("FITRATIO=").append(fitratio).append(" ").toString());
			writeMeta(metaInfoBuf.toString());

			// The body follows only for an embedded source.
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


	public JobResult encryptUDCMobileDRM(FileEx srcFile, String destFileName, String deviceKey, String identityKey) throws ConnectionFailedException, InvalidRequestException {
		//make meta
		
		if(!isBatchMode ) {
			// Single-source input rule, applied only outside batch mode.
			if(!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer(512);
			// The command is MobileDRM, with fields starting with a space rather than ending with
			// one.
			metaInfoBuf.append(" CMD=MobileDRM");
			metaInfoBuf.append(" SYNC=").append(isBatchMode ? "0" : "1");
			if (mExtraInfo != null)
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");
			// In batch mode the embed flag chooses between attaching and naming the server-side
			// file. Outside batch mode the source is always attached.
			if(isBatchMode) {
				if(srcFile.isEmbedFile()) {
					metaInfoBuf.append(" ATTACHFILECOUNT=1");
					metaInfoBuf.append(" ATTACHFILENAME[0]=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
					metaInfoBuf.append(" PDF=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
				} else {
					metaInfoBuf.append(" ATTACHFILECOUNT=0");
					metaInfoBuf.append(" PDF=").append(encodeParam(srcFile.getRemoteFileName()));
				}
			} else {
				metaInfoBuf.append(" ATTACHFILECOUNT=1");
				metaInfoBuf.append(" ATTACHFILENAME[0]=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
				metaInfoBuf.append(" PDF=").append(encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ));
			}
			
			// OUT is encoded, as in the other requests.
			metaInfoBuf.append(" OUT=" + encodeParam(destFileName));
			// KEYS1 and KEYS2 carry deviceKey and identityKey without encodeParam, and a null key
			// is sent as the text null.
			metaInfoBuf.append(" KEYS1=" + deviceKey);
			metaInfoBuf.append(" KEYS2=" + identityKey);
			// A new UIDManager.getNewUid() value is sent as DOCID on every call, so repeating the
			// same request sends a different document ID each time.
			metaInfoBuf.append(" DOCID=" + UIDManager.getNewUid());
			metaInfoBuf.append(" ENCKEY=" + "NOTHING");
			writeMeta(metaInfoBuf.toString());
			
			// The body follows only for an embedded source.
			if(srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
	
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM sended : " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM sended : " + srcFile.getFileName());
				}
				System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM send ellasped " + (start - sendBefore) + "ms");
			}
			

			// Receiving result
			jr  = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null ) {
					System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM result received in " + (end - start) + "ms " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] encryptUDCMobileDRM result received in " + (end - start) + "ms " + srcFile.getFileName() );
				}
			}

		} catch (Exception e) {
			// The stack trace is printed before the exception is recorded on jr and rethrown with
			// its message.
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
	
	
	public FileInputStreamEx getRemoteFileInputStream(FileEx src ) throws ConnectionFailedException, InvalidRequestException {
		
		FileInputStreamEx fisEx = null;

		// Requires batch mode and a previous result that lists files. The file actually requested
		// comes from src.getRemoteFileName(), not from that list.
		if(!isBatchMode)  throw new InvalidRequestException("[WF3JavaClient FATAL] This request required batch mode option");
		if(jr == null || jr.getFileNames() == null || jr.getFileNames().length == 0) {
			throw new InvalidRequestException("[WF3JavaClient FATAL] Require preceding job");
		}
		
		// This method has no finally block, so clearRes is not called on either path. The caller
		// receives the stream directly.
		try {
			
			// Request file transfer
			
			prepareWFJob("FileMan");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("FileMan");

			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=GetFileList ");
			// SYNC=2 and ATTACHFILECOUNT=0, the same retrieval form as getJobResult.
			metaInfoBuf.append("SYNC=2 ");
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			metaInfoBuf.append("ATTACHFILECOUNT=" + 0 + " ");
			metaInfoBuf.append("FILELIST=");
			// Only one name is sent, encoded, with no ? separators.
			metaInfoBuf.append(encodeParam(src.getRemoteFileName()));
			writeMeta(metaInfoBuf.toString());

			long start = System.currentTimeMillis();
			if(isDebug) {
				System.out.println("[WF3JavaClient DEBUG] getRemoteFileInputStream sended"  );
				System.out.println("[WF3JavaClient DEBUG] getRemoteFileInputStream send ellasped " + (start - sendBefore) + "ms");
			}

			// Get file stream
			fisEx =  getFileInputStreamInner();
			// getFileInputStreamInner is used instead of getJobResultInner. A null stream is
			// turned into an exception so it is reported like a communication failure.
			if(fisEx == null) {
				throw new Exception(" Can not obtain fileInputStream.");
			}

			long end = System.currentTimeMillis();
			if(isDebug) {
				System.out.println("[WF3JavaClient DEBUG] getRemoteFileInputStream result received in " + (end - start) + "ms" );
			}

		} catch (Exception e) {
			// jr is not updated on failure here, unlike the job methods.
			System.err.println("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
			throw new ConnectionFailedException("[WF3JavaClient FATAL] Communication fail to server : " + e.getMessage());
		}
			
		return fisEx;
	}
	
	public JobResult makeURLLink(FileEx srcFile, String destFileName, String[] keyWordList, String color, boolean userBorder, boolean showHighlight, int startPg, int endPg) throws ConnectionFailedException, InvalidRequestException {

		if(!isBatchMode ) {
			// Single-source input rule, applied only outside batch mode.
			if(!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try {
			prepareWFJob("ManPDF"); 
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			StringBuffer metaInfoBuf = new StringBuffer(512);
			// The command is URILink, with fields starting with a space.
			metaInfoBuf.append(" CMD=URILink");	
			metaInfoBuf.append(" SYNC=").append(isBatchMode ? "0" : "1");
			if (mExtraInfo != null)
				metaInfoBuf.append(" ").append(mExtraInfo).append(" ");					
			
			// In batch mode the embed flag decides between attaching and naming the server-side
			// file. Outside batch mode the source is always attached.
			if(isBatchMode) {
				if(srcFile.isEmbedFile()) {
					metaInfoBuf.append(" ATTACHFILECOUNT=1");
					metaInfoBuf.append(" ATTACHFILENAME[0]=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
					metaInfoBuf.append(" PDF=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
				} else {
					metaInfoBuf.append(" ATTACHFILECOUNT=0");
					metaInfoBuf.append(" PDF=").append(encodeParam(srcFile.getRemoteFileName()));
				}
			} else {
				metaInfoBuf.append(" ATTACHFILECOUNT=1");
				metaInfoBuf.append(" ATTACHFILENAME[0]=").append( encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) );
				metaInfoBuf.append(" PDF=").append(encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ));
			}
			
			// OUT is encoded.
			metaInfoBuf.append(" OUT=" + encodeParam(destFileName));
			// Keywords are trimmed and joined with commas, with no trailing comma. For example, {"
			// a", "b "} gives "a,b". The joined text goes through encodeParam, and a null element
			// throws, which is then reported as a communication failure.
			String keywordStr = "";
			if(keyWordList != null){
				for(int i =0; i < keyWordList.length ; i++){
					keywordStr += keyWordList[i].trim();
					if(keyWordList.length -1 != i){
						keywordStr += ",";
					}
					
				}
				metaInfoBuf.append(" KEYWORDS=" + encodeParam(keywordStr));	
			}else{
				// A null list still sends KEYWORDS, with an empty value, rather than leaving the
				// field out.
				metaInfoBuf.append(" KEYWORDS=");	
			}
			
			// A null color sends 0,0,0. A supplied color is appended unencoded.
			if(color == null){
				metaInfoBuf.append(" COLOR=0,0,0");	
			}else{
				metaInfoBuf.append(" COLOR=" + color);	
			}
			
			// userBorder true sends BORDER=0 and false sends BORDER=-1. showHighlight maps to 1 or
			// 0.
			metaInfoBuf.append(" BORDER=" + (userBorder ? "0" : "-1"));	
			metaInfoBuf.append(" HIGHLIGHT=" + (showHighlight ? "1" : "0" ));	
			// Start Page
			metaInfoBuf.append(" SP=" +  startPg);
			// End Page
			metaInfoBuf.append(" EP=" +  endPg);  
			

			// SP and EP are sent after HIGHLIGHT, as plain numbers.
			writeMeta(metaInfoBuf.toString());
			
			if(srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
	
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] makeURLLink sended : " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] makeURLLink sended : " + srcFile.getFileName());
				}
				System.out.println("[WF3JavaClient DEBUG] makeURLLink send ellasped " + (start - sendBefore) + "ms");
			}
			
			
			// Receiving result
			jr  = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null ) {
					System.out.println("[WF3JavaClient DEBUG] makeURLLink result received in " + (end - start) + "ms " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] makeURLLink result received in " + (end - start) + "ms " + srcFile.getFileName() );
				}
			}
		} catch (Exception e) {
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
	
	 public ServerHealthInfo getServerHealthInfo() throws InvalidRequestException, ConnectionFailedException {
		// A thin public wrapper over the inherited getHealthInfo. It does not touch jr, mExtraInfo
		// or batch mode.
		return getHealthInfo();
	}
		


	
	public JobResult extractPBM(FileEx srcFile, String tocFileName ) throws ConnectionFailedException, InvalidRequestException {
		
		if(!isBatchMode ) {
			// Single-source input rule, applied only outside batch mode.
			if(!srcFile.isEmbedFile() || ((srcFile.getByteInputStream() == null) && (srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0))) {
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try {
			prepareWFJob("ManPDF");
			long sendBefore = System.currentTimeMillis();
			writeWorkerNM("ManPDF");
			
			StringBuffer metaInfoBuf = new StringBuffer();
			// The command is ExtractPBM, with each field ending in a space.
			metaInfoBuf.append("CMD=ExtractPBM ");
			metaInfoBuf.append("SYNC=" + (isBatchMode ? "0" : "1") + " ");
			
			if (mExtraInfo != null)
				metaInfoBuf.append(mExtraInfo).append(" ");
			
			// In batch mode a remote source is named by server-side name. In every other case the
			// source is attached.
			if(isBatchMode) {
				if(srcFile.isEmbedFile()) {
					metaInfoBuf.append("ATTACHFILECOUNT=1 ");
					metaInfoBuf.append("ATTACHFILENAME[0]=" + encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) + " ");
					metaInfoBuf.append("PDF=" + encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) + " ");
				} else {
					metaInfoBuf.append("ATTACHFILECOUNT=0 ");
					metaInfoBuf.append("PDF=" + encodeParam(srcFile.getRemoteFileName()) + " ");
				}
			} else {
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append("ATTACHFILENAME[0]=" + encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) + " ");
				metaInfoBuf.append("PDF=" + encodeParam( srcFile.getByteInputStream() != null ? srcFile.getFileName() : srcFile.getInputFile().getName() ) + " ");
			}
			
			// OUT names the result file, encoded.
			metaInfoBuf.append("OUT=" + encodeParam(tocFileName) + " ");
	
			writeMeta(metaInfoBuf.toString());
			
			
			// The body follows only for an embedded source.
			if(srcFile.isEmbedFile()) {
				writeFile(srcFile);
			}
			
			long start = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null) {
					System.out.println("[WF3JavaClient DEBUG] extractPBM sended " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] extractPBM sended " + srcFile.getFileName() );
				}
				System.out.println("[WF3JavaClient DEBUG] extractPBM send ellasped " + (start - sendBefore) + "ms");
			}
			

			jr  = getJobResultInner(isBatchMode);
			long end = System.currentTimeMillis();
			if(isDebug) {
				if(srcFile.isEmbedFile() && srcFile.getByteInputStream() == null ) {
					System.out.println("[WF3JavaClient DEBUG] extractPBM result received in " + (end - start) + "ms " + srcFile.getInputFile().getAbsolutePath());
				} else {
					System.out.println("[WF3JavaClient DEBUG] extractPBM result received in " + (end - start) + "ms " + srcFile.getFileName() );
				}
			}

		} catch (Exception e) {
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
	
  public void setExtraInfo(String str) {
	  // Stores text that most request methods insert verbatim right after SYNC. It is not encoded,
	  // so a value such as A=1 B=2 appears as two space-separated entries. Passing null removes it
	  // from later requests. LinkToPattern does not send it.
	  mExtraInfo = str; 
  }
  

}
