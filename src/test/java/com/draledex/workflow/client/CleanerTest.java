/*
 * Backdates one folder under proxy.tempDir by two minutes and sets a 60 s cleaning time, then
 * checks that the cleaner started by WFJob removes only that folder.
 */
package com.draledex.workflow.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The cleaner that init starts deletes old folders under proxy.tempDir. */
public class CleanerTest extends StandInTestBase
{
	@Test
	public void anOldFolderIsDeletedAndANewOneKept() throws Exception
	{
		File temp = new File(tmp.getRoot(), "client");
		File old = new File(temp, "old");
		File fresh = new File(temp, "fresh");
		old.mkdirs();
		fresh.mkdirs();
		old.setLastModified(System.currentTimeMillis() - 120000);
		writeSettings("proxy.clearTemporaryDirectory=Y\nproxy.cleaningTime=60000\n");

		new WFJob();
		// The cleaner works in the background, so the test polls for up to 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (old.exists() && System.currentTimeMillis() < end)
			Thread.sleep(100);

		assertFalse(old.exists());
		assertTrue(fresh.exists());
	}
}
