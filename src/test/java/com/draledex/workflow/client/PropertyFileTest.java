package com.draledex.workflow.client;

import org.junit.Test;

/** WFJob(path, lbName) reads the settings file it is given. */
public class PropertyFileTest extends StandInTestBase
{
	@Test
	public void theGivenSettingsFileIsRead() throws Exception
	{
		System.clearProperty("WFPROP");

		assertResult(new WFJob(settings.getPath(), "lb1").generatePDF(source("p.txt", "given"), "p.pdf", 0), "p.pdf", "given");
	}
}
