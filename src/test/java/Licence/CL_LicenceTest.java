/*
 * Checks the trial's day count, stored as a day of year and a year in the user Preferences, the
 * licence's refusal of bad names and codes, and the licence dialog on the event thread. After each
 * test, exits are let through again and the four keys are removed, so the next test starts with no
 * trial stored.
 */
package Licence;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static Util.CL_TestSwing.*;
import static org.junit.Assert.*;

/**
 * The trial's day count and expiry, the licence's refusals, the licence dialog behind them
 */
public class CL_LicenceTest
{
	/** Preferences of the trial */
	private Preferences m_prefs = Preferences.userRoot();

	@After
	public void reset()
	{
		releaseExits();
		// These are the keys that began() writes and that the trial and licence code are tested
		// through.
		for (String sKey : new String[] {"CAKEY", "CAYEARKEY", "CAOKKEY", "CAPIRATEKEY"})
			m_prefs.remove(sKey);
	}

	/** The trial began this many days ago */
	private void began(int _iDays)
	{
		// A calendar steps back across year ends: 5 days before January 3 is day 363 or 364 of the
		// previous year, depending on whether that year is a leap year.
		Calendar c = new GregorianCalendar();
		c.add(Calendar.DAY_OF_YEAR, -_iDays);
		m_prefs.put("CAKEY", "" + c.get(Calendar.DAY_OF_YEAR));
		m_prefs.put("CAYEARKEY", "" + c.get(Calendar.YEAR));
	}

	@Test
	public void trialCountsItsDaysThenBlocksForGood()
	{
		began(5);
		// Five days used out of 30 leaves 25.
		assertEquals(25, CL_Registry.verifyKEYS());

		began(30);
		assertEquals(0, CL_Registry.verifyKEYS());
		// Once a trial has been seen expired, a start date reset to today still gives 0 days.
		began(0);
		assertEquals(0, CL_Registry.verifyKEYS());
	}

	@Test
	public void licenceRefusesShortNamesAndWrongCodes()
	{
		// The first call is refused for its short name; the second has a well-formed name but a
		// wrong code. Neither may mark a licence as valid or flag a pirate copy.
		assertFalse(CL_Licence.controlLicence(null, "CA-SHORT", "A-B-C-D"));
		assertFalse(CL_Licence.controlLicence(null, "CA10-SOMEONE-122024", "A-B-C-D"));
		assertFalse(CL_RegistryUser.verifyKEYS());
		assertFalse(CL_RegistryUser.isLicenceOK);
		assertFalse(CL_Registry.isPirate());
	}

	@Test
	public void dialogRefusesAWrongCodeAndStays() throws Exception
	{
		CL_LicenceDialog[] dlg = new CL_LicenceDialog[1];
		SwingUtilities.invokeAndWait(() -> { dlg[0] = new CL_LicenceDialog(null); dlg[0].start(); });

		// Nothing entered: nothing happens
		click(button(dlg[0], "Save"));
		SwingUtilities.invokeAndWait(() ->
		{
			assertNull(window("Wrong user name"));
			find(dlg[0], JTextField.class).get(0).setText("CA10-SOMEONE-122024");
			find(dlg[0], JTextField.class).get(1).setText("A-B-C-D");
		});
		click(button(dlg[0], "Save"));
		answer("Wrong user name or licence code", "OK");
		assertTrue(dlg[0].isShowing());
		SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
	}

	@Test
	public void demoEndsTheProgramOnceTheTrialIsOver() throws Exception
	{
		began(40);
		catchExits();
		int iExits = m_iExits;
		CL_LicenceDialog[] dlg = new CL_LicenceDialog[1];
		SwingUtilities.invokeAndWait(() -> { dlg[0] = new CL_LicenceDialog(null); dlg[0].start(); });

		// A trial that began 40 days ago shows 0 days left; Demo then reports the end of the trial
		// and asks the program to exit, which catchExits counts.
		click(button(dlg[0], "0 days left - Demo"));
		answer("The trial is over", "OK");
		waitFor(() -> m_iExits > iExits);
		SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
	}
}
