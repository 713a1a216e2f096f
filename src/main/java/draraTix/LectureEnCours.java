/*
 * Tracks a single playback at a time, either a recorded file or a live channel, run through a
 * GereProcessus that calls reagirFinProcessus when it ends. Starting any playback first stops the
 * current one, and each change of state refreshes the main window.
 */
package draraTix;

class LectureEnCours implements GereProcessus.EncadreProc
{
	DraraTix instance;

	static final int FICHIER = 1;
	static final int CHAINE = 2;

	/**
	 * typeLecture stays 0 until the first launch, then holds FICHIER or CHAINE.
	 */
	int typeLecture = 0;
	boolean enCours = false;
	int indChaine = 0;
	String nomFichier = "";
	private GereProcessus processus = null;

	LectureEnCours (DraraTix resel)
	{
		instance = resel;
	}

	public void lancerFichier(String titre)
	{
		if(enCours)
			arreter();
		enCours = true;
		typeLecture = FICHIER;
		nomFichier = titre;
		processus = new GereProcessus(instance, new ParametreVlc[] {new ParametreVlc(instance.config.chmEnregistrements + GestionConfig.sepDoss + titre)}, this);
		processus.start();
		instance.fenPrin.majEnCours();
	}
	
	public void lancerChaine()
	{ 
		if(enCours)
			arreter();
		int ind = instance.fenPrin.chaineSelectionnee();
		indChaine = ind;
		// A negative index means no channel is selected; then nothing starts, although the
		// previous playback has already been stopped.
		if(ind >= 0)
		{
			enCours = true ;
			typeLecture = CHAINE;
			String titre = instance.listeChaines.getChaine(ind).adresse;
			processus = new GereProcessus(instance, new ParametreVlc[] {new ParametreVlc(titre)}, this);
			processus.start();
			instance.fenPrin.majEnCours();
		}
	}

	public void lancerChaine(int indiceChaine)
	{ 
		if(enCours)
			arreter();
		enCours = true ;
		typeLecture = CHAINE;
		indChaine = indiceChaine;
		String titre = instance.listeChaines.getChaine(indiceChaine).adresse;
		processus = new GereProcessus(instance, new ParametreVlc[] {new ParametreVlc(titre)}, this);
		processus.start();
		instance.fenPrin.majEnCours();
	}
	
	public void arreter()
	{
		if(enCours)
		{
			processus.terminer(false) ;
			// The process is told to end, and then the same end handling the callback uses runs
			// here, so the state is reset at once.
			reagirFinProcessus();
		}
	}

	public void reagirFinProcessus()
	{ 
		enCours = false;
		instance.fenPrin.majEnCours();
	}
}
