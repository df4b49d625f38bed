/*
 * Builds a standalone window titled "PCaPro" that holds one padded, translated message (text 43)
 * and centres it on the screen. The constructor does not make the window visible.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Util.CL_AWT;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Window shown for a licence that is not valid
 */
public class CL_PiratesDlg extends JFrame
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public CL_PiratesDlg()
	{
		this.setTitle("PCaPro");

		JLabel label = CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang));
		label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		this.getContentPane().add(label);

		this.pack();
		this.setLocationRelativeTo(null);
	}
}
