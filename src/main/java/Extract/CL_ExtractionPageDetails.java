package Extract;

import Application.Controller.CL_Controller;

/**
 * Extraction, through the web browser, of the page details of the rows still missing them
 */
public class CL_ExtractionPageDetails extends CL_ExtractionPage
{
	/** The row whose page details are extracted */
	private int m_iPageIndex = 0;

	/**
	 * Constructor
	 * 
	 * @param _controller The controller
	 */
	public CL_ExtractionPageDetails(CL_Controller _controller)
	{
		super(_controller);
	}

	/**
	 * Get the row whose page details are extracted
	 * 
	 * @return The row index
	 */
	public int getPageIndex()
	{
		return this.m_iPageIndex;
	}

	/**
	 * Extraction of the page details of each row still flagged
	 */
	public void run()
	{
		this.m_controller.setMenusEnabled(false, false);

		// The row count is read on each pass, so rows added meanwhile are visited too.
		for (int r = 0; r < this.m_controller.getPanelDatas().getRowCount() && !this.m_bStop; r++)
		{
			if (Boolean.TRUE.equals(this.m_controller.getPanelDatas().getData(r, 0)))
			{
				// Set before the load, so getPageIndex names the row of the page being extracted.
				this.m_iPageIndex = r;
				this.extractPage((String)this.m_controller.getPanelDatas().getData(r, CL_Controller.ID_COLUMN_DETAILS));
				this.m_controller.getStatusBar().setText((r + 1) + " / " + this.m_controller.getPanelDatas().getRowCount());
			}
		}

		// Runs after a stop as well as after a full pass.
		this.m_controller.resetPageDetails();
		this.m_controller.setPhase(1);
		this.m_controller.setMenusEnabled(true, true);
	}
}
