package Upgrade;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Comparison of the running version with the version of the update file
 */
public class CL_UpgradeSoftwares implements CL_Constants
{
	/** The version of the update file */
	public static String VERSIONUPGRADE = "";

	/**
	 * Read the version on the first line of the update file
	 * 
	 * @param _sPath The update file
	 * @return 2 when its year is higher, 1 when only the rest is higher, else 0
	 */
	public static int versionIsHigher(String _sPath)
	{
		try (BufferedReader in = new BufferedReader(new FileReader(_sPath)))
		{
			// An empty file or a non-numeric part ends in the catch and gives 0.
			VERSIONUPGRADE = in.readLine().trim();

			String[] sNew = VERSIONUPGRADE.split("\\.");
			String[] sOld = VERSION.split("\\.");

			// Parts are compared as numbers, a missing part counting as 0: "3.1" against "3.0.5"
			// gives 1, and "4.0" against "3.9" gives 2.
			for (int i = 0; i < Math.max(sNew.length, sOld.length); i++)
			{
				int iNew = i < sNew.length ? Integer.parseInt(sNew[i]) : 0;
				int iOld = i < sOld.length ? Integer.parseInt(sOld[i]) : 0;

				if (iNew != iOld)
					return iNew < iOld ? 0 : i == 0 ? 2 : 1;
			}
		}
		catch (Exception e) {}

		return 0;
	}
}
