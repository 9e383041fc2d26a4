package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

/**
 * Client for PDF jobs run by the "ManPDF" worker. Every method follows the same order: prepare the
 * job, send the worker name, send one meta line of KEY=VALUE pairs, upload the embedded files,
 * then read the result. The result field jr belongs to the instance and each call reassigns it.
 * isDebug is static, so it turns logging on or off for every instance at once.
 */
public class WFJob extends JobBase {
	/* 작업*/
	JobResult    jr = new JobResult();
	/* 플래그 - 디버그 모드 */
	private static boolean isDebug = false;
	
	/* 변수 */
	// 추가 정보(메타 정보에 그대로 덧붙여 전송됨)
	private String mExtraInfo = null;
	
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
			// In non-batch mode both files must be embedded. The zero-length check applies only
			// when there is no byte stream and an input file is set, so an embedded file backed by
			// a byte stream passes whatever its size. The image is checked only after the source
			// passes, and both failures give the same message.
			if(!srcFile.isEmbedFile() || srcFile.getByteInputStream() == null && srcFile.getInputFile() != null && srcFile.getInputFile().length() == 0){
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}else if(!jpgFile.isEmbedFile() || jpgFile.getByteInputStream() == null && jpgFile.getInputFile() != null && jpgFile.getInputFile().length() == 0){
				throw new InvalidRequestException("[WF3JavaClient FATAL] When non-batch mode, file size must be more than 0");
			}
		}
		
		try{
			// This call sits inside the try so that a failure here is also reported as
			// ConnectionFailedException and still reaches clearRes.
			prepareWFJob("ManPDF");
		
			long sendBefore = System.currentTimeMillis(); // send start
		
			// send NM
		        writeWorkerNM("ManPDF"); 	
	
			// send Meta	 
			StringBuffer metaInfoBuf = new StringBuffer();
			metaInfoBuf.append("CMD=AppendImageEx ");
			// SYNC is 1 in non-batch mode and 0 in batch mode. The same flag is passed to
			// getJobResultInner when reading the reply.
			metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode) ? "0" : "1").append(" ").toString());
		
			if(mExtraInfo != null){
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
			// srcFile과 jpgFile 모두 파일 업로드 일 때
			if(srcFile.isEmbedFile() && jpgFile.isEmbedFile()){
				// The count must equal the number of writeFile calls made after the meta. Here
				// both files are uploaded, so PDF and IMG repeat the two attachment names.
				metaInfoBuf.append("ATTACHFILECOUNT=2 ");
				// A file backed by a byte stream is named by getFileName. Otherwise the name comes
				// from the input File. The same choice is made wherever a file name is sent or
				// logged.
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
				// Exactly one of the two files is embedded here. That file takes index 0, and the
				// other is referred to by its remote name.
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
			// String values go through encodeParam, and numbers are appended as plain decimal
			// text. Every pair ends with a space, which separates it from the next one.
			metaInfoBuf.append(new StringBuffer("ORG=").append(encodeParam(szOrigin)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("X=").append(x).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("Y=").append(y).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("ALPHA=").append(alpha).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("BG=").append(bg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("W=").append(width).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("H=").append(height).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("VIEW=").append(viewMode).append(" ").toString());
		
			// send meta 
			writeMeta(metaInfoBuf.toString());
		
			// send file
			if(srcFile.isEmbedFile()) writeFile(srcFile);
			// Files are written in the order of their ATTACHFILENAME indices, so the source goes
			// before the image. When only one file is embedded, only that one is written, which
			// matches ATTACHFILENAME[0] and ATTACHFILECOUNT=1.
			if(jpgFile.isEmbedFile()) writeFile(jpgFile);
		
			// The span from sendBefore to start covers preparing and sending; the span from start
			// to end covers waiting for the result. For example, sendBefore=1000, start=1250 and
			// end=1900 log 250ms for the send and 650ms for the reply.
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
			// Any exception in the try block becomes a ConnectionFailedException that carries only
			// the message. This includes a NullPointerException from a missing input file while
			// the meta is built. If the failure came before the reply was read, jr still holds the
			// previous call's result with this exception set on it.
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());	
		}finally{
			// clearRes runs on success and on failure. An exception from clearRes is only printed,
			// so it never replaces the ConnectionFailedException or the returned result.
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
			// In non-batch mode the source must be embedded. An empty input file is rejected only
			// when no byte stream is set.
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
			metaInfoBuf.append("CMD=AppendHeaderFooterEx ");
			metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode) ? "0" : "1").append(" ").toString());
		
			if(mExtraInfo != null){
				metaInfoBuf.append(mExtraInfo).append(" ");
			}
		
			// The check above guarantees an embedded file in non-batch mode, so this branch in
			// effect follows isEmbedFile. In batch mode a file that is not embedded is named by
			// its remote name and nothing is uploaded.
			if(!isBatchMode || srcFile.isEmbedFile()){
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
		
			metaInfoBuf.append(new StringBuffer("HDR=").append(encodeParam(szHeader)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("HP=").append(encodeParam(szHeaderPos)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FTR=").append(encodeParam(szFooter)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FP=").append(encodeParam(szFooterPos)).append(" ").toString());
			// The four margins go as one comma-joined value in left, top, right, bottom order. For
			// example, 10, 20, 10 and 30 give "MGN=10,20,10,30 ".
			metaInfoBuf.append(new StringBuffer("MGN=").append(leftMargin).append(",").append(topMargin).append(",").append(rightMargin).append(",").append(bottomMargin).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("FONT=").append(encodeParam(szFont)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("COLOR=").append(encodeParam(szColor)).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
			// Here the booleans are sent as 1 or 0.
			metaInfoBuf.append(new StringBuffer("BG=").append((bg) ? "1" : "0").append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EMBED=").append((embed) ? "1" : "0").append(" ").toString());
		
			// send meta 
			writeMeta(metaInfoBuf.toString());
		
			// send file
			if(srcFile.isEmbedFile())	writeFile(srcFile);
			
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
			// Any exception in the try block is rethrown as ConnectionFailedException with only
			// its message. jr keeps the previous result if the failure came before the reply.
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());	
		}finally{
			// clearRes always runs, and an exception from it is printed rather than thrown.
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
			metaInfoBuf.append(new StringBuffer("SYNC=").append((isBatchMode) ? "0" : "1").append(" ").toString());
		
			// Same attachment rule as in appendHeaderFooter: embedded files are uploaded under
			// index 0, and other files are named by their remote name.
			if(!isBatchMode || srcFile.isEmbedFile()){
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
		
			metaInfoBuf.append(new StringBuffer("PATTERN=").append(pattern).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("URL=").append(url).append(" ").toString());
		
			// send meta 
			writeMeta(metaInfoBuf.toString());
		
			// send file
			if(srcFile.isEmbedFile()) writeFile(srcFile);
		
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
			// Any exception in the try block is rethrown as ConnectionFailedException with only
			// its message. jr keeps the previous result if the failure came before the reply.
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());	
		}finally{
			// clearRes always runs, and an exception from it is printed rather than thrown.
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
		
			// Same attachment rule as in appendHeaderFooter: embedded files are uploaded under
			// index 0, and other files are named by their remote name.
			if(!isBatchMode || srcFile.isEmbedFile()){
				metaInfoBuf.append("ATTACHFILECOUNT=1 ");
				metaInfoBuf.append(new StringBuffer("ATTACHFILENAME[0]=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam((srcFile.getByteInputStream() != null) ? srcFile.getFileName() : srcFile.getInputFile().getName())).append(" ").toString());
			}else{
				metaInfoBuf.append("ATTACHFILECOUNT=0 ");
				metaInfoBuf.append(new StringBuffer("PDF=").append(encodeParam(srcFile.getRemoteFileName())).append(" ").toString());
			}
		
			metaInfoBuf.append(new StringBuffer("QUALITY=").append(nQuality).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("COLORDPI=").append(ColorDPI).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("GRAYDPI=").append(GrayDPI).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("MONODPI=").append(MonoDPI).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("SP=").append(sPg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("EP=").append(ePg).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("J2kQUALITY=").append(j2kQuality).append(" ").toString());
			metaInfoBuf.append(new StringBuffer("GRAY=").append((isGray) ? "1" : "0").append(" ").toString());
			metaInfoBuf.append(new StringBuffer("NOINTERPOLATION=").append((noInterpolcation) ? "1" : "0").append(" ").toString());
		
			// send meta 
			writeMeta(metaInfoBuf.toString());
		
			// send file
			if(srcFile.isEmbedFile())	writeFile(srcFile);
		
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
			// Any exception in the try block is rethrown as ConnectionFailedException with only
			// its message. jr keeps the previous result if the failure came before the reply.
			jr.setException(e);
			System.err.println(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());
			throw new ConnectionFailedException(new StringBuffer("[WF3JavaClient FATAL] Communication fail to server : ").append(e.getMessage()).toString());	
		}finally{
			// clearRes always runs, and an exception from it is printed rather than thrown.
			try{
				clearRes();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return jr;
	}
	
}
