/*
 * Checks the update path against local servers. For each test, an HTTP server on a free port
 * answers /UPGRADE/pcapro.txt with m_sVersion; CL_HTTPGetFile.getFile downloads the file and
 * CL_UpgradeSoftwares.versionIsHigher compares it with the running version. The last test serves
 * the update file and installer over HTTPS on port 443 and lets CL_AutomaticUpgradeThread fetch
 * them.
 */
package Upgrade;

import Application.Model.CL_Parameters;

import Util.CL_Path;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static Util.CL_TestSwing.*;
import static org.junit.Assert.*;

/**
 * The update file: its download and its version against the running one
 */
public class CL_UpgradeTest
{
	/** A local server for the update file */
	private HttpServer m_server = null;

	/** The version it serves */
	private String m_sVersion = null;

	@Before
	public void start() throws Exception
	{
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/UPGRADE/pcapro.txt", _exchange ->
		{
			// The body is read at request time, so check() sets m_sVersion before the download.
			byte[] body = (m_sVersion + "\r\n").getBytes();
			_exchange.sendResponseHeaders(200, body.length);
			_exchange.getResponseBody().write(body);
			_exchange.close();
		});
		m_server.start();
	}

	@After
	public void stop()
	{
		m_server.stop(0);
	}

	/** Download the update file and compare its version */
	private int check(String _sVersion) throws Exception
	{
		m_sVersion = _sVersion;
		// A new temporary folder for each call: its Upgrade subfolder does not exist yet, so the
		// download has to create it.
		String sLocal = Files.createTempDirectory("upgrade") + "/Upgrade/pcapro.txt";
		assertTrue(CL_HTTPGetFile.getFile("http://127.0.0.1:" + m_server.getAddress().getPort() + "/UPGRADE/pcapro.txt", sLocal));

		int iResult = CL_UpgradeSoftwares.versionIsHigher(sLocal);
		// Besides its result, versionIsHigher stores the version it read in VERSIONUPGRADE.
		assertEquals(_sVersion, CL_UpgradeSoftwares.VERSIONUPGRADE);
		return iResult;
	}

	@Test
	public void versionIsHigherTellsTheYearFromTheRest() throws Exception
	{
		// 2 means a higher year and 1 means a higher version within the year. Because 2024.4.8
		// gives 0 but 2024.4.10 gives 1, the parts must compare as numbers: as text, "10" would
		// sort before "8".
		assertEquals(0, check("2024.4.8"));
		assertEquals(1, check("2024.4.10"));
		assertEquals(2, check("2025.1.0"));
		assertEquals(0, check("2023.9.9"));
		assertEquals(0, check("2024.3.99"));
	}

	@Test
	public void aMissingFileIsNoDownload() throws Exception
	{
		File f = new File(Files.createTempDirectory("upgrade").toFile(), "pcapro.txt");
		// A 404 gives false and leaves no file behind.
		assertFalse(CL_HTTPGetFile.getFile("http://127.0.0.1:" + m_server.getAddress().getPort() + "/UPGRADE/missing.txt", f.getPath()));
		assertFalse(f.exists());
	}

	@Test
	public void theAcceptedInstallerIsDownloadedOverHttps() throws Exception
	{
		// The vendor's hosts (stubs/vendor/hosts: this machine) over HTTPS alone, with a certificate made here
		String sStore = Files.createTempDirectory("vendor") + "/vendor.p12";
		// keytool makes an RSA key pair and a self-signed certificate whose alternative names
		// cover the three host names; exit status 0 is required.
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "vendor", "-keyalg", "RSA", "-dname", "CN=appvendor.example",
			"-ext", "SAN=dns:www.appvendor.example,dns:download1.appvendor.example,dns:download2.appvendor.example", "-keystore", sStore, "-storepass", "changeit").start().waitFor());
		// The same store serves as both key store and trust store, so clients accept the server's
		// self-signed certificate. Setting it as the default affects every HttpsURLConnection in
		// this JVM.
		KeyStore store = KeyStore.getInstance(new File(sStore), "changeit".toCharArray());
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "changeit".toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

		// Port 443 is the HTTPS default, so URLs given without a port reach this server; binding
		// it can need extra privileges.
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", _exchange ->
		{
			// Paths ending in .txt get a version with a higher year; any other path gets the
			// installer bytes.
			byte[] body = (_exchange.getRequestURI().getPath().endsWith(".txt") ? "2025.1.0" : "installer").getBytes();
			_exchange.sendResponseHeaders(200, body.length);
			_exchange.getResponseBody().write(body);
			_exchange.close();
		});
		https.start();
		catchExits();
		int iExits = m_iExits;

		try
		{
			// The test never calls start(), so isAlive below depends on the constructor starting
			// the thread, which then asks about the new version.
			Thread upgrade = new CL_AutomaticUpgradeThread(false);
			answer("new version", "Yes");

			// No program opens the installer here: each message is closed until the end
			while (upgrade.isAlive())
			{
				// Every 100 ms, OK is pressed on any showing window until the thread ends.
				for (Window w : Window.getWindows())
				{
					if (w.isShowing() && button(w, "OK") != null)
						click(button(w, "OK"));
				}
				Thread.sleep(100);
			}
		}
		finally
		{
			// Exits are restored and the server stopped even when a step fails.
			releaseExits();
			https.stop(0);
		}
		// The installer is saved under the working folder, the served version is recorded as
		// AUTOMATICVERSION, and exactly one exit is requested.
		assertEquals("installer", Files.readString(Path.of(CL_Path.getDefault() + "Upgrade/java_pcapro_install.jar")));
		assertEquals("2025.1.0", CL_Parameters.get("AUTOMATICVERSION"));
		assertEquals(iExits + 1, m_iExits);
	}
}
