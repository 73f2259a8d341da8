package cn.com.evteria.basetool.io;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * The shared connection pool. Each connection request makes sure an IdleConnectionReaper runs,
 * since the reaper stops by itself once the pool is empty.
 */
class PooledConnectionManager extends ThreadSafeClientConnManager
{
  public PooledConnectionManager(HttpParams params, SchemeRegistry schemeRegistry)
  {
    super(params, schemeRegistry);
  }

  /**
   * This runs on every request, before the pool hands out a connection, so launch is called again
   * and again while a reaper may already run.
   */
  public ClientConnectionRequest requestConnection(HttpRoute route, Object state)
  {
    // Closes connections idle for 30 s, checking every 30 s.
    IdleConnectionReaper.launch(this, 30, 30);
    return super.requestConnection(route, state);
  }
}
