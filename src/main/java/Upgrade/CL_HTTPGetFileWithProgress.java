/*
 * Downloads a URL to a local file while a small non-modal dialog shows a 0–100 progress bar. It
 * returns true on success. On any failure it returns false and opens the vendor download page in
 * the browser, with the current language as a parameter. Streams are closed and the dialog is
 * disposed in every case.
 */
package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class CL_HTTPGetFileWithProgress implements CL_Constants {

	public static boolean getFile(String address, String localFileName) {
		boolean bOK = true;
		URLConnection conn = null;
		InputStream in = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;

		// `setVisible` on this default non-modal dialog returns at once, so the download runs on
		// the calling thread while the bar is shown.
		final JDialog jd = new JDialog();
		jd.setTitle("PCaPro");
		JProgressBar pb = new JProgressBar(0, 100);
		pb.setPreferredSize(new Dimension(200, 30));
		jd.add(pb);
		jd.pack();
		jd.setLocationRelativeTo(null);
		jd.setResizable(false);
		jd.setVisible(true);

		try {
			URL url = new URL(address);
			// No timeout is set on the connection, so a stalled server blocks the caller.
			conn = url.openConnection();
			in = conn.getInputStream();
			fos = new FileOutputStream(localFileName);
			bos = new BufferedOutputStream(fos);
			// Content length is taken as a double so the percentage below divides without integer
			// truncation.
			double dLength	=	conn.getContentLength();
			double dRead	=	0;
			byte[] buffer = new byte[1024];
			int numRead;
			pb.setValue(0);
			while ((numRead = in.read(buffer)) != -1) {
				bos.write(buffer, 0, numRead);
				dRead	+=	numRead;
				// Percentage read so far, for example 512 of 2048 bytes gives 25.
				pb.setValue((int)((dRead / dLength)*100));
			}
		} catch (Exception e) {
			// Any exception, including a malformed address or an unwritable path, ends up here.
			bOK = false;
			// Download failed: send the user to the download page instead
			if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					Desktop.getDesktop().browse(new URI("https://appvendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			// Each close has its own try so a failing close does not skip the rest.
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
			in = null;
			try {
				// Closing `bos` before `fos` flushes buffered bytes into the file stream while it
				// is still open.
				if (bos != null)
					bos.close();
			} catch (Exception e) {
			}
			bos = null;
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
			fos = null;
			jd.dispose();
		}
		return bOK;

	}

}
