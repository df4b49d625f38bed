/*
 * Holds a fixed table of interface texts, each row being a numeric ID written as text, then the
 * English text, then the French text, and turns an ID into the text for a language by scanning
 * that table. IDs are not contiguous (49 to 51 and 56 to 59 are absent), and lookup goes by the ID
 * column, so row order does not matter. IDs 2 and 18 both give "Save".
 */
package Application.Model;

/**
 * Translations of the program: English and French
 */
public class CL_Translations
{
	/** The texts: ID, English, French */
	private static final String[][] m_sTexts =
	{
		{"1", "The activation server cannot be reached", "Le serveur d'activation est injoignable"},
		{"2", "Save", "Enregistrer"},
		{"3", "Export", "Exporter"},
		{"4", "Refresh", "Actualiser"},
		{"5", "Stop", "Arrêter"},
		{"6", "Forward", "Suivant"},
		{"7", "Backward", "Précédent"},
		{"8", "Help", "Aide"},
		{"9", "About", "À propos"},
		{"10", "Home", "Accueil"},
		{"11", "Latest version", "Dernière version"},
		{"12", "Options", "Options"},
		{"13", "Buy", "Acheter"},
		{"14", "The trial version is limited to 15 rows", "La version d'essai est limitée à 15 lignes"},
		{"15", "Delete the extracted rows?", "Supprimer les lignes extraites ?"},
		{"16", "CSV files", "Fichiers CSV"},
		{"17", "Save the rows", "Enregistrer les lignes"},
		{"18", "Save", "Enregistrer"},
		{"19", "The file exists. Replace it?", "Le fichier existe. Le remplacer ?"},
		{"20", "There is nothing to save", "Il n'y a rien à enregistrer"},
		{"21", "Missing details", "Détails manquants"},
		{"22", "Name", "Nom"},
		{"23", "Address", "Adresse"},
		{"24", "City", "Ville"},
		{"25", "Province", "Province"},
		{"26", "days left - Demo", "jours restants - Démo"},
		{"27", "User name", "Nom d'utilisateur"},
		{"28", "Licence code", "Code de licence"},
		{"29", "Postal code", "Code postal"},
		{"30", "Phone", "Téléphone"},
		{"31", "Installations", "Installations"},
		{"32", "E-mail", "Courriel"},
		{"33", "Website", "Site web"},
		{"34", "The trial is over", "La période d'essai est terminée"},
		{"35", "Activity", "Activité"},
		{"36", "Thank you for registering", "Merci de votre enregistrement"},
		{"37", "Installations left:", "Installations restantes :"},
		{"38", "Keep your user name and licence code in a safe place", "Conservez votre nom d'utilisateur et votre code de licence en lieu sûr"},
		{"39", "Too many installations", "Trop d'installations"},
		{"40", "Wrong user name or licence code", "Nom d'utilisateur ou code de licence erroné"},
		{"41", "Page details", "Page de détails"},
		{"42", "Fax", "Télécopieur"},
		{"43", "This licence is not valid", "Cette licence n'est pas valide"},
		{"44", "Registered to", "Enregistré au nom de"},
		{"45", "Seconds between page-details pages", "Secondes entre les pages de détails"},
		{"46", "Keep only the phones starting with (separated by ';')", "Garder seulement les téléphones commençant par (séparés par ';')"},
		{"47", "Page", "Page"},
		{"48", "rows", "lignes"},
		{"52", "A new version is available. Download it?", "Une nouvelle version est disponible. La télécharger ?"},
		{"53", "This is the latest version", "Vous avez la dernière version"},
		{"54", "Some rows lack their page details. Extract them now?", "Des lignes n'ont pas leur page de détails. Les extraire maintenant ?"},
		{"55", "The download failed", "Le téléchargement a échoué"},
		{"60", "Licence refused", "Licence refusée"},
	};

	/**
	 * Translate a text
	 * 
	 * @param _iID The ID of the text
	 * @param _sLang The language: "FR", else English
	 * @return The text, "" for an unknown ID
	 */
	public static String translateByID(int _iID, String _sLang)
	{
		// This is a linear scan, so the first row with a matching ID wins. Each call costs at most
		// one string compare per row.
		for (String[] sText : m_sTexts)
		{
			// The int becomes its decimal text ("" + 47 gives "47") to match the first column. Any
			// language other than exactly "FR", including "fr" or null, picks column 1 (English).
			// For example, translateByID(47, "FR") gives "Page" from column 2.
			if (sText[0].equals("" + _iID))
				return sText["FR".equals(_sLang) ? 2 : 1];
		}

		// An ID absent from the table, such as 50, 57 or a negative value, yields an empty string
		// rather than null, so callers that concatenate the result never get "null" in their text.
		return "";
	}
}
