package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import SplashScreen.CL_SplashScreen;

import Util.CL_Path;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * The application
 */
public class CL_Application
{
	/** The language: "FR" when the default locale is French, else "EN" */
	public static String m_sLang = Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage()) ? "FR" : "EN";

	/** The controller */
	public static CL_Controller m_controller = null;

	/** The splash screen, shown while the controller is created */
	private static CL_SplashScreen m_splash = null;

	/**
	 * Get the controller
	 * 
	 * @return The controller
	 */
	public CL_Controller getController()
	{
		return m_controller;
	}

	/**
	 * Start of the program
	 * 
	 * @param _args The arguments, unused
	 * @throws Exception When the event thread fails
	 */
	public static void main(String[] _args) throws Exception
	{
		// NativeInterface has to open before any web browser component is created, and before the
		// event pump runs at the end of main.
		NativeInterface.open();

		final CL_Application theApp = new CL_Application();

		// Show the splash screen, then create the controller behind it
		SwingUtilities.invokeAndWait(() ->
		{
			// The splash is built and shown in its own invokeAndWait, so it can paint before the
			// controller is built.
			m_splash = new CL_SplashScreen();
			CL_SplashScreen.splashImage = new ImageIcon(CL_Path.getDefault() + "Images/splashimage.gif").getImage();
			CL_SplashScreen.imageLoaded = true;
			m_splash.positionAtCenter(CL_SplashScreen.splashImage.getWidth(null), CL_SplashScreen.splashImage.getHeight(null));
			m_splash.setVisible(true);
		});

		SwingUtilities.invokeAndWait(() ->
		{
			m_controller = new CL_Controller(theApp);

			// Place of the last closing
			if (CL_Parameters.get("APPWIDTH").equals("") || CL_Parameters.get("APPHEIGHT").equals(""))
			{
				m_controller.setSize(1024, 768);
				m_controller.setLocationRelativeTo(null);
			}
			else
				m_controller.setBounds(Integer.parseInt(CL_Parameters.get("APPX")), Integer.parseInt(CL_Parameters.get("APPY")), Integer.parseInt(CL_Parameters.get("APPWIDTH")), Integer.parseInt(CL_Parameters.get("APPHEIGHT")));

			// The splash closes only once the controller has its size and place.
			m_splash.dispose();

			new CL_LicenceDialog(m_controller).start();
		});

		// Blocks main and dispatches the native events until the application ends.
		NativeInterface.runEventPump();
	}
}
