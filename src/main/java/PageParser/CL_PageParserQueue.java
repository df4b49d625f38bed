package PageParser;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of the page-details links, read by one background thread that fetches each page and
 * hands it to the controller. A failed fetch leaves the row flagged.
 */
public class CL_PageParserQueue extends Thread implements CL_Constants
{
	/** The controller */
	private CL_Controller m_controller = null;

	/** The links and their rows */
	private LinkedBlockingQueue<Object[]> m_queue = new LinkedBlockingQueue<Object[]>();

	/**
	 * Constructor: starts the thread
	 * 
	 * @param _controller The controller
	 */
	public CL_PageParserQueue(CL_Controller _controller)
	{
		this.m_controller = _controller;
		// A daemon thread, so it doesn't keep the program alive. It starts as soon as it is built.
		this.setDaemon(true);
		this.start();
	}

	/**
	 * Add a link
	 * 
	 * @param _sLink The page-details link
	 * @param _iRow The row
	 */
	public void addLink(String _sLink, int _iRow)
	{
		this.m_queue.add(new Object[] {_sLink, _iRow});
	}

	/**
	 * Fetch the pages of the queue
	 */
	public void run()
	{
		while (true)
		{
			try
			{
				// take blocks until a link arrives; links are handled one at a time, in order.
				Object[] link = this.m_queue.take();
				String sHTML = "";

				// The marker skips the fetch and hands "" to the controller, so the row is still
				// processed.
				if (!link[0].equals("NO_PAGE_DETAILS"))
				{
					URLConnection conn = new URL((String)link[0]).openConnection();
					conn.setRequestProperty("User-Agent", USER_AGENT);

					try (InputStream in = conn.getInputStream())
					{
						// The body is decoded as UTF-8 whatever charset the server declares.
						sHTML = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
				}

				// A failed fetch throws before this call, so that row is never handed over. The
				// catch keeps the thread alive for the next link.
				this.m_controller.extractBlocDetails(sHTML, (Integer)link[1]);
			}
			catch (Exception e) {}
		}
	}
}
