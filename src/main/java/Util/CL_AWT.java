package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Creation of the components
 */
public class CL_AWT implements CL_Constants
{
	/**
	 * Create a label, used as a dialog message
	 * 
	 * @param _sText The text
	 * @return The label
	 */
	public static JLabel createLabel(String _sText)
	{
		JLabel label = new JLabel(_sText);
		// Every component made here shares this font.
		label.setFont(FONT_ARIAL_PLAIN_13);
		return label;
	}

	/**
	 * Create a label 300 pixels wide
	 * 
	 * @param _sText The text
	 * @return The label
	 */
	public static JLabel createLabel300(String _sText)
	{
		JLabel label = createLabel(_sText);
		// The fixed 300 by 25 size can cut off a longer text.
		label.setPreferredSize(new Dimension(300, 25));
		return label;
	}

	/**
	 * Create a text field 300 pixels wide
	 * 
	 * @return The text field
	 */
	public static JTextField createTextField300()
	{
		JTextField field = new JTextField();
		field.setFont(FONT_ARIAL_PLAIN_13);
		field.setPreferredSize(new Dimension(300, 25));
		return field;
	}

	/**
	 * Create a button 200 pixels wide
	 * 
	 * @param _listener The listener of the button
	 * @param _sText The text
	 * @return The button
	 */
	public static JButton createButton200(ActionListener _listener, String _sText)
	{
		JButton button = new JButton(_sText);
		button.setFont(FONT_ARIAL_PLAIN_13);
		// One listener can serve several buttons, and tells them apart by the event.
		button.setPreferredSize(new Dimension(200, 25));
		button.addActionListener(_listener);
		return button;
	}
}
