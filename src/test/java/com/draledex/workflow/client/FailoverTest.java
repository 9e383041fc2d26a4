/*
 * Lists two load balancers, with the first one the pool tries being down. It checks that a job
 * still succeeds through the other one and that the pool then holds one active server. It also
 * checks that a daemon started on the down port is taken back within 10 s, and that once the first
 * server closes, a job reaches the recovered one.
 */
package com.draledex.workflow.client;

import static org.junit.Assert.assertEquals;

import com.draledex.workflow.common.JobResult;

import java.util.Hashtable;

import org.junit.Test;

import stubs.WorkflowServer;

/** Failing over between load balancers, and taking a recovered one back. */
public class FailoverTest extends StandInTestBase
{
	@Test
	public void aJobGoesThroughTheNextLoadBalancerAndTheRecoveredOneIsTakenBack() throws Exception
	{
		int downPort = freePort();
		// the pool tries its load balancers in the order of a Hashtable: the one tried first is down
		Hashtable order = new Hashtable();
		order.put("lbA", "");
		order.put("lbB", "");
		String down = (String) order.keys().nextElement();
		String up = down.equals("lbA") ? "lbB" : "lbA";
		writeSettings("proxy.lblist=lbA,lbB\n"
				+ "proxy." + down + ".ip=127.0.0.1\nproxy." + down + ".port=" + downPort + "\n"
				+ "proxy." + up + ".ip=127.0.0.1\nproxy." + up + ".port=" + server.getLbPort() + "\n");

		assertResult(new WFJob().generatePDF(source("a.doc", "a"), "a.pdf", 0), "a.pdf", "a");
		assertEquals(1, SocketConnectionPool.getInstance().getActiveServerList().length);

		// Port 0 for its daemon lets it take any free port.
		WorkflowServer recovered = new WorkflowServer(downPort, 0, tmp.newFolder("recovered"));
		long end = System.currentTimeMillis() + 10000;
		while (SocketConnectionPool.getInstance().getActiveServerList().length < 2 && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertEquals(2, SocketConnectionPool.getInstance().getActiveServerList().length);

		server.close();
		JobResult jr = new WFJob().generatePDF(source("b.doc", "b"), "b.pdf", 0);
		assertResult(jr, "b.pdf", "b");
		// The job went to the recovered daemon, not the closed one.
		assertEquals(recovered.getWfPort(), jr.getWfPort());
		recovered.close();
	}
}
