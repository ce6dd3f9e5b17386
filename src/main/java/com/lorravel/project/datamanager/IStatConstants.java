/*
 * Integer keys for R3 connection statistics: connections open and in use, waits, wait time, time
 * in use and percent in use.
 */
package com.lorravel.project.datamanager;

public interface IStatConstants
{
	/*
	 * Statistics
	 *
	 */

  int STAT_R3CONNECTIONS_OPEN                 = 16;
  int STAT_R3CONNECTIONS_IN_USE               = 17;
  int STAT_R3CONNECTIONS_WAITS                = 18;
  int STAT_R3CONNECTIONS_WAIT_TIME            = 11;
  int STAT_R3CONNECTIONS_TIME_IN_USE          = 19;
  int STAT_R3CONNECTIONS_PERCENT_IN_USE       = 20;

}
