/*
 * Stand-in for the load balancer and the workflow daemon that the client library talks to. It is
 * not the real server and does no document work: it speaks the wire protocol as JobBase and WFJob
 * write and read it, keeps each job's files in a folder of its own, and answers every operation
 * with one result file that holds the bytes of the request's inputs.
 *
 * Run: java -cp target/classes stubs/WorkflowServer.java
 * (load balancer on 127.0.0.1:7150, daemon on 127.0.0.1:6112, as the shipped proxy.properties says)
 */
package stubs;

import com.draledex.workflow.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicLong;

public class WorkflowServer
{
	public static final int GENPDF_MAX = 2;
	public static final int MANPDF_MAX = 4;

	private static final String[] OUTPUT_KEYS = { "OUT", "PDFOUT", "NEWPDF", "PDF" };

	private final File root;
	private final ServerSocket lbSocket;
	private final ServerSocket wfSocket;
	private final AtomicLong jobSeq = new AtomicLong(System.currentTimeMillis());
	private int genBusy = 0;
	private int manBusy = 0;

	/** Port 0 takes a free port. */
	public WorkflowServer(int lbPort, int wfPort, File root) throws IOException
	{
		this.root = root;
		root.mkdirs();
		InetAddress local = InetAddress.getByName("127.0.0.1");
		wfSocket = new ServerSocket(wfPort, 50, local);
		lbSocket = new ServerSocket(lbPort, 50, local);
		accept(wfSocket, false);
		accept(lbSocket, true);
	}

	public int getLbPort() { return lbSocket.getLocalPort(); }
	public int getWfPort() { return wfSocket.getLocalPort(); }

	public void close() throws IOException
	{
		lbSocket.close();
		wfSocket.close();
	}

