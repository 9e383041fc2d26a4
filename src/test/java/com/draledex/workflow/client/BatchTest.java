/*
 * Runs a batch WFJob against the stub server. Files uploaded once stay in the server's job folder,
 * later calls name them with remote() and keep the same job ID, and results stay on the server
 * until getJobResult or getRemoteFileInputStream fetches them; clearJobDirectory then removes the
 * folder.
 */
package com.draledex.workflow.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.FileInputStreamEx;
import com.draledex.workflow.common.JobResult;

import java.io.DataInputStream;
import java.io.File;

import org.junit.Test;

/** Batch work on the server. */
public class BatchTest extends StandInTestBase
{
	@Test
	public void uploadFileOutsideBatchModeIsRefused() throws Exception
	{
		// A fresh WFJob is not in batch mode, so uploading is refused.
		assertThrows(InvalidRequestException.class, () -> new WFJob().uploadFile(source("u.txt", "u")));
	}

	@Test
	public void aBatchJobWorksOnFilesKeptOnTheServer() throws Exception
	{
		WFJob job = new WFJob();
		job.setJobBatch(true);

		JobResult jr = job.uploadFile(source("up.doc", "uploaded"));
		assertArrayEquals(new String[] { "up.doc" }, jr.getFileNames());
		String jobId = jr.getJobID();
		jr = job.uploadFileList(new FileEx[] { source("l1.doc", "L1"), source("l2.doc", "L2") });
		assertArrayEquals(new String[] { "l1.doc", "l2.doc" }, jr.getFileNames());

		jr = job.generatePDF(remote("up.doc"), "up.pdf", 1);
		assertEquals(jobId, jr.getJobID());
		assertArrayEquals(new String[] { "up.pdf" }, jr.getFileNames());
		// In batch mode nothing is saved locally, so the saved path is null.
		assertNull(jr.getOutFile()[0].getFileSavedFullPath());

		// The stub fills up.pdf with the bytes of up.doc, the kept file the request named.
		assertResult(job.getJobResult(), "up.pdf", "uploaded");

		FileInputStreamEx in = job.getRemoteFileInputStream(remote("up.pdf"));
		assertEquals("up.pdf", in.getFileName());
		byte[] data = new byte[(int) in.getFileLength()];
		new DataInputStream(in.getInputStream()).readFully(data);
		in.getInputStream().close();
		assertEquals("uploaded", new String(data));

		// The stub keeps each job's files in a folder named by the job ID under its root.
		File jobDir = new File(serverRoot, jobId);
		assertTrue(jobDir.isDirectory());
		job.clearJobDirectory();
		assertFalse(jobDir.exists());
	}
}
