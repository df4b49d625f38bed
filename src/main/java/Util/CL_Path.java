package Util;

import java.io.File;

/**
 * Paths of the program
 */
public class CL_Path
{
	/**
	 * Get the program folder: the working directory
	 * 
	 * @return The program folder, with a trailing separator
	 */
	public static String getDefault()
	{
		// Depends on where the JVM was started, not on where the jar lies.
		return System.getProperty("user.dir") + File.separator;
	}
}
