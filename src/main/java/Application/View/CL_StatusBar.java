package Application.View;

import Constants.CL_Constants;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Status bar: one line of text at the bottom of the window
 */
public class CL_StatusBar extends JLabel implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public CL_StatusBar()
	{
		// A single space rather than "" keeps the label's height while no status is shown.
		super(" ");
		this.setFont(FONT_ARIAL_PLAIN_12);
		this.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}
}
