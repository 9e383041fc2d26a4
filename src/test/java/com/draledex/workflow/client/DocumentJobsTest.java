/*
 * Runs most document operations of WFJob against the stub server, one call each, and checks the
 * result's name and bytes, which show what the request carried. Content such as pdfjpg shows that
 * a second file followed the PDF. MetaKeepingJob lets a test read back a meta value the way the
 * stub decodes it. Several calls are checked to be refused with InvalidRequestException.
 */
package com.draledex.workflow.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;
import com.draledex.workflow.util.StringUtil;

import org.junit.Before;
import org.junit.Test;

/**
 * Document jobs on the stand-in server. The stand-in names a result by the request's OUT, PDFOUT, NEWPDF or PDF
 * value, else by its first input, and fills it with the bytes of the inputs.
 */
public class DocumentJobsTest extends StandInTestBase
{
	private MetaKeepingJob job;
	private FileEx pdf;

	/** Keeps the meta line of its last request, to read a value back as the server decodes it. */
	private static class MetaKeepingJob extends WFJob
	{
		/**
		 * The meta line of the most recent request; null until one is written.
		 */
		private String meta;

		MetaKeepingJob() throws Exception
		{
		}

		/**
		 * Records the line before passing it on, so it holds what was sent.
		 */
		protected void writeMeta(String meta) throws Exception
		{
			this.meta = meta;
			super.writeMeta(meta);
		}

		String sent(String key)
		{
			// Splits on runs of spaces, as the stub's tokenizer does, and decodes the value with
			// StringUtil.decodeParam, as the stub does; a key absent from the last request gives
			// null.
			String[] pairs = meta.trim().split(" +");
			for (int i = 0; i < pairs.length; i++)
				if (pairs[i].startsWith(key + "="))
					return StringUtil.decodeParam(pairs[i].substring(key.length() + 1));
			return null;
		}
	}

	/**
	 * Each test gets a new job and rewrites in.pdf with the text pdf.
	 */
	@Before
	public void newJob() throws Exception
	{
		job = new MetaKeepingJob();
		pdf = source("in.pdf", "pdf");
	}

	@Test
	public void extract() throws Exception
	{
		// Each result here is named by the output argument and holds only the PDF's bytes.
		assertResult(job.extractIndexText(pdf, "index.txt"), "index.txt", "pdf");
		assertResult(job.extractText(pdf, "text.txt", 1, 2), "text.txt", "pdf");
		assertResult(job.extractXML(pdf, "doc.xml"), "doc.xml", "pdf");
		assertResult(job.extractHTML(pdf, "doc.html"), "doc.html", "pdf");
		assertResult(job.extractTOC(pdf, "toc.txt"), "toc.txt", "pdf");
		assertResult(job.extractPBM(pdf, "pbm.txt"), "pbm.txt", "pdf");
		// the XMP file's name goes as XML, which the stand-in does not read as an output name
		assertResult(job.exportXMP(pdf, "meta.xmp"), "in.pdf", "pdf");
		assertResult(job.getEmbeddedIndex(pdf, "embedded.idx"), "embedded.idx", "pdf");
		assertResult(job.getPDFInfo(pdf, JobOption.GET_JOB_INFO_ALL), "in.pdf", "pdf");
		assertResult(job.getPDFInfo_IBK(pdf, JobOption.GET_JOB_INFO_VERSION), "in.pdf", "pdf");
		assertResult(job.extractBlackMark(pdf), "in.pdf", "pdf");
		assertThrows(InvalidRequestException.class, () -> job.extractIndexTextEx(pdf, pdf));
	}

	@Test
	public void indexEmbedBookmark() throws Exception
	{
		assertResult(job.makeHLIndex(pdf), "in.pdf", "pdf");
		assertResult(job.getHLIndexFile(pdf, "hl.idx"), "in.pdf", "pdf");
		// The stub concatenates attached files in order, so pdfidx shows the PDF went first and
		// the index second; the same holds for the next three calls.
		assertResult(job.embedIndex(pdf, source("in.idx", "idx")), "in.pdf", "pdfidx");
		assertResult(job.embedDoc(pdf, source("in.doc", "doc")), "in.pdf", "pdfdoc");
		assertResult(job.importXMP(pdf, source("in.xmp", "xmp")), "in.pdf", "pdfxmp");
		assertResult(job.makeBMFromTOC(pdf, source("in.toc", "toc")), "in.pdf", "pdftoc");
		// The overload with true still attaches both files.
		assertResult(job.makeBMFromTOC(pdf, source("in.toc", "toc2"), true), "in.pdf", "pdftoc2");
	}

