/*
 * String helpers for pulling fields out of HTML text. next, previous, lastExpr, first and last cut
 * strings around a marker or position, and return "" instead of throwing when the cut is
 * impossible. number and text run three nested regex matches, narrowing an outer pattern to a
 * delimited run and then to the run of allowed characters. Callers splice the classes sT, sTwithQ
 * and sN into their outer patterns.
 */
package Elements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CL_All {	
	/**
	 * Digits, letters, spaces and common punctuation, but not '<', '>', '"', '@' or '!', so a
	 * match stops at a tag or a quote. The trailing + needs at least one character.
	 */
	public static String sT 	        				= "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\\.,/=%_#${};:\\+?’]+";	
	/**
	 * Adds '"' and the backtick to sT's set.
	 */
	public static String sTwithQ  	    				= "[0-9\\p{L}\\.\\&;\\-\\*\\(\\) \\'\"\'`\\.,/=%_#${};:\\+?’]+";
	/**
	 * Digits, spaces, hyphens and parentheses, e.g. "(514) 555-0100".
	 */
	public static String sN								= "[0-9 \\-\\(\\)]+";
	
	/**
	 * Order matters. "&nbsp;" is replaced before "&amp;", so "&amp;nbsp;" ends as the literal text
	 * "&nbsp;" rather than a space.
	 */
	public static String removeUnwantedTags(String _sContent) {
		String sContent								= _sContent;
		
		sContent										= sContent.replace("&nbsp;", " ");
		sContent										= sContent.replace("\n", "");
		sContent										= sContent.replace("\t", "");
		// Only these exact lowercase forms are removed; a tag with attributes, such as <div
		// class="x">, stays.
		sContent										= sContent.replace("<strong>", "");
		sContent										= sContent.replace("</strong>", "");
		sContent										= sContent.replace("&amp;", "&");
		sContent										= sContent.replace("<div>", "");
		sContent										= sContent.replace("<span>", "");
		sContent										= sContent.replace("<br/>", "");
		sContent										= sContent.replace("<br>", "");
		
		return sContent;
	}

	public static String next(String _sIndex, String _sContent) {
		// A marker at index 0 counts as missing and gives "". The result starts one character
		// after the marker's start, not after its end: next("ab", "xabc") is "bc".
		if (_sContent.indexOf(_sIndex) > 0) {
			return _sContent.substring(_sContent.indexOf(_sIndex) + 1, _sContent.length());
		} else {
			return "";
		}
	}

	public static String previous(String _sIndex, String _sContent) {
		// Returns the text before the first occurrence; a marker that is absent or at index 0
		// gives "".
		if (_sContent.indexOf(_sIndex) > 0) {
			return _sContent.substring(0, _sContent.indexOf(_sIndex));
		} else {
			return "";
		}
	}

	public static String first(String _sContent, int _i) {
		// Keeps the text from index _i on, e.g. first("hello", 2) is "llo". A string no longer
		// than _i gives "".
		if (_sContent.length() > _i) {
			return _sContent.substring(_i, _sContent.length());
		} else {
			return "";
		}
	}
	
	public static String last(String _sContent, int _i) {
		// Drops the first character and the last _i characters: last("hello", 2) is "el".
		if (_sContent.length() > _i) {
			return _sContent.substring(1, _sContent.length() - _i);
		} else {
			return "";
		}
	}
	
	public static String lastExpr(String _sExpr, String _sContent) {
		// Runs from the last occurrence to just before the final character of _sContent. An
		// expression that is absent or only at index 0 gives "".
		if (_sContent.lastIndexOf(_sExpr) > 0) {
			return _sContent.substring(_sContent.lastIndexOf(_sExpr), _sContent.length() - 1);
		} else {
			return "";
		}
	}

	public static String del(String _sIndex, String _sContent) {
		return _sContent.replace(_sIndex, "");
	}

	public static String number(String _sRegex, String _c1, String _c2, String _sContent) {
		// Stage 1 ignores case; stages 2 and 3 do not. Each stage searches only inside the
		// previous stage's match. Example: data-phone="(514) 555-0100" narrows to the quoted run,
		// then to (514) 555-0100, because sN excludes the quote.
		Pattern myPattern 							= Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher 							= myPattern.matcher(_sContent);
		
		if (myMatcher.find()) {
			Pattern myPattern2 						= Pattern.compile(_c1 + sT + _c2);
			Matcher myMatcher2 						= myPattern2.matcher(myMatcher.group());
			if (myMatcher2.find()) {
				Pattern myPattern3 					= Pattern.compile(sN);
				Matcher myMatcher3 					= myPattern3.matcher(myMatcher2.group());
				if (myMatcher3.find()) {
					return myMatcher3.group();
				}				
			}
		}
		
		// A miss at any stage returns "" instead of null.
		return "";			
	}
	
	/**
	 * Same as number, but the last stage returns the first run of the text class: sTwithQ when
	 * _sRegex uses it, else sT. Because both exclude '<' and '>', and sT '"', that run is the text
	 * between the delimiters.
	 */
	public static String text(String _sRegex, String _c1, String _c2, String _sContent) {
		Pattern myPattern 							= Pattern.compile(_sRegex, Pattern.CASE_INSENSITIVE);
		Matcher myMatcher 							= myPattern.matcher(_sContent);
		String sText								= _sRegex.contains(sTwithQ) ? sTwithQ : sT;
		
		if (myMatcher.find()) {
			Pattern myPattern2 						= Pattern.compile(_c1 + sText + _c2);
			Matcher myMatcher2 						= myPattern2.matcher(myMatcher.group());
			if (myMatcher2.find()) {
				Pattern myPattern3 					= Pattern.compile(sText);
				Matcher myMatcher3 					= myPattern3.matcher(myMatcher2.group());
				if (myMatcher3.find()) {
					return myMatcher3.group();
				}				
			}
		}		
		
		return "";			
	}
}
