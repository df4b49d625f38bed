package Licence;

import Constants.CL_Constants;

import java.util.prefs.Preferences;

/**
 * The registered user: name and licence code kept in the user's preferences
 */
public class CL_RegistryUser implements CL_Constants
{
	/** Is the licence valid */
	public static boolean isLicenceOK = false;

	/**
	 * Verify the stored name and licence code
	 * 
	 * @return true when they pass the licence check
	 */
	public static boolean verifyKEYS()
	{
		// Sets the shared flag as a side effect; other classes read isLicenceOK without checking
		// again.
		isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
		return isLicenceOK;
	}

	/**
	 * Store the name and licence code
	 * 
	 * @param _sUser The name
	 * @param _sCode The licence code
	 */
	public static void insertKEYS(String _sUser, String _sCode)
	{
		// Stored at the root of the user's preferences. Nothing is verified here; verifyKEYS does
		// that.
		Preferences p = Preferences.userRoot();
		p.put(NAMEKEY, _sUser);
		p.put(LICENCEKEY, _sCode);
	}

	/**
	 * Get the stored name
	 * 
	 * @return The name, "" when unset
	 */
	public static String getName()
	{
		return Preferences.userRoot().get(NAMEKEY, "");
	}

	/**
	 * Get the stored licence code
	 * 
	 * @return The licence code, "" when unset
	 */
	public static String getLicence()
	{
		return Preferences.userRoot().get(LICENCEKEY, "");
	}
}
