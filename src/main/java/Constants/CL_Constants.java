/*
 * Shared constants: fonts, date-format patterns, remote addresses, a local upgrade path, an HTTP
 * user-agent string and key names. Classes take them by implementing the interface, as the
 * download window does, and then use the names unqualified. The string literals are compile-time
 * constants copied into each class that reads them, so changing one means recompiling those
 * classes. PATH_UPGRADE is not a compile-time constant, because it is built from
 * CL_Path.getDefault() when the interface is first initialized.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public interface CL_Constants {
	public static final String VERSION								= "2024.4.8";
	/**
	 * Also used, lowercased, in the download window's title, which gives "pcapro.jar".
	 */
	public static final String SOFTWARE								= "PCaPro";
	
	/**
	 * The key names below and the SOFTWARE parameter of URL_ADVERTISING spell this "CA" out
	 * literally instead of concatenating PREFIX1, so changing PREFIX1 leaves them unchanged.
	 */
	public static final String PREFIX1                           	= "CA";
	public static final String PREFIX2                            	= "PY";
	
	//Arial UNICODE FONT + TEXT SIZE DESCRIPTION
	public static final Font FONT_ARIAL_PLAIN_10               		= new Font("Arial Unicode MS", Font.PLAIN, 10);
	/**
	 * Font objects are immutable, so one shared instance serves every component. If the named
	 * family is not installed, the JDK substitutes its default family and keeps the style and
	 * size.
	 */
	public static final Font FONT_ARIAL_PLAIN_11               		= new Font("Arial Unicode MS", Font.PLAIN, 11);
	public static final Font FONT_ARIAL_PLAIN_12               		= new Font("Arial Unicode MS", Font.PLAIN, 12);
	public static final Font FONT_ARIAL_PLAIN_13               		= new Font("Arial Unicode MS", Font.PLAIN, 13);
	public static final Font FONT_ARIAL_PLAIN_16               		= new Font("Arial Unicode MS", Font.PLAIN, 16);
	public static final Font FONT_ARIAL_PLAIN_62               		= new Font("Arial Unicode MS", Font.PLAIN, 62);
	
	public static final Font FONT_ARIAL_BOLD_11                		= new Font("Arial Unicode MS", Font.BOLD, 11);
	public static final Font FONT_ARIAL_BOLD_12                		= new Font("Arial Unicode MS", Font.BOLD, 12);
	public static final Font FONT_ARIAL_BOLD_13                		= new Font("Arial Unicode MS", Font.BOLD, 13);
	public static final Font FONT_ARIAL_BOLD_16                		= new Font("Arial Unicode MS", Font.BOLD, 16);
	public static final Font FONT_ARIAL_BOLD_18                		= new Font("Arial Unicode MS", Font.BOLD, 18);
	public static final Font FONT_ARIAL_BOLD_20                		= new Font("Arial Unicode MS", Font.BOLD, 20);
	public static final Font FONT_ARIAL_BOLD_24                		= new Font("Arial Unicode MS", Font.BOLD, 24);
	public static final Font FONT_ARIAL_BOLD_32                		= new Font("Arial Unicode MS", Font.BOLD, 32);

	/**
	 * A monospaced family, so every character takes the same width.
	 */
	public static final Font FONT_COURIER_PLAIN_12           		= new Font("Courier", Font.PLAIN, 12);
			
	/**
	 * Pattern letters: HH is the 24-hour hour, mm the minutes, ss the seconds, MM the month, dd
	 * the day of the month and yyyy the year.
	 */
	public static final DateFormat DATEFORMATHHmm                 	= new SimpleDateFormat("HH:mm");
	public static final DateFormat DATEFORMATHHmmss               	= new SimpleDateFormat("HH:mm:ss");
	public static final DateFormat DATEFORMATMMyyyy               	= new SimpleDateFormat("MMyyyy");
	public static final DateFormat DATEFORMATyyyyMMdd             	= new SimpleDateFormat("yyyyMMdd");
	/**
	 * Day comes before month here, so the 8th of April formats as yyyy0804, not yyyy0408. Strings
	 * in this layout therefore don't sort by date, unlike DATEFORMATyyyyMMdd.
	 */
	public static final DateFormat DATEFORMATyyyyddMM             	= new SimpleDateFormat("yyyyddMM");
	public static final DateFormat DATEFORMATMMddyyyy             	= new SimpleDateFormat("MM/dd/yyyy");
	public static final DateFormat DATEFORMATddMMyyyy             	= new SimpleDateFormat("dd/MM/yyyy");
	public static final DateFormat DATEFORMATMMddyyyyHHmm         	= new SimpleDateFormat("MM/dd/yyyy HH:mm");
	public static final DateFormat DATEFORMATddMMyyyyHHmm         	= new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final DateFormat DATEFORMATMMddyyyyHHmmss       	= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	public static final DateFormat DATEFORMATddMMyyyyHHmmss       	= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	/**
	 * Layouts ordered year, month, day and of equal length compare chronologically as plain
	 * strings.
	 */
	public static final DateFormat DATEFORMATyyyyMMddHHmm         	= new SimpleDateFormat("yyyyMMddHHmm");
	public static final DateFormat DATEFORMATyyyyddMMHHmm         	= new SimpleDateFormat("yyyyddMMHHmm");
	public static final DateFormat DATEFORMATyyyyMMddHHmmss       	= new SimpleDateFormat("yyyyMMddHHmmss");
	public static final DateFormat DATEFORMATyyyyddMMHHmmss       	= new SimpleDateFormat("yyyyddMMHHmmss");

	/**
	 * A wildcard file-name pattern that matches any name ending in .csv.
	 */
	public static final String DEFAULT_FILENAME       				= "*.csv";
	
	/**
	 * Addresses ending in "=" or "?" are incomplete until a query value is appended, such as a
	 * language code after LANGUAGE=.
	 */
	public static final String URL_DOWNLOADS						= "https://www.vendor.example/downloads.aspx?LANGUAGE=";
	public static final String URL_EUROPESOFTWARES					= "https://www.vendor.example/default.aspx?LANGUAGE=";
	public static final String URL_SOFTWARE							= "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE=";
	public static final String URL_INSTALL							= "https://activation.vendor.example/install.aspx?";
	public static final String URL_UPGRADE							= "https://www.vendor.example/UPGRADE/pcapro.txt";
	public static final String URL_SUPPORT							= "https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=";
	public static final String URL_ADVERTISING						= "https://redirections.vendor.example/redirections.aspx?SOFTWARE=CA&LANGUAGE=";
	/**
	 * Evaluated once, when the interface is initialized, so a later change in what
	 * CL_Path.getDefault() returns does not move this path. It ends in the same file name as
	 * URL_UPGRADE.
	 */
	public static final String PATH_UPGRADE						    = CL_Path.getDefault() + "Upgrade/pcapro.txt";
	
	/**
	 * A desktop browser's User-Agent header value.
	 */
	public static final String USER_AGENT							= "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/17.17134";
	
	/**
	 * Only the key names are defined here. Each begins with CA and ends with KEY, and all eight
	 * are distinct.
	 */
	public static final String KEY					                = "CAKEY";
	public static final String YEARKEY				                = "CAYEARKEY";
	public static final String OKKEY				                = "CAOKKEY";
	public static final String NAMEKEY				                = "CANAMEKEY";
	public static final String LICENCEKEY			                = "CALICENCEKEY";
	public static final String HTTPKEY                              = "CAHTTPKEY";
	public static final String DECLAREDKEY                          = "CADECLAREDKEY";
	public static final String PIRATEKEY                            = "CAPIRATEKEY";
}
