/*
 * Describes one command-line argument, either a raw string or a --name=value pair with optional
 * trailing text, possibly limited to Windows or to Unix, and renders it for the running system.
 */
package draraTix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ParametreVlc
{
	String nom;
	String valeur;
	String precisions;
	String paramSeul = "";
	int pourOS = TOUS_SYSTEMES;
	static final int TOUS_SYSTEMES = 0;
	static final int UNIX = 1;
	static final int WINDOWS = 2;


	ParametreVlc(String n, String v, String p)
	{
		nom = n;
		valeur = v;
		precisions = p;
	}
	
	ParametreVlc(String n, String v)
	{
		nom = n;
		valeur = v;
		precisions = "";
	}
	
	ParametreVlc(String p)
	{
		paramSeul = p;
	}
	
	ParametreVlc(String n, String v, String p, int osUtilisation)
	{
		nom = n;
		valeur = v;
		precisions = p;
		pourOS = osUtilisation;
	}
	
	ParametreVlc(String n, String v, int osUtilisation)
	{
		nom = n;
		valeur = v;
		precisions = "";
		pourOS = osUtilisation;
	}
	
	ParametreVlc(String p, int osUtilisation)
	{
		paramSeul = p;
		pourOS = osUtilisation;
	}

	String chaine()
	{
		// Windows is detected by finding "windows" in the lowercased os.name property; every other
		// system counts as Unix.
		String os = System.getProperty("os.name");
		Matcher repWindows = Pattern.compile("windows").matcher(os.toLowerCase());
		if(repWindows.find())
		{
			// A non-empty paramSeul wins over the pair. On Windows the value is quoted: nom "x",
			// valeur "a b", precisions "" gives --x="a b", while elsewhere it gives --x=a b. A
			// parameter for the other system yields null.
			if(pourOS == TOUS_SYSTEMES || pourOS == WINDOWS)	
				if(!paramSeul.equals(""))
					return paramSeul;
				else
					return "--" + nom + "=" + "\"" + valeur + "\"" + precisions;
			else
				return null;
		}
		else 
			if(pourOS == TOUS_SYSTEMES || pourOS == UNIX)
				if(!paramSeul.equals(""))
					return paramSeul;
				else
					return "--" + nom + "=" + valeur + precisions;
			else
				return null;
	}
}
