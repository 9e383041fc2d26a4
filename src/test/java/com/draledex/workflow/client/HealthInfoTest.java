/*
 * Keeps one GenPDF slot of the stub daemon busy and checks that getServerHealthInfo reports the
 * stub's counts for each server and in total.
 */
package com.draledex.workflow.client;

import static org.junit.Assert.assertEquals;

import com.draledex.workflow.common.EachServerHealthInfo;
import com.draledex.workflow.common.ServerHealthInfo;

import java.io.OutputStream;
import java.net.Socket;

import org.junit.Test;

/** Server health. */
public class HealthInfoTest extends StandInTestBase
{
	@Test
	public void healthInfoCarriesTheCountsTheLoadBalancerReports() throws Exception
	{
		WFJob job = new WFJob();
		ServerHealthInfo info;
		// a GenPDF request that is still being sent keeps one GenPDF slot busy
		try (Socket busy = new Socket("127.0.0.1", server.getWfPort()))
		{
			OutputStream out = busy.getOutputStream();
			// The worker name fills the 10-byte field; the stub counts the slot busy and then
			// waits for a meta length that never comes.
			out.write("GenPDF    ".getBytes());
			out.flush();
			long end = System.currentTimeMillis() + 5000;
			do
			{
				info = job.getServerHealthInfo();
			} while (info.getTotalGenRemain() == 2 && System.currentTimeMillis() < end);
		}

		assertEquals(1, info.getServerCount());
		EachServerHealthInfo each = info.getServersInfo()[0];
		assertEquals(0, each.getIdx());
		assertEquals("127.0.0.1", each.getIp());
		// One of the stub's two GenPDF slots is free, and all four ManPDF slots are.
		assertEquals(1, each.getGenRemain());
		assertEquals(2, each.getGenMax());
		assertEquals(4, each.getManRemain());
		assertEquals(4, each.getManMax());
		assertEquals(1, info.getTotalGenRemain());
		assertEquals(2, info.getTotalGen());
		assertEquals(4, info.getTotalManRemain());
		assertEquals(4, info.getTotalMan());
	}
}
