/*
 * Builds a fixed-size about box owned by the controller window, with three rows: the product name,
 * the version and a licence line. The licence line stays empty until initialize is called.
 * initialize fills it with "Registered to" and the stored name when the licence flag is set, or
 * else with the registry check's result followed by the "days left - Demo" text.
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog box 'about': name, version and licence state
 */
public class CL_AboutDialog extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	/** The licence state */
	private JLabel m_lblLicence = CL_AWT.createLabel300("");

	/**
	 * Constructor
	 * 
	 * @param _controller The controller
	 */
	public CL_AboutDialog(CL_Controller _controller)
	{
		super(_controller, SOFTWARE);

		JPanel pnl = new JPanel(new GridLayout(3, 1, 3, 3));
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnl.add(CL_AWT.createLabel300(SOFTWARE));
		pnl.add(CL_AWT.createLabel300(VERSION));
		pnl.add(this.m_lblLicence);
		this.getContentPane().add(pnl);
		// The dialog is packed while the licence text is still empty. The fixed 300 by 25
		// preferred size of each label keeps the layout from changing when initialize sets the
		// text later.
		this.pack();
		this.setResizable(false);
	}

	/**
	 * Refresh the licence state before a showing
	 */
	public void initialize()
	{
		if (CL_RegistryUser.isLicenceOK)
			this.m_lblLicence.setText(CL_Translations.translateByID(44, CL_Application.m_sLang) + " " + CL_RegistryUser.getName());
		else
			this.m_lblLicence.setText(CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(26, CL_Application.m_sLang));

		// Centring is redone at each initialize, so the box follows the owner window wherever it
		// has moved.
		this.setLocationRelativeTo(this.getOwner());
	}
}
