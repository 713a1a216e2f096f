package draraTix;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each programme runs in its own thread. Every constructor calls start(), so an object is
 * scheduled as soon as it exists, and run() sets timers that trigger lancerEnr and finirEnr.
 */
class Programmation extends Thread
{
	private DraraTix instance ;
	public String nom;
	public int idChaine;
	public boolean enCours = false;
	public boolean fini = false;
	
	public int heureDep;
	public int minuteDep;
	
	public int heureFin;
	public int minuteFin;
	
	//Si la programmation est ponctuelle, elle prend place uniquement a la date precisee
	public int jour;
	public int mois;
	public int annee;
	
	//Si la programmation est repetee, elle se repete un ou plusieurs jours par semaine
	public Vector jours; //entiers correspondant aux jours
	public boolean estPonctuel;
	public int nbrReprises = 0;
	String suffixeReprises = ""; //Suffixe ajoute au nom du fichier enregistre
	
	Calendar momentDep;
	Calendar momentFin;
	
	EnrEnCours enr = null;
	
	Timer chrono;
	
	/*                       CONSTRUCTEURS                                  */
	
	// constructeur pour les programmations ponctuelles
	public Programmation(DraraTix instance, String nomProg, int identChaine, int unJour, int unMois, int uneAnnee, 
			int uneHeureDep, int uneMinuteDep, int uneHeureFin, int uneMinuteFin)
	{
		this.instance = instance ;
		
		estPonctuel = true;
		nom = nomProg;
		idChaine = identChaine;
		
		jour = unJour;
		mois = unMois;
		annee = uneAnnee;
		heureDep = uneHeureDep;
		minuteDep = uneMinuteDep;
		heureFin = uneHeureFin;
		minuteFin = uneMinuteFin;
		
		momentDep = Calendar.getInstance();
		momentFin = Calendar.getInstance();
		
		// mois is a Calendar month, starting at 0, and is saved in the date tag in that same form.
		momentDep.set(annee, mois, jour, heureDep, minuteDep, 0);
		momentFin.set(annee, mois, jour, heureFin, minuteFin, 0);

		/*Par exemple, si la fin de l'enregistrement a lieu a 1h du matin le jour suivant, 
		 * la date de fin est modifiee en consequence*/
		if(momentFin.before(momentDep))
			momentFin.add(Calendar.DATE, 1);
		
		//La programmation est lancee dans son propre thread
		this.start();
	}
	
	//constructeur pour les programmations repetees
	public Programmation(DraraTix instance, String nomProg, int identChaine, Vector lesJours, int uneHeureDep, 
			int uneMinuteDep, int uneHeureFin, int uneMinuteFin)
	{
		this.instance = instance;
		
		estPonctuel = false;
		nom = nomProg;
		idChaine = identChaine;
		jours = lesJours;
		heureDep = uneHeureDep;
		minuteDep = uneMinuteDep;
		heureFin = uneHeureFin;
		minuteFin = uneMinuteFin;
		
		preparerProgRep(true);
		
		//La programmation est lancee dans son propre thread
		this.start();
	}
	
	// constructeur permettant d'instancier une programmation a partir d'un enregistrement deja en cours
	public Programmation(DraraTix instance, String nomProg, EnrEnCours instEnr, int uneHeureFin, int uneMinuteFin)
	{
		this.instance = instance ;
		this.enr = instEnr;
		// The recording is bound to this programme before the thread starts, so finirEnr can stop
		// it.
		instEnr.setProgParent(this);
		estPonctuel = true;
		nom = nomProg;
		idChaine = instEnr.indChaine;
		momentDep = Calendar.getInstance();
		momentDep.setTime(instEnr.momentDep);
		momentFin = Calendar.getInstance();
		// The end time is placed on today's date and moved one day later if it falls before the
		// start.
		momentFin.set(Calendar.HOUR_OF_DAY, uneHeureFin);
		momentFin.set(Calendar.MINUTE, uneMinuteFin);
		momentFin.set(Calendar.SECOND, 0);
		
		/*Par exemple, si la date de fin de l'enregistrement a lieu a 1h du matin le jour suivant, 
		 * la date de fin est modifiee en consequence*/
		if(momentFin.before(momentDep))
			momentFin.add(Calendar.DATE, 1);
		
		enCours = true;
		
		// These fields are derived from the calendars so that repTexte can save the programme like
		// any one-off.
		jour = momentDep.get(Calendar.DAY_OF_MONTH);
		mois = momentDep.get(Calendar.MONTH);
		annee = momentDep.get(Calendar.YEAR);
		heureDep = momentDep.get(Calendar.HOUR_OF_DAY);
		minuteDep = momentDep.get(Calendar.MINUTE);
		heureFin = momentFin.get(Calendar.HOUR_OF_DAY);
		minuteFin = momentFin.get(Calendar.MINUTE);
		
		this.start();
		
		this.instance.listeEnr.majListeEnrEnCours();

	}
	
	
	
