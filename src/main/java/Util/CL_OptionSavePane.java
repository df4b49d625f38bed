package Util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Save dialog box
 */
public class CL_OptionSavePane
{
	/**
	 * Show the save dialog box
	 * 
	 * @param _parent The parent
	 * @param _chooser The file chooser
	 * @param _filter The filter
	 * @param _sTitle The title
	 * @param _sApprove The text of the approve button
	 * @param _fProposed The file proposed
	 * @return The file chosen, with the filter's extension; null on cancel
	 */
	public static File showSaveDialogFileWithFilter(Component _parent, JFileChooser _chooser, CL_Filter _filter, String _sTitle, String _sApprove, File _fProposed)
	{
		_chooser.setFileFilter(_filter);
		_chooser.setDialogTitle(_sTitle);
		_chooser.setSelectedFile(_fProposed);

		if (_chooser.showDialog(_parent, _sApprove) != JFileChooser.APPROVE_OPTION)
			return null;

		File f = _chooser.getSelectedFile();

		// A name lacking the extension gets it appended: "rows" becomes "rows.csv". A folder
		// passes accept and comes back unchanged.
		if (!_filter.accept(f))
			f = new File(f.getPath() + "." + _filter.getExtension());

		return f;
	}
}
