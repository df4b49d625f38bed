package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter on one extension
 */
public class CL_Filter extends FileFilter
{
	/** The extension, without the dot */
	private String m_sExtension = null;

	/** The description */
	private String m_sDescription = null;

	/**
	 * Constructor
	 * 
	 * @param _sExtension The extension, without the dot
	 * @param _sDescription The description
	 */
	public CL_Filter(String _sExtension, String _sDescription)
	{
		this.m_sExtension = _sExtension;
		this.m_sDescription = _sDescription;
	}

	/**
	 * Accept the folders and the files of the extension
	 */
	public boolean accept(File _f)
	{
		// Only the file name is lowered, so the extension must be given in lower case to match.
		// Folders pass so the chooser can open them.
		return _f.isDirectory() || _f.getName().toLowerCase().endsWith("." + this.m_sExtension);
	}

	/**
	 * Get the description
	 */
	public String getDescription()
	{
		return this.m_sDescription;
	}

	/**
	 * Get the extension
	 * 
	 * @return The extension, without the dot
	 */
	public String getExtension()
	{
		return this.m_sExtension;
	}
}
