/*
 * A manual driver for the client. main turns on JSSE debug output through javax.net.debug and
 * starts TestThread instances 100 ms apart. The instance methods build FileEx inputs from local
 * paths, read the output files from a JobResult, and save each one under d:/tmp with its own file
 * name.
 */
package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

import java.io.File;

public class Test {

	public static void main(String[] args) throws Exception {
		System.setProperty("javax.net.debug","all");
		// A bound of 1 starts one thread, passing index "0" as a string; raising the bound starts
		// more, each 100 ms after the last.
		for(int i = 0; i < 1; i ++){
			TestThread tt = new TestThread(i +"");
			tt.start();
			Thread.sleep(100);
		}
	}
	
	public void batch(){
		try{
			WFJob job = new WFJob();
			
			JobResult jr = null;
			FileEx splitSrc = new FileEx("d:/tmp/test55.pdf");
			FileEx[] splitSrcList = new FileEx[1];
			splitSrcList[0] = splitSrc;
			
			// On JOB_ERROR the job's exception is printed and no output is saved.
			if(jr.getStatus() == JobResult.JOB_ERROR){
				jr.getException().printStackTrace();
				return;
			}
			
			FileEx[] out = jr.getOutFile();
			
			for(int i = 0; i < out.length; i ++){
				// Outputs are saved under their own names, so outputs that share a name overwrite
				// each other.
				out[i].saveTo(new File("d:/tmp/" + out[i].getFileName()));
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void nonBatch(){
		try{
			WFJob job = new WFJob();
			FileEx[] out = null;
			JobResult jr = null;
			
			FileEx singleFileEx = new FileEx("d:/image001.jpg");
			
			out = jr.getOutFile();
			for(int i = 0; i < out.length; i ++){
				out[i].saveTo(new File("d:/tmp/" + out[i].getFileName()));
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void doWaterMark(){
		try{
			WFJob job = new WFJob();
			FileEx[] out = null;
			JobResult jr = null;

			FileEx singleFileEx = new FileEx("d:/test2.pdf");
			
			FileEx imgSrc = new FileEx("d:/image001.jpg");
			
			System.out.println(imgSrc.getData().length);
			
			out = jr.getOutFile();
			for(int i = 0; i < out.length; i ++){
				out[i].saveTo(new File("d:/tmp/" + out[i].getFileName()));
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void nonBatchMulti(){
		try{
			WFJob job = new WFJob();
			FileEx[] out = null;
			JobResult jr = null;
			
			FileEx src1 = new FileEx("d:/test.doc");
			FileEx src2 = new FileEx("d:/test2.doc");
			
			FileEx[] multi = new FileEx[2];
			
			multi[0] = src1;
			multi[1] = src2;
			
			out = jr.getOutFile();
			for(int i = 0; i < out.length; i ++){
				out[i].saveTo(new File("d:/tmp/" + out[i].getFileName()));
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
}
