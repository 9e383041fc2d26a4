package com.draledex.workflow.util;

public class StringUtil
{
	public static String decodeParam(String strParamValue)
	{
		// Null input throws here, unlike encodeParam. %0D maps to "\n" and %0A to "\r", mirroring
		// encodeParam, so decodeParam(encodeParam(s)) returns s.
		strParamValue = ReplaceString(strParamValue, "%09", "\t");
		strParamValue = ReplaceString(strParamValue, "%0D", "\n");
		strParamValue = ReplaceString(strParamValue, "%0A", "\r");
		strParamValue = ReplaceString(strParamValue, "%2F", "/");
		strParamValue = ReplaceString(strParamValue, "%20", " ");
		strParamValue = ReplaceString(strParamValue, "%3F", "?");
		// "%25" must be decoded last so escaped percent signs are not decoded again
		strParamValue = ReplaceString(strParamValue, "%25", "%");

		return strParamValue;
	}

	public static String encodeParam(String strParamValue)
	{
		if (strParamValue != null && !strParamValue.equals(""))
		{
			// "%" is escaped first so percent signs added by later steps are not escaped again: "a
			// b%" becomes "a%20b%25".
			strParamValue = ReplaceString(strParamValue, "%", "%25");
			strParamValue = ReplaceString(strParamValue, " ", "%20");
			strParamValue = ReplaceString(strParamValue, "/", "%2F");
			strParamValue = ReplaceString(strParamValue, "\r", "%0A");
			strParamValue = ReplaceString(strParamValue, "\n", "%0D");
			strParamValue = ReplaceString(strParamValue, "\t", "%09");
			strParamValue = ReplaceString(strParamValue, "?", "%3F");

			return strParamValue;
		} else
		{
			return "";
		}
	}

	/*
	 * This method makes replace every single substring of source with
	 * replacement.
	 */
	private static String ReplaceString(String source, String target, String replacement)
	{
		String strNew = "";
		int idx = -1;
		// Searching continues only after each match, so replacement text is never rescanned.
		// target must be non-empty, or indexOf keeps returning 0 and the loop never ends.
		for (idx = source.indexOf(target); idx >= 0; idx = source.indexOf(target))
		{
			strNew = new StringBuffer(strNew).append(source.substring(0, idx)).toString();
			strNew = new StringBuffer(strNew).append(replacement).toString();
			source = source.substring(idx + target.length());
		}
		strNew = new StringBuffer(strNew).append(source).toString();

		return strNew;
	}

	/*
	 * This method makes a headerLen byte string that indicates metadata's
	 * length, padded with spaces.
	 */
	public static byte[] makeNetworkHeader(String meta, int headerLen)
	{
		// Byte length in the default charset, in decimal, padded right with spaces. 123 bytes with
		// headerLen 8 gives "123     ". A longer number is not cut.
		String metaLen = new StringBuffer().append(meta.getBytes().length).toString();
		for (int i = metaLen.length(); i < headerLen; i++)
			metaLen = new StringBuffer(metaLen).append(" ").toString();
		return metaLen.getBytes();
	}

	/* Returning file extension of strInput */
	public static String getFileExtension(String strInput)
	{
		int nPos = 0;
		String strReturn;

		// "a.tar.gz" gives "gz" and "name." gives "". Without a dot the whole input is returned.
		if ((nPos = strInput.lastIndexOf(".")) != -1)
		{
			strReturn = strInput.substring(nPos + 1);
		} else
		{
			strReturn = strInput;
		}

		return strReturn;
	}

	/* Returning value corresponded to key of strInput */
	public static String getValueByKey(String strInput, String key)
	{
		// Assumes strInput starts with key plus one separator character, which is not checked:
		// "id=42" with key "id" gives "42".
		if (strInput != null && key != null)
			return strInput.substring(key.length() + 1);
		else
			return null;
	}

	/* Returning the key part of strInput before the last '=' */
	public static String getKeyString(String strInput)
	{
		int nPos = 0;
		String strReturn;

		// Splits at the last "=", so "a=b=c" gives "a=b".
		if ((nPos = strInput.lastIndexOf("=")) != -1)
		{
			strReturn = strInput.substring(0, nPos);
		} else
		{
			strReturn = strInput;
		}

		return strReturn;
	}

}
