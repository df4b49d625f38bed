package Util;

/**
 * Operating system
 */
public class CL_OS
{
	/**
	 * Is the operating system Windows
	 * 
	 * @return true on Windows
	 */
	public static boolean isWindows()
	{
		// Any os.name holding "win", in any case, counts as Windows.
		return System.getProperty("os.name").toLowerCase().contains("win");
	}
}
