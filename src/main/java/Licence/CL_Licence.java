/*
 * Checks a user name and code pair against a code computed from the name. On a match the pair is
 * accepted for names starting with CA or PY; for any other name it stores a block flag and ends
 * the program. The name must be longer than ten characters. Four running sums each add a term for
 * every character; the sums are joined with hyphens and passed through CL_ABC.convert, and the
 * result is compared with the entered code. CL_Registry.isPirate reads the stored block flag, and
 * CL_LicenceDialog.start checks it.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

public class CL_Licence implements CL_Constants
{
  static public boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
  {
    String strCodeEntered = "";
    int intCodeEntered1 = 0;
    int intCodeEntered2 = 0;
    int intCodeEntered3 = 0;
    int intCodeEntered4 = 0;
    int i = 0;
    String strCode = null;
    // Names of ten characters or fewer are rejected at once, without computing any sum.
    if (_user.length() > 10)
    {
      // Derive the expected code from the characters of the user name
      for (i = 0; i < _user.length(); i++)
      {
        char c = _user.charAt(i);
        int j = (int) c;
        // Worked example: for 'A' (65), 65 % 2 is 1, so this sum gains 1 * 7 + 47 = 54; an even
        // character code would add only 47.
        intCodeEntered1 = intCodeEntered1 + ((j % 2) * 7) + 47;
      }
      for (i = 0; i < _user.length(); i++)
      {
        char c = _user.charAt(i);
        int j = (int) c;
        intCodeEntered2 = intCodeEntered2 + ((j % 5) * 2) + 69;
      }
      for (i = 0; i < _user.length(); i++)
      {
        char c = _user.charAt(i);
        int j = (int) c;
        intCodeEntered3 = intCodeEntered3 + ((j % 6) * 4) + 72;
      }
      for (i = 0; i < _user.length(); i++)
      {
        char c = _user.charAt(i);
        int j = (int) c;
        intCodeEntered4 = intCodeEntered4 + ((j % 4) * 7) + 79;
      }
      // Each sum gains at least its constant term per character, so for an 11-character name the
      // first sum lies between 11 * 47 = 517 and 11 * 54 = 594.
      strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
      strCodeEntered = CL_ABC.convert(strCodeEntered);
      // Concatenating with "" makes a null code the string "null" instead of throwing on equals.
      strCode = "" + _code;
      if (strCode.equals(strCodeEntered))
      {
        // A matching code is accepted only for these two prefixes; any other name with a matching
        // code falls into the block path below.
        if ((_user.startsWith("CA") == true) || (_user.startsWith("PY") == true))
        {
          return true;
        }
        // The parameter and the persistent block flag are stored before the dialog appears,
        // because the process ends a few lines later.
        CL_Parameters.set("TRYS", "true");
        CL_Registry.blockPirate();
        {
          if (_licenceDlg != null)
          {
            _licenceDlg.setVisible(false);
          }
          CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
          piratesDlg.setVisible(true);
          // Forces an immediate paint, since this thread then sleeps for 30 seconds before hiding
          // the dialog and exiting.
          piratesDlg.update(piratesDlg.getGraphics());
          try
          {
            Thread.sleep(30000);
          }
          catch (InterruptedException ex)
          {
          }
          piratesDlg.setVisible(false);
          System.exit(0);
        }
      }
      else
      {
        return false;
      }
    }
    else
    {
      return false;
    }
    return false;
  }
}
