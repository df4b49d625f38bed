package IP;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Installations of a licence, asked of the activation server
 */
public class CL_IP implements CL_Constants
{
	/** Number of installations: 999999 no answer, 9999 refused */
	private static int m_iCount = 0;

	/** Maximum of installations: 9999 refused */
	private static int m_iMax = 0;

	/**
	 * Declare an installation. The server answers "DDDcount/maxDDD".
	 * 
	 * @param _sUser The name
	 * @param _sCode The licence code
	 */
	public static void install(String _sUser, String _sCode)
	{
		// 999999 stays when the connection fails, and 9999 when it opens but no line matches.
		// Otherwise the last matching line wins: "DDD2/5DDD" gives count 2 and max 5.
		m_iCount = 999999;
		m_iMax = 999999;

		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(URL_INSTALL + "us=" + _sUser + "&li=" + _sCode).openStream())))
		{
			m_iCount = 9999;
			m_iMax = 9999;

			String sLine = null;
			while ((sLine = in.readLine()) != null)
			{
				Matcher matcher = Pattern.compile("DDD([0-9]+)/([0-9]+)DDD").matcher(sLine);

				if (matcher.find())
				{
					m_iCount = Integer.parseInt(matcher.group(1));
					m_iMax = Integer.parseInt(matcher.group(2));
				}
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Get the number of installations
	 * 
	 * @return The number
	 */
	public static int getCount()
	{
		return m_iCount;
	}

	/**
	 * Get the maximum of installations
	 * 
	 * @return The maximum
	 */
	public static int getMax()
	{
		return m_iMax;
	}
}
