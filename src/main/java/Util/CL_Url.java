package Util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * URLs
 */
public class CL_Url
{
	/**
	 * Does the URL answer 200
	 * 
	 * @param _sURL The URL
	 * @return true when it answers 200
	 */
	public static boolean exists(String _sURL)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection)new URL(_sURL).openConnection();
			// HEAD asks for the status alone. Any exception, a malformed URL included, gives
			// false.
			conn.setRequestMethod("HEAD");
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