	@Test
	public void pageOperations() throws Exception
	{
		FileEx[] parts = { source("a.pdf", "A"), source("b.pdf", "B") };

		// After the two parts comes a list file naming each with 1,-1, attached third.
		assertResult(job.mergePDFFile("merged.pdf", parts), "merged.pdf", "ABa.pdf\t1,-1\nb.pdf\t1,-1\n");
		// The first part names the result, and the two parts' bytes follow one another with no
		// list file.
		assertResult(job.splitPDFFileScourt(parts), "a.pdf", "AB");
		assertResult(job.makeEvenPage(pdf, "even.pdf"), "even.pdf", "pdf");
		assertResult(job.resizePDF(pdf, "resized.pdf", 1.5f, 1.5f, 0, 0), "resized.pdf", "pdf");
		assertThrows(InvalidRequestException.class, () -> job.splitPDFFile(pdf, 1, "part", "parts.spi"));
	}

	@Test
	public void marks() throws Exception
	{
		FileEx img = source("mark.jpg", "jpg");

		assertResult(job.setWaterMarkWeb(pdf, "web.pdf", 1, "Top secret", "Arial", 12, 0, 0, 1, "0,0,0", "255,0,0", 1, 50, 0, 0, 45, 0, 1, -1, 100), "web.pdf", "pdf");
		// In the image variant the image file is attached after the PDF, giving pdfjpg.
		assertResult(job.setWaterMarkWeb(pdf, "webimg.pdf", 2, "", "Arial", 12, 0, 0, 1, "", "", 1, 50, 0, 0, 0, 0, 1, -1, 100, img), "webimg.pdf", "pdfjpg");
		assertResult(job.setStamp(pdf, "stamp.pdf", 1, "Approved", "Arial", 12, 1, 0, 3, "0,0,0", "0,0,255", 1, 80, 5, 5, 0, 0, 1, 1, 100), "stamp.pdf", "pdf");
		assertResult(job.setStamp(pdf, "stampimg.pdf", 2, "", "Arial", 12, 0, 0, 3, "", "", 1, 80, 5, 5, 0, 0, 1, 1, 100, img), "stampimg.pdf", "pdfjpg");
		assertResult(job.pageFitWatermark(pdf, img, 1, -1, true, "LT", 0, 0, 100, 50, 0, 1), "in.pdf", "pdfjpg");
		assertResult(job.pageFitTextWatermark(pdf, "Copy", "Arial", 20, 1, 0, "0,0,0", "0,0,0", 1, 50, 1, -1, 0, 1, 0, 0, 100, 45, 1, 90), "in.pdf", "pdf");
		assertResult(job.appendImage(pdf, img, "LT", 10, 10, 100, 1, 1, false), "in.pdf", "pdfjpg");
		assertResult(job.appendImageEx(pdf, img, "LT", 10, 10, 100, 1, 1, 50, 50, 0, false), "in.pdf", "pdfjpg");
		assertResult(job.appendHeaderFooter(pdf, "Head", "C", "Foot", "C", 10, 10, 10, 10, "Arial", "0,0,0", 1, -1, false, true), "in.pdf", "pdf");
		assertResult(job.createBlackMark(pdf, source("marks.fdf", "fdf")), "in.pdf", "pdffdf");
		// outside batch mode both files go with the request, so an FDF kept on the server is refused
		assertThrows(InvalidRequestException.class, () -> job.createBlackMark(pdf, remote("marks.fdf")));
		assertThrows(InvalidRequestException.class, () -> job.setWaterMark(pdf, "wm.pdf", "text", 1, 12, 50, img, 1, 0));
	}

	@Test
	public void securityAlsoInBatchModeOnAServerSideFile() throws Exception
	{
		// Outside batch mode each call attaches the PDF and receives the result back.
		assertResult(job.encryptPDF(pdf, "enc.pdf", "", "owner", JobOption.SEC_PRINT_ALLOW), "enc.pdf", "pdf");
		assertResult(job.encryptPDF(pdf, "enc2.pdf", "", "owner", "", "user", JobOption.SEC_COPY_ALLOW), "enc2.pdf", "pdf");
		assertResult(job.encryptPDFDecEnc(pdf, "decenc.pdf", "owner", "owner2", "user", "user2", 0), "decenc.pdf", "pdf");
		assertResult(job.decryptPDF(pdf, "dec.pdf", "owner", "user"), "dec.pdf", "pdf");
		assertResult(job.encryptUDCMobileDRM(pdf, "drm.pdf", "device", "identity"), "drm.pdf", "pdf");

		job.setJobBatch(true);
		// Stores in.pdf in the job's folder on the server so that remote() can name it.
		job.uploadFile(pdf);
		FileEx kept = remote("in.pdf");
		assertKeptResult(job.encryptPDF(kept, "benc.pdf", "", "owner", 0), "benc.pdf");
		assertKeptResult(job.encryptPDF(kept, "benc2.pdf", "", "owner", "", "user", 0), "benc2.pdf");
		assertKeptResult(job.encryptPDFDecEnc(kept, "bdecenc.pdf", "owner", "owner2", "user", "user2", 0), "bdecenc.pdf");
		assertKeptResult(job.decryptPDF(kept, "bdec.pdf", "owner", "user"), "bdec.pdf");
		assertKeptResult(job.encryptUDCMobileDRM(kept, "bdrm.pdf", "device", "identity"), "bdrm.pdf");
	}

