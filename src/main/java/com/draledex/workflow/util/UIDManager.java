package com.draledex.workflow.util;

/**
 * 작업용 고유 ID를 만든다. 한 JVM 안에서는 여러 쓰레드가 동시에 불러도 같은 값을 주지 않는다.
 */
public class UIDManager
{
	private static long lastUid = 0;

	public static synchronized String getNewUid()
	{
		long uid = System.currentTimeMillis();
		if (uid <= lastUid)
		{
			uid = lastUid + 1;
		}
		lastUid = uid;
		return Long.toString(uid);
	}
}
