/*
 * Pulls one directory listing's fields out of its HTML: name, address, phone, links and activity.
 * Each method locates a markup attribute and passes CL_All.text or CL_All.number the pattern for
 * that field. A missing field comes back as "" or as a fixed NO_... marker, depending on the
 * method. Relative links get a fixed site origin prefixed, and phones can be filtered by the
 * prefixes set in the controller's options dialog.
 */
package Elements;

import Application.Controller.CL_Controller;

public class CL_ElementsPage {
	
	public static String extractName(String _sContent) {		
		// Searching only after the name attribute skips earlier links. An absent attribute makes
		// next return "", so the name is empty.
		String sContent					= CL_All.next("itemprop=\"name\"", _sContent);
		return CL_All.text(">" + CL_All.sT + "</a>", ">", "<", sContent).trim();
	}
	
	/**
	 * Compares only the first character of _c; an empty _c throws.
	 */
	private static int countChar(String _c, String _s) {
        int count						= 0;
 		
        for (int i = 0; i < _s.length(); i++) {
            if (_s.charAt(i) == _c.charAt(0)) {
                count++;
            }
        }
 		
        return count;
    }
	
	public static String extractAddress(String _sContent) {	
		// The join always has three separators; any extra ones come from a ';' inside a part,
		// which sT allows.
		String sContent					= extractAddress1(_sContent) + ";" + extractAddress2(_sContent) + ";" + extractAddress3(_sContent) + ";" + extractAddress4(_sContent);

		// Each pass turns the first ';' in the whole string into '-', whichever field it belongs
		// to, until three remain. With street "A;B", "A;B;City;Reg;Code" becomes
		// "A-B;City;Reg;Code".
		while (countChar(";", sContent) >= 4) {
			sContent					= sContent.replaceFirst(";", "-");
		}
		
		while (countChar(";", sContent) < 3) {
			sContent					= sContent + ";";
		}
		
		return sContent;
	}
	
	public static String extractAddress1(String _sContent) {
		// Each address part yields "" when its span is absent, which leaves an empty field between
		// separators.
		return CL_All.text("itemprop=\"streetAddress\">" + CL_All.sT + "</span>", ">", "<", _sContent).trim();
	}
	
	public static String extractAddress2(String _sContent) {
		return CL_All.text("itemprop=\"addressLocality\">" + CL_All.sT + "</span>", ">", "<", _sContent).trim();
	}
	
	public static String extractAddress3(String _sContent) {
		return CL_All.text("itemprop=\"addressRegion\">" + CL_All.sT + "</span>", ">", "<", _sContent).trim();
	}
	
	public static String extractAddress4(String _sContent) {
		return CL_All.text("itemprop=\"postalCode\">" + CL_All.sT + "</span>", ">", "<", _sContent).trim();
	}
	
	public static String extractPhone(String _sContent, CL_Controller _controller) {
		// Only the first run of sN characters inside the quotes is kept, then trimmed, so a value
		// of only spaces becomes "" here.
		String sNumber      			= CL_All.number("data-phone=\"" + CL_All.sN + "\"", "\"", "\"", _sContent).trim();
		
        if (sNumber.equals("")) {
        	return "NO_PHONE";
        }
		
		if (_controller.getOptionsDlg().getSpecial()) {
			// Prefixes are tested against the number with its spaces still in. So "514" matches
			// "514 555 0100", which is returned as "5145550100"; a number that matches no prefix
			// gives NO_PHONE. An empty entry, as in "a;;b", matches every number.
			String [] sSpecials    = _controller.getOptionsDlg().getSpecialText().split(";");
			
	        for (int i = 0; i < sSpecials.length; i++) {
	        	if (sNumber.startsWith(sSpecials[i])) {
	        		return sNumber.replace(" ", "");
	    		}    
	        }
	        
	        return "NO_PHONE";
		} else {
			sNumber						= sNumber.replace(" ", "");
			
			if (sNumber.equals("")) {
				return "NO_PHONE";	        			
			}
			
			return sNumber;
		}
	}
	
	public static String extractEmail(String _sContent) {	
		// The link is searched only after the message-item marker, and its data-modal-url value is
		// URL-decoded as UTF-8. A malformed escape lands in the catch. The result is a URL, not an
		// email address.
		String sContent					= CL_All.next("mlr__item--message", _sContent);
		
		try {
			String sResult				= java.net.URLDecoder.decode(CL_All.text("data-modal-url=\"" + CL_All.sT + "\"", "\"", "\"", sContent).trim(), "UTF-8");
			
			if (sResult.equals("")) {
				return "NO_EMAIL";
			} else {
				if (sResult.startsWith("http")) {
					return sResult;					
				} else {
					// A value such as /x/y becomes the site origin followed by /x/y. A value
					// starting with http, https included, is kept as it is.
					return "https://www.pagesjaunes.ca" + sResult;
				}				
			}
		} catch (Exception e) {
			return "NO_EMAIL";
		}			
	}
	
	public static String extractWebsite(String _sContent) {	
		// Same steps as extractEmail, using the first href after the website-item marker. A value
		// holding characters outside sT, such as '@' or '!', fails the match and gives NO_WEBSITE.
		String sContent					= CL_All.next("mlr__item--website", _sContent);
		
		try {
			String sResult				= java.net.URLDecoder.decode(CL_All.text("href=\"" + CL_All.sT + "\"", "\"", "\"", sContent).trim(), "UTF-8");
			
			if (sResult.equals("")) {
				return "NO_WEBSITE";
			} else {
				if (sResult.startsWith("http")) {
					return sResult;				
				} else {
					return "https://www.pagesjaunes.ca" + sResult;
				}
			}
		} catch (Exception e) {
			return "NO_WEBSITE";
		}			
	}
	
	public static String extractActivity(String _sContent) {		
		String sContent					= CL_All.next("class=\"listing__headings", _sContent);
		// sTwithQ lets the heading text contain quotes and backticks. text() switches its inner
		// stages to that class because the pattern contains it.
		return CL_All.text(">" + CL_All.sTwithQ + "</a>", ">", "<", sContent).trim();
	}
	
	public static String extractPageDetails(String _sContent) {	
		try {
			String sContent				= CL_All.next("itemprop=\"url\"", _sContent);
			// Unlike the email and website results, this one is trimmed again after decoding, so a
			// decoded leading or trailing %20 or '+' is dropped.
			String sResult				= java.net.URLDecoder.decode(CL_All.text("href=\"" + CL_All.sT + "\"", "\"", "\"", sContent).trim(), "UTF-8").trim();
			
			if (sResult.equals("")) {
				return "NO_PAGE_DETAILS";
			} else {
				if (sResult.startsWith("http")) {
					return sResult;					
				} else {
					return "https://www.pagesjaunes.ca" + sResult;
				}
			}
		} catch (Exception e) {
			return "NO_PAGE_DETAILS";
		}
	}

}
