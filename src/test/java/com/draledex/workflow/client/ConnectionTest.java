/*
 * Checks how WFJob finds and reloads its settings and routes jobs: through the load balancer the
 * file names, by reading again a settings file whose time changed, only through a named load
 * balancer, and with no proxy.debug setting.
 */
package com.draledex.workflow.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.draledex.workflow.common.JobResult;

import java.io.File;

import org.junit.Test;

/** The settings are loaded and a job reaches the daemon through the load balancer. */
public class ConnectionTest extends StandInTestBase
{
	@Test
	public void settingsNamedByWFPROPReachTheDaemonThroughTheLoadBalancer() throws Exception
	{
		JobResult jr = new WFJob().generatePDF(source("a.txt", "alpha"), "a.pdf", 0);

		assertResult(jr, "a.pdf", "alpha");
		// The stub load balancer answers with the daemon's port, so the job reached that daemon.
		assertEquals(server.getWfPort(), jr.getWfPort());
	}

	@Test
	public void aChangedSettingsFileIsReadAgainByTheNextJob() throws Exception
	{
		new WFJob();
		File newTemp = new File(tmp.getRoot(), "client2");
		writeSettings("proxy.tempDir=" + newTemp.getPath() + "\n");
		// A time ahead of now makes the file's time differ from the one the first WFJob read.
		settings.setLastModified(System.currentTimeMillis() + 5000);

		JobResult jr = new WFJob().generatePDF(source("b.txt", "beta"), "b.pdf", 0);

		assertResult(jr, "b.pdf", "beta");
		assertTrue(jr.getOutFile()[0].getFileSavedFullPath().startsWith(newTemp.getAbsolutePath()));
	}

	@Test
	public void aJobGoesOnlyThroughTheNamedLoadBalancer() throws Exception
	{
		assertResult(new WFJob("lb1").generatePDF(source("c.txt", "gamma"), "c.pdf", 0), "c.pdf", "gamma");

		// nolb is not in proxy.lblist, so the job has nowhere to go.
		assertThrows(ConnectionFailedException.class, () -> new WFJob("nolb").generatePDF(source("d.txt", "delta"), "d.pdf", 0));
	}

	@Test
	public void aJobRunsWhenTheSettingsLeaveOutProxyDebug() throws Exception
	{
		WFJob job = new WFJob();
		// as when the settings file has no proxy.debug line; the pool made next reads it again
		System.clearProperty("proxy.debug");
		SocketConnectionPool.reInit();

		assertResult(job.generatePDF(source("e.txt", "epsilon"), "e.pdf", 0), "e.pdf", "epsilon");
	}
}