	/*                       SAUVEGARDE                                    */
	
	public String repTexte()
	{
		String reponseTexte = "" ;
		reponseTexte += "<programmation>";
		// Escaping < and > keeps the name from breaking the tags; the parsing patterns reject
		// those characters.
		reponseTexte += "\n\t<nom>" + nom.replaceAll("<","&lt;").replaceAll(">","&gt;") + "</nom>";
		reponseTexte += "\n\t<adresseChaine>" + instance.listeChaines.getChaine(idChaine).adresse.replaceAll("<","&lt;").replaceAll(">","&gt;") + "</adresseChaine>";
		reponseTexte += "\n\t<heureDep>" + heureDep + ":" + minuteDep + "</heureDep>";
		reponseTexte += "\n\t<heureFin>" + heureFin + ":" + minuteFin + "</heureFin>";

		if(estPonctuel)
			reponseTexte += "\n\t<date>" + jour + "/" + mois + "/" + annee + "</date>";
		else
			for(int i=0;i<jours.size();i++)
			{
				reponseTexte += "\n\t<jour>";
				// The day numbers follow Calendar.DAY_OF_WEEK: 1 is Sunday through 7 Saturday.
				// progDeTexte uses the same mapping.
				switch((Integer)jours.elementAt(i))
				{
					case Calendar.MONDAY:
						reponseTexte += "lundi";
						break;
					case Calendar.TUESDAY:
						reponseTexte += "mardi";
						break;
					case Calendar.WEDNESDAY:
						reponseTexte += "mercredi";
						break;
					case Calendar.THURSDAY:
						reponseTexte += "jeudi";
						break;
					case Calendar.FRIDAY:
						reponseTexte += "vendredi";
						break;
					case Calendar.SATURDAY:
						reponseTexte += "samedi";
						break;
					case Calendar.SUNDAY:
						reponseTexte += "dimanche";
						break; 
				}
				reponseTexte += "</jour>";
			}
		reponseTexte += "\n</programmation>";
		return reponseTexte;
	}
	
