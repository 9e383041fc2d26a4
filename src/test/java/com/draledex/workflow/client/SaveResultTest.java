/*
 * Receives a converted file into the client's temporary folder and saves it with saveTo and
 * saveToByStream under each overwrite setting. It checks the target's bytes and that the temporary
 * folder is gone afterwards. A save into a folder that does not exist throws IOException and
 * leaves the received file in place.
 */
package com.draledex.workflow.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.draledex.workflow.common.FileEx;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** Keeping the result files. */
public class SaveResultTest extends StandInTestBase
{
	/** A failed copy is logged under user.dir/logs; here a file stands in the way of that folder. */
	@BeforeClass
	public static void logFolderCannotBeMade() throws Exception
	{
		File dir = tmp.newFolder("cwd");
		new File(dir, "logs").createNewFile();
		System.setProperty("user.dir", dir.getPath());
	}

	private FileEx received(String content) throws Exception
	{
		// Converts a one-file source; the stub returns its bytes, so the result holds content.
		return new WFJob().generatePDF(source("in.doc", content), "out.pdf", 0).getOutFile()[0];
	}

	private static void assertSaved(FileEx out, File target, String content) throws Exception
	{
		assertEquals(content, new String(Files.readAllBytes(target.toPath())));
		// The save must also remove the folder that held the received file.
		assertFalse(new File(out.getFileSavedFullPath()).getParentFile().exists());
	}

	@Test
	public void aSavedResultStandsAtTheTargetAndItsTemporaryFolderIsGone() throws Exception
	{
		File target = new File(tmp.newFolder("saved"), "out.pdf");
		File copy = new File(target.getParentFile(), "copy.pdf");

		FileEx out = received("one");
		out.saveTo(target);
		assertSaved(out, target, "one");

		out = received("two");
		out.saveToByStream(copy);
		assertSaved(out, copy, "two");

		out = received("three");
		// Overwriting replaces the earlier file at the target.
		out.saveTo(target, true);
		assertSaved(out, target, "three");

		out = received("four");
		out.saveToByStream(target, true);
		assertSaved(out, target, "four");

		out = received("five");
		out.saveToByStream(target, false);
		assertSaved(out, target, "five");

		// without overWrite the target is not deleted first; renaming onto it replaces it here
		out = received("six");
		out.saveTo(target, false);
		assertSaved(out, target, "six");
	}

	@Test
	public void aResultThatCannotBeSavedStaysWhereItWasReceived() throws Exception
	{
		// The parent folder is never created, so both saves fail.
		File intoMissingFolder = new File(tmp.getRoot(), "missing/out.pdf");
		FileEx out = received("kept");

		assertThrows(IOException.class, () -> out.saveTo(intoMissingFolder, true));
		assertThrows(IOException.class, () -> out.saveToByStream(intoMissingFolder));
		// The received file still holds its bytes at the same path.
		assertEquals("kept", new String(Files.readAllBytes(new File(out.getFileSavedFullPath()).toPath())));
	}
}
