package draraTix;

import java.util.Calendar;
import java.util.Date;

/**
 * Enregistrement
 */
class EnrEnCours implements GereProcessus.EncadreProc
{
	/**
	 * Instance de l'application
	 */
	DraraTix instance;
	/**
	 * True while a VLC process is expected to be recording. Relaunch and stop both check it.
	 */
	public boolean enCours = ENREG_NON_ENCOURS;
	/**
	 * Non enregistrement
	 */
	private static final boolean ENREG_NON_ENCOURS = false;
	/**
	 * Enregistrement en cours
	 */
	private static final boolean ENREG_ENCOURS = true;
	/**
	 * Processus
	 */
	GereProcessus processus = null;
	/**
	 * Date de depart
	 */
	public Date momentDep = null;
	/**
	 * Nom du fichier
	 */
	public String nomFichier = "";
	/**
	 * Indice de chaine
	 */
	public int indChaine = 0;
	/**
	 * Ancienne taille du fichier
	 */
	public long ancTailleFic = 0;
	/**
	 * Specifie si l'enregistrement se termine automatiquement
	 */
	public boolean enrProgramme = false;
	/**
	 * Nombre de reprises pour le fichier
	 */
	int nbrReprises = 0;
	/**
	 * Programmation parente
	 */
	Programmation progParent = null;

	/**
	 * Constructeur local
	 */
	EnrEnCours(DraraTix draraTix, int ind, String nom)
	{
		instance = draraTix;
		Calendar calend = Calendar.getInstance();
		indChaine = ind;
		momentDep = calend.getTime();
		nomFichier = nom;
		// Creating the object starts the recording immediately.
		lancerEnr();
	}

	/**
	 * Lance l'enregistrement (appelee automatiquement dans le constructeur)
	 */
	void lancerEnr()
	{
		/* On recupere les valeurs importantes */
		String adresseFlux = instance.listeChaines.getChaine(indChaine).adresse;
		String nomFic = nomFichier;
		// Each resume writes to a new file so the earlier part is kept. The 3rd resume of "x.ts"
		// writes "reprise3_x.ts".
		if (nbrReprises>0)
			nomFic = "reprise"+nbrReprises+"_"+nomFic;

		/* On prepare les parametres pour VLC */
		ParametreVlc parametre[] = new ParametreVlc[4];
		parametre[0] = new ParametreVlc(adresseFlux);
		parametre[1] = new ParametreVlc("sout","#standard","{access=file,mux=ts,dst="
			+instance.config.chmEnregistrements+GestionConfig.sepDoss+nomFic+"}");
		// The dummy interface keeps VLC from opening a window.
		parametre[2] = new ParametreVlc("intf","dummy");
		parametre[3] = new ParametreVlc("--dummy-quiet", ParametreVlc.WINDOWS);

		/* On lance le processus VLC */
		processus = new GereProcessus(instance, parametre, this);
		processus.start();

		/* On passe en "enregistrement en cours" */
		enCours = ENREG_ENCOURS;
	}

	/**
	 * Definir la programmation parente
	 * 
	 * @param progr la programmation parente, ou null
	 */
	public void setProgParent(Programmation progr)
	{
		progParent = progr;
		// enrProgramme always mirrors whether a parent programming is set.
		enrProgramme = (progParent!=null);
		instance.listeEnr.majListeEnrEnCours();
	}

	/**
	 * Obtenir la programmation parente
	 */
	public Programmation getProgParent()
	{
		return progParent;
	}

	/**
	 * Arreter l'enregistrement
	 */
	public void arreter()
	{
		// Does nothing once stopped, so repeated calls are harmless.
		if (enCours)
		{
			/* On arrete l'enregistrement */
			processus.terminer(false);

			/* On passe en "enregistrement non en cours" */
			enCours = ENREG_NON_ENCOURS;

			/* On met a jour le bouton */
			instance.listeEnr.majListeEnrEnCours();
		}
	}

	/**
	 * Relancer l'enregistrement
	 */
	public void relancer()
	{
		// Nothing is relaunched once arreter() has cleared enCours.
		if (enCours)
		{
			nbrReprises++;
			// The counter is never reset. Resumes 1 to 9 produce files, and reaching 10 abandons
			// the recording.
			if (nbrReprises>=10)
			{
				/* On a atteint le maximum de 10 tentatives avec problemes */
				arreter();
				instance.barreTaches.message("Arret d'un enregistrement",
					"Suite à de nombreux gels, un enregistrement a été abandonné.", true);
			}
			else
			{
				/* On tue le premier processus */
				processus.terminer(false);
	
				/* On en lance un nouveau */
				lancerEnr();
	
				/* On previent l'utilisateur de la relance */
				instance.barreTaches.message("Relance d'un enregistrement",
						"Suite à un gel, un enregistrement a été relancé.", true);
			}
		}
	}

	/**
	 * Reagir a la fin du processus
	 */
	@Override	/* From EncadreProc */
	public void reagirFinProcessus()
	{
		// Every end of the VLC process is treated as a freeze and goes through relancer().
		relancer();
	}
}
