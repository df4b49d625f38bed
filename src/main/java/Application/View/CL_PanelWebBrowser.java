package Application.View;

import Application.Controller.CL_Controller;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserAdapter;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Web browser panel. Every call of the web browser runs on the event thread: called from another
 * thread, the panel hands it over and waits.
 */
public class CL_PanelWebBrowser extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** The controller */
	private CL_Controller m_controller = null;

	/** The web browser */
	private JWebBrowser m_webBrowser = null;

	/** Was the page loading */
	private boolean m_bLoading = false;

	/**
	 * Constructor
	 * 
	 * @param _controller The controller
	 */
	public CL_PanelWebBrowser(CL_Controller _controller)
	{
		super(new BorderLayout());
		this.m_controller = _controller;

		this.m_webBrowser = new JWebBrowser();
		this.m_webBrowser.setMenuBarVisible(false);
		this.m_webBrowser.setButtonBarVisible(false);

		// The native component's own key handling calls Component.getPeer(), gone since Java 9: AWT hands the keys to the page
		try
		{
			// disableEvents is protected in Component, hence the reflection. A failure only prints
			// the trace, and the browser keeps its own key handling.
			Method disableEvents = Component.class.getDeclaredMethod("disableEvents", long.class);
			disableEvents.setAccessible(true);
			disableEvents.invoke(this.m_webBrowser.getNativeComponent(), AWTEvent.KEY_EVENT_MASK);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		this.m_webBrowser.addWebBrowserListener(new WebBrowserAdapter()
		{
			public void loadingProgressChanged(WebBrowserEvent _e)
			{
				// m_bLoading is read before it is updated, so bLoaded is true only on the step
				// from loading to 100. A page fires once even if 100 is reported again.
				boolean bLoaded = m_bLoading && m_webBrowser.getLoadingProgress() == 100;
				m_bLoading = m_webBrowser.getLoadingProgress() < 100;

				// A page requested by an extraction is loaded
				if (bLoaded && m_controller.getPhase() == 2)
					new Thread(() -> m_controller.whenLoadingIsSuccess()).start();
			}
		});
		this.add(this.m_webBrowser, BorderLayout.CENTER);
	}

	/**
	 * Run a call of the web browser on the event thread and wait for its result
	 * 
	 * @param _call The call
	 * @return Its result
	 */
	private <T> T onEventThread(Callable<T> _call)
	{
		FutureTask<T> task = new FutureTask<T>(_call);

		// On the event thread the task runs at once. Queuing it there and then waiting on get
		// would never return, as the waiting thread is the one that must run it.
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeLater(task);

		try
		{
			// A failure of the call, or an interruption while waiting, comes back wrapped in
			// IllegalStateException.
			return task.get();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Load a page
	 * 
	 * @param _sURL The URL
	 */
	public void setURL(String _sURL)
	{
		this.onEventThread(() -> this.m_webBrowser.navigate(_sURL));
	}

	/**
	 * Get the URL of the page
	 * 
	 * @return The URL
	 */
	public String getURL()
	{
		return this.onEventThread(() -> this.m_webBrowser.getResourceLocation());
	}

	/**
	 * Get the HTML content of the page
	 * 
	 * @return The HTML content
	 */
	public String getHTMLContent()
	{
		return this.onEventThread(() -> this.m_webBrowser.getHTMLContent());
	}

	/**
	 * Stop loading the page
	 */
	public void stopLoading()
	{
		// Calls without a result return null to fit Callable.
		this.onEventThread(() -> { this.m_webBrowser.stopLoading(); return null; });
	}

	/**
	 * Go to the previous page
	 */
	public void navigateBack()
	{
		this.onEventThread(() -> { this.m_webBrowser.navigateBack(); return null; });
	}

	/**
	 * Go to the next page
	 */
	public void navigateForward()
	{
		this.onEventThread(() -> { this.m_webBrowser.navigateForward(); return null; });
	}

	/**
	 * Reload the page
	 */
	public void reloadPage()
	{
		this.onEventThread(() -> { this.m_webBrowser.reloadPage(); return null; });
	}

	/**
	 * Set the preferred size: the controller's size but the 200 pixels of the datas panel
	 */
	public void setPrefDimension()
	{
		// The 200 leaves room for the datas panel beside the browser.
		this.setPreferredSize(new Dimension(this.m_controller.getWidth() - 200, this.m_controller.getHeight()));
	}
}
