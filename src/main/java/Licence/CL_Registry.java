/*
 * Keeps trial and block state in the current user's root Preferences node under fixed keys.
 * insertKEYS stores the first-run day of year and year once; verifyKEYS derives the days left from
 * them and can store a lasting block. The other methods write or read the block flags as the
 * strings "BLOCK" and "OK", where any other value or a missing key reads as not blocked.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
  public static void insertKEYS()
  {
    GregorianCalendar calendar = new GregorianCalendar();
    Preferences p = Preferences.userRoot();
    if (p.get("CAKEY", "").equals("") == true)
    {
      // Written only when absent, so later runs keep the first-run date.
      p.put("CAKEY", "" + calendar.get(Calendar.DAY_OF_YEAR));
    }
    if (p.get("CAYEARKEY", "").equals("") == true)
    {
      p.put("CAYEARKEY", "" + calendar.get(Calendar.YEAR));
    }
  }

  // Returns the days left in the 30-day trial, or 0 once it has run out
  public static int verifyKEYS()
  {
    GregorianCalendar calendar = new GregorianCalendar();
    int NowDay = calendar.get(Calendar.DAY_OF_YEAR);
    Preferences p = Preferences.userRoot();
    if (p.get("CAOKKEY", "").equals("BLOCK") == true)
    {
      return 0;
    }
    else if ((calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("CAYEARKEY", ""))) &&
             ((30 - NowDay) + Integer.parseInt(p.get("CAKEY", "")) > 0))
    {
      return (30 - NowDay) + Integer.parseInt(p.get("CAKEY", ""));
    }
    else if ((calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("CAYEARKEY", ""))) &&
             ((30 - (NowDay + 365)) + Integer.parseInt(p.get("CAKEY", "")) > 0))
    {
      return (30 - (NowDay + 365)) + Integer.parseInt(p.get("CAKEY", ""));
    }
    // Once no days remain the block is stored, so later calls return 0 at the first check even if
    // the clock is set back.
    p.put("CAOKKEY", "BLOCK");
    return 0;
  }

  public static boolean isPirate()
  {
    Preferences p = Preferences.userRoot();
    if (p.get("CAPIRATEKEY", "").equals("BLOCK") == true)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public static void unblockPirate()
  {
    Preferences p = Preferences.userRoot();
    p.put("CAPIRATEKEY", "OK");
  }

  public static void blockPirate()
  {
    Preferences p = Preferences.userRoot();
    p.put("CAPIRATEKEY", "BLOCK");
  }

  public static void blockHTTP()
  {
    Preferences p = Preferences.userRoot();
    p.put("CAHTTPKEY", "BLOCK");
  }

  public static void unblockHTTP()
  {
    Preferences p = Preferences.userRoot();
    p.put("CAHTTPKEY", "OK");
  }

  public static boolean isBlockHTTP()
  {
    Preferences p = Preferences.userRoot();
    if (p.get("CAHTTPKEY", "").equals("BLOCK") == true)
      return true;
    else
      return false;
  }
}