	static Programmation progDeTexte(DraraTix instance, String texte)
	{
		int i ;
		
		//L'option Pattern.DOTALL est utilisee afin de prendre en compte les caracteres de retour a la ligne
		Matcher repRegExp = Pattern.compile("<programmation>(.*?)</programmation>", Pattern.DOTALL).matcher(texte);
		// Any missing or malformed required field makes the whole block return null.
		if (repRegExp.find())
		{
			String contenu = repRegExp.group(1);
			
			//Recuperation du nom
			String nomProg;
			repRegExp = Pattern.compile("<nom>\\s*([^<>]*)\\s*</nom>").matcher(contenu);
			if(!repRegExp.find())
				return null;
			else
				nomProg = repRegExp.group(1);
			
			//Recuperation de la chaine
			String adrChaine;
			int identChaine = -1;
			repRegExp = Pattern.compile("<adresseChaine>\\s*([^<>]*)\\s*</adresseChaine>").matcher(contenu);
			if(!repRegExp.find())
				return null;
			else 
			{
				adrChaine = repRegExp.group(1);
				// The channel is found by its address, not by index, so saved programmes still
				// match after the channel list changes order. An unknown address drops the
				// programme.
				for(i=0;i<instance.listeChaines.nbrChaines() && identChaine == -1;i++)
					if(instance.listeChaines.getChaine(i).adresse.equals(adrChaine))
						identChaine = i;
				if(identChaine == -1)
					return null;
			}
			
			//Recuperation de l'heure de debut
			int uneHeureDep, uneMinuteDep;
			repRegExp = Pattern.compile("<heureDep>\\s*([0-9]{1,2}):([0-9]{1,2})\\s*</heureDep>").matcher(contenu);
			if(!repRegExp.find())
				return null;
			else
			{
				uneHeureDep = Integer.parseInt(repRegExp.group(1));
				uneMinuteDep = Integer.parseInt(repRegExp.group(2));
			}

			//Recuperation de l'heure de fin
			int uneHeureFin, uneMinuteFin;
			repRegExp = Pattern.compile("<heureFin>\\s*([0-9]{1,2}):([0-9]{1,2})\\s*</heureFin>").matcher(contenu);
			if(!repRegExp.find())
				return null;
			else
			{
				uneHeureFin = Integer.parseInt(repRegExp.group(1));
				uneMinuteFin = Integer.parseInt(repRegExp.group(2));
			}

			//Recuperation de la date (si la programmation est ponctuelle)
			int unJour, unMois, uneAnnee;
			// The presence of a date tag selects a one-off programme; otherwise the day tags are
			// read.
			repRegExp = Pattern.compile("<date>\\s*([0-9]{1,2})/([0-9]{1,2})/([0-9]{4})\\s*</date>").matcher(contenu);
			if(repRegExp.find())
			{
				unJour = Integer.parseInt(repRegExp.group(1));
				unMois = Integer.parseInt(repRegExp.group(2));
				uneAnnee = Integer.parseInt(repRegExp.group(3));
				return new Programmation(instance, nomProg, identChaine, unJour, unMois, uneAnnee, uneHeureDep, uneMinuteDep, uneHeureFin, uneMinuteFin);
			}
			
			//Recuperation des jours (si la programmation est repetee)
			repRegExp = Pattern.compile("<jour>\\s*([^<>]*?)\\s*</jour>").matcher(contenu);
			Vector vecJours = new Vector();
			while(repRegExp.find())
			{
				String nomJour = repRegExp.group(1);
				if(nomJour.equals("lundi"))
					vecJours.add(Calendar.MONDAY);
				else if(nomJour.equals("mardi"))
					vecJours.add(Calendar.TUESDAY);
				else if(nomJour.equals("mercredi"))
					vecJours.add(Calendar.WEDNESDAY);
				else if(nomJour.equals("jeudi"))
					vecJours.add(Calendar.THURSDAY);
				else if(nomJour.equals("vendredi"))
					vecJours.add(Calendar.FRIDAY);
				else if(nomJour.equals("samedi"))
					vecJours.add(Calendar.SATURDAY);
				else if(nomJour.equals("dimanche"))
					vecJours.add(Calendar.SUNDAY);
			}
			// Unknown day names are ignored. With none left, the programme is dropped.
			if(vecJours.size() == 0)
				return null;
			else
				return new Programmation(instance, nomProg, identChaine, vecJours, uneHeureDep, uneMinuteDep, uneHeureFin, uneMinuteFin);
		}
		return null;
	}
	
	
	/*                       METHODES D'ENREGISTREMENT                     */
	
	void preparerProgRep(boolean aujourdhuiInclus) //methode auxiliaire servant dans le constructeur, l'initialisation des evenements, et l'initialisation des evenements suivants
	{
		momentDep = Calendar.getInstance();
		momentFin = Calendar.getInstance();
		
		momentDep.set(Calendar.HOUR_OF_DAY, heureDep);
		momentDep.set(Calendar.MINUTE, minuteDep);
		momentDep.set(Calendar.SECOND, 0);
		
		momentFin.set(Calendar.HOUR_OF_DAY, heureFin);
		momentFin.set(Calendar.MINUTE, minuteFin);
		momentFin.set(Calendar.SECOND, 0);
		
		boolean ajdInclus;
		// At creation (true), today is kept while its end is still ahead, so a slot already
		// running is recorded, or when the slot ends after midnight. When rescheduling (false),
		// the start is tested instead, so the slot just finished is not repeated.
		if(aujourdhuiInclus) //Est-ce que la fin de la programmation d'aujourd'hui est encore pertinente?
			ajdInclus = momentFin.after(Calendar.getInstance()) || momentFin.before(momentDep); 
		else //Est-ce que le debut de la programmation d'aujourd'hui est encore pertinent?
			ajdInclus = momentDep.after(Calendar.getInstance());
		
		int aujourdhui = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int plusProche = 10; //10 est une valeur initiale irrealiste
		for(int i=0; i<jours.size(); i++) //Passage en revue des jours programmes afin d'obtenir celui avec la distance la plus reduite par rapport a aujourd'hui
		{
			int distance = (Integer)jours.elementAt(i) - aujourdhui;
			if(distance < 0 || (distance == 0 && !ajdInclus))
				distance += 7;
			if(distance < plusProche)
				plusProche = distance;
		}
		
		//Report des dates au jour programme le plus proche, qui peut etre aujourd'hui
		// Calendar adds whole days, so the clock times stay the same across a change of hour.
		momentDep.add(Calendar.DATE, plusProche);
		momentFin.add(Calendar.DATE, plusProche);
		
		if(momentFin.before(momentDep))
			momentFin.add(Calendar.DATE, 1);
	}

