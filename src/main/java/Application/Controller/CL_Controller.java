/*
 * Builds the main window of a tool that extracts listings (name, address, phone, email, website,
 * activity) from web pages: a toolbar of actions, a split pane with an embedded browser and a data
 * table, and a status bar. Construction also runs a self-update check, limited to once every two
 * days, which can download a new jar and exit. whenLoadingIsSuccess is the entry point once a page
 * has loaded. It cuts the HTML into listing blocks and adds one semicolon-separated row per block,
 * queuing each row's detail link, or in detail mode it fills the fax column of one row. The
 * toolbar actions and that callback share the phase, the detail-mode flag and the menu flag, and
 * Save writes the table out as UTF-8 CSV.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_PanelDatas;
import Application.View.CL_PanelWebBrowser;
import Application.View.CL_StatusBar;

import Constants.CL_Constants;

import Download.CL_Download;

import Elements.CL_All;
import Elements.CL_ElementsPage;
import Elements.CL_ElementsPageDetails;

import Extract.CL_ExtractionPage;
import Extract.CL_ExtractionPageDetails;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_OptionsDialog;

import PageParser.CL_PageParserQueue;

import Upgrade.CL_AutomaticUpgradeThread;
import Upgrade.CL_HTTPGetFile;
import Upgrade.CL_UpgradeSoftwares;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;
import Util.CL_Servers;
import Util.CL_Url;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Controller
 */
