package draraTix;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe principale du programme
 * @version 0.4b
 *
 */
public class DraraTix
{
	/** Fenêtre principale */
	FenetrePrincipale fenPrin;
	/** Gestion des options */
	GestionConfig config = new GestionConfig(this);
	/** Gestion de la liste des chaines */
	GestionListeChaines listeChaines;
	/** Gestion de la liste des enregistrements */
	GestionListeEnr listeEnr;
	/** Gestion de la liste des fichiers enregistrés */
	GestionListeFichiers listeFichiers;
	/** Gestion de la liste des programmations */
	GestionListeProg listeProg;
	/** Gestion de l'icone dans la barre de tâches */
	GestionTray barreTaches = new GestionTray(this);
	/** Lecture en cours */
	LectureEnCours lecture;
	
	/**
	 * Fonction main
	 * @param args Si le premier argument est "discret", le programme démarera caché
	 */
	public static void main(String[] args)
	{
		System.out.println("DraraTix 0.4b");
		// The window is visible unless the first argument is exactly "discret". With no arguments
		// it is always visible.
		new DraraTix(args == null || args.length <= 0 || !args[0].equals("discret"));
	}
	/**
	 * Constructeur privé
	 * @param visible <code>true</code> si la fenêtre principale doit s'afficher, sinon <code>false</code>
	 */
	private DraraTix(Boolean visible)
	{
		fenPrin = new FenetrePrincipale(this);
		listeChaines = new GestionListeChaines(this);
		listeFichiers = new GestionListeFichiers(this);
		listeEnr = new GestionListeEnr(this);
		lecture = new LectureEnCours(this);
		listeProg = new GestionListeProg(this);
		
		// The options must be read before the first-start and import checks, which depend on them.
		config.lireOptions();
		if (config.premierDemarrage)
			config.optionsPremierDemarrage();
		if (config.importerChainesDem)
			listeChaines.importerListeChaines();
		listeChaines.lireListeChaines(); // Lecture de la liste des chaines
		listeProg.importerProg();
		listeFichiers.majListeFic(); // Lecture de la liste des fichiers enregistrés
		
		if (config.barreTaches)
			barreTaches.afficher();
		
		fenPrin.majListeChaines();
		fenPrin.majAffOptions();
		// The window is only shown after the channel list and options display are filled.
		fenPrin.setVisible(visible);
	}
	/**
	 * Arrête tout et quitte le programme. Cette fonction doit être appelée à la fermeture du programme
	 * @return Cette fonction ne retourne rien
	 */
	public boolean sortir()
	{
		lecture.arreter();
		listeProg.enregistrerProg();
		for (int iProg = 0; iProg < listeProg.nbrProg(); iProg++)
		{
			Programmation prog = listeProg.getProg(iProg);
			if (prog.enCours)
			{
				prog.arreterEnrEnCours();
				// The same index is checked again after stopping, so the loop only moves on once
				// that entry is no longer in progress.
				iProg--;
			}
		}
		// A stopped recording leaves the list, so the first one is stopped until none is left.
		while (listeEnr.nbrEnr() > 0)
			listeEnr.getEnr(0).arreter();
		System.exit(0);
		return true;
	}
	/**
	 * Vérifie s'il y a une nouvelle version du programme. D'abord, l'URL {@link GestionConfig#urlInfosMaj} est lue. S'il comporte une ligne de la forme "REDIRECTION: URL", il répète l'opération avec la nouvelle URL. Si non, il vérifie de la ligne de la forme "version: VERSION [fichier: FICHIER.jar]".
	 * @return 0 si la version est à jour, -1 si la version disponible sur le serveur est différente, -2 si une erreur s'est produite
	 */
	int majProgramme()
	{
		String contenu = "";
		try
		{
			InputStream flux = new URL(config.urlInfosMaj).openStream();
			int octet = flux.read();
			while (octet != -1)
			{
				// Each byte becomes one char, so multi-byte characters are not decoded together.
				contenu += (char)octet;
				octet = flux.read();
			}
			flux.close();
		}
		catch (Exception ex)
		{
			System.out.println("Erreur lecture informations de version : " + ex);
			return -2;
		}
		Matcher redirMatcher = Pattern.compile("REDIRECTION\\s*:\\s*(\\S+)").matcher(contenu);
		if (redirMatcher.find())
		{
			String redirection = redirMatcher.group(1);
			try
			{
				new URL(redirection);
				config.urlInfosMaj = redirection;
				config.enregistrerOptions();
				// Follows redirections recursively. The new URL is validated and saved to the
				// options before the next request, so later checks start from it directly.
				return majProgramme();
			}
			catch (Exception ex)
			{
				System.out.println("Erreur redirection informations de version : " + ex);
				return -2;
			}
		}
		// For example, "version: 0.5 fichier: tv.jar" gives group(1) = "0.5" and group(3) =
		// "tv.jar". The file part is optional.
		Matcher versionMatcher = Pattern.compile("version\\s*:\\s*([0-9]+\\.[0-9]+[a-z]?)\\s*(fichier\\s*:\\s*(\\S+\\.jar))?", Pattern.DOTALL | Pattern.MULTILINE).matcher(contenu);
		if (!versionMatcher.find())
		{
			System.out.println("Erreur format informations de version");
			return -2;
		}
		// Any version string other than this one returns -1, even an older one.
		if (versionMatcher.group(1).equals(GestionConfig.versionLog))
			return 0;
		return -1;
	}
	/**
	 * Ne garde que les lettres non accentuées et les chiffres de la chaine
	 */
	static String simpChaine(String chaine)
	{
		String resultat = "";
		for (int iCar = 0; iCar < chaine.length(); iCar++)
		{
			char car = chaine.charAt(iCar);
			// For example, "Télé 1!" becomes "Tl1".
			if ((car >= 'a' && car <= 'z') || (car >= 'A' && car <= 'Z') || (car >= '0' && car <= '9'))
				resultat += car;
		}
		return resultat;
	}
	/**
	 * Ajoute un zéro devant les nombres inférieurs à 10
	 */
	static String nbrDbl(int nombre)
	{
		// For example, 7 gives "07" and 12 gives "12".
		if (nombre < 10)
			return "0"+nombre;
		return ""+nombre;
	}
}
