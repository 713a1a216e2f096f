/*
 * Keeps the scheduled recordings in a vector, saves them to a text file in the configuration
 * folder and reloads them from it, and keeps the main window and the file list in step. Each add,
 * delete or load ends in majListeProg, which drops finished entries before refreshing the
 * programme list and then the recorded-files list. Because of this, callers see no finished
 * entries after these calls. Entries are addressed by their current index in the vector.
 */
package draraTix;

import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GestionListeProg
{
	DraraTix instance;
	
	private Vector<Programmation> listeProgrammes = new Vector<Programmation>() ;
	
	GestionListeProg(DraraTix resel)
	{
		instance = resel ;
	}
	
	/* --- METHODES ECHANGEANT AVEC LA FENETRE PRINCIPALE --- */
	void majListeProg()
	{
		int i ;
		// Decrementing i after a removal looks at the same index again, because removeElementAt
		// shifts later elements down; otherwise the second of two finished entries in a row would
		// be skipped.
		for(i=0; i<listeProgrammes.size(); i++)
			if(listeProgrammes.elementAt(i).fini)
			{
				listeProgrammes.removeElementAt(i) ;
				i-- ;
			}
		instance.fenPrin.majListeProg() ;
		instance.listeFichiers.majListeFic();
	}
	
	/* --- METHODES DE SAUVEGARDE DES PROGRAMMATIONS --- */
	void enregistrerProg()
	{
		int i ;
		String contenu = "" ;
		
		for(i=0; i<listeProgrammes.size(); i++)
		{
			Programmation progEnCours= listeProgrammes.elementAt(i);
			// Each entry's text is preceded by two blank-line characters, and the whole file is
			// rewritten, so an empty list writes an empty file.
			contenu += "\n\n" + progEnCours.repTexte() ;
		}
		try
		{
			FileWriter fichierProg ;
			fichierProg = new FileWriter(instance.config.dossierConfig + GestionConfig.sepDoss 
					+ instance.config.nomFicProgrammations) ;
			fichierProg.write(contenu) ;
			fichierProg.close() ;			
		}
		catch(Exception e)
		{
			// A write failure is only printed; the in-memory list stays as it was.
			System.out.println("Erreur d'ecriture du fichier des programmations : " +e);
		}
	}
	
	void importerProg()
	{
		int caractere ;
		String contenu = "" ;
		
		try
		{
			FileReader fichierProg ;
			fichierProg = new FileReader(instance.config.dossierConfig + GestionConfig.sepDoss 
					+ instance.config.nomFicProgrammations) ;

			// The file is read one character at a time until read() returns -1 at its end.
			caractere = fichierProg.read() ;
			while (caractere != -1)
			{
				contenu += (char)caractere ;
				caractere = fichierProg.read() ;
			}
			fichierProg.close() ;
			
			//L'option Pattern.DOTALL est utilisee afin de prendre en compte les caracteres de retour a la ligne
			Matcher repRegExp = Pattern.compile("<programmation>.*?</programmation>", Pattern.DOTALL).matcher(contenu);
			// Each non-greedy match is one programmation block, so several blocks in one file are
			// found separately; blocks that fail to parse (null) or are already finished are not
			// added.
			while (repRegExp.find())
			{
				Programmation uneProg = Programmation.progDeTexte(instance, repRegExp.group(0)) ;		
				if(uneProg != null && !uneProg.fini)
					listeProgrammes.add(uneProg);
			}
			majListeProg();
		}
		catch(Exception e)
		{
			// A missing or unreadable file still refreshes both views, leaving the list unchanged.
			majListeProg();
		}
	}
	
	/* --- AUTRES METHODES --- */
	int nbrProg()
	{
		return listeProgrammes.size();
	}
	
	Vector getListe()
	{
		return listeProgrammes ;
	}
	
	Programmation getProg(int index)
	{
		return listeProgrammes.elementAt(index) ;
	}
	
	void supprProg(int indice)
	{
		Programmation uneProg = instance.listeProg.getProg(indice);
		// A finished entry is not removed here, but majListeProg removes every finished entry
		// right after.
		if(!uneProg.fini)
		{
			uneProg.supprimer();
			listeProgrammes.removeElementAt(indice);
		}
		majListeProg();
	}
	
	Programmation ajoutProg(String nomProg, int identChaine, int unJour, int unMois, int uneAnnee, int uneHeureDep, 
			int uneMinuteDep, int uneHeureFin, int uneMinuteFin)
	{
		// The Programmation constructor starts its own thread, so the entry is already scheduled
		// when added. Only unfinished entries are kept, but the object is returned either way.
		Programmation uneProg = new Programmation(instance, nomProg, identChaine, unJour, unMois, 
				uneAnnee, uneHeureDep, uneMinuteDep, uneHeureFin,uneMinuteFin);
		if(uneProg != null && !uneProg.fini)
			listeProgrammes.add(uneProg);
		majListeProg();
		return uneProg;
	}
	
	Programmation ajoutProg(String nomProg, int identChaine, Vector lesJours, int uneHeureDep, 
			int uneMinuteDep, int uneHeureFin, int uneMinuteFin) 
	{
		Programmation uneProg = new Programmation(instance, nomProg, identChaine, lesJours, uneHeureDep, 
				uneMinuteDep, uneHeureFin,uneMinuteFin);
		if(uneProg != null && !uneProg.fini)
			listeProgrammes.add(uneProg);
		majListeProg();
		return uneProg;
	}
	
	/**
	 * Takes over a recording that is already running so that it stops at the given end time.
	 */
	Programmation ajoutProg(String nomProg, EnrEnCours instEnr, int uneHeureFin, int uneMinuteFin)
	{
		Programmation uneProg = new Programmation(instance, nomProg, instEnr, uneHeureFin,uneMinuteFin);
		if(uneProg != null && !uneProg.fini)
			listeProgrammes.add(uneProg);
		majListeProg();
		return uneProg;
	}
}
