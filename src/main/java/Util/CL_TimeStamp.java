/*
 * Checks licence dates against a date fetched from a server. The server is queried with the
 * registered user name and licence. A date string is taken from its reply, and the expiry month
 * comes from the last six characters of the user name. Any network or parse failure shows a dialog
 * and ends the application. User names with one of three codes after the first two characters are
 * handled apart: they never count as expired, and their remaining days are wrapped to stay
 * positive.
 */
package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class CL_TimeStamp implements CL_Constants{

	private static	String URL_TIMESTAMP		=	"https://activation.appvendor.example/time.aspx";
	
	/**
	 * Returns true when the online date is before the date from the user name. The code between
	 * index 2 and the first '-' bypasses the check.
	 */
	public static boolean isLicenceExpired(){
		Date d1	=	null;
		Date d2	=	null;
		String sUser	=	CL_RegistryUser.getName();
		
		if (sUser.substring(2, sUser.indexOf("-")).equals("GR") || sUser.substring(2, sUser.indexOf("-")).equals("EN") || sUser.substring(2, sUser.indexOf("-")).equals("SI") ) return false;
		
		try {
			try{
				// If the first format fails, the fallback calls `getTimeOnLine` again, which makes
				// a second server request.
				d1	= DATEFORMATddMMyyyy.parse(getTimeOnLine());
			}catch (ParseException e1){
				d1	= DATEFORMATMMyyyy.parse(getTimeOnLine());
			}
			// The last six characters of the user name are parsed with the month-year format.
			d2	= DATEFORMATMMyyyy.parse(sUser.substring(sUser.length() - 6));
		} catch (ParseException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "PCaPro", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}
		return	d1.before(d2);
	}
	
	/**
	 * Returns the expiry date minus the online date in approximate days, or 0 for an empty user.
	 */
	public static int getTimeLeft(String _user){
		if (_user.equals("")) return 0;
		Date d1	=	null;
		Date d2	=	null;
		
		try {
			try{
				d1	= DATEFORMATddMMyyyy.parse(getTimeOnLine());
			}catch (ParseException e1){
				d1	= DATEFORMATMMyyyy.parse(getTimeOnLine());
			}
			
			d2	= DATEFORMATMMyyyy.parse(_user.substring(_user.length() - 6));
		} catch (ParseException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "PCaPro", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}
		int d	=	calculateDifference(d2,d1);

		if (_user.substring(2, _user.indexOf("-")).equals("GR") || _user.substring(2, _user.indexOf("-")).equals("EN") || _user.substring(2, _user.indexOf("-")).equals("SI") ){
			// For the three bypass codes, the count is moved into the positive range. For example,
			// -10 becomes 355 and 0 becomes 365.
			while (d <= 0){
				d	+=	365;
			}
			return 	d;
		} else 
			return	d;
	}
	
	/**
	 * Returns the last run of digits and slashes found between "DDD" markers in the reply, or null
	 * if no marker appears.
	 */
	public static String getTimeOnLine(){
		String sResult	=	null;
		BufferedReader in = null;
		try {
			// Create a URL for the desired page
			URL homepage = new URL(URL_TIMESTAMP + "?us=" + CL_RegistryUser.getName() + "&li=" + CL_RegistryUser.getLicence());

			// Read all the text returned by the server
			URLConnection myConnection = homepage.openConnection();
			in = new BufferedReader(new InputStreamReader(myConnection.getInputStream()));
			String inputLine = null;
			while ((inputLine = in.readLine()) != null) {
				// Only the outer marker pattern is matched per line. The inner pattern then strips
				// the "DDD" markers.
				Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");
				Matcher myMatcher = myPattern.matcher(inputLine);

				while (myMatcher.find()) {

					Pattern myPattern2 = Pattern.compile("[0-9/]+");
					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());

					while (myMatcher2.find()) {
						sResult	=	myMatcher2.group();
					}
				}
			}
		} catch (Exception e2) {
			JOptionPane.showMessageDialog(null, e2.getMessage(), "PCaPro", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		return	sResult;
	}
	
	/**
	 * Approximates days from b to a as the year gap times 365 plus the day-of-year gap. For
	 * example, day 60 of one year against day 1 of the previous year gives 365 + 59 = 424. Leap
	 * days are not counted.
	 */
	private static int calculateDifference(Date a, Date b) {
        int difference = 0;
        Calendar cA = Calendar.getInstance();
        Calendar cB = Calendar.getInstance();
        cA.setTime(a);
        cB.setTime(b);
        difference = (cA.get(Calendar.YEAR) - cB.get(Calendar.YEAR)) * 365;

        difference += cA.get(Calendar.DAY_OF_YEAR) - cB.get(Calendar.DAY_OF_YEAR);

        return difference;
    }
}
