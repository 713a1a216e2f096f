/*
 * Builds a list of the regular files in the recordings folder named in the configuration, each
 * with its name and size, then asks the main window to redraw from it; other code reads the
 * entries by index or as the whole vector.
 */
package draraTix;

import java.io.File;
import java.util.Vector;

class GestionListeFichiers
{
	private DraraTix instance ;
	private Vector<Fichier> listeFic = new Vector<Fichier>() ;
	
	GestionListeFichiers(DraraTix resel)
	{
		instance = resel ;	
	}
	
	static class Fichier
	{
		public int taille ;
		public String nom ;
		Fichier(String unNom, int maTaille)
		{
			taille = maTaille;
			nom = unNom ;
		}
	}
	
	void majListeFic()
	{
		File dossierEnregistrements ;
		String nomsFichiers[] ;
		
		dossierEnregistrements = new File(instance.config.chmEnregistrements) ;
		nomsFichiers = dossierEnregistrements.list() ;
		// When the folder cannot be listed, list() gives null, so the previous list is kept, but
		// the window is still refreshed.
		if(nomsFichiers != null)
		{
			listeFic = new Vector<Fichier>() ;
			for(int i=0; i < nomsFichiers.length; i++)
			{
				File unFichier = new File(instance.config.chmEnregistrements + GestionConfig.sepDoss + nomsFichiers[i]) ;
				// Sizes are bytes divided by 1,000,000 with integer division, so 2,500,000 bytes
				// shows as 2 and anything under 1,000,000 bytes as 0.
				if(!unFichier.isDirectory())
					listeFic.add(new Fichier(nomsFichiers[i], (int)(unFichier.length()/1000000))) ;
			}
		}
		instance.fenPrin.majListeFic() ;
	}
	
	Fichier getFichier(int ind)
	{
		return listeFic.elementAt(ind) ;
	}

	int nbrFichiers()
	{
		return listeFic.size() ;
	}

	Vector getListe()
	{
		return listeFic ;
	}
}
