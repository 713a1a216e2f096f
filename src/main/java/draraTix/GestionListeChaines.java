/*
 * Loads the channel list from an M3U file in the config folder into an in-memory list of
 * name/address pairs. A "#EXTINF:0,name" line gives a name, and the next line gives that channel's
 * address. If the file cannot be read, an empty file is written and the list is downloaded from
 * the configured URL. A downloaded list holding a REDIRECTION line makes the config save the new
 * URL and the download start again; otherwise the content is saved to the config folder and read
 * again.
 */
package draraTix;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GestionListeChaines {
	
	/**
	 * Channels keep their file order; that index is the one used by the combo box and by
	 * recordings.
	 */
	private Vector<Chaine> listeChaines=new Vector<Chaine>();
	
	private DraraTix instance;
	
	static class Chaine {
		public String nom;
		public String adresse;
		
		Chaine(String adresse, String nom){
			this.adresse=adresse;
			this.nom=nom;
		}
	}
	
	GestionListeChaines(DraraTix draraTix){
		this.instance=draraTix;
		}
	
	
	Chaine getChaine(int ind){
		return listeChaines.elementAt(ind);
	}
	
	int nbrChaines(){
		return listeChaines.size();
	}
	
	/**
	 * Returns the list itself, so changes made by the caller affect this object.
	 */
	Vector getListe(){
		return listeChaines;
	}
	
	void lireListeChaines(){
		String nomTampon="";
		String contenuLign="";
		
		// Cleared first, so reading again after an import does not add the channels twice.
		listeChaines.clear();
		
		try{
			FileReader lecteur= new FileReader(instance.config.dossierConfig+GestionConfig.sepDoss+instance.config.nomFicChaines);
			int ch=lecteur.read();
			char chC;
			
			while(ch!=-1){
				contenuLign="";
				chC=(char)ch;
				while((chC!='\n')&&(ch!=-1)){
					contenuLign+=chC;
					ch=lecteur.read();
					if(ch!=-1)chC=(char)ch;
				}
				
				// An empty nomTampon means an #EXTINF line is awaited; only a duration of exactly
				// 0 matches, so "#EXTINF:-1,..." is skipped. Example: "#EXTINF:0, Chaine 1 "
				// stores "Chaine 1", and the next line becomes its address.
				if(nomTampon==""){
					Pattern patron = Pattern.compile("^\\s*#EXTINF\\s*:\\s*0\\s*,\\s*(.+?)\\s*$");
					Matcher matcheur = patron.matcher(contenuLign);
					if(matcheur.find()){
						nomTampon=matcheur.group(1);
					}
				}
				else{
					// The line right after a name is always taken as the address, even when blank,
					// with the spaces around it trimmed.
					Pattern patron = Pattern.compile("^\\s*(.*?)\\s*$");
					Matcher matcheur = patron.matcher(contenuLign);
					matcheur.find();
					listeChaines.addElement(new Chaine(matcheur.group(1),nomTampon));
					nomTampon="";
				}
				
				ch=lecteur.read();
			}
			lecteur.close();
		}//fin try
		catch(Exception e){
			try{
				// This empty file is written under the bare file name, which a path relative to
				// the working directory resolves.
				FileWriter fichier= new FileWriter(instance.config.nomFicChaines);
				fichier.write("");
				fichier.close();
				importerListeChaines();
			}
			catch(Exception ee){
				System.out.println("Impossible de recuperer la liste des chaines : "+ee);
			}
		}
	}//fin lireListeChaines
	
	void importerListeChaines(){
		String contenuFic="";
		int ch;
		try{	
			
			InputStream stream = new URL(instance.config.urlListeChaines).openStream();
			ch=stream.read();
			while(ch!=-1){
				// Each byte read becomes one char.
				contenuFic+=(char)ch;
				ch=stream.read();
			}
			stream.close();
		}//fin try
		catch(Exception e){
			System.out.println("Impossible d'acceder a la liste des chaines distante : "+e);
			// The saved list is kept as it is.
			return;
		}
		
		
		// The redirection marker may appear anywhere in the downloaded text. The URL constructor
		// only checks the form of the new address; if it is rejected, nothing is saved and the
		// import ends quietly.
		Pattern pat=Pattern.compile("REDIRECTION\\s*:\\s*(\\S+)");
		Matcher mat = pat.matcher(contenuFic);
		if(mat.find()){
			String nouvAdrFic=mat.group(1);
			
			try{	
				new URL(nouvAdrFic);
				//Si l'url ne declenche pas d'exception on l'ecrit dans les préférences
				instance.config.urlListeChaines=nouvAdrFic;
				instance.config.enregistrerOptions();
				importerListeChaines();
				}//fin try
				catch(Exception e){
				}
			
			
		}//fin si on a trouve une redirection
		else{
			try{
					FileWriter fichier= new FileWriter(instance.config.dossierConfig+GestionConfig.sepDoss+instance.config.nomFicChaines);
					fichier.write(contenuFic);
					fichier.close();
					// Reads the file just written, which rebuilds the in-memory list.
					lireListeChaines();
				}
				catch(Exception e){
					System.out.println("Erreur d'ecriture du fichier de liste des chaines : "+e);
				}
			
		}
		
	}//fin importerListeChaines
	

}
