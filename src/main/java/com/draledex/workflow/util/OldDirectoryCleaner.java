/*
 * Runs a background thread that prunes old entries from the jobRoot directory. About once a minute
 * it lists the directory's top-level entries and removes each one whose last-modified time is more
 * than duration milliseconds in the past. Removal goes through FileUtil.deleteFileWithSub, which
 * also clears directory contents. The loop keeps running until the shared static doContinue flag
 * is set to false.
 */
package com.draledex.workflow.util;

import com.draledex.workflow.client.Configuration;

import java.io.File;

// make it possible to clear the directory after a certain time period

/**
 * Caller should pass jobRoot and duration values. In every 60secs, this
 * thread removes any files whose life time is over duration value.
 * 
 */
public class OldDirectoryCleaner extends Thread
{
	private String jobRoot = "";

	private long duration = 60 * 60 * 1000;

	/**
	 * Static, so clearing it stops every cleaner instance, but each loop sees the change only
	 * after its current sleep of up to 60 seconds ends.
	 */
	public static volatile boolean doContinue = true;

	// constructor
	public OldDirectoryCleaner(String jobRoot, long duration)
	{
		if (Configuration.isDebug)
		{
			System.out.println(new StringBuffer("[WF3JavaClient DEBUG] OldDirectoryCleaner() : jobRoot = ").append(jobRoot).append(" duration = ")
					.append(duration).toString());
		}
		this.jobRoot = jobRoot;
		this.duration = duration;
	}

	public void run()
	{
		if (Configuration.isDebug)
		{
			System.out.println("[WF3JavaClient DEBUG] OldDirectoryCleaner:run()");
			System.out.println(new StringBuffer("[WF3JavaClient DEBUG] jobRoot = ").append(jobRoot).toString());
		}

		// jobRoot is read only here, so calling setJobRoot after the thread has started does not
		// change the directory being scanned.
		File inPath = new File(jobRoot);
		File[] inList = null;

		while (doContinue)
		{
			try
			{
				long nowMilis = System.currentTimeMillis();
				// listFiles returns null when jobRoot is missing or is not a directory; that pass
				// deletes nothing and just sleeps.
				inList = inPath.listFiles();

				if (inList != null)
				{
					if (Configuration.isDebug)
					{
						System.out.println(new StringBuffer("[WF3JavaClient DEBUG] The number of files in ").append(jobRoot).append(" is ").append(
								inList.length).toString());
					}
					for (int i = 0; i < inList.length; i++)
					{
						// With duration 3600000, an entry modified 3600001 ms before nowMilis is
						// deleted, while one modified exactly 3600000 ms before is kept until a
						// later pass.
						if ((nowMilis - inList[i].lastModified()) > duration)
						{
							if (Configuration.isDebug)
							{
								System.out.println(new StringBuffer(inList[i].getAbsolutePath()).append(" will be deleted").toString());
							}
							try
							{
								// The boolean result is ignored, so an entry that fails to delete
								// is tried again on the next pass.
								FileUtil.deleteFileWithSub(inList[i]);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				Thread.sleep(60 * 1000);
			} catch (Exception e)
			{
				// Any failure in a pass, including an interrupted sleep, is only printed, and the
				// loop goes on.
				e.printStackTrace();
			}

		}

		if (Configuration.isDebug)
		{
			System.out.println("[WF3JavaClient DEBUG] End of OldDirectoryCleaner:run()");
		}
	}

	public long getDuration()
	{
		return duration;
	}

	public void setDuration(long duration)
	{
		if (Configuration.isDebug)
		{
			System.out.println("[WF3JavaClient DEBUG] OldDirectoryCleaner:setDuration()");
			System.out.println(new StringBuffer("[WF3JavaClient DEBUG] duration = ").append(duration).toString());
		}
		this.duration = duration;
	}

	public String getJobRoot()
	{
		return jobRoot;
	}

	public void setJobRoot(String jobRoot)
	{
		if (Configuration.isDebug)
		{
			System.out.println("[WF3JavaClient DEBUG] OldDirectoryCleaner:setJobRoot()");
			System.out.println(new StringBuffer("[WF3JavaClient DEBUG] jobRoot = ").append(jobRoot).toString());
		}
		this.jobRoot = jobRoot;
	}

}
