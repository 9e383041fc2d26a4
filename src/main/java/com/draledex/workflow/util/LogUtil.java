package com.draledex.workflow.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Simple utility class that forwards messages and exceptions to the console and
 * a local file.
 * 
 */
public class LogUtil
{
	private static final String definedLogFileName = "wfproxy_";

	private static final String definedLogPostFix = ".log";

	// logFile path : cwd + /logs
	private static final String logDir = new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("logs")
			.toString();

	private static String curDate = null;

	private static String systemLogFilePath = null;

	// PrintWriter wrapping the log file stream
	private static PrintWriter logFile;

	// we format the time according to this formatter
	private static final SimpleDateFormat currentTimeFormatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

	static
	{
		// The date is taken once at class load, so all entries go to that day's
		// wfproxy_yyyyMMdd.log for the life of the process.
		curDate = dateFormatter.format(new Date(System.currentTimeMillis()));
		boolean createOrNot = true;
		File fLogDir = new File(logDir);
		System.out.println(new StringBuffer("[WF3JavaClient DEBUG] ## LogUtil :: start :: ").append(fLogDir.getAbsolutePath()).toString());
		// create LoggerDirectory and Files
		if (!fLogDir.exists())
		{
			// createDir drops the last path segment, so passing the log file path creates the logs
			// directory itself.
			createOrNot = createDir(new StringBuffer(logDir).append(File.separator).append(definedLogFileName).append(curDate).append(
					definedLogPostFix).toString());
		}
		fLogDir = null;

		if (!createOrNot)
		{
			System.out.println("[WF3JavaClient Critical] Logfile Directory Creation Error");
		}

		FileOutputStream fos = null;
		try
		{
			// Append mode, so restarts on the same day add to the existing file.
			fos = new FileOutputStream(getFilePath(new StringBuffer(logDir).append(File.separator).append(definedLogFileName)
					.append(curDate).append(definedLogPostFix).toString()), true);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		// When the file cannot be opened, messages still go to the console and the file part is
		// dropped.
		logFile = new PrintWriter(new BufferedWriter(new OutputStreamWriter(fos != null ? fos : OutputStream.nullOutputStream())), true);
	}

	/**
	 * This method creates the parent directories of the given log file path
	 * 
	 * @param filePath
	 *            path of the log file
	 * @return result value for creating the directories
	 */
	public static boolean createDir(String filePath)
	{
		String filePathTemp = getFilePath(filePath);
		// filePath must contain File.separator; without one, lastIndexOf gives -1 and substring
		// throws. mkdirs returns false if the directory already exists.
		File file = new File(filePathTemp.substring(0, filePathTemp.lastIndexOf(File.separator)));
		return file.mkdirs();
	}

	public static String getFilePath(String pathName)
	{
		try
		{
			// A null pathName makes the File constructor throw NullPointerException, which is
			// turned into a null return.
			return (new File(pathName)).getPath();
		} catch (NullPointerException e)
		{
			return null;
		}

	}

	/**
	 * Every method shares one writer and SimpleDateFormat instances, which are not thread-safe;
	 * the class lock serializes them.
	 */
	public static synchronized void close() throws IOException
	{
		logFile.close();
	}

	/** writes a message out */
	public static synchronized void write(String message)
	{
		// Any failure here is swallowed, so this overload never throws to the caller.
		try
		{
			// obtain current time and format it
			message = new StringBuffer("[WF3JavaClient ").append(currentTimeFormatter.format(new Date(System.currentTimeMillis()))).append("] ")
					.append(message).toString();

			logFile.println(message);
			logFile.flush();

			System.out.println(message);
		} catch (Exception e)
		{
		}
	}

	/** writes an exception out */
	public static synchronized void write(Exception e)
	{
		String message = new StringBuffer("[WF3JavaClient").append(currentTimeFormatter.format(new Date(System.currentTimeMillis())))
				.append("] Exception thrown: ").toString();

		// Unlike write(String), nothing here is caught.
		logFile.println(message);
		e.printStackTrace(logFile);
		logFile.flush();

		System.out.println(message);
		e.printStackTrace();
	}

	/** writes a message along with a stack trace */
	public static synchronized void write(String message, Exception ex)
	{
		write(message);
		write(ex);
	}

}
