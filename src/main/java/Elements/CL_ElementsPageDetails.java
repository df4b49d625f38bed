/*
 * Takes the fax as the text of the last sub-text span before the "Fax" label, returned untrimmed;
 * a missing label empties every stage and yields NO_FAX.
 */
package Elements;

public class CL_ElementsPageDetails {
	
	public static String extractFax(String _sContent) {	
		String sContent					= CL_All.previous("class=\"mlr__label\">Fax<", _sContent);
		sContent						= CL_All.lastExpr("<span class=\"mlr__sub-text\"", sContent);
		
		sContent						= CL_All.text(">" + CL_All.sT + "<", ">", "<", sContent);
		
		if (sContent.equals("")) {
			return "NO_FAX";
		} else {
			return sContent;
		}
	}
	
}
