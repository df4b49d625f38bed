package Util;

/**
 * The vendor's download hosts
 */
public class CL_Servers
{
	/** The hosts */
	private static final String[] m_sServers = {"download1.appvendor.example", "download2.appvendor.example"};

	/**
	 * Get one of the hosts, at random
	 * 
	 * @return The host
	 */
	public static String getRandomServer()
	{
		// Math.random() is below 1, so the index stays within 0..length-1.
		return m_sServers[(int)(Math.random() * m_sServers.length)];
	}
}
