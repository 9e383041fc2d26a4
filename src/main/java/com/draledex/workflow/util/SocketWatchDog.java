package com.draledex.workflow.util;

import com.draledex.workflow.client.SocketConnection;

import java.net.Socket;
import java.util.ArrayList;

/**
 * Every duration milliseconds, tries each queued connection. A reachable one is marked usable and
 * dropped, and an unreachable one stays for the next round. The loop never ends.
 */
public class SocketWatchDog extends Thread
{
	private long duration = 30000;

	private ArrayList connections = new ArrayList();

	public SocketWatchDog(long duration)
	{
		this.duration = duration;
	}

	public synchronized boolean contains(SocketConnection sc)
	{
		boolean hasData = false;

		SocketConnection tmp = null;
		for (int i = 0; i < connections.size(); i++)
		{
			tmp = (SocketConnection) connections.get(i);
			// Entries match by IP and port, not by identity.
			if (sc.getSocIP().equals(tmp.getSocIP()) && sc.getSocPORT() == tmp.getSocPORT() )
			{
				hasData = true;
				break;
			}
		}

		return hasData;
	}

	public synchronized void add(SocketConnection sc)
	{
		connections.add(sc);
	}

	public void run()
	{
		// 오래동안 계속 연결에 문제가 있는 경우는 처리해 주어야 할 것 같다.
		while (true)
		{
			// The list is read and changed under the lock that add and contains take; add only
			// appends, so the indices walked here stay valid.
			int count;
			synchronized (this)
			{
				count = connections.size();
			}
			if (count > 0)
			{
				SocketConnection sc = null;
				// Walking backwards keeps the indices of unchecked entries valid after remove(i).
				for (int i = count - 1; i >= 0; i--)
				{
					synchronized (this)
					{
						sc = (SocketConnection) connections.get(i);
					}
					try
					{
						// 연결 테스트를 위해 소켓을 만들기는 하나 사용하지는 않음
						Socket lSoc = new Socket(sc.getSocIP(), sc.getSocPORT());
						lSoc.close();

						sc.setCanUsed(true);
						// 연결이 된 객체는 배열에서 지워준다.
						synchronized (this)
						{
							connections.remove(i);
						}
					} catch (Exception e)
					{

					}
				}
			}

			try
			{
				Thread.sleep(duration);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}// run

	public long getDuration()
	{
		return duration;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}
}
