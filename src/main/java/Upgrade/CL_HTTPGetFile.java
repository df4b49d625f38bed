package Upgrade;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Download of a file, without a window
 */
public class CL_HTTPGetFile
{
	/**
	 * Download a file, making its folder
	 * 
	 * @param _sURL The URL
	 * @param _sLocalFile The local file
	 * @return true on success
	 */
	public static boolean getFile(String _sURL, String _sLocalFile)
	{
		File f = new File(_sLocalFile);
		// getAbsoluteFile gives a bare file name a parent folder. The folder is made even when the
		// download then fails.
		f.getAbsoluteFile().getParentFile().mkdirs();

		try (InputStream in = new URL(_sURL).openStream())
		{
			// An existing file of that name is replaced.
			Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
