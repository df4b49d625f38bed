/*
 * Runs an upgrade check on its own thread, started by the constructor. It fetches a version file
 * and compares it through `CL_UpgradeSoftwares`. If a higher version is reported, it asks the
 * user, downloads an installer with a progress dialog, records the new version in `CL_Parameters`,
 * opens the installer and ends the application. The Windows installer (.exe) or the Java installer
 * (.jar) is chosen from the os.name property. `isAutomatic` only decides whether a "no upgrade"
 * message is shown.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {

	/**
	 * When true, the check stays silent if no newer version is found.
	 */
	boolean						isAutomatic				=	false;

	/**
	 * Each URL field calls `getRandomServer` separately when the object is built, so the two
	 * installer URLs may point at different servers.
	 */
	String URL_AUTO_UPGRADE_WIN							=	"https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";
	String PATH_AUTO_UPGRADE_WIN						=	CL_Path.getDefault() + "Upgrade/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";

	String URL_AUTO_UPGRADE_OTHER						=	"https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + SOFTWARE.toLowerCase() + "_install.jar";
	String PATH_AUTO_UPGRADE_OTHER						=	CL_Path.getDefault() + "Upgrade/java_" + SOFTWARE.toLowerCase() + "_install.jar";

	/**
	 * Starts the thread at once, so callers only need to construct the object.
	 */
	public CL_AutomaticUpgradeThread(boolean _isAutomatic){
		super();
		this.isAutomatic	=	_isAutomatic;
		this.start();
	}

	
	@Override
	public void run() {
		// If the version file cannot be fetched, `run` ends without any message.
		if (CL_HTTPGetFile.getFile("https://www.appvendor.example/UPGRADE/pcapro.txt", PATH_UPGRADE)){
			int iResult = CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE);
			// Only results 1 and 2 lead to the upgrade prompt. Any other value counts as "no
			// upgrade".
			if (iResult == 1 || iResult == 2){
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(52, CL_Application.m_sLang)), "PCaPro" + " " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION) {
					if (System.getProperty("os.name").toLowerCase().contains("win")) {
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN)){
							// The version is saved before the installer is opened, so it is
							// recorded even if opening fails.
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try{
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
									} catch (IOException e) {
										e.printStackTrace();
										CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e.getMessage()), "PCaPro", JOptionPane.ERROR_MESSAGE);
									}
								}
								// Exit runs even after an IOException from `open`, or when OPEN is
								// unsupported. Only an exception from `getDesktop` itself skips it
								// and shows an error instead.
								System.exit(0);
							}catch (Exception e){
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e.getMessage()), "PCaPro", JOptionPane.ERROR_MESSAGE);
							}
						}
					}else {
						// The non-Windows branch repeats the same steps with the .jar URL and
						// path.
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER)){
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try{
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
									} catch (IOException e) {
										e.printStackTrace();
										CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e.getMessage()), "PCaPro", JOptionPane.ERROR_MESSAGE);
									}
								}
								System.exit(0);
							}catch (Exception e){
								CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(e.getMessage()), "PCaPro", JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
			}else {
				// A manual check reports "no upgrade" with translated message 53; an automatic
				// check does not.
				if (!isAutomatic) 
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(53, CL_Application.m_sLang)), "PCaPro", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
