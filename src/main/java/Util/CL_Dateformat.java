package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date formats, a new instance each call
 */
public class CL_Dateformat
{
	/**
	 * Get the format "dd/MM/yyyy HH:mm:ss"
	 * 
	 * @return The format
	 */
	public static DateFormat getddMMyyyyHHmmss()
	{
		// SimpleDateFormat is not thread-safe, so each caller gets its own instance.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	}
}
