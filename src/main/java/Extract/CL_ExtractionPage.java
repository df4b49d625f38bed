package Extract;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Licence.CL_RegistryUser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extraction of the listings of the results pages: the current page, then the next ones
 */
public class CL_ExtractionPage implements Runnable
{
	/** The page number in a results URL: /search/si/N/what/where */
	private static final Pattern m_patternPage = Pattern.compile("/search/si/([0-9]+)/");

	/** The controller */
	protected CL_Controller m_controller = null;

	/** Flag to stop the extraction */
	protected volatile boolean m_bStop = false;

	/**
	 * Constructor
	 * 
	 * @param _controller The controller
	 */
	public CL_ExtractionPage(CL_Controller _controller)
	{
		this.m_controller = _controller;
	}

	/**
	 * Start the extraction on its own thread
	 */
	public void start()
	{
		this.m_bStop = false;
		new Thread(this).start();
	}

	/**
	 * Stop the extraction
	 */
	public void stopExtraction()
	{
		this.m_bStop = true;
	}

	/**
	 * Load a page in the web browser and wait for its extraction
	 * 
	 * @param _sURL The URL, null for the current page
	 */
	protected void extractPage(String _sURL)
	{
		// Phase 2 marks a page requested by an extraction. A null URL means the page is already
		// shown, so it is extracted at once instead of waiting for a load.
		this.m_controller.setPhase(2);

		if (_sURL == null)
			this.m_controller.whenLoadingIsSuccess();
		else
			this.m_controller.getPanelWebBrowser().setURL(_sURL);

		// Polls every 100 ms until the controller sets phase 4, or until a stop.
		while (!this.m_bStop && this.m_controller.getPhase() != 4)
		{
			try { Thread.sleep(100); } catch (InterruptedException e) {}
		}
	}

	/**
	 * Extraction of the pages until a page adds no row
	 */
	public void run()
	{
		this.m_controller.setMenusEnabled(false, false);

		// The URL is read once; the later URLs are built from it, not read back from the browser.
		String sURL = this.m_controller.getPanelWebBrowser().getURL();
		String sPage = null;
		int iPage = 0;
		int iRows;

		// The loop ends on a stop, when there is no next page, when a page adds no row, or without
		// a valid licence once 15 rows are reached.
		do
		{
			iRows = this.m_controller.getPanelDatas().getRowCount();
			this.extractPage(sPage);
			this.m_controller.getStatusBar().setText(CL_Translations.translateByID(47, CL_Application.m_sLang) + " " + (++iPage) + " : " + this.m_controller.getPanelDatas().getRowCount() + " " + CL_Translations.translateByID(48, CL_Application.m_sLang));

			// Next results page
			Matcher matcher = m_patternPage.matcher(sURL);
			// Example: "/search/si/3/x/y" becomes "/search/si/4/x/y". A URL without this pattern
			// gives null, so this page is the last.
			sURL = sPage = matcher.find() ? matcher.replaceFirst("/search/si/" + (Integer.parseInt(matcher.group(1)) + 1) + "/") : null;
		}
		while (!this.m_bStop && sPage != null && this.m_controller.getPanelDatas().getRowCount() > iRows && (CL_RegistryUser.isLicenceOK || this.m_controller.getPanelDatas().getRowCount() < 15));

		this.m_controller.setPhase(1);
		this.m_controller.setMenusEnabled(true, true);
	}
}
