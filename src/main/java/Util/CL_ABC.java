package Util;

/**
 * Letters for digits
 */
public class CL_ABC
{
	/**
	 * Turn the digits of "n-n-n-n" into letters, 0 to A through 9 to J, keeping the dashes
	 * 
	 * @param _sCode The code
	 * @return The code in letters
	 */
	public static String convert(String _sCode)
	{
		StringBuilder sb = new StringBuilder();

		for (char c : _sCode.toCharArray())
			sb.append(Character.isDigit(c) ? (char)('A' + c - '0') : c);

		return sb.toString();
	}
}
