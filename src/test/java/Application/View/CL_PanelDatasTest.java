package Application.View;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The table's rules: a line is a row once, a row is flagged until its page details are read
 */
public class CL_PanelDatasTest
{
	@Test
	public void aLineIsFoundAgainAndFlaggedUntilItsDetailsAreRead()
	{
		CL_PanelDatas datas = new CL_PanelDatas(null);
		String sLine = "Name;Street;City;QC;H1H 1H1;5145550000;NO_EMAIL;NO_WEBSITE;Activity;http://127.0.0.1:1/bus/1;";

		assertFalse(datas.existsData(sLine));
		assertEquals(0, datas.addData(sLine));
		// addData returns the new row's index; a changed name gives a second row.
		assertEquals(1, datas.addData(sLine.replace("Name", "Other")));
		assertTrue(datas.existsData(sLine));
		// existsData compares the whole line, so a changed street is not found.
		assertFalse(datas.existsData(sLine.replace("Street", "Road")));

		// New rows come flagged, and the table lacks details until every flag is cleared.
		assertTrue(datas.isMissingPageDetails());
		datas.setData(Boolean.FALSE, 0, 0);
		assertTrue(datas.isMissingPageDetails());
		datas.setData(Boolean.FALSE, 1, 0);
		assertFalse(datas.isMissingPageDetails());
	}
}