public class CL_Controller extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	/** The application */
	private CL_Application m_theApp = null;
	
	/** Web browser panel */
	private CL_PanelWebBrowser m_pnlWebBrowser = null;
	
	/** Datas panel */
	private CL_PanelDatas m_pnlDatas = null;
	
	/** The url */
	private String m_sURL = null;
	
	/** Flag to stop the extraction */
	private boolean m_isStop = false;
	
	/** Menu 'export' */
	private FileAction m_actExport = null;
	
	/** Menu 'stop' */
	private FileAction m_actStop = null;
	
	/** Menu 'refresh' */
	private FileAction m_actRefresh = null;
	
	/** Menu 'forward' */
	private FileAction m_actForward = null;

	/** Menu 'backward' */
	private FileAction m_actBackward = null;
	
	/** Menu 'save' */
	private FileAction m_actSave = null;
	
	/** Menu 'help' */
	private FileAction m_actHelp = null;
	
	/** Menu 'about' */
	private FileAction m_actAbout = null;
	
	/** Menu 'home' */
	private FileAction m_actHome = null;
	
	/** Menu 'last version' */
	private FileAction m_actLastVersion = null;
	
	/** Menu 'options' */
	private FileAction m_actOptions = null;
	
	/** Menu 'buy' */
	private FileAction m_actBuy = null;
	
	/** Status bar */
	private CL_StatusBar m_statusBar = null;
	
	/** Dialog box 'about' */
	private CL_AboutDialog m_dlgAbout = null;
	
	/** Dialog box 'options' */
	private CL_OptionsDialog m_dlgOptions = null;
	
	/** Export page */
	private CL_ExtractionPage m_page = null;
	
	/** Export page details */
	private CL_ExtractionPageDetails m_pageDetails = null;
	
	/** HTML content of browser */
	private String m_sContent = null;
	
	/** Toolbar */
	private JToolBar m_toolbar = new JToolBar();
	
	/** Main panel (web browser + datas) */
	private JSplitPane m_split = null;
	
	/**
	 * The different steps of process
	 */
	public int m_iPhase = 1;
	
	/** Flag to disable or enable menus */
	private boolean m_bMenusEnabled = true;
	
	/** Flag to indicate that we extract extra fields */
	private boolean m_isPageDetails = false;
	
	/** Column of extra field */
	public static int ID_COLUMN_DETAILS = 10;
	
	/** Number of columns */
	public static int NUMBER_OF_COLUMNS = 12;

	/** Original url */
	private String m_sOriginalURL = System.getProperty("pcapro.home", "https://www.pagesjaunes.ca/");
	
	/** Page parser */
	private CL_PageParserQueue m_PageParserQueue = null;
	
	/**
	 * Constructor
	 * 
	 * @param _theApp the application
	 */
	public CL_Controller(CL_Application _theApp)
	{
		// Stored first because the update check below and WindowHandler reach the frame through
		// m_theApp.getController().
		this.m_theApp = _theApp;
		// The start URL in the title comes from the system property pcapro.home, or from the
		// built-in default when that property is not set.
		this.setTitle("PCaPro : " + this.m_sOriginalURL + " - Canada");
		this.setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		this.addWindowListener(new WindowHandler());

		// Create the menu items
		this.m_actSave = new FileAction(CL_Translations.translateByID(2, CL_Application.m_sLang), CL_Translations.translateByID(2, CL_Application.m_sLang));
		// Each action gets the same translated string as its name and tooltip;
		// FileAction.actionPerformed also compares against that name to pick a branch, so the
		// texts for IDs 2 to 13 must all differ.
		this.m_actExport = new FileAction(CL_Translations.translateByID(3, CL_Application.m_sLang), CL_Translations.translateByID(3, CL_Application.m_sLang));
		this.m_actRefresh = new FileAction(CL_Translations.translateByID(4, CL_Application.m_sLang), CL_Translations.translateByID(4, CL_Application.m_sLang));
		this.m_actStop = new FileAction(CL_Translations.translateByID(5, CL_Application.m_sLang), CL_Translations.translateByID(5, CL_Application.m_sLang));
		this.m_actForward = new FileAction(CL_Translations.translateByID(6, CL_Application.m_sLang), CL_Translations.translateByID(6, CL_Application.m_sLang));
		this.m_actBackward = new FileAction(CL_Translations.translateByID(7, CL_Application.m_sLang), CL_Translations.translateByID(7, CL_Application.m_sLang));
		this.m_actHelp = new FileAction(CL_Translations.translateByID(8, CL_Application.m_sLang), CL_Translations.translateByID(8, CL_Application.m_sLang));
		this.m_actAbout = new FileAction(CL_Translations.translateByID(9, CL_Application.m_sLang), CL_Translations.translateByID(9, CL_Application.m_sLang));
		this.m_actHome = new FileAction(CL_Translations.translateByID(10, CL_Application.m_sLang), CL_Translations.translateByID(10, CL_Application.m_sLang));
		this.m_actLastVersion = new FileAction(CL_Translations.translateByID(11, CL_Application.m_sLang), CL_Translations.translateByID(11, CL_Application.m_sLang));
		this.m_actOptions = new FileAction(CL_Translations.translateByID(12, CL_Application.m_sLang), CL_Translations.translateByID(12, CL_Application.m_sLang));
		this.m_actBuy = new FileAction(CL_Translations.translateByID(13, CL_Application.m_sLang), CL_Translations.translateByID(13, CL_Application.m_sLang));
		
		// Icons load from the Images folder under CL_Path.getDefault(); addToolBarButton clears
		// button text, so these icons are all the toolbar shows.
		this.m_actExport.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/select.png"));
		this.m_actSave.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/save.png"));
		this.m_actRefresh.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/refresh.png"));
		this.m_actStop.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/stop.png"));
		this.m_actForward.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/forward.png"));
		this.m_actBackward.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/backward.png"));
		this.m_actHelp.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/help.png"));
		this.m_actAbout.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/version.png"));
		this.m_actHome.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/home.png"));
		this.m_actLastVersion.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/telechargement.png"));
		this.m_actOptions.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/options.png"));
		this.m_actBuy.putValue(javax.swing.Action.SMALL_ICON, new javax.swing.ImageIcon(CL_Path.getDefault() + "Images/buy.png"));

		// Add buttons to toolbar
		this.addToolBarButton(this.m_actHome);
		// Separators split the toolbar into groups: home; navigation and stop; export, save and
		// options; buy and update; about and help.
		m_toolbar.addSeparator();

		this.addToolBarButton(this.m_actBackward);
		this.addToolBarButton(this.m_actRefresh);
		this.addToolBarButton(this.m_actStop);
		this.addToolBarButton(this.m_actForward);
		m_toolbar.addSeparator();

		this.addToolBarButton(this.m_actExport);
		this.addToolBarButton(this.m_actSave);
		this.addToolBarButton(this.m_actOptions);
		m_toolbar.addSeparator();
	
		this.addToolBarButton(this.m_actBuy);
		this.addToolBarButton(this.m_actLastVersion);
		m_toolbar.addSeparator();

		this.addToolBarButton(this.m_actAbout);
		this.addToolBarButton(this.m_actHelp);
		
		m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray), BorderFactory.createEmptyBorder(2, 2, 4, 2)));
		// A non-floatable toolbar cannot be dragged off the frame into its own window.
		m_toolbar.setFloatable(false);
		this.getContentPane().add(m_toolbar, java.awt.BorderLayout.NORTH);

		// Create export pages
		this.m_dlgOptions = new CL_OptionsDialog(this);
		// Both panel fields are still null while these four objects are built, because the panels
		// are only created below.
		this.m_dlgAbout = new CL_AboutDialog(this);
		this.m_page = new CL_ExtractionPage(this);
		this.m_pageDetails = new CL_ExtractionPageDetails(this);

		// Create panels
		this.m_pnlWebBrowser = new CL_PanelWebBrowser(this);
		this.m_pnlWebBrowser.addComponentListener(new ComponentListener()
		{
			public void componentHidden(ComponentEvent e)
			{
			}
			
			public void componentMoved(ComponentEvent e)
			{
			}
			
			public void componentShown(ComponentEvent e)
			{
			}
			
			public void componentResized(ComponentEvent e)
			{
				// Keeps the preferred sizes of both panels in step with the browser panel's size.
				CL_Controller.this.m_pnlWebBrowser.setPrefDimension();
				CL_Controller.this.m_pnlDatas.setPrefDimension();
			}
		});
		
	    this.m_pnlDatas = new CL_PanelDatas(this);
	    // Browser on the left, table on the right; the 1-pixel divider placed 200 pixels from the
	    // frame's right edge leaves that width to the table.
	    this.m_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.m_pnlWebBrowser, this.m_pnlDatas);
		this.m_split.setDividerSize(1);
		this.m_split.setDividerLocation(getWidth() - 200);
		this.getContentPane().add(m_split, java.awt.BorderLayout.CENTER);

		// Create status bar
		this.m_statusBar = new CL_StatusBar();
    this.getContentPane().add(this.m_statusBar, java.awt.BorderLayout.SOUTH);
    
    this.getContentPane().addComponentListener(new ComponentListener()
		{
			public void componentHidden(ComponentEvent e)
			{
			}
			
			public void componentMoved(ComponentEvent e)
			{
			}
			
			public void componentShown(ComponentEvent e)
			{
			}
			
			public void componentResized(ComponentEvent e)
			{
				// getWidth() here is the frame's width, since ComponentListener has no such
				// method; for a frame 1000 pixels wide the divider goes to 800, so the table keeps
				// about 200 pixels after every resize.
				CL_Controller.this.m_split.setDividerLocation(getWidth() - 200);
				CL_Controller.this.m_pnlWebBrowser.setPrefDimension();
				CL_Controller.this.m_pnlDatas.setPrefDimension();
			}
		});
    
		// The frame stays hidden until initialize() loads the start page and shows it.
		this.setVisible(false);
		
		//
		// Check update
		//

		final String sURL = "https://" + CL_Servers.getRandomServer() + "/JARS/pcapro.jar";
		// The local jar and its backup copy both sit in the default application path; the backup
		// is restored whenever the download fails or throws.
		final String sLocal = CL_Path.getDefault() + "pcapro.jar";
		final String sTemp = CL_Path.getDefault() + "pdpro.tmp";
		
		try
		{
			// An empty LASTDOWNLOAD is seeded with a fixed past date, so the two-day test below
			// passes and a check runs on first start.
			if(CL_Parameters.get("LASTDOWNLOAD").equals(""))
				CL_Parameters.set("LASTDOWNLOAD", "01/01/2011 00:00:00");
			
			// The last check was more than two days ago
			Calendar c = new GregorianCalendar();
			// The stored value is parsed in the day/month/year hour:minute:second form of the seed
			// date; a value that fails to parse throws into the catch block below, which shows the
			// message.
			c.setTime(CL_Dateformat.getddMMyyyyHHmmss().parse(CL_Parameters.get("LASTDOWNLOAD")));
	    c.add(Calendar.DAY_OF_YEAR, 2);

	    // The check runs only when the last check plus two days lies before now: after a check on
	    // the 1st at noon, the next one runs after noon on the 3rd.
	    if(c.getTime().before(new Date()))
	    {
	    	// The timestamp is written before any network call, so an unreachable server still
	    	// defers the next check by two days, unless the failed-download branch resets it.
	    	CL_Parameters.set("LASTDOWNLOAD", CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));

	    	// Nothing further happens unless the jar exists on the randomly chosen server and the
	    	// version file downloads into PATH_UPGRADE.
	    	if(CL_Url.exists(sURL))
	    	{
	    		if (CL_HTTPGetFile.getFile("https://www.appvendor.example/UPGRADE/pcapro.txt", CL_Constants.PATH_UPGRADE)) 
	    		{
	    			// versionIsHigher reads that file: 1 leads to the download and exit below, 2
	    			// starts a CL_AutomaticUpgradeThread, and any other result does nothing.
	    			int iResult = CL_UpgradeSoftwares.versionIsHigher(CL_Constants.PATH_UPGRADE);
	 
	    			if (iResult == 1) 
	    			{
	    				// Sauvegarde du fichier .jar
	    				if(new File(sLocal).exists())
	    					CL_File.copy(new File(sLocal), new File(sTemp));
	    				
	    				// The current jar has already been copied to the backup, so getFile may
	    				// overwrite sLocal; the download dialog stays visible while it runs.
	    				CL_Download dl = new CL_Download(m_theApp.getController());
	    				dl.setVisible(true);
	    				boolean ok = dl.getFile(sURL, sLocal);
	    				
	    				if (ok) 
	    				{
	    					dl.setVisible(false);
	    					
	    	        // Suppression du fichier de sauvegarde
	    					if(new File(sTemp).exists())
	    	        	new File(sTemp).delete();
	    					
	    	        // On success the backup is dropped, the new jar is opened through the desktop,
	    	        // a page is opened in the browser, and the process exits before this frame is
	    	        // ever shown.
	    	        if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) 
	    	        	Desktop.getDesktop().open(new File(CL_Path.getDefault() + "pcapro.jar"));

	    	        if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) 
	    	        {
	    	        	try { Desktop.getDesktop().browse(new URI("https://redirections.appvendor.example/redirections.aspx?SOFTWARE=CA&LANGUAGE=" + CL_Application.m_sLang)); } catch (Exception e2) {}
	    	        }
	    	        
	    	        System.exit(0);
	    				}
	    				else
	    				{	
	    					dl.setVisible(false);
	    					
	    					// Resetting LASTDOWNLOAD to the past date makes the next start retry
	    					// instead of waiting two days.
	    					CL_Parameters.set("LASTDOWNLOAD", "01/01/2011 00:00:00");
	    					
	    					JOptionPane.showMessageDialog
	    					(
	    						null, 
	    						CL_AWT.createLabel(CL_Translations.translateByID(55, CL_Application.m_sLang)),
	    						"PCaPro",
	    						JOptionPane.ERROR_MESSAGE
	    					);	    	
	    					
	    	        // Restauration du fichier de sauvegarde
	    					if(new File(sTemp).exists())
	    					{
	    						// Copies the saved jar back over whatever getFile left in sLocal,
	    						// then removes the backup.
	    						CL_File.copy(new File(sTemp), new File(sLocal));
	    						new File(sTemp).delete();
	    					}
	    				}
	    			}

	    			// This is tested separately from result 1, so a value of 2 skips the download
	    			// path and leaves the upgrade to the thread.
	    			if (iResult == 2) 	
	    				new CL_AutomaticUpgradeThread(false);
	    		}
	    	}
	    }
		} 
		catch(Exception e2)
		{
			// Restauration du fichier de sauvegarde
			if(new File(sTemp).exists())
			{
				// Any exception in the check, including a date parse failure or an I/O error
				// during the download, restores the backup if one exists and shows the exception
				// text.
				CL_File.copy(new File(sTemp), new File(sLocal));
				new File(sTemp).delete();
			}
			/* 
	     * Download impossible
	     */
			JOptionPane.showMessageDialog
			(
				null, 
				CL_AWT.createLabel(e2.getMessage()),
				"PCaPro",
				JOptionPane.ERROR_MESSAGE
			);			
		}
	}

  /**
   * Thread to restart the application
   */
  class ThreadRestart extends Thread 
  {
  	/**
  	 * Run
  	 */
    public void run() 
    {
      try 
      { 
      	// Starts a new JVM on the local jar: javaw on Windows, so no console window opens, and
      	// plain java elsewhere.
      	if(CL_OS.isWindows())
      		Runtime.getRuntime().exec(new String[] {"javaw", "-jar", CL_Path.getDefault() + "pcapro.jar"});
      	else
      		Runtime.getRuntime().exec(new String[] {"java", "-jar", CL_Path.getDefault() + "pcapro.jar"}); 
      } 
      catch (Exception e) 
      {
				// A failure to start the process, such as the launcher not being found, is
				// reported in an error dialog.
				JOptionPane.showMessageDialog
				(
					null, 
					CL_AWT.createLabel(e.getMessage()),
					"PCaPro",
					JOptionPane.ERROR_MESSAGE
				);			
			}
    }
  }

  /**
	 * Add button to toolbar
	 * 
	 * @param _action Action
	 * @return The button
	 */
	private JButton addToolBarButton(javax.swing.Action _action) 
	{
		// JToolBar.add creates a button bound to the action, so its enabled state follows
		// setMenusEnabled and its tooltip comes from SHORT_DESCRIPTION.
		JButton button = m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		button.setFont(FONT_ARIAL_PLAIN_13);
		// With no text the button shows only its icon; the name stays on the action for dispatch.
		button.setText(null);
		return button;
	}
  
	/**
   * Handle the Window close event.
   */
  class WindowHandler extends WindowAdapter 
  {
    /**
     * Handler window close event.
     */
    public void windowClosing(WindowEvent e) 
    {
    	// Window position and size are saved through CL_Parameters before exiting, with width and
    	// height cut to whole pixels.
    	CL_Parameters.set("APPX", m_theApp.getController().getX() + "");
  		CL_Parameters.set("APPY", m_theApp.getController().getY() + "");
  		CL_Parameters.set("APPWIDTH", (int)m_theApp.getController().getBounds().getWidth() + "");
  		CL_Parameters.set("APPHEIGHT", (int)m_theApp.getController().getBounds().getHeight() + "");
    	
    	// Ends the whole process rather than disposing the frame, so any running extraction ends
    	// with it.
    	System.exit(0);
    }
  }

  /**
   * Represent a Swing Action.
   */
  public class FileAction extends AbstractAction 
  {
    private static final long serialVersionUID = 1L;
    
    /** The name */
    private String m_strName = null;

    /**
     * Toolbar action.
     * 
     * @param _strName name to identify this action.
     * @param _strTooltip tooltip of this action.
     */
    FileAction(String _strName, String _strTooltip) 
    {
      // The name passed to super becomes the NAME value; m_strName keeps a copy that
      // actionPerformed compares against each action's NAME.
      super(_strName);
      m_strName = _strName;
      if (_strTooltip != null) 
      	putValue(javax.swing.Action.SHORT_DESCRIPTION, _strTooltip);
    }

    /**
     * Respond to button pushes and menu selections.
     */
    public void actionPerformed(java.awt.event.ActionEvent _e) 
    {
      // Branches are tested in order and the first equal name wins, so two actions sharing a
      // translated label would both run the earlier branch.
      if (m_strName.equals(m_actAbout.getValue(javax.swing.Action.NAME))) 
      {
  			// The about dialog is re-initialized each time, before it is shown.
  			m_dlgAbout.initialize();
      	m_dlgAbout.setVisible(true);
      } 
      else if (m_strName.equals(m_actOptions.getValue(javax.swing.Action.NAME)))
      {
      	m_dlgOptions.setLocationRelativeTo(m_theApp.getController());
      	m_dlgOptions.setVisible(true);
      }
      else if (m_strName.equals(m_actHome.getValue(javax.swing.Action.NAME)))
      {
    	// Remove datas after confirmation
    	if(m_pnlDatas.getRowCount() > 0)
    	{
    		// Clearing is offered only when rows exist; whatever the answer, the browser then goes
    		// back to the start page.
    		int n = CL_OptionPane.showConfirmDialog
    		(
    			CL_Application.m_controller,
    			CL_AWT.createLabel(CL_Translations.translateByID(15, CL_Application.m_sLang)),
          "PCaPro",
          JOptionPane.YES_NO_OPTION
        );
    		               			
    		if(n == JOptionPane.YES_OPTION)
    			m_pnlDatas.removeAllDatas();
    	}
      	
      	m_pnlWebBrowser.setURL(m_sOriginalURL);
    	}
      else if (m_strName.equals(m_actLastVersion.getValue(javax.swing.Action.NAME))) 
    	{
    		// This starts the same upgrade thread as result 2 of the startup check, on demand and
    		// without the two-day limit.
    		new CL_AutomaticUpgradeThread(false);
    	}
      else if (m_strName.equals(m_actHelp.getValue(javax.swing.Action.NAME)))
      {
  			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
  			{
  				try 
  				{
  		      // The help URL carries the current language; an IOException while opening the
  		      // browser is ignored.
  		      Desktop.getDesktop().browse(new URI("https://help.appvendor.example/default.aspx?SOFTWARE=CA&LANGUAGE=" + CL_Application.m_sLang));
  		    }
  		    catch (URISyntaxException e1) 
  		    {
  			    e1.printStackTrace();
  		    }
  				catch (IOException e2) {}
  			}
      } 
      else if (m_strName.equals(m_actExport.getValue(javax.swing.Action.NAME)))
      {
				// Each export starts at phase 1; whenLoadingIsSuccess later sets 3 while a page is
				// extracted and 4 once it is done.
				m_iPhase = 1;
				
				// Detail mode is offered only when the table reports rows that still lack their
				// detail data.
				m_isPageDetails = m_pnlDatas.isMissingPageDetails();
				
				if(m_isPageDetails)	
				{
					int iResponse = CL_OptionPane.showConfirmDialog
			    (
			    	m_theApp.getController(), 
			    	CL_AWT.createLabel(CL_Translations.translateByID(54, CL_Application.m_sLang)),
			      "PCaPro",
			      JOptionPane.YES_NO_OPTION
			    );
					
					
					// Only NO_OPTION falls back to list extraction; any other answer starts the
					// detail pass.
					if(JOptionPane.NO_OPTION == iResponse)
					{
						// Clearing the flag makes whenLoadingIsSuccess take the list branch.
						m_isPageDetails = false;
						
						m_page.start();
					}
					else				
						m_pageDetails.start();
				}
				else  // No missing page details
				{
					m_page.start();
				}
      }
      else if (m_strName.equals(m_actBuy.getValue(javax.swing.Action.NAME)))
      {
      	// Open browser
      	if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
      	{
      		try 
      	  {
      			// Three pages open, one browse call each, all carrying the current language.
      			Desktop.getDesktop().browse(new URI("https://www.appvendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
      			Desktop.getDesktop().browse(new URI("https://www.appvendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=" + CL_Application.m_sLang));
      			Desktop.getDesktop().browse(new URI("https://www.appvendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
      		} 
      		catch (IOException e1) 
      		{
      			e1.printStackTrace();
      		} 
      		catch (URISyntaxException e1) 
      		{
      			e1.printStackTrace();
      		}
      	}
      }
      else if (m_strName.equals(m_actStop.getValue(javax.swing.Action.NAME)))
    	{
      	// Stop web browser
      	m_pnlWebBrowser.stopLoading();

      	// Stop extraction
      	m_page.stopExtraction();
        // Both extraction pages are told to stop, whichever one is running.
        m_pageDetails.stopExtraction();        

        // Menus are re-enabled only if the last extraction-flagged call to setMenusEnabled left
        // m_bMenusEnabled true.
        if(m_bMenusEnabled)        	
        	setMenusEnabled(true, false);
  			
  			// Phase and detail flag return to their start values, so the next page load is handled
  			// as a fresh list extraction.
  			m_iPhase = 1;
  			m_isPageDetails = false;
    	}
      else if (m_strName.equals(m_actBackward.getValue(javax.swing.Action.NAME)))
        m_pnlWebBrowser.navigateBack();
      else if (m_strName.equals(m_actForward.getValue(javax.swing.Action.NAME)))
        m_pnlWebBrowser.navigateForward();
      else if (m_strName.equals(m_actRefresh.getValue(javax.swing.Action.NAME)))
    	{
      	m_pnlWebBrowser.reloadPage();
    	}
      else if (m_strName.equals(m_actSave.getValue(javax.swing.Action.NAME))) 
      {
      	// With an empty table, a notice is shown instead of the file chooser.
      	if(m_pnlDatas.getRowCount() > 0)
      	{
          // The chooser starts in the remembered DIRECTORY with a csv filter and translated texts;
          // a null result means the user cancelled.
          File fSelectedFile = CL_OptionSavePane.showSaveDialogFileWithFilter
          (
          	m_theApp.getController(), 
          	new JFileChooser(), 
          	new CL_Filter("csv", "csv" + " - " + CL_Translations.translateByID(16, CL_Application.m_sLang)),
          	CL_Translations.translateByID(17, CL_Application.m_sLang), 
          	CL_Translations.translateByID(18, CL_Application.m_sLang), 
          	new File(CL_Parameters.get("DIRECTORY") + File.separator + "*.csv")
          );
        
          // Cancel button of the file manager cancels the action
          if (fSelectedFile == null)
            return;

          if (fSelectedFile.exists()) 
          {
            // Overwriting goes ahead unless the answer is exactly No.
            if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(
            	CL_Application.m_controller, 
            	CL_AWT.createLabel(CL_Translations.translateByID(19, CL_Application.m_sLang)),
              "PCaPro",
              JOptionPane.YES_NO_OPTION))
              return;
          }

          // The folder is remembered even if writing later fails.
          CL_Parameters.set("DIRECTORY", fSelectedFile.getParent());

          FileOutputStream fos = null;
          OutputStreamWriter osw = null;
          
          try
          {
            // createNewFile does nothing when the file exists; the stream below truncates it
            // anyway.
            fSelectedFile.createNewFile();
            fos = new FileOutputStream(fSelectedFile);
            // UTF-8 keeps non-ASCII text intact whatever the platform's default charset is.
            osw = new OutputStreamWriter(fos, "UTF-8");

  	    		for(int r = 0; r < m_pnlDatas.getRowCount(); r++)
  	    		{
  	        	// Column 0, the selection cell that extractBlocDetails sets, is skipped; with 12
  	        	// columns, each row becomes 11 values, each ending in ';', then a newline.
  	        	for(int c = 1; c < m_pnlDatas.getColumnCount(); c++)
  	        	{
  	          	  // Cells are joined as text, so a null cell is written as the word null.
  	          	  osw.write(m_pnlDatas.getData(r, c) + ";");
  	        	}
  	  
  	        	osw.write("\n");
  	    		}
  	    		
  	    		// Written out before the rows are cleared: a failure here is shown and keeps them
  	    		osw.close();
  	    		
  	        // If Registered clear links
  	        if (CL_RegistryUser.isLicenceOK) 
  	        	m_pnlDatas.removeAllDatas();
          } 
          catch (IOException e) 
          {
      			// Errors from creating, opening or writing the file are reported here with their
      			// message.
      			JOptionPane.showMessageDialog
      			(
      				m_theApp.getController(), 
      				e.getMessage(),
      				"PCaPro",
      				JOptionPane.ERROR_MESSAGE
      			);     
          }
          finally
          {
      			// Closing the writer also closes fos, so the second close does nothing; both
      			// closes are wrapped so an error cannot escape finally.
      			if (osw != null)
      			{
      				try { osw.close(); } catch(Exception ex1) {}
      				osw = null;
      			}

      			if (fos != null)
      			{
      				try { fos.close(); } catch(Exception ex2) {}
      				fos = null;
      			}
          }
      		}
      		else
      		{
      			JOptionPane.showMessageDialog
      			(
      				m_theApp.getController(), 
      				CL_AWT.createLabel(CL_Translations.translateByID(20, CL_Application.m_sLang)), 
      				"PCaPro", 
    					JOptionPane.INFORMATION_MESSAGE
    				);
      		}
      	}
      }
  }

  /**
   * Initialize the controller
   */
  public void initialize()
  {
		// Load the web page
  	m_pnlWebBrowser.setURL(this.m_sOriginalURL);
		
  	// Show controller
		this.setVisible(true);
  }
  
  /**
   * Export page details
   */
  public void startPageDetails()
  {
  	// Starts the detail pass directly, without the confirmation that the export action asks for.
  	this.m_pageDetails.start();
  }
  
  /**
   * Reset page details
   */
  public void resetPageDetails()
  {
  	// Turns detail mode off so the next whenLoadingIsSuccess call takes the list branch.
  	this.m_isPageDetails = false;
  }

  /**
   * Get the phase
   * 
   * @return The phase
   */
  public int getPhase()
  {
  	// Values set in this class: 1 at export start or stop, 3 while a page is being extracted, 4
  	// when that page is done.
  	return this.m_iPhase;
  }
  
  /**
   * Set the phase
   * 
   * @param _i The phase
   */
  public void setPhase(int _i)
  {
  	// No range check; any int is stored.
  	this.m_iPhase = _i;
  }
  
	/**
	 * Get browser's content
	 * 
	 * @return browser's content
	 */
	public String getBrowserContent()
	{
		// This is the HTML captured at the last load, but the list branch of whenLoadingIsSuccess
		// consumes it block by block, so afterwards only the text after the last marker remains.
		return this.m_sContent;
	}

	/**
	 * Get browser's URL
	 * 
	 * @return browser's URL
	 */
	public String getBrowserURL()
	{
		// The URL recorded at the last successful load, not the browser's live address.
		return this.m_sURL;
	}
	
	/**
	 * Get web browser panel
	 * 
	 * @return Web browser panel
	 */
	public CL_PanelWebBrowser getPanelWebBrowser()
	{
		return this.m_pnlWebBrowser;
	}
	
	/**
	 * Get datas panel
	 * 
	 * @return Datas panel
	 */
	public CL_PanelDatas getPanelDatas()
	{
		return this.m_pnlDatas;
	}
	
	/**
	 * Get status bar
	 * 
	 * @return The status bar
	 */
	public CL_StatusBar getStatusBar()
	{
		return this.m_statusBar;
	}
	
	/**
	 * Enabled/disable menus
	 * 
	 * @param _b Enabled/disable
	 * @param _bIsExtract Whether the call comes from an extraction
	 */
	public void setMenusEnabled(boolean _b, boolean _bIsExtract)
	{
		// Only extraction-flagged calls record the state, so the disable call at the start of
		// whenLoadingIsSuccess leaves the flag alone.
		if(_bIsExtract)
			this.m_bMenusEnabled = _b;
		
		// Stop, help, about, buy and last-version are never disabled here, so Stop stays usable
		// while the others are locked.
		this.m_actExport.setEnabled(_b);
		this.m_actRefresh.setEnabled(_b);
		this.m_actForward.setEnabled(_b);
		this.m_actBackward.setEnabled(_b);
		this.m_actHome.setEnabled(_b);
		this.m_actSave.setEnabled(_b);
		this.m_actOptions.setEnabled(_b);
	}
	
	/**
	 * Get dialog box options
	 * 
	 * @return The options dialog box
	 */
	public CL_OptionsDialog getOptionsDlg()
	{
		return this.m_dlgOptions;
	}
	
	/**
	 * Actions when the page's content is loaded
	 */
	public void whenLoadingIsSuccess()
	{
		// Create page parser queue
		if(this.m_PageParserQueue == null)
			this.m_PageParserQueue = new CL_PageParserQueue(this.m_theApp.getController());
		
		// Disabled menus
  	this.setMenusEnabled(false, false);
  	
    // Get content of browser
    this.m_sURL = this.m_pnlWebBrowser.getURL();
    // The parser queue is created on the first load and reused afterwards; the URL and HTML are
    // captured before the pause.
    this.m_sContent = this.m_pnlWebBrowser.getHTMLContent();
	    
    // A fixed two-second pause runs on whichever thread calls this method.
    try { Thread.sleep(2000); } catch (Exception e) {}
  	
    // When the debug directory exists, the raw page and its URL list are written there under
    // millisecond timestamps.
    if(new File("t:\\Debug").exists())
  	{
    	CL_File.writeToFile(m_sContent, new File("t:\\Debug/page_" + new SimpleDateFormat("yyyyMMddHHmmss.SSS").format(new Date()) + ".txt"));
    	CL_File.writeUrlsToFile(this.m_theApp.getController(), "t:\\Debug/page_urls_" + new SimpleDateFormat("yyyyMMddHHmmss.SSS").format(new Date()) + ".txt", m_sURL);
  	}
  	
  	// Extraction of elements without page details
  	if(!this.m_isPageDetails)
  	{
      // Phase 3 marks extraction in progress; the page is parsed only for registered users or
      // while the table holds at most 15 rows, and extractBloc itself stops adding at 15.
      this.m_iPhase = 3;

      // Only if registered or at most 15 rows
      if(
      	CL_RegistryUser.isLicenceOK || 
      	!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() <= 15
      )
      {
      	if(!this.m_isStop)
      	{
      		// Split content into blocs
      		try
      		{
      			// This attribute name delimits listing blocks; the text up to and including it
      			// forms one block.
      			String sSeparator = "data-pin-number";
      			
      	    // indexOf must be above 0, so a page without the marker, or with it only at position
      	    // 0, adds no rows.
      	    if(this.m_sContent.indexOf(sSeparator) > 0)
      	    {
      	      while(this.m_sContent.indexOf(sSeparator) > 0)
      	      {
      	      	// The block runs from the second character of m_sContent through the end of the
      	      	// marker: for "xAdata-pin-numberB" it is "Adata-pin-number", and m_sContent then
      	      	// becomes "B".
      	      	this.extractBloc(this.m_sContent.substring(1, this.m_sContent.indexOf(sSeparator) + sSeparator.length()));
      	      	
      	      	if(this.m_sContent.indexOf(sSeparator) > 0)
      	      		this.m_sContent = this.m_sContent.substring(this.m_sContent.indexOf(sSeparator) + sSeparator.length(), this.m_sContent.length());
      	      	
                // Pauses 25 ms per block, so 20 listings add half a second.
                try { Thread.sleep(25); } catch(Exception e) {}
      	      }
      	       	      
      	      // Extraction last bloc
      	      this.extractBloc(this.m_sContent);
      	    }
      		}
      		catch(Exception e) {}
      	}
      }

      // Phase 4 is set even when the licence check skipped parsing.
      this.m_iPhase = 4;
  	}
  	else
  	{
  		// Detail mode treats the whole page as one block for the row index that the detail page
  		// reports.
  		this.m_iPhase = 3;
  		this.extractBlocDetails(m_sContent, m_pageDetails.getPageIndex());

  		// Pause between exports
  		try { Thread.sleep((long)(1000 * m_dlgOptions.getTempo() + (3000 * Math.random()))); } catch(Exception e) {}
  		
  		// The pause before this is getTempo seconds plus up to 3 random seconds; a tempo of 2
  		// gives 2000 to 5000 ms.
  		this.m_iPhase = 4;
  	}

   // Enabled menus
   this.setMenusEnabled(true, true);
	}
	
	/**
	 * Extraction of bloc
	 * 
	 * @param _sBloc The bloc
	 */
	private void extractBloc(String _sBloc)
	{
		// Unwanted tags are stripped before field extraction, while the debug dump keeps the raw
		// block.
		String sBloc = CL_All.removeUnwantedTags(_sBloc);

    if(new File("t:\\Debug").exists())
  	{
    	CL_File.writeToFile(_sBloc, new File("t:\\Debug/bloc_" + new SimpleDateFormat("yyyyMMddHHmmss.SSS").format(new Date()) + ".txt"));
  	}

		// Build the line
		String sLine = CL_ElementsPage.extractName(sBloc) + ";";
		// Fields go in a fixed order (name, address, phone, email, website, activity, detail
		// link), each followed by ';'.
		sLine += CL_ElementsPage.extractAddress(sBloc) + ";";
		sLine += CL_ElementsPage.extractPhone(sBloc, m_theApp.getController()) + ";";
		sLine += CL_ElementsPage.extractEmail(sBloc) + ";";
		sLine += CL_ElementsPage.extractWebsite(sBloc) + ";";
		sLine += CL_ElementsPage.extractActivity(sBloc) + ";";
		
		// The detail link is kept separately so it can be queued together with its row index.
		String sLink = CL_ElementsPage.extractPageDetails(sBloc);
		sLine += sLink + ";";
		
		// A line starting with ';;' has an empty name and address and is dropped; unregistered
		// users add rows only while fewer than 15 exist.
		if(!sLine.startsWith(";;") && ((!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() < 15) || CL_RegistryUser.isLicenceOK))
		{
			// Identical lines are skipped, so a listing repeated across blocks or pages is stored
			// once.
			if(!m_pnlDatas.existsData(sLine))
			{
				int iIndex = m_pnlDatas.addData(sLine);
				
				// The link is queued with the index that addData returns, so detail results can be
				// written back to the same row.
				m_PageParserQueue.addLink(sLink, iIndex);
				
      	// The limit notice appears once, when the 15th row is added; later blocks fail the check
      	// above without any message.
      	if(!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() == 15)
      	{
    	    CL_OptionPane.showMessageDialog
    			(
    				CL_Application.m_controller, 
    				CL_AWT.createLabel(CL_Translations.translateByID(14, CL_Application.m_sLang)),
    				"PCaPro",
    				JOptionPane.INFORMATION_MESSAGE
    			);
      	}
			}
		}
	}
	
	/**
	 * Extraction of bloc details
	 * 
	 * @param _sBloc The bloc
	 * @param _iIndex The row index
	 */
	public void extractBlocDetails(String _sBloc, int _iIndex)
	{
		// Receives a whole detail page rather than a single listing block.
		String sBloc = CL_All.removeUnwantedTags(_sBloc);

    if(new File("t:\\Debug").exists())
  	{
    	CL_File.writeToFile(_sBloc, new File("t:\\Debug/bloc_details_" + new SimpleDateFormat("yyyyMMddHHmmss.SSS").format(new Date()) + ".txt"));
  	}

		// Only the fax number is taken from a detail page.
		String sFax = CL_ElementsPageDetails.extractFax(sBloc);
  	
  	// Set data to column's page details
  	m_pnlDatas.setData(sFax, _iIndex, ID_COLUMN_DETAILS + 1);
  	
  	// Set data to selection column
  	m_pnlDatas.setData(new Boolean(false), _iIndex, 0);
  	
  	// The fax lands in column ID_COLUMN_DETAILS + 1 (11 with the current value) and the selection
  	// cell is unchecked; the model is then told that all rows changed, so the table redraws.
  	m_pnlDatas.getDatas().fireTableDataChanged();
	}
}
