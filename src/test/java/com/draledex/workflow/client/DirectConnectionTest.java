package com.draledex.workflow.client;

import org.junit.Test;

/** WFJob(ip, port) reaches the daemon without a load balancer. */
public class DirectConnectionTest extends StandInTestBase
{
	@Test
	public void aJobReachesTheNamedDaemonDirectly() throws Exception
	{
		writeSettings("proxy.lb1.port=" + freePort() + "\n");

		WFJob job = new WFJob("127.0.0.1", server.getWfPort());

		assertResult(job.generatePDF(source("direct.txt", "direct"), "direct.pdf", 0), "direct.pdf", "direct");
	}
}
