/*
 * Runs a WFJob client against fixed test files on the d: drive, one scenario per public method,
 * and saves any outputs under d:/tmp. As a thread, run calls only genFiles, every 500 ms, without
 * end; the other scenarios are called directly. Each method builds its own WFJob, so no job state
 * passes between them; only dataCnt and id live on the instance. The batch-mode scenarios set
 * batch mode before uploading, read outputs through getJobResult and clear the job directory in
 * finally. Caught exceptions are printed and not rethrown.
 */
package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;
import com.draledex.workflow.util.UIDManager;

import java.io.File;

public class TestThread extends Thread {

	/**
	 * Set only by the constructor and printed only by nonBatch.
	 */
	private String id=null;
	/**
	 * Picks genFiles' source file; both run and genFiles increment it, so each loop pass advances
	 * it by two.
	 */
	int dataCnt = 0;

	public TestThread(String id) 
	{
		this.id = id;
	}
	

	/**
	 * Each pass calls genFiles and then sleeps 500 ms; an interrupt during the sleep is caught and
	 * ignored, so the loop keeps running.
	 */
	public void run()
	{

		while(true)
		{
			genFiles();
			
			
			dataCnt++;
			
			try {Thread.sleep(500);} catch(Exception e){}
		}
		
	}
	
	public void make()
	{
		try {
			WFJob job = new WFJob();
			FileEx src = new FileEx("d:/test.doc");
			
			
			job.makeMarkAny2DBarcode(src, "test.pdf", 1, 1, false, 1, 1);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void html()
	{
		try {
			WFJob job = new WFJob();
			FileEx src = new FileEx("d:/test.html");
			
			
			job.convertHTML2PDF(src, "test_html.pdf", "A3", 0, "5", "test_header", "test_footer");
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void genFiles()
	{
		try {
			WFJob job = new WFJob();
			
			String sendFile = null;
			
			
			dataCnt++;
			// Since run also increments, genFiles sees 1, 3, 5, 7, and so on. 1 % 3 is 1, which
			// gives test.doc; 3 % 3 is 0, which gives test_10m.doc; 5 % 3 is 2, which gives
			// test2.doc; 7 % 3 is 1, which gives test.doc again.
			if( dataCnt % 3 == 0 ) sendFile = "d:/test_10m.doc";
			if( dataCnt % 3 == 1 ) sendFile = "d:/test.doc";
			if( dataCnt % 3 == 2 ) sendFile = "d:/test2.doc";


			
			
			// generatePDFFiles takes an array, so the single source is wrapped in one.
			FileEx[] src = {new FileEx(sendFile)};
			
			
			JobResult jr = job.generatePDFFiles(src, 0);
			FileEx[] out = jr.getOutFile();
			// Only the first output is saved, with the value of UIDManager.getNewUid() prefixed to
			// its name; FileEx.saveTo moves the received file out of its saved path.
			out[0].saveTo( new File("d:/tmp/"+UIDManager.getNewUid()+out[0].getFileName() ) );
			
			
			job = null;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void echo()
	{
		try {
			WFJob job = new WFJob();
			System.out.println("CLEAR >>>>>>>>>>>>>>>");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Uploads a local PDF in batch mode and reads the job result, then clears the job directory in
	 * finally.
	 */
	public void upNdown()
	{

		WFJob job = null;
		
		try {
			job = new WFJob();
			
			JobResult jr = null;
			job.setJobBatch(true);
			
			FileEx src = new FileEx("d:/tmp/test55.pdf");
			job.uploadFile( src );
			
			jr = job.getJobResult();
			
		} catch(Exception e) {
			e.printStackTrace();
			
		} finally 
		{
			try {
				// Runs whether or not the upload or the result call threw.
				job.clearJobDirectory();
			} catch(Exception e) 
			{
				e.printStackTrace();
			}
			job = null;
		}
	}
	
	
	public void batch()
	{

		WFJob job = null;
		
		try {
			job = new WFJob();
			
			JobResult jr = null;
			job.setJobBatch(true);
			
			FileEx src = new FileEx("d:/test.doc");
			job.uploadFile( src );
			
			
			// From here the uploaded file is named only: the no-argument FileEx keeps embedFile
			// false with no input file, and setFileName sets both the local and the remote name.
			src = new FileEx();
			src.setFileName("test.doc");

			jr = job.generatePDF(src, "test.pdf", 0);
			System.out.println( jr.getStatus() );
			// Returning here still runs the finally block, so the job directory is cleared.
			if( jr.getStatus() == JobResult.JOB_ERROR ) { jr.getException().printStackTrace(); return;}
			
			
			// In batch mode the output list is read from getJobResult, not from generatePDF's
			// return.
			jr = job.getJobResult();
			FileEx[] out = jr.getOutFile();


			
			
			//서버에 올라가 있는 파일명을 로컬로 복사를 어을 받아오지 않고 이름만 얻어온다
			FileEx inFile = new FileEx();
			inFile.setFileName( out[0].getFileName() );
			
				
			
			//Html로 추출
			jr = job.extractHTML(inFile, "aaa.html");
			if( jr.getStatus() == JobResult.JOB_ERROR ) { jr.getException().printStackTrace();}
			
			

			
			
			//머지 테스트
			FileEx pdfFile= new FileEx("d:/test.pdf");
			
			// Nine entries share the one name-only FileEx; the last entry is built from a local
			// path, which sets embedFile true.
			FileEx[] merge = {inFile,inFile,inFile,inFile,inFile,inFile,inFile,inFile,inFile,pdfFile};
			
			jr = job.mergePDFFile( "test55.pdf", merge ); 
			if( jr.getStatus() == JobResult.JOB_ERROR ) { jr.getException().printStackTrace();}			
			
			
			
			// Splits the local file d:/tmp/test55.pdf, not the merge result object.
			FileEx splitSrc = new FileEx("d:/tmp/test55.pdf");
			FileEx[] splitSrcList = { splitSrc };
			jr = job.splitPDFFileScourt( splitSrcList );
			if( jr.getStatus() == JobResult.JOB_ERROR ) { jr.getException().printStackTrace(); }
			
			// Collects the job's outputs again after the split, and the loop below saves each into
			// d:/tmp under its own name.
			jr = job.getJobResult();
			out = jr.getOutFile();
			
			//결과물을 d:/tmp 에 저장
			for( int i = 0; i < out.length; ++i )
			{
				out[i].saveTo( new File("d:/tmp/"+out[i].getFileName()) );
			}
			System.out.println("CLEAR >>>>>>>>>>>>>>>");
			
		} catch(Exception e) {
			e.printStackTrace();
			
		} finally 
		{
			try {
				job.clearJobDirectory();
			} catch(Exception e) 
			{
				e.printStackTrace();
			}
			job = null;
		}
	}	
	
	
	
	/**
	 * Runs without batch mode, takes outputs straight from generatePDF's result and never calls
	 * clearJobDirectory.
	 */
	public void nonBatch()
	{
		System.out.println("id : "+id );
		
		try {
			WFJob job = new WFJob();
			FileEx[] out = null;
			JobResult jr = null;

			
			FileEx src = new FileEx("d:/test.doc");
			


			
			jr = job.generatePDF(src, "test.pdf", 0);

			out = jr.getOutFile();
			for( int i = 0; i < out.length; ++i )
			{
				out[i].saveTo( new File("d:/tmp/"+out[i].getFileName()) );

			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void doWaterMark()
	{
		try {
			WFJob job = new WFJob();
			FileEx[] out = null;
			JobResult jr = null;
			

			FileEx src = new FileEx("d:/test2.pdf");
			
			
			FileEx imgSrc = new FileEx("d:/image001.jpg");
			
			
			jr = job.setWaterMarkWeb(src, "watermark.pdf", 0, 
								"워터마크", // 왼쪽 워터마크
								"굴림", // 가운데 워터마크
								10, //워터마크 스트림 컨트롤 값 권장10
								1,	//왼쪽 border 두께
								0,	//가로시작위치
								11, //세로 시작위치
								"255,0,0", //폰트컬러 r,g,b
								"0,0,255", //border 색상 r,g,b
								2, //스타일 정렬옵션 0왼쪽 1 가운데2 오른쪽
								50, //알파 이미지,
								0, //default값 0입력(리필 워터마크 가로 간격)
								0, //default값 0입력(리필 워터마크 세로 간격값)
								0, //default값 0입력(보안서명시 구분위해 사용X)
								1, //컴프레션 1 사용 0 미사용
								0, //카피 방지
								0, //프린트 방지
								100, //에노테이션 방지
								imgSrc
								);
			
			System.out.println( imgSrc.getData().length );
			
			out = jr.getOutFile();
			for( int i = 0; i < out.length; ++i )
			{
				out[i].saveTo( new File("d:/tmp/"+out[i].getFileName()) );

			}			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}	
	
	
	
	/**
	 * Sends both sources in one generatePDFFiles call and saves every returned output.
	 */
	public void nonBatchMulti()
	{
		try {
			WFJob job = new WFJob();
			FileEx[] out = null;
			JobResult jr = null;
			
			FileEx src1 = new FileEx("d:/test.doc");
			FileEx src2 = new FileEx("d:/test2.doc");
			
			FileEx[] multi = new FileEx[2];
			multi[0] = src1;
			multi[1] = src2;
			
			jr = job.generatePDFFiles(multi, 0);
			out = jr.getOutFile();
			
			for( int i = 0; i < out.length; ++i )
			{
				out[i].saveTo( new File("d:/tmp/"+out[i].getFileName()) );
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	
}
