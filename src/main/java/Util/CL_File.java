package Util;

import Application.Controller.CL_Controller;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Files
 */
public class CL_File
{
	/**
	 * Copy a file
	 * 
	 * @param _fSource The source
	 * @param _fTarget The target, replaced
	 */
	public static void copy(File _fSource, File _fTarget)
	{
		// An IOException is only printed; the method returns normally whether or not the copy
		// happened.
		try
		{
			Files.copy(_fSource.toPath(), _fTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Write a text to a file
	 * 
	 * @param _sText The text
	 * @param _f The file
	 */
	public static void writeToFile(String _sText, File _f)
	{
		try
		{
			// Creates the file or truncates it first; the text is stored as UTF-8.
			Files.write(_f.toPath(), _sText.getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Write the page URL, then the page-details links of the rows, one a line
	 * 
	 * @param _controller The controller
	 * @param _sPath The file
	 * @param _sURL The page URL
	 */
	public static void writeUrlsToFile(CL_Controller _controller, String _sPath, String _sURL)
	{
		// The page URL is the first line, and zero rows leaves only that line. Every line ends
		// with "\n".
		StringBuilder sb = new StringBuilder(_sURL + "\n");

		for (int r = 0; r < _controller.getPanelDatas().getRowCount(); r++)
			sb.append(_controller.getPanelDatas().getData(r, CL_Controller.ID_COLUMN_DETAILS)).append("\n");

		writeToFile(sb.toString(), new File(_sPath));
	}
}
