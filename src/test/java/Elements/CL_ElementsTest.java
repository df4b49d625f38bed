/*
 * Tests CL_ElementsPage and CL_ElementsPageDetails on hand-written markup shaped like the pages of
 * the local site server. The checks cover each extracted field and the sentinel each extractor
 * returns when its markup is missing. BLOC begins just after a listing's data-pin-number attribute
 * and runs up to the next listing's.
 */
package Elements;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The extractors on the markup of the site's stand-in
 */
public class CL_ElementsTest
{
	/** A listing as the stand-in writes it, after its data-pin-number */
	private static final String BLOC = "=\"1\">\n<h3><a itemprop=\"name\" href=\"http://127.0.0.1:1/bus/18\">Plomberie Gagnon &amp; Fils</a></h3>\n"
		+ "<span itemprop=\"streetAddress\">8900 Boul. Pie-IX</span> <span itemprop=\"addressLocality\">Montréal</span> "
		+ "<span itemprop=\"addressRegion\">QC</span> <span itemprop=\"postalCode\">H1Z 3V1</span>\n"
		+ "<a class=\"mlr__item--phone\" data-phone=\"514 555 0302\">514 555 0302</a>\n"
		+ "<a class=\"mlr__item--message\" data-modal-url=\"/bus/18%23contact\">E-mail</a>\n"
		+ "<a class=\"mlr__item--website\" href=\"http://www.gagnon.example/\">Website</a>\n"
		+ "<div class=\"listing__headings\"><a href=\"http://127.0.0.1:1/search/si/1/Plombiers/Montreal\">Plombiers</a></div>\n"
		+ "<a itemprop=\"url\" href=\"http://127.0.0.1:1/bus/18\">Details</a>\n</div>\n<div class=\"listing\" data-pin-number";

	@Test
	public void listingFieldsAreReadFromTheirMarkup()
	{
		// removeUnwantedTags runs first, as on a fetched page; the name comes back with &amp;
		// decoded to &.
		String sBloc = CL_All.removeUnwantedTags(BLOC);
		assertEquals("Plomberie Gagnon & Fils", CL_ElementsPage.extractName(sBloc));
		assertEquals("8900 Boul. Pie-IX;Montréal;QC;H1Z 3V1", CL_ElementsPage.extractAddress(sBloc));
		// The e-mail is built from data-modal-url: %23 becomes #, and the site's public host is
		// put in front of it instead of the host found in the markup.
		assertEquals("https://www.pagesjaunes.ca/bus/18#contact", CL_ElementsPage.extractEmail(sBloc));
		assertEquals("http://www.gagnon.example/", CL_ElementsPage.extractWebsite(sBloc));
		assertEquals("Plombiers", CL_ElementsPage.extractActivity(sBloc));
		assertEquals("http://127.0.0.1:1/bus/18", CL_ElementsPage.extractPageDetails(sBloc));
	}

	@Test
	public void addressKeepsItsFourColumns()
	{
		// A ';' inside a field becomes '-', so the address always has four columns; a missing
		// locality and postal code leave empty columns.
		assertEquals("12-B Rue Nord;;QC;", CL_ElementsPage.extractAddress("<span itemprop=\"streetAddress\">12;B Rue Nord</span><span itemprop=\"addressRegion\">QC</span>"));
		assertEquals(";;;", CL_ElementsPage.extractAddress("<p>no address</p>"));
	}

	@Test
	public void missingFieldsGiveTheirSentinels()
	{
		String sBloc = "=\"1\"><h3><a itemprop=\"name\" href=\"x\">Nobody</a></h3></div>";
		// The second argument may be null; a listing without phone markup gives NO_PHONE.
		assertEquals("NO_PHONE", CL_ElementsPage.extractPhone(sBloc, null));
		assertEquals("NO_EMAIL", CL_ElementsPage.extractEmail(sBloc));
		assertEquals("NO_WEBSITE", CL_ElementsPage.extractWebsite(sBloc));
		assertEquals("NO_PAGE_DETAILS", CL_ElementsPage.extractPageDetails(sBloc));
	}

	@Test
	public void faxIsTheValueJustBeforeItsLabel()
	{
		// Only the sub-text just before the "Fax" label is taken; the phone value before "Phone"
		// is never taken. Input with no fax, or empty input, gives NO_FAX.
		String sPhone = "<ul><li><span class=\"mlr__sub-text\">514-555-0101</span> <span class=\"mlr__label\">Phone</span></li>";
		assertEquals("514-555-0201", CL_ElementsPageDetails.extractFax(CL_All.removeUnwantedTags(sPhone + "\n<li><span class=\"mlr__sub-text\">514-555-0201</span> <span class=\"mlr__label\">Fax</span></li></ul>")));
		assertEquals("NO_FAX", CL_ElementsPageDetails.extractFax(CL_All.removeUnwantedTags(sPhone + "</ul>")));
		assertEquals("NO_FAX", CL_ElementsPageDetails.extractFax(""));
	}
}
