/*
 * Runs one background thread that, every poll interval, closes the expired connections of a
 * PooledConnectionManager and those idle longer than maxIdleSeconds. launch starts a thread only
 * when none is running and otherwise ignores its arguments. The thread clears the static instance
 * when it ends on an empty pool or an interrupt.
 */
package cn.com.evteria.basetool.io;

import java.util.concurrent.TimeUnit;

class IdleConnectionReaper extends Thread
{
  private static IdleConnectionReaper instance = null;
  private final PooledConnectionManager connManager;
  private final int maxIdleSeconds;
  private final int pollIntervalSeconds;

  public IdleConnectionReaper(PooledConnectionManager connManager, int maxIdleSeconds, int pollIntervalSeconds)
  {
    this.connManager = connManager;
    this.maxIdleSeconds = maxIdleSeconds;
    this.pollIntervalSeconds = pollIntervalSeconds;
  }

  public static synchronized void launch(PooledConnectionManager connManager, int maxIdleSeconds, int pollIntervalSeconds)
  {
    if (instance == null)
    {
      instance = new IdleConnectionReaper(connManager, maxIdleSeconds, pollIntervalSeconds);
      instance.start();
    }
  }

  public void run()
  {
    try
    {
      while (true)
      {
        synchronized (this)
        {
          // Nothing in this class notifies this monitor, so the wait works as a timed sleep; an
          // interval of 5 waits 5000 ms.
          wait(this.pollIntervalSeconds * 1000);
        }
        this.connManager.closeExpiredConnections();
        this.connManager.closeIdleConnections(this.maxIdleSeconds, TimeUnit.SECONDS);
        synchronized (IdleConnectionReaper.class)
        {
          // Stop once the pool is empty so a later launch starts a new reaper
          if (this.connManager.getConnectionsInPool() == 0)
          {
            instance = null;
            return;
          }
        }
      }
    }
    catch (InterruptedException e)
    {
      instance = null;
    }
  }
}
