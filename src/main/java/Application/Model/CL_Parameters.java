package Application.Model;

import Util.CL_Path;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Parameters of the program, kept in a properties file in the program folder
 */
public class CL_Parameters
{
	/** The parameters file */
	private static final String m_sFile = CL_Path.getDefault() + "pcapro.properties";

	/** The parameters */
	private static final Properties m_properties = new Properties();

	/**
	 * A missing or unreadable file leaves the parameters empty, so every get returns "" until the
	 * first set.
	 */
	static
	{
		try (FileInputStream fis = new FileInputStream(m_sFile))
		{
			m_properties.load(fis);
		}
		catch (IOException e) {}
	}

	/**
	 * Get a parameter
	 * 
	 * @param _sKey The key
	 * @return The value, "" when unset
	 */
	public static synchronized String get(String _sKey)
	{
		return m_properties.getProperty(_sKey, "");
	}

	/**
	 * Set a parameter and save the parameters
	 * 
	 * @param _sKey The key
	 * @param _sValue The value
	 */
	public static synchronized void set(String _sKey, String _sValue)
	{
		// Each set rewrites the whole file. When the write fails, the value still holds in memory
		// for this run.
		m_properties.setProperty(_sKey, _sValue);

		try (FileOutputStream fos = new FileOutputStream(m_sFile))
		{
			m_properties.store(fos, "PCaPro");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
