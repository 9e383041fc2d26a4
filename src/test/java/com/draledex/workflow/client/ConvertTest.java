/*
 * Sends files through the conversion calls of WFJob to the stub server, which returns one file
 * holding the bytes of what was sent. It also checks refusals and error codes: a missing or empty
 * local source is refused, and a failure on the server comes back as status 0 with its code.
 */
package com.draledex.workflow.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

/** Conversion to PDF, and the checks and error codes the jobs rest on. */
public class ConvertTest extends StandInTestBase
{
	@Test
	public void everyConversionCallReturnsAFileComputedFromWhatWasSent() throws Exception
	{
		WFJob job = new WFJob();

		assertResult(job.generatePDF(source("one.doc", "one"), "one.pdf", 0), "one.pdf", "one");
		assertResult(job.generatePDF(source("two.xls", "two"), "two.pdf", 0, 1, 2), "two.pdf", "two");

		JobResult jr = job.generatePDFFiles(new FileEx[] { source("f1.doc", "first"), source("f2.doc", "second") }, 0);
		assertEquals(2, jr.getOutFile().length);
		// Each output takes its input's name with .pdf appended.
		assertFile(jr.getOutFile()[0], "f1.doc.pdf", "first");
		assertFile(jr.getOutFile()[1], "f2.doc.pdf", "second");

		assertResult(job.convertHTML2PDF(source("page.html", "<p>hi</p>"), "page.pdf", "A4", 1, "10,10,10,10", "head", "foot"), "page.pdf", "<p>hi</p>");

		// The result is named dreammap.txt and holds the shortcut text the client built and
		// attached: paper, URL count 2, the landscape flag and each URL split at the bar.
		assertResult(job.generatePDFByURL("A4", "http://a|http://b", "urls.pdf", 1), "dreammap.txt",
				"[InternetShortcut]\r\nPAPER=A4\r\nCOUNT=2\r\nLAND=1\r\nURL1=http://a\r\nURL2=http://b\r\n");
		assertResult(job.generatePDFByURL(new StringBuffer("<html/>"), "lines.pdf", "html", 1), "url.html", "<html/>");
		assertResult(job.generatePDFByURL("http://c", "c.pdf", 1), "c.pdf", "[InternetShortcut]\r\nURL=http://c\r\n");
		assertResult(job.generatePDFByURL(source("d.url", "[InternetShortcut]"), "d.pdf", 1), "d.pdf", "[InternetShortcut]");
	}

	@Test
	public void aNonBatchJobWithAMissingOrEmptySourceIsRefused() throws Exception
	{
		WFJob job = new WFJob();

		assertThrows(InvalidRequestException.class, () -> job.generatePDF(new FileEx(new File(tmp.getRoot(), "missing.doc")), "m.pdf", 0));
		assertThrows(InvalidRequestException.class, () -> job.generatePDF(source("empty.doc", ""), "e.pdf", 0));
	}

	@Test
	public void aNegativeStatComesBackAsStatusZeroWithTheErrorCode() throws Exception
	{
		// The stub finds no input for a file never uploaded and answers STAT=-1.
		JobResult jr = new WFJob().generatePDF(remote("never-uploaded.doc"), "n.pdf", 1);

		assertEquals(0, jr.getStatus());
		assertEquals(-1, jr.getErrCode());
	}

	@Test
	public void aStreamSourceGoesThrough() throws Exception
	{
		FileEx a = new FileEx("a.pdf", new ByteArrayInputStream("AAA".getBytes()), 3);
		FileEx b = new FileEx("b.pdf", new ByteArrayInputStream("BB".getBytes()), 2);

		// The stub concatenates attached files in order, so after AAA and BB comes a third
		// attached file listing each part with 1,-1.
		assertResult(new WFJob().mergePDFFile("merged.pdf", new FileEx[] { a, b }), "merged.pdf", "AAABBa.pdf\t1,-1\nb.pdf\t1,-1\n");
	}

	@Test
	public void generatePDFFilesKeepsTheErrorCodeOfTheFailingFile() throws Exception
	{
		// A zero-length stream gives the stub no input bytes, so it answers STAT=-1.
		FileEx empty = new FileEx("empty.doc", new ByteArrayInputStream(new byte[0]), 0);

		JobResult jr = new WFJob().generatePDFFiles(new FileEx[] { empty }, 0);

		assertEquals(0, jr.getStatus());
		assertEquals(-1, jr.getErrCode());
	}
}
