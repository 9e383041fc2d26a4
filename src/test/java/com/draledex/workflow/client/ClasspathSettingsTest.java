package com.draledex.workflow.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Without WFPROP the settings come from proxy.properties on the class path. */
public class ClasspathSettingsTest
{
	@Test
	public void theShippedSettingsAreReadFromTheClassPath() throws Exception
	{
		new WFJob();

		assertEquals("lb1", System.getProperty("proxy.lblist"));
		assertEquals("127.0.0.1", System.getProperty("proxy.lb1.ip"));
	}
}