	void lancerEnr()
	{
		String nomChaine;
		// The timer that launched this recording has done its work.
		if(chrono != null)
			chrono.cancel();
		
		// The file name uses the actual start time, with the month counted from 1, followed by the
		// programme name and suffix.
		if(momentFin.after(Calendar.getInstance())) //On s'assure qu'il reste du temps pour l'enregistrement
		{
			nomChaine = instance.listeChaines.getChaine(idChaine).nom;
			Calendar uneDate = Calendar.getInstance(); 
			String decompoNomFic = DraraTix.simpChaine(nomChaine) + "-" 
					+ uneDate.get(Calendar.DAY_OF_MONTH) + "-" 
					+ (uneDate.get(Calendar.MONTH) + 1) + "-" 
					+ uneDate.get(Calendar.YEAR) + "-" 
					+ uneDate.get(Calendar.HOUR_OF_DAY) + "h"
					+ uneDate.get(Calendar.MINUTE) + "-";
			enr = instance.listeEnr.ajouterEnr(idChaine, decompoNomFic + nom + suffixeReprises
					+ instance.config.extVideo);
			enr.setProgParent(this);
			enCours = true;
			chrono = new Timer();
			// The FINIR task calls finirEnr at the end time.
			chrono.schedule(new TacheTimer(TacheTimer.FINIR), momentFin.getTime());
		}
		else //Autrement, l'enregistrement a ete oublie, et on doit proceder a la prochaine programmation
			rafraichirFinEnregistrement();
			
		instance.listeProg.majListeProg();
	}
	
	//Termine une programmation ponctuelle, ou prepare la prochaine occurrence d'une programmation repetee
	void rafraichirFinEnregistrement()
	{
		// A repeated programme reschedules its next start. A one-off is marked fini and purged at
		// the next majListeProg.
		if(!estPonctuel)
		{
			preparerProgRep(false);
			chrono = new Timer() ;
			chrono.schedule(new TacheTimer(TacheTimer.LANCER), momentDep.getTime()) ;
		}
		else 
			fini=true;
	}
	
	void finirEnr()
	{
		// The timer is cancelled first so a pending task cannot fire after the recording has been
		// stopped.
		if(chrono != null)
			chrono.cancel();
		enCours = false;
		enr.arreter();
		rafraichirFinEnregistrement();
		instance.listeProg.majListeProg();
	}
	
	public void arreterEnrEnCours()
	{
		finirEnr();
	}
	
	public void supprimer()
	{
		if(enCours)
			arreterEnrEnCours();
		chrono.cancel();
	}

	public void run()
	{
		if(!enCours )//l'enregistrement n'a pas encore commence
		{
			// A start time already passed launches the recording immediately, as long as time
			// remains before the end.
			if(momentDep.before(Calendar.getInstance())) //l'enregistrement aurait du debuter il y a deja un certain temps
				lancerEnr();
			else
			{
				chrono = new Timer();
				chrono.schedule(new TacheTimer(TacheTimer.LANCER), momentDep.getTime());
			}
		}
		else if (momentFin.before(Calendar.getInstance())) //l'enregistrement aurait du s'achever il y a deja un certain temps
			finirEnr();
		else
		{
			chrono = new Timer();
			chrono.schedule(new TacheTimer(TacheTimer.FINIR), momentFin.getTime());
		}
	}

	class TacheTimer extends TimerTask
	{
		int tache;
		static final int LANCER = 0;
		static final int FINIR = 1;
		
		public TacheTimer(int uneTache)
		{
			tache = uneTache;
		}
		public void run()
		{
			if(tache == LANCER)
			{
				lancerEnr();
				// The tray message is shown only after the action; it does nothing without a tray
				// icon.
				instance.barreTaches.message("D\u00e9but d'enregistrement", "Un enregistrement programm\u00e9 vient de d\u00e9buter.", false);
			}
			else if(tache == FINIR)
			{
				finirEnr();
				instance.barreTaches.message("Fin d'enregistrement", "Un enregistrement programm\u00e9 vient de se terminer.", false);
			}
		}
	}
}
