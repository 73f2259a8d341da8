package cn.com.evteria.basetool.log;

import android.util.Log;

/**
 * The SDK's log: writes to android.util.Log.
 */
public class Logger
{
  /**
   * Logs at info level; debug() below logs at debug level.
   */
  public static void log(String tag, String message)
  {
    Log.i(tag, message);
  }

  public static void debug(String tag, String message)
  {
    Log.d(tag, message);
  }
}
