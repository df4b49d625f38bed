package Upgrade;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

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
		String sLocal = Files.createTempDirectory("upgrade") + "/Upgrade/pcapro.txt";
		assertTrue(CL_HTTPGetFile.getFile("http://127.0.0.1:" + m_server.getAddress().getPort() + "/UPGRADE/pcapro.txt", sLocal));

		int iResult = CL_UpgradeSoftwares.versionIsHigher(sLocal);
		assertEquals(_sVersion, CL_UpgradeSoftwares.VERSIONUPGRADE);
		return iResult;
	}

	@Test
	public void versionIsHigherTellsTheYearFromTheRest() throws Exception
	{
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
		assertFalse(CL_HTTPGetFile.getFile("http://127.0.0.1:" + m_server.getAddress().getPort() + "/UPGRADE/missing.txt", f.getPath()));
		assertFalse(f.exists());
	}
}
