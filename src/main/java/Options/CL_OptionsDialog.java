package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog box 'options': the tempo between page-details pages and the phone prefixes, kept in the
 * parameters
 */
public class CL_OptionsDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/** Seconds between page-details pages */
	private JSpinner m_spnTempo = new JSpinner(new SpinnerNumberModel(0, 0, 3600, 1));

	/** Keep only the phones starting with the prefixes */
	private JCheckBox m_chkSpecial = new JCheckBox(CL_Translations.translateByID(46, CL_Application.m_sLang));

	/** The prefixes, separated by ';' */
	private JTextField m_txtSpecial = CL_AWT.createTextField300();

	/**
	 * Constructor
	 * 
	 * @param _controller The controller
	 */
	public CL_OptionsDialog(CL_Controller _controller)
	{
		// Modal: the caller waits until OK hides it.
		super(_controller, CL_Translations.translateByID(12, CL_Application.m_sLang), true);

		// The fields start from the saved parameters.
		this.m_spnTempo.setValue(this.getTempo());
		this.m_chkSpecial.setSelected(this.getSpecial());
		this.m_txtSpecial.setText(this.getSpecialText());

		JPanel pnl = new JPanel(new GridLayout(4, 1, 3, 3));
		pnl.add(CL_AWT.createLabel300(CL_Translations.translateByID(45, CL_Application.m_sLang)));
		pnl.add(this.m_spnTempo);
		pnl.add(this.m_chkSpecial);
		pnl.add(this.m_txtSpecial);
		this.getContentPane().add(pnl, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(CL_AWT.createButton200(this, "OK"));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);
		this.pack();
		this.setResizable(false);
	}

	/**
	 * OK: save the options
	 */
	public void actionPerformed(ActionEvent _e)
	{
		// Each set rewrites the parameters file, so OK writes it three times. The spinner keeps
		// the tempo between 0 and 3600 seconds.
		CL_Parameters.set("TEMPO", this.m_spnTempo.getValue() + "");
		CL_Parameters.set("SPECIAL", this.m_chkSpecial.isSelected() + "");
		// Trimmed, so surrounding spaces are not saved as part of a prefix.
		CL_Parameters.set("SPECIALTEXT", this.m_txtSpecial.getText().trim());
		// Hidden rather than disposed, so the same dialog can be shown again.
		this.setVisible(false);
	}

	/**
	 * Get the seconds between page-details pages
	 * 
	 * @return The seconds
	 */
	public int getTempo()
	{
		// An unset tempo gives 0. Any other value must be an integer, or Integer.parseInt throws.
		return CL_Parameters.get("TEMPO").equals("") ? 0 : Integer.parseInt(CL_Parameters.get("TEMPO"));
	}

	/**
	 * Keep only the phones starting with the prefixes
	 * 
	 * @return true when on
	 */
	public boolean getSpecial()
	{
		// Gives false for "" and for any text but "true", case ignored.
		return Boolean.parseBoolean(CL_Parameters.get("SPECIAL"));
	}

	/**
	 * Get the prefixes
	 * 
	 * @return The prefixes, separated by ';'
	 */
	public String getSpecialText()
	{
		return CL_Parameters.get("SPECIALTEXT");
	}
}
