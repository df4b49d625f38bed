package Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

/**
 * Test helpers: waiting, finding components, answering the dialog boxes, catching the exits
 */
public class CL_TestSwing
{
	/** Number of exits asked since the catching began */
	public static volatile int m_iExits = 0;

	/**
	 * Wait for a condition, at most 60 seconds
	 * 
	 * @param _condition The condition
	 */
	public static void waitFor(Callable<Boolean> _condition) throws Exception
	{
		// 600 checks 100 ms apart is about 60 seconds; the last check asserts.
		for (int i = 0; i < 600 && !_condition.call(); i++)
			Thread.sleep(100);

		assertTrue(_condition.call());
	}

	/**
	 * The components of a type under a container, itself included
	 */
	public static <T> List<T> find(Component _c, Class<T> _type)
	{
		List<T> found = new ArrayList<T>();

		// Depth first, with the container before its children, so get(0) is the first in component
		// order.
		if (_type.isInstance(_c))
			found.add(_type.cast(_c));

		if (_c instanceof Container)
		{
			for (Component child : ((Container)_c).getComponents())
				found.addAll(find(child, _type));
		}

		return found;
	}

	/**
	 * The visible window holding a label with this text
	 */
	public static Window window(String _sText)
	{
		for (Window w : Window.getWindows())
		{
			for (JLabel label : find(w, JLabel.class))
			{
				// Only showing windows count, and a label's text may be null.
				if (w.isShowing() && label.getText() != null && label.getText().contains(_sText))
					return w;
			}
		}

		return null;
	}

	/**
	 * The button of this text under a container
	 */
	public static AbstractButton button(Component _c, String _sText)
	{
		for (AbstractButton b : find(_c, AbstractButton.class))
		{
			// A button with only a tooltip matches too.
			if (_sText.equals(b.getText()) || _sText.equals(b.getToolTipText()))
				return b;
		}

		return null;
	}

	/**
	 * Click a button on the event thread, without waiting. A dialog box shown from another thread
	 * is seen showing before it is ready (JOptionPane resets its answer once shown, and the thread
	 * has yet to wait for it): a click at once can be lost, so it comes a moment later.
	 */
	public static void click(AbstractButton _b) throws InterruptedException
	{
		Thread.sleep(500);
		SwingUtilities.invokeLater(() -> _b.doClick());
	}

	/**
	 * Wait for the dialog box showing this message and press one of its buttons
	 */
	public static void answer(String _sMessage, String _sButton) throws Exception
	{
		waitFor(() -> window(_sMessage) != null);
		click(button(window(_sMessage), _sButton));
		// Waits for the box to close so the next answer cannot hit it.
		waitFor(() -> window(_sMessage) == null);
	}

	/**
	 * Catch the exits from now on: each is counted and refused
	 */
	@SuppressWarnings("removal")
	public static void catchExits()
	{
		System.setSecurityManager(new SecurityManager()
		{
			// Every other permission is allowed; only exits are refused.
			public void checkPermission(Permission _p) {}

			public void checkExit(int _iStatus)
			{
				m_iExits++;
				// Unwinds the caller of System.exit instead of ending the JVM.
				throw new SecurityException("exit");
			}
		});
	}

	/**
	 * Let the exits through again
	 */
	@SuppressWarnings("removal")
	public static void releaseExits()
	{
		// Removes the manager altogether. Newer JDKs accept setSecurityManager only when started
		// with -Djava.security.manager=allow.
		System.setSecurityManager(null);
	}
}