	private void accept(final ServerSocket ss, final boolean isLB)
	{
		Thread t = new Thread(() -> {
			while (!ss.isClosed())
			{
				try
				{
					final Socket s = ss.accept();
					Thread w = new Thread(() -> {
						try (Socket c = s)
						{
							if (isLB)
								serveLB(c);
							else
								serveWF(c);
						} catch (Exception e)
						{
							System.err.println("[stub] " + e);
						}
					});
					w.setDaemon(true);
					w.start();
				} catch (IOException e)
				{
					// closed
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	// ---------------------------------------------------------------- load balancer

	private void serveLB(Socket s) throws IOException
	{
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		StringBuffer req = new StringBuffer();
		int b;
		// CMD=WORKFLOW ends with a NUL byte; CMD=HEALTHINFO comes alone, with nothing after it.
		while (!req.toString().equals("CMD=HEALTHINFO") && (b = in.read()) > 0)
			req.append((char) b);
		String cmd = req.toString();
		if (cmd.equals("CMD=HEALTHINFO"))
		{
			String info;
			synchronized (this)
			{
				info = "WF_CNT=1><WF_INDEX=0, WF_IP=127.0.0.1, GENPDF=" + (GENPDF_MAX - genBusy) + "/" + GENPDF_MAX + ", MANPDF="
						+ (MANPDF_MAX - manBusy) + "/" + MANPDF_MAX + ">";
			}
			out.write(header(info.getBytes().length));
			out.write(info.getBytes());
		} else if (cmd.startsWith("CMD=WORKFLOW"))
		{
			out.write(("IP=127.0.0.1 PORT=" + getWfPort()).getBytes());
		}
		out.flush();
	}

	// ---------------------------------------------------------------- workflow daemon

	private void serveWF(Socket s) throws IOException
	{
		DataInputStream in = new DataInputStream(s.getInputStream());
		String worker = new String(readBytes(in, 10)).trim();
		busy(worker, 1);
		try
		{
			int metaLen = Integer.parseInt(new String(readBytes(in, 10)).trim());
			String meta = new String(readBytes(in, metaLen));
			Map<String, String> params = new HashMap<>();
			List<String> values = new ArrayList<>();
			StringTokenizer st = new StringTokenizer(meta, " ");
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				int eq = token.indexOf('=');
				if (eq <= 0)
					continue;
				String key = token.substring(0, eq);
				String value = StringUtil.decodeParam(token.substring(eq + 1));
				params.put(key, value);
				if (!key.startsWith("ATTACHFILENAME["))
					values.add(value);
			}

			String jobId = params.containsKey("NEWJOBID") ? params.get("NEWJOBID") : Long.toString(jobSeq.incrementAndGet());
			File jobDir = new File(root, jobId);
			String[] kept = jobDir.list();

			// attached files, kept in the job's folder under their names
			int attachCount = params.containsKey("ATTACHFILECOUNT") ? Integer.parseInt(params.get("ATTACHFILECOUNT")) : 0;
			List<String> attachedNames = new ArrayList<>();
			ByteArrayOutputStream inputs = new ByteArrayOutputStream();
			for (int i = 0; i < attachCount; i++)
			{
				byte[] data = readBytes(in, Integer.parseInt(new String(readBytes(in, 10)).trim()));
				String name = bareName(params.get("ATTACHFILENAME[" + i + "]"));
				jobDir.mkdirs();
				Files.write(new File(jobDir, name).toPath(), data);
				attachedNames.add(name);
				inputs.write(data);
			}

			String cmd = params.get("CMD");
			boolean sendFiles = !"0".equals(params.get("SYNC"));
			List<String> resultNames = new ArrayList<>();
			String message = cmd;
			int stat = 1;

			if ("FileMan".equals(worker) && ("SetFile".equals(cmd) || "SetFileList".equals(cmd)))
			{
				resultNames.addAll(attachedNames);
			} else if ("FileMan".equals(worker) && "GetFileList".equals(cmd))
			{
				String[] names = split(params.get("FILELIST"));
				for (int i = 0; i < names.length; i++)
				{
					if (!new File(jobDir, bareName(names[i])).isFile())
					{
						stat = -1;
						message = "No such file in job " + jobId + ": " + names[i];
						resultNames.clear();
						break;
					}
					resultNames.add(bareName(names[i]));
				}
			} else if ("FileMan".equals(worker) && "DeleteFolderList".equals(cmd))
			{
				String[] ids = split(params.get("JOBIDLIST"));
				for (int i = 0; i < ids.length; i++)
					deleteTree(new File(root, bareName(ids[i])));
			} else
			{
				// inputs: the attached files, then the job's kept files that a meta value names
				List<String> inputNames = new ArrayList<>(attachedNames);
				for (int i = 0; kept != null && i < values.size(); i++)
				{
					String name = bareName(values.get(i));
					for (int k = 0; k < kept.length; k++)
					{
						if (kept[k].equals(name) && !inputNames.contains(name))
						{
							inputNames.add(name);
							inputs.write(Files.readAllBytes(new File(jobDir, name).toPath()));
						}
					}
				}
				if (inputs.size() == 0)
				{
					stat = -1;
					message = cmd + " has no input: nothing attached, no file of job " + jobId + " named, or only empty ones";
				} else
				{
					String resultName = inputNames.get(0);
					for (int i = 0; i < OUTPUT_KEYS.length; i++)
					{
						String v = params.get(OUTPUT_KEYS[i]);
						if (v != null && v.length() > 0)
						{
							resultName = bareName(v);
							break;
						}
					}
					jobDir.mkdirs();
					Files.write(new File(jobDir, resultName).toPath(), inputs.toByteArray());
					resultNames.add(resultName);
				}
			}

			StringBuffer reply = new StringBuffer();
			reply.append("JOBID=").append(jobId);
			reply.append(" STAT=").append(stat);
			reply.append(" MESSAGE=").append(StringUtil.encodeParam(message));
			reply.append(" RESULTFILECOUNT=").append(resultNames.size());
			for (int i = 0; i < resultNames.size(); i++)
				reply.append(" RESULTFILENAME[").append(i).append("]=").append(StringUtil.encodeParam(resultNames.get(i)));

			OutputStream out = s.getOutputStream();
			byte[] replyBytes = reply.toString().getBytes();
			out.write(header(replyBytes.length));
			out.write(replyBytes);
			if (sendFiles)
			{
				for (int i = 0; i < resultNames.size(); i++)
				{
					byte[] data = Files.readAllBytes(new File(jobDir, resultNames.get(i)).toPath());
					out.write(header(data.length));
					out.write(data);
				}
			}
			out.flush();
		} finally
		{
			busy(worker, -1);
		}
	}

	private synchronized void busy(String worker, int delta)
	{
		if ("GenPDF".equals(worker)) genBusy += delta;
		if ("ManPDF".equals(worker)) manBusy += delta;
	}

	/** A length header: the number in decimal, padded with spaces to 10 bytes. */
	private static byte[] header(int len)
	{
		return String.format("%-10d", len).getBytes();
	}

	private static byte[] readBytes(DataInputStream in, int len) throws IOException
	{
		byte[] buf = new byte[len];
		in.readFully(buf);
		return buf;
	}

	private static String[] split(String list)
	{
		if (list == null || list.length() == 0)
			return new String[0];
		String[] parts = list.split("\\?");
		for (int i = 0; i < parts.length; i++)
			parts[i] = StringUtil.decodeParam(parts[i]);
		return parts;
	}

	private static String bareName(String name)
	{
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}

	private static void deleteTree(File f)
	{
		File[] sub = f.listFiles();
		for (int i = 0; sub != null && i < sub.length; i++)
			deleteTree(sub[i]);
		f.delete();
	}

	public static void main(String[] args) throws Exception
	{
		File root = new File(System.getProperty("java.io.tmpdir"), "wfstub");
		new WorkflowServer(7150, 6112, root);
		System.out.println("stand-in load balancer on 127.0.0.1:7150, workflow daemon on 127.0.0.1:6112, jobs under " + root);
		Thread.currentThread().join();
	}
}