	/** A batch result names the file kept on the server; getJobResult then brings it. */
	private void assertKeptResult(JobResult jr, String name) throws Exception
	{
		// In batch mode the result only names the file kept on the server.
		assertArrayEquals(new String[] { name }, jr.getFileNames());
		// getJobResult fetches that file, whose bytes are the uploaded PDF's.
		assertResult(job.getJobResult(), name, "pdf");
	}

	@Test
	public void images() throws Exception
	{
		FileEx img = source("photo.jpg", "jpg");

		// The image is the only input, so the PDF holds jpg.
		assertResult(job.convertIMG2PDF(img, "photo.pdf"), "photo.pdf", "jpg");
		assertResult(job.imageConvertList(source("images.lst", "list"), "list.pdf"), "list.pdf", "list");
		// The image calls that take no output name give a result named after the input.
		assertResult(job.createImage(pdf, 1, 1, 100, 100, 100, 1, 96, 80, 1, 0, 1, 1), "in.pdf", "pdf");
		assertResult(job.createJPGImages(pdf, 1, 1, 100, 100, 1), "in.pdf", "pdf");
		assertResult(job.createGIFImages(pdf, 1, 1, 100, 100, 1), "in.pdf", "pdf");
		assertResult(job.imageCompressPDF(img, "small.pdf"), "small.pdf", "jpg");
		assertResult(job.ImageOptimizer(pdf, 80, 150, 150, 300, 1, -1, 50, false, true), "in.pdf", "pdf");
	}

	@Test
	public void links() throws Exception
	{
		assertResult(job.LinkToPattern(pdf, "Case No", "http://example.test/a b"), "in.pdf", "pdf");
		// The pattern and URL both contain spaces, and they must come back whole after encoding in
		// a meta line that is split on spaces.
		assertEquals("Case No", job.sent("PATTERN"));
		assertEquals("http://example.test/a b", job.sent("URL"));
		assertResult(job.makeURLLink(pdf, "link.pdf", new String[] { " law firm", "court " }, null, true, false, 1, -1), "link.pdf", "pdf");
		// The keywords arrive trimmed and joined by commas.
		assertEquals("law firm,court", job.sent("KEYWORDS"));
	}

	@Test
	public void barcodes() throws Exception
	{
		assertResult(job.generateMarkBarcodeG4B(pdf, "g4b.pdf", 1, "pos.xml", 1, 0, 0, 0, 1, -1, "cfg", 0, 1.0, 1.0, 0), "g4b.pdf", "pdf");
		assertResult(job.generateBarcode(pdf, "barcode.pdf", "DOC-1", 1, 300, 0, 0, 1, 1, 0, 1, 50, 50, 0, 0, 1f, 1f, 0, 0,
				"form.xml", "form", "data", "voice.xml", 0, "none", 0, 0, "stamp.png", 10, 10, 100, 0), "barcode.pdf", "pdf");
		// The voice XML name, one of many positional arguments, goes under BARCODEVOICEXML.
		assertEquals("voice.xml", job.sent("BARCODEVOICEXML"));
		assertResult(job.makeMarkAny2DBarcode(pdf, "2d.pdf", 300, 1024, false, 4, 2), "2d.pdf", "pdf");
		assertResult(job.makeMarkAny2DBarcodeEx(pdf, "2dex.pdf", 300, 1024, true, 4, 2, "add info", "print info"), "2dex.pdf", "pdf");
		assertResult(job.makeVoice2DBarcodeEx(pdf, "voice.pdf"), "voice.pdf", "pdf");
	}

	@Test
	public void extraInfoGoesIntoTheMetaOfTheNextRequest() throws Exception
	{
		// The stub takes the first non-empty value of OUT, PDFOUT, NEWPDF and PDF, and a repeated
		// key's later value overwrites the earlier one, so the name extra.pdf shows the extra text
		// reached the meta.
		job.setExtraInfo("OUT=extra.pdf");
		assertResult(job.generatePDF(pdf, "plain.pdf", 0), "extra.pdf", "pdf");

		// Null clears it, and the next result takes the name passed to generatePDF.
		job.setExtraInfo(null);
		assertResult(job.generatePDF(pdf, "plain.pdf", 0), "plain.pdf", "pdf");
	}
}
