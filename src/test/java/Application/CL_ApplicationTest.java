/*
 * Runs the whole program end to end against a separate local server process that serves the HTML
 * pages it scrapes. The class setup points the program at that server, seeds the saved window
 * bounds, counts and refuses System.exit, and starts CL_Application.main. All tests then share one
 * main window, one table and its rows, so NAME_ASCENDING order matters: test1Start (S sorts before
 * T) sets m_controller before test1Typing uses it, test2 fills the fifteen rows that test3 and
 * test4 read, test5 clears them, and test7 closes the window last. The helpers press toolbar
 * buttons and poll the browser and the status bar until each step has finished.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.View.CL_PanelDatas;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static Util.CL_TestSwing.*;
import static org.junit.Assert.*;

/**
 * The jobs, through the program as CL_Application starts it, on the site's stand-in
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CL_ApplicationTest
{
	/** The site's stand-in */
	private static Process m_stub = null;

	/** Its home page */
	private static String m_sSite = null;

	/** The main window */
	private static CL_Controller m_controller = null;

	/** The table */
	private static CL_PanelDatas m_datas = null;

	@BeforeClass
	public static void start() throws Exception
	{
		int iPort;
		// Binding port 0 lets the system choose a free port; the socket is closed at once so the
		// child process can bind that same port.
		try (ServerSocket socket = new ServerSocket(0))
		{
			iPort = socket.getLocalPort();
		}
		m_sSite = "http://127.0.0.1:" + iPort + "/";
		// The server is a single Java source file run by this JVM's own java binary. It starts in
		// the folder named by the basedir property, so its relative path to listings.txt resolves.
		m_stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/pagesjaunes/CL_PagesJaunes.java", "" + iPort)
			.directory(new File(System.getProperty("basedir"))).start();
		// The child prints "ready" only after its server has started, so this read blocks until
		// requests can be served; any other first line fails the setup.
		assertEquals("ready", new BufferedReader(new InputStreamReader(m_stub.getInputStream())).readLine());

		// test1 expects the browser to open this address at start.
		System.setProperty("pcapro.home", m_sSite);
		// test1 reads these four values back as the main window's bounds (10, 20, 900, 700).
		CL_Parameters.set("APPX", "10");
		CL_Parameters.set("APPY", "20");
		CL_Parameters.set("APPWIDTH", "900");
		CL_Parameters.set("APPHEIGHT", "700");
		// This must come before main: every System.exit is then counted in m_iExits and refused,
		// so the test JVM keeps running, and test7 relies on that count.
		catchExits();

		// main runs on its own thread so that setup returns while the program shows its licence
		// dialog, which test1 answers.
		new Thread(() -> { try { CL_Application.main(new String[0]); } catch (Exception e) { e.printStackTrace(); } }).start();
	}

	@AfterClass
	public static void stop()
	{
		// Removing the security manager lets later code in the same JVM exit normally again.
		releaseExits();
		m_stub.destroy();
	}

	/** Press a toolbar button */
	private static void action(String _sName) throws Exception
	{
		// button matches the name against either the text or the tooltip of each button under the
		// main window.
		click(button(m_controller, _sName));
	}

	/** Wait for the browser to show a page holding this text */
	private static void shows(String _sURL, String _sText) throws Exception
	{
		// The page content is checked as well as the URL, so the wait lasts until the page at that
		// address holds the text, not just until navigation has begun.
		waitFor(() -> _sURL.equals(m_controller.getPanelWebBrowser().getURL()) && m_controller.getPanelWebBrowser().getHTMLContent().contains(_sText));
	}

	/** Load a results page and wait for it */
	private static void load(String _sURL) throws Exception
	{
		m_controller.getPanelWebBrowser().setURL(_sURL);
		// Every results page of the server holds "N results</h1>", so any search page counts as
		// loaded.
		shows(_sURL, "results</h1>");
	}

	/** Press Export */
	private static void export() throws Exception
	{
		// The status is cleared first so that extracted(), which waits for an exact status, cannot
		// match the text left by an earlier extraction.
		m_controller.getStatusBar().setText("");
		action("Export");
	}

	/** Wait for the end of an extraction, its last status shown */
	private static void extracted(String _sStatus) throws Exception
	{
		// All three must hold together: the exact final status, phase 1, and Export enabled again.
		// For example, test2 waits for "Page 2 : 15 rows".
		waitFor(() -> _sStatus.equals(m_controller.getStatusBar().getText()) && m_controller.getPhase() == 1 && button(m_controller, "Export").isEnabled());
	}

	@Test
	public void test1StartOpensTheMainWindowBehindTheTrialAtItsSavedPlace() throws Exception
	{
		waitFor(() -> window("Licence code") != null);
		AbstractButton demo = find(window("Licence code"), AbstractButton.class).get(0);
		// The pattern accepts 1 to 29 or 30 days left; 0 is rejected, because an expired trial
		// ends the program instead (see CL_LicenceTest).
		assertTrue(demo.getText().matches("([1-9]|[12][0-9]|30) days left - Demo"));
		click(demo);

		// main's thread sets the static field; the wait covers both its creation and its window
		// being shown.
		waitFor(() -> CL_Application.m_controller != null && CL_Application.m_controller.isShowing());
		m_controller = CL_Application.m_controller;
		m_datas = m_controller.getPanelDatas();
		assertEquals(new java.awt.Rectangle(10, 20, 900, 700), m_controller.getBounds());
		assertEquals(12, find(m_controller, JToolBar.class).get(0).getComponentCount() - 4);
		shows(m_sSite, "stand-in</h1>");
	}

	@Test
	public void test1TypingInThePageFormSearchesTheSite() throws Exception
	{
		// Where the page shows its What field
		JWebBrowser browser = find(m_controller, JWebBrowser.class).get(0);
		Point field = new Point();
		// Runs on the event thread and waits, so field is set before the robot uses it. The script
		// returns the rounded left and top of the page's first "what" input, relative to the page;
		// adding them, plus 5 pixels, to the native component's screen position gives a point just
		// inside that field.
		SwingUtilities.invokeAndWait(() ->
		{
			String[] sPlace = browser.executeJavascriptWithResult("var r = document.getElementsByName('what')[0].getBoundingClientRect(); return Math.round(r.left) + ' ' + Math.round(r.top);").toString().split(" ");
			field.setLocation(browser.getNativeComponent().getLocationOnScreen());
			field.translate(Integer.parseInt(sPlace[0]) + 5, Integer.parseInt(sPlace[1]) + 5);
		});

		// Click it and type as a user does
		Robot robot = new Robot();
		// A 30 ms pause after each robot event gives the native browser time to take each key.
		robot.setAutoDelay(30);
		robot.mouseMove(field.x, field.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Tab moves from What to Where, and the newline submits the form; the server redirects
		// /search?what=sushi&where=montreal to /search/si/1/sushi/montreal.
		for (char c : "sushi\tmontreal\n".toCharArray())
		{
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
		shows(m_sSite + "search/si/1/sushi/montreal", "1 results</h1>");
	}

	@Test
	public void test2ExportFillsTheTablePageAfterPageUpToTheTrialLimit() throws Exception
	{
		// The server lists 10 results a page, so the 15-row trial limit takes all 10 rows of page
		// 1 and 5 rows of page 2. That is why the final status names page 2.
		load(m_sSite + "search/si/1/restaurant/Montreal");
		export();
		answer("limited to 15 rows", "OK");
		extracted("Page 2 : 15 rows");

		assertEquals(15, m_datas.getRowCount());
		// The ten entries match columns 1 to ID_COLUMN_DETAILS in order. Column 0 holds the flag
		// that test3 sets, and the e-mail column holds the details page URL with #contact.
		String[] sRow = {"Restaurant Chez Marie", "1200 Rue Sainte-Catherine O.", "Montréal", "QC", "H3B 1K1", "514-555-0101", m_sSite + "bus/0#contact", "http://www.chezmarie.example/", "Restaurants", m_sSite + "bus/0"};
		for (int c = 1; c <= CL_Controller.ID_COLUMN_DETAILS; c++)
			assertEquals(sRow[c - 1], m_datas.getData(0, c));
		assertEquals("Trattoria Piatti", m_datas.getData(14, 1));
	}

	@Test
	public void test3FaxComesFromTheQueueThenFromTheBrowser() throws Exception
	{
		// Column 11 (the fax) is filled after the extraction; the wait ends once no row is flagged
		// as missing its page details. Row 0 has a fax on its page, and row 1 has none, so it gets
		// NO_FAX.
		waitFor(() -> !m_datas.isMissingPageDetails());
		assertEquals("514-555-0201", m_datas.getData(0, 11));
		assertEquals("NO_FAX", m_datas.getData(1, 11));

		// Rows whose page details failed: Export offers the browser pass
		for (int r = 0; r < 2; r++)
		{
			// TRUE in column 0 flags the row as missing its details (CL_PanelDatasTest shows that
			// FALSE clears the flag), and the emptied fax leaves two rows for Export to redo
			// through the browser.
			m_datas.setData(Boolean.TRUE, r, 0);
			m_datas.setData("", r, 11);
		}
		export();
		answer("lack their page details", "Yes");
		extracted("2 / 15");
		assertFalse(m_datas.isMissingPageDetails());
		assertEquals("514-555-0201", m_datas.getData(0, 11));
		assertEquals("NO_FAX", m_datas.getData(1, 11));
		// The browser pass leaves its last page open, which is row 1's details page.
		assertEquals(m_sSite + "bus/1", m_controller.getPanelWebBrowser().getURL());
	}

	/** Save the table to this file through the save dialog box */
	private static void save(String _sName) throws Exception
	{
		// The chooser is found by its "Files of Type:" label. The file is set and approved later
		// on the event thread; a name without the filter's extension gets ".csv" added, so "rows"
		// is saved as rows.csv.
		action("Save");
		waitFor(() -> window("Files of Type:") != null);
		JFileChooser chooser = find(window("Files of Type:"), JFileChooser.class).get(0);
		SwingUtilities.invokeLater(() -> { chooser.setSelectedFile(new File(_sName).getAbsoluteFile()); chooser.approveSelection(); });
	}

	@Test
	public void test4SaveWritesTheRowsAsksBeforeReplacingAndShowsAFailedWrite() throws Exception
	{
		File f = new File("rows.csv");
		f.delete();
		save("rows");
		// One line per row: fifteen lines.
		waitFor(() -> f.exists() && Files.readAllLines(f.toPath()).size() == 15);
		// The fields are joined by ';' with a trailing ';', and the fax comes after the page
		// details URL.
		assertEquals("Restaurant Chez Marie;1200 Rue Sainte-Catherine O.;Montréal;QC;H3B 1K1;514-555-0101;" + m_sSite + "bus/0#contact;http://www.chezmarie.example/;Restaurants;" + m_sSite + "bus/0;514-555-0201;", Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).get(0));

		// Saving over an existing file asks first; answering No must leave its content, "kept",
		// unchanged.
		Files.write(f.toPath(), "kept".getBytes());
		save("rows.csv");
		answer("Replace it?", "No");
		assertEquals("kept", Files.readString(f.toPath()));

		// A full disk: the failed write is shown
		File full = new File("full.csv");
		full.delete();
		// Every write through a link to /dev/full fails with "No space left on device", and that
		// message must be shown. The test needs a system that has /dev/full.
		Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
		save("full.csv");
		answer("Replace it?", "Yes");
		answer("No space left on device", "OK");
	}

	@Test
	public void test5HomeAsksBeforeClearingThenBackAndForwardBrowse() throws Exception
	{
		// Home with rows in the table asks first; answering No keeps all 15 rows but still goes
		// home, so Backward and Forward then have a history to move through.
		load(m_sSite + "search/si/2/restaurant/Montreal");
		action("Home");
		answer("Delete the extracted rows?", "No");
		shows(m_sSite, "stand-in</h1>");
		assertEquals(15, m_datas.getRowCount());

		action("Backward");
		shows(m_sSite + "search/si/2/restaurant/Montreal", "results</h1>");
		action("Forward");
		shows(m_sSite, "stand-in</h1>");

		action("Home");
		// Answering Yes empties the table, and Save then refuses with "nothing to save".
		answer("Delete the extracted rows?", "Yes");
		waitFor(() -> m_datas.getRowCount() == 0);
		action("Save");
		answer("nothing to save", "OK");
	}

	@Test
	public void test6OptionsKeepOnlyThePhonesWithTheirPrefixes() throws Exception
	{
		action("Options");
		waitFor(() -> find(m_controller.getOptionsDlg(), JCheckBox.class).get(0).isShowing());
		SwingUtilities.invokeAndWait(() ->
		{
			// The first checkbox turns on the filter, and the second text field takes the phone
			// prefixes separated by ';'. After OK, both are stored in CL_Parameters as SPECIAL and
			// SPECIALTEXT.
			find(m_controller.getOptionsDlg(), JCheckBox.class).get(0).setSelected(true);
			find(m_controller.getOptionsDlg(), JTextField.class).get(1).setText("647;514");
		});
		click(button(m_controller.getOptionsDlg(), "OK"));
		waitFor(() -> !m_controller.getOptionsDlg().isShowing());
		assertEquals("647;514", CL_Parameters.get("SPECIALTEXT"));
		assertEquals("true", CL_Parameters.get("SPECIAL"));

		// With the prefix filter on, rows stay in the table but their phone is kept only when it
		// starts with one of the prefixes: row 0 gets NO_PHONE, while row 2 keeps 647-555-0122.
		load(m_sSite + "search/si/1/restaurant/Toronto");
		export();
		extracted("Page 2 : 3 rows");
		assertEquals(3, m_datas.getRowCount());
		assertEquals("NO_PHONE", m_datas.getData(0, 6));
		assertEquals("647-555-0122", m_datas.getData(2, 6));
	}

	@Test
	public void test7ClosingSavesThePlaceOfTheWindow() throws Exception
	{
		// Closing ends in an exit request; the count rising is how the test knows that the close
		// handler has finished saving the bounds.
		int iExits = m_iExits;
		SwingUtilities.invokeAndWait(() -> m_controller.setBounds(30, 40, 800, 600));
		// Sending WINDOW_CLOSING runs the same handler as the close button, without a real window
		// manager.
		SwingUtilities.invokeLater(() -> m_controller.dispatchEvent(new WindowEvent(m_controller, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> m_iExits > iExits);
		assertEquals("30 40 800 600", CL_Parameters.get("APPX") + " " + CL_Parameters.get("APPY") + " " + CL_Parameters.get("APPWIDTH") + " " + CL_Parameters.get("APPHEIGHT"));
	}
}
