/*
 * Holds the program's settings with built-in defaults and keeps them in sync with a key = value
 * text file in a per-user config folder. The constructor picks the OS type and creates that
 * folder. lireOptions loads the known keys from the file. enregistrerOptions rewrites the file: it
 * keeps unknown lines and trailing comments, replaces known values with the current fields, and
 * appends any known key the file lacks. optionsPremierDemarrage fills in the platform defaults on
 * first start, then saves them.
 */
package draraTix;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GestionConfig {
	
	
	private DraraTix instance;
	
	
	
	public static final String versionLog="0.4b";
	public static final String nomLog="DraraTix";
	protected static final String nomFicOptions="config.txt";
	protected static final String sepDoss=System.getProperty("file.separator");
	
	String chmFicExec;
	String dossierConfig;
	String typeOS;
	
	String nomFicChaines="listeChaines.m3u";
	String nomFicProgrammations="programmations.xml";
	String chmVlc="vlc";
	String chmEnregistrements=System.getProperty("user.home");
	String urlListeChaines="http://listes.example/DraraTix/listeChainesResel.m3u";
	String urlInfosMaj="http://listes.example/DraraTix/infosMaj.txt";
	
	String extVideo=".mpeg";
	
	/**
	 * Read as seconds; GestionListeEnr multiplies it by 1000 for its timer.
	 */
	int tempsInterVerif=15;//nombre de secondes entre deux survéillances des enregistrements en cours
	
	boolean importerChainesDem=true;
	boolean barreTaches=true;
	boolean premierDemarrage=true;
	
	GestionConfig(DraraTix draraTix){
		this.instance=draraTix;
		
		chmFicExec=System.getProperty("java.class.path");
		
		String osName= System.getProperty("os.name");
		
		// Matches "windows" anywhere in the lowercased OS name, so "Windows 10" gives windows and
		// names such as "Linux" or "Mac OS X" give unix.
		Pattern patron = Pattern.compile("windows");
		Matcher matcheur = patron.matcher(osName.toLowerCase());
		if(matcheur.find()){
			typeOS="windows";
		}
		else {
			typeOS="unix";
		}
		
		// The folder is named DraraTix on Windows and .DraraTix, a hidden folder, elsewhere,
		// directly under the user's home.
		if(typeOS=="windows")dossierConfig=System.getProperty("user.home")+sepDoss+"DraraTix";
		else dossierConfig=System.getProperty("user.home")+sepDoss+".DraraTix";
		
		File dossier = new File(dossierConfig);
		// mkdir creates only this last level, and its result is not checked.
		if(!dossier.isDirectory())dossier.mkdir();
		
		
		
	}// end constructeur
	
	
	/**
	 * Sets the standard VLC install path for the platform, creates the recordings folder,
	 * refreshes the options shown in the main window, clears the first-start flag and saves, then
	 * tells the main window. Any exception is swallowed: if a step throws, the steps after it are
	 * skipped, so premierDemarrage may stay true and nothing is saved.
	 */
	void optionsPremierDemarrage(){
		try{
		
		if(typeOS=="windows")chmVlc=(new File("C:\\Program Files\\VideoLAN\\VLC\\vlc.exe")).getCanonicalPath();
		else chmVlc=(new File("/usr/bin/vlc")).getCanonicalPath();
		
		File dosEnr =new File(dossierConfig+sepDoss+"enregistrements");
		if(!dosEnr.isDirectory())dosEnr.mkdir();
		chmEnregistrements=dosEnr.getCanonicalPath();
		instance.fenPrin.majAffOptions();
		premierDemarrage=false;
		enregistrerOptions();
		instance.fenPrin.signalerPremierDemarrage();
		}
		catch(Exception e){}
		
	}//fin optionsPremierDemarrage
	
	
	void lireOptions(){
		
		try{
			
			FileReader lecteur= new FileReader(dossierConfig+sepDoss+nomFicOptions);
			
			int ch=lecteur.read();
			char chC;
			String ligne;
			while(ch!=-1){
				ligne="";
				chC=(char)ch;
				// Splits on '\n' only; with CRLF line endings the '\r' stays at the end of the line,
				// where the $ of the pattern leaves it out of the value.
				while((chC!='\n')&&(ch!=-1)){
					ligne+=chC;
					ch=lecteur.read();
					if(ch!=-1)chC=(char)ch;
				}
				//on a une ligne du fichier
				Pattern patron = Pattern.compile("^ *([a-zA-Z_-]+) *= *([^#]*?) *(#.*)?$");
				Matcher matcheur = patron.matcher(ligne);
				if(matcheur.find()){
					
				
					if(matcheur.group(1).equals("nomFicChaines")){
						nomFicChaines=matcheur.group(2);
					}
					else if(matcheur.group(1).equals("chmVlc")){
						chmVlc=matcheur.group(2);
					}
					else if(matcheur.group(1).equals("chmEnregistrements")){
						chmEnregistrements=matcheur.group(2);
					}
					else if(matcheur.group(1).equals("urlListeChaines")){
						urlListeChaines=matcheur.group(2);
					}
					else if(matcheur.group(1).equals("urlInfosMaj")){
						urlInfosMaj=matcheur.group(2);
					}
					else if(matcheur.group(1).equals("tempsInterVerif")){
						// A value that is not an integer throws, and reading stops in the catch
						// below.
						tempsInterVerif=Integer.parseInt(matcheur.group(2));
					}
					else if(matcheur.group(1).equals("premierDemarrage")){
						// Only the exact value "1" counts as true; "true" or "yes" read as false.
						premierDemarrage=(matcheur.group(2).equals("1"));
					}
					else if(matcheur.group(1).equals("barreTaches")){
						barreTaches=(matcheur.group(2).equals("1"));
					}
					else {
						// Unknown keys do not stop reading, and enregistrerOptions writes them
						// back unchanged.
						System.out.println("Variable de configuration inconnue : "+matcheur.group(1));
					}
					
				}
				
				ch=lecteur.read();
				
				
				
				
			}//fin while
			lecteur.close();
			
		}//fin try
		catch(Exception e){
			//pas de fichier de configuration
			enregistrerOptions();
		}
		
		
	}//fin lireOptions
	
	
	void enregistrerOptions(){
		
		
		String contenuArecrire="";
		boolean ecrNomFicChaines=false;
		boolean ecrChmVlc=false;
		boolean ecrChmEnregistrements=false;
		boolean ecrUrlListeChaines=false;
		boolean ecrUrlInfosMaj=false;
		boolean ecrPremierDemarrage=false;
		boolean ecrTempsInterVerif=false;
		boolean ecrBarreTaches=false;
		
		
		
		try{
			
			FileReader lecteur= new FileReader(dossierConfig+sepDoss+nomFicOptions);
			
			int ch=lecteur.read();
			char chC;
			String ligne;
			
			while(ch!=-1){
				ligne="";
				chC=(char)ch;
				while((chC!='\n')&&(ch!=-1)){
					ligne+=chC;
					ch=lecteur.read();
					if(ch!=-1)chC=(char)ch;
				}
				//on a une ligne du fichier
				Pattern patron = Pattern.compile("^ *([a-zA-Z_-]+) *= *([^#]*)( *(#.*)?)$");
				Matcher matcheur = patron.matcher(ligne);
				if(matcheur.find()){
					
				
					if(matcheur.group(1).equals("nomFicChaines")){
						contenuArecrire+="nomFicChaines = "+nomFicChaines;
						ecrNomFicChaines=true;
					}
					else if(matcheur.group(1).equals("chmVlc")){
						contenuArecrire+="chmVlc = "+chmVlc;
						ecrChmVlc=true;
					}
					else if(matcheur.group(1).equals("chmEnregistrements")){
						contenuArecrire+="chmEnregistrements = "+chmEnregistrements;
						ecrChmEnregistrements=true;
					}
					else if(matcheur.group(1).equals("urlListeChaines")){
						contenuArecrire+="urlListeChaines = "+urlListeChaines;
						ecrUrlListeChaines=true;
					}
					else if(matcheur.group(1).equals("urlInfosMaj")){
						contenuArecrire+="urlInfosMaj = "+urlInfosMaj;
						ecrUrlInfosMaj=true;
					}
					else if(matcheur.group(1).equals("tempsInterVerif")){
						contenuArecrire+="tempsInterVerif = "+tempsInterVerif;
						ecrTempsInterVerif=true;
					}
					
					else if(matcheur.group(1).equals("premierDemarrage")){
						if(premierDemarrage)contenuArecrire+="premierDemarrage = 1";
						else contenuArecrire+="premierDemarrage = 0";
						ecrPremierDemarrage=true;
					}
					
					else if(matcheur.group(1).equals("barreTaches")){
						if(barreTaches)contenuArecrire+="barreTaches = 1";
						else contenuArecrire+="barreTaches = 0";
						ecrBarreTaches=true;
					}
					
					
					else {
						// Unknown keys are written back with their own value.
						contenuArecrire+=matcheur.group(1)+" = "+matcheur.group(2);
					}
					
					contenuArecrire+=matcheur.group(3);
					
				}
				else contenuArecrire+=ligne;
				
				// Each line gets a "\n", so the rewritten file ends with a newline; a '\r' read
				// from a CRLF line is kept.
				contenuArecrire+="\n";
				ch=lecteur.read();
				
				
				
				
			}//fin while
			lecteur.close();
			
		}//fin try
		catch(Exception e){
			//pas de fichier de configuration
		}
		
		finally{
			// Known keys not found in the file are appended, each after a "\n". With no file,
			// contenuArecrire is empty, so the new file starts with a blank line followed by all
			// eight keys.
			if(!ecrNomFicChaines)contenuArecrire+="\nnomFicChaines = "+nomFicChaines;
			if(!ecrChmVlc)contenuArecrire+="\nchmVlc = "+chmVlc;
			if(!ecrChmEnregistrements)contenuArecrire+="\nchmEnregistrements = "+chmEnregistrements;
			if(!ecrUrlListeChaines)contenuArecrire+="\nurlListeChaines = "+urlListeChaines;
			if(!ecrUrlInfosMaj)contenuArecrire+="\nurlInfosMaj = "+urlInfosMaj;
			if(!ecrTempsInterVerif)contenuArecrire+="\ntempsInterVerif = "+tempsInterVerif;
			if(!ecrPremierDemarrage){
				if(premierDemarrage)contenuArecrire+="\npremierDemarrage = 1";
				else contenuArecrire+="\npremierDemarrage = 0";
			}
			if(!ecrBarreTaches){
				if(barreTaches)contenuArecrire+="\nbarreTaches = 1";
				else contenuArecrire+="\nbarreTaches = 0";
			}
		
			try{
				
				// FileWriter replaces the whole file with the rebuilt text.
				FileWriter ecrivain = new FileWriter(dossierConfig+sepDoss+nomFicOptions);
				ecrivain.write(contenuArecrire);
				ecrivain.close();
				
			}
			catch(Exception e){
				System.out.println("Erreur d'ecriture du fichier de configuration : "+e);
			}
		}
		
	}//fin enregistrerOptions

}
