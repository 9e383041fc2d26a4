/*
 * Merges two local PDFs into an output named Merge_total.pdf through WFJob.mergePDFFile, then
 * saves each returned file under d:/tmp.
 */
package com.draledex.workflow.client;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

import java.io.File;

public class Test2 {

	public static void main(String[] args) throws Exception {
		WFJob job = new WFJob();
		FileEx[] fileExList = new FileEx[2];
		fileExList[0] = new FileEx("C:\\PDFTEMP\\1211\\0.pdf");
		fileExList[1] = new FileEx("C:\\PDFTEMP\\1211\\1.pdf");
		JobResult jr = job.mergePDFFile("Merge_total.pdf", fileExList);
		// On JOB_ERROR the exception is printed, but the code still goes on to read and save the
		// output files.
		if (jr.getStatus() == JobResult.JOB_ERROR) {
			jr.getException().printStackTrace();
		}
		FileEx[] out = jr.getOutFile();
		for (int i = 0; i < out.length; i++) {
			out[i].saveTo(new File("d:/tmp/" + out[i].getFileName()));
		}
		
	}

}
