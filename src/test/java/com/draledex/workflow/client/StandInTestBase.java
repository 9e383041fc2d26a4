package com.draledex.workflow.client;

import static org.junit.Assert.assertEquals;

import com.draledex.workflow.common.FileEx;
import com.draledex.workflow.common.JobResult;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import stubs.WorkflowServer;

/**
 * Starts the stand-in servers of stubs/ on free ports and points WFPROP at settings for them.
 * WFJob keeps its settings in static fields, so every test class runs in a JVM of its own.
 */
public abstract class StandInTestBase
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	protected static WorkflowServer server;
	protected static File serverRoot;
	protected static File settings;

	@BeforeClass
	public static void startStandIn() throws Exception
	{
		serverRoot = tmp.newFolder("server");
		server = new WorkflowServer(0, 0, serverRoot);
		settings = writeSettings("");
		System.setProperty("WFPROP", settings.getPath());
	}

	/** The settings for the stand-in; the lines in more come last and win. */
	protected static File writeSettings(String more) throws IOException
	{
		File f = new File(tmp.getRoot(), "proxy.properties");
		String s = "proxy.tempDir=" + new File(tmp.getRoot(), "client").getPath() + "\n"
				+ "proxy.debug=N\nproxy.useLB=Y\nproxy.poolsize=5\nproxy.retryCount=3\n"
				+ "proxy.lblist=lb1\nproxy.lb1.ip=127.0.0.1\nproxy.lb1.port=" + server.getLbPort() + "\n" + more;
		Files.write(f.toPath(), s.getBytes());
		return f;
	}

	/** A port on which nothing listens. */
	protected static int freePort() throws IOException
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	protected static FileEx source(String name, String text) throws IOException
	{
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes());
		return new FileEx(f);
	}

	/** A file kept on the server, named only. */
	protected static FileEx remote(String name)
	{
		FileEx f = new FileEx();
		f.setFileName(name);
		return f;
	}

	protected static void assertFile(FileEx received, String name, String content) throws IOException
	{
		assertEquals(name, received.getFileName());
		assertEquals(content, new String(Files.readAllBytes(new File(received.getFileSavedFullPath()).toPath())));
	}

	protected static void assertResult(JobResult jr, String name, String content) throws IOException
	{
		assertEquals(jr.getErrMsg(), 1, jr.getStatus());
		assertEquals(1, jr.getOutFile().length);
		assertFile(jr.getOutFile()[0], name, content);
	}
}
