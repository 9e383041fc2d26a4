package com.draledex.workflow.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtil
{
	// prevents instanciation
	private FileUtil()
	{
	}

	/**
	 * This method remove any file or directory
	 * 
	 * @param tFile
	 *            File object representing file or directory to remove
	 */
	public static boolean deleteFileWithSub(File tFile)
	{
		// parent is never reassigned, so after each deletion the walk restarts at tFile. Each pass
		// follows first children down to one empty directory or plain file and deletes it, until
		// tFile itself goes. An entry that cannot be deleted ends the walk with false.
		File currentf = tFile, parent = tFile;
		while (true)
		{
			File[] sub = currentf.listFiles();
			if (sub == null || sub.length == 0)
			{
				if (!currentf.delete())
					return false;
				if (currentf.equals(tFile))
				{
					return true;
				} else
				{
					currentf = parent;
					continue;
				}
			}
			currentf = sub[0];
		} // while(true)
	}

	/**
	 * This method remove any file or directory
	 * 
	 * @param tFile
	 *            path of the file to remove
	 */
	public static boolean deleteFileWithSub(String tFile)
	{
		return deleteFileWithSub(new File(tFile));
	}

	/**
	 * This method copy source to target
	 * 
	 */

	public static void copy(String strSourceFilePath, String strTargetFilePath) throws IOException
	{ // copy using read()

		File sourceFile = new File(strSourceFilePath);

		// At most three attempts are made. Each failure is logged, and the third one is thrown as an
		// IOException.
		int retryCnt = 0;

		// A missing source raises IOException at once.
		if (sourceFile.exists())
		{
			while (true)
			{
				try
				{
					FileInputStream fin = new FileInputStream(strSourceFilePath);
					FileOutputStream fout = new FileOutputStream(strTargetFilePath);

					byte[] buffer = new byte[1024];

					int bytesRead = -1;

					while ((bytesRead = fin.read(buffer)) != -1)
					{
						fout.write(buffer, 0, bytesRead);
					}
					fout.close();
					fin.close();

					return;
				} catch (Exception e)
				{
					LogUtil.write(e);
				}

				retryCnt++;
				if (retryCnt == 3)
					throw new IOException("ERR: Can't copy to TargetFile : " + strTargetFilePath);
			}
		} else
		{
			throw new IOException("ERR: Can't find SourceFile");
		}
	}

	public static void copyByRuntime(File fromFile, File toFile) throws Exception
	{
		// Execute Window's copy Command, a built-in of cmd; each path goes as one argument
		Runtime runtime = Runtime.getRuntime();
		Process process = runtime.exec(new String[] { "cmd", "/c", "copy", fromFile.getAbsolutePath(), toFile.getAbsolutePath() });
		if (process.waitFor() != 0)
			throw new IOException("ERR: copy failed : " + toFile.getAbsolutePath());

	}

	public static String getFileSizeDisplay(File f)
	{
		return getFileSizeDisplay(f.length());
	}

	/*
	 * This method makes String indicating file size in the format of Byte,
	 * Kbyte, Mbyte.
	 */
	public static String getFileSizeDisplay(long filesize)
	{
		DecimalFormat df = new DecimalFormat(".##");
		String fSize = "";
		// Exactly 1024 stays in bytes ("1024Bytes"). 1536 gives "1.5KB" and 1048576 gives "1MB",
		// with at most two fraction digits.
		if (filesize > 1024 && filesize < (1024 * 1024))
			fSize = new StringBuffer(df.format((float) filesize / 1024).toString()).append("KB").toString();
		else if (filesize >= (1024 * 1024))
			fSize = new StringBuffer(df.format((float) filesize / (1024 * 1024)).toString()).append("MB").toString();
		else
			fSize = new StringBuffer(Long.toString(filesize)).append("Bytes").toString();
		return fSize;
	}
}
