package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Dialog boxes of the program
 */
public class CL_OptionPane
{
	/**
	 * Show a question
	 * 
	 * @param _parent The parent
	 * @param _message The message
	 * @param _sTitle The title
	 * @param _iOption The buttons (JOptionPane)
	 * @return The button chosen (JOptionPane)
	 */
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOption)
	{
		// Blocks until closed and returns a JOptionPane option constant, CLOSED_OPTION when the
		// box is shut without a button.
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOption);
	}

	/**
	 * Show a message
	 * 
	 * @param _parent The parent
	 * @param _message The message
	 * @param _sTitle The title
	 * @param _iType The type of message (JOptionPane)
	 */
	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
	{
		// Blocks until the box is dismissed.
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
	}
}
