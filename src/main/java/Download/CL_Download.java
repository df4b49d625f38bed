/*
 * A small hidden window holds a progress bar running from 0 to 100, and getFile copies a URL's
 * content into a local file while moving that bar. getFile reads in chunks of up to 1 KiB and sets
 * the bar to the share of the reported length written so far. It reports success as a boolean
 * instead of throwing.
 */
package Download;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class CL_Download extends JFrame implements CL_Constants {
	private static final long serialVersionUID = 1L;

	private JProgressBar m_pb					= null;

	public CL_Download(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_13);

		setTitle(SOFTWARE.toLowerCase() + ".jar");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		// pack() only has to fit the bar's preferred 200x30 size, so that size sets the window
		// size.
		add(m_pb = new JProgressBar(0, 100));
		m_pb.setPreferredSize(new Dimension(200, 30));

		pack();

		setResizable(false);
		setLocationRelativeTo(null);

		setVisible(false);
	}

	public boolean getFile(String address, String localFileName) {
		boolean bOK = true;

		OutputStream out 					= null;
		URLConnection conn 					= null;
		InputStream in 						= null;
		long lSize							= 0L;

		try {
			m_pb.setValue(0);
			URL url 						= new URL(address);
			// The file is opened before connecting, and FileOutputStream truncates any existing
			// file of that name.
			out 							= new FileOutputStream(localFileName);
			conn 							= url.openConnection();
			conn.setDoOutput(true);

			in 								= conn.getInputStream();
			// getContentLength returns -1 when no length is sent. A reported 0 makes the division
			// below throw, and the catch then yields false.
			lSize 							= conn.getContentLength();

			byte[] buffer 					= new byte[1024];
			int numRead 					= 0;

			long numWritten 				= 0L;
			while ((numRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, numRead);
				numWritten += numRead;

				// Example: 51,200 of 102,400 bytes gives 50. The bar's model clamps values outside
				// 0–100, so with a length of -1 the bar stays at 0.
				m_pb.setValue((int)(100 * numWritten / lSize));
 
 
				// Each chunk waits 10 ms, so n reads take at least n×10 ms. An interrupt here ends
				// in the catch as a failure.
				Thread.sleep(10L);
			}
		} catch (Exception exception) {
			// Any failure in the copy returns false: a bad URL, an I/O error, an interrupt or the
			// division. Bytes already written stay in the file.
			bOK = false;
		} finally {
			// The output is closed first, so a failure closing the input can't leave it open. A
			// failure closing the output is swallowed and does not change the result.
			try {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ioe) {
				bOK = false;
			}
		}
		return bOK;
	}
}
