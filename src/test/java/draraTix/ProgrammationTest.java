/*
 * Checks scheduled recordings entered through FenetreProgrammation. Invalid input is refused with
 * a dialog. One-off and weekly entries are displayed, saved with enregistrerProg and reloaded.
 * Weekly slots land on the right day across midnight and across a change to summer time. A weekly
 * slot records at its time and then moves to the following week. progDeTexte rejects incomplete
 * XML. Every entry goes through programmer, which fills in the window and validates it as a user
 * would.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ProgrammationTest
{
	@RegisterExtension
	final Banc banc = new Banc();
	DraraTix d;

	/**
	 * Remplit la fenetre de programmation ("hh:mm-hh:mm", date "j/m/a", ou sinon les jours de
	 * Calendar) et la valide.
	 */
	void programmer(String nom, String heures, String date, int... jours) throws Exception
	{
		banc.cliquer(Banc.PROGRAMMATIONS, "Programmer un enregistrement");
		FenetreProgrammation f = Banc.fenetreProgrammation();
		// The limit of -1 keeps a trailing empty field, so "10:00-11:" gives four parts with an
		// empty final minute instead of three, and the window must reject that.
		String[] h = heures.split("[:-]", -1);
		Banc.surEdt(() -> {
			f.nom.setText(nom);
			f.heureDep.setText(h[0]);
			f.minuteDep.setText(h[1]);
			f.heureFin.setText(h[2]);
			f.minuteFin.setText(h[3]);
			// Ordered as Calendar's DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so day j maps to
			// cases[j - 1].
			JCheckBox[] cases = {f.dimanche, f.lundi, f.mardi, f.mercredi, f.jeudi, f.vendredi, f.samedi};
			for (JCheckBox c : cases)
				c.setSelected(false);
			for (int j : jours)
				cases[j - 1].setSelected(true);
			// Without a date the repeat button is selected, and only the ticked days count.
			if (date == null)
				f.btnRep.setSelected(true);
			else
			{
				String[] j = date.split("/");
				f.jour.setText(j[0]);
				f.mois.setText(j[1]);
				f.annee.setText(j[2]);
			}
			return null;
		});
		Banc.cliquer(Banc.trouver(f, AbstractButton.class, "Valider"));
	}

	@Test
	void uneSaisieIncorrecteEstRefusee() throws Exception
	{
		d = banc.demarrer();
		// An hour of 25, an empty end minute and 31 February are each refused with Format
		// incorrect and add no programmation.
		for (String[] saisie : new String[][] {{"25:00-11:00", "1/1/2030"}, {"10:00-11:", "1/1/2030"}, {"10:00-11:00", "31/2/2030"}})
		{
			programmer("faux", saisie[0], saisie[1]);
			Banc.fermerDialogue("Format incorrect");
			assertEquals(0, d.listeProg.nbrProg(), saisie[0] + " " + saisie[1]);
			// The refused window is still open and is disposed here, so the next
			// fenetreProgrammation call finds the new window.
			Banc.surEdt(() -> { Banc.fenetreProgrammation().dispose(); return null; });
		}
	}

	@Test
	void lesProgrammationsSontAfficheesEnregistreesEtRelues() throws Exception
	{
		d = banc.demarrer();
		int annee = Calendar.getInstance().get(Calendar.YEAR) + 1;
		programmer("ponctuel", "10:00-11:30", "12/12/" + annee);
		programmer("hebdo", "20:05-21:00", null, Calendar.MONDAY, Calendar.WEDNESDAY);
		List<String> attendu = List.of("Programmation : ponctuel\nLe 12/12/" + annee + "\nDe 10:00 a 11:30\nEn attente\n",
			"Programmation : hebdo\nTous les lundi, mercredi\nDe 20:05 a 21:00\nEn attente\n");
		assertEquals(attendu, Banc.textes(banc.liste(Banc.PROGRAMMATIONS)));

		// Saves to programmations.xml, closes this instance and builds a new one from the same
		// home, which must show the same texts.
		d.listeProg.enregistrerProg();
		banc.arreter();
		d = banc.demarrer();
		assertEquals(attendu, Banc.textes(banc.liste(Banc.PROGRAMMATIONS)));

		banc.cliquer(Banc.PROGRAMMATIONS, "Supprimer la programmation");
		// Deleting removes ponctuel, the first entry, and leaves hebdo.
		assertEquals(List.of(attendu.get(1)), Banc.textes(banc.liste(Banc.PROGRAMMATIONS)));
	}

	@Test
	void unCreneauHebdomadaireQuiPasseMinuitCommenceCeSoir() throws Exception
	{
		d = banc.demarrer();
		Calendar aujourdhui = Calendar.getInstance();
		// Both slots fall on today's weekday: 23:59 to 0:00 crosses midnight but still starts
		// today, while 0:00 to 0:01 is taken as already past, so its start is seven days later.
		programmer("nuit", "23:59-0:00", null, aujourdhui.get(Calendar.DAY_OF_WEEK));
		programmer("matin", "0:00-0:01", null, aujourdhui.get(Calendar.DAY_OF_WEEK));
		assertEquals(aujourdhui.get(Calendar.DAY_OF_YEAR), d.listeProg.getProg(0).momentDep.get(Calendar.DAY_OF_YEAR));
		Calendar semaineProchaine = (Calendar) aujourdhui.clone();
		semaineProchaine.add(Calendar.DATE, 7);
		assertEquals(semaineProchaine.get(Calendar.DAY_OF_YEAR), d.listeProg.getProg(1).momentDep.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	void unCreneauHebdomadaireGardeSonHeureApresLePassageALHeureDEte() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		// Tomorrow is computed in UTC because the test zone has offset 0.
		Calendar demain = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		demain.add(Calendar.DATE, 1);
		// Une zone dont l'heure d'ete commence demain a 2h, pour six mois.
		TimeZone.setDefault(new SimpleTimeZone(0, "essai", demain.get(Calendar.MONTH), demain.get(Calendar.DATE), 0, 7200000,
			(demain.get(Calendar.MONTH) + 6) % 12, 1, 0, 7200000));
		try
		{
			d = banc.demarrer();
			Calendar jour = Calendar.getInstance();
			jour.add(Calendar.DATE, 3);
			// Three days ahead falls after the switch to summer time, so a start found by adding a
			// fixed number of milliseconds would be an hour off, and the hours must stay 10 and
			// 11.
			programmer("ete", "10:00-11:00", null, jour.get(Calendar.DAY_OF_WEEK));
			assertEquals(10, d.listeProg.getProg(0).momentDep.get(Calendar.HOUR_OF_DAY));
			assertEquals(11, d.listeProg.getProg(0).momentFin.get(Calendar.HOUR_OF_DAY));
		}
		finally
		{
			// The default zone is global to the JVM, so it is restored even when an assertion
			// fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	void uneProgrammationHebdomadaireEnregistreASonHeurePuisSeReporteALaSemaineSuivante() throws Exception
	{
		// A 600-second check interval keeps the watchdog from restarting the recording within the
		// minute, so exactly one VLC launch is expected.
		banc.config += "tempsInterVerif = 600\n";
		d = banc.demarrer();
		Calendar debut = Calendar.getInstance();
		Calendar fin = (Calendar) debut.clone();
		fin.add(Calendar.MINUTE, 1);
		// The slot starts at the current minute and ends one minute later, for example 14:7-14:8
		// or 14:59-15:0; minutes are not zero-padded.
		programmer("hebdo", debut.get(Calendar.HOUR_OF_DAY) + ":" + debut.get(Calendar.MINUTE) + "-" + fin.get(Calendar.HOUR_OF_DAY)
			+ ":" + fin.get(Calendar.MINUTE), null, debut.get(Calendar.DAY_OF_WEEK));
		Programmation prog = d.listeProg.getProg(0);
		// The programmation must start at once, because its start minute is now.
		Banc.attendre(() -> prog.enCours && d.listeEnr.nbrEnr() == 1 && banc.lancementsVlc().size() == 1, 5000);
		EnrEnCours enr = d.listeEnr.getEnr(0);
		assertSame(prog, enr.getProgParent());
		assertTrue(banc.lancementsVlc().get(0).contains("dst=" + banc.enregistrements + "/" + enr.nomFichier));

		// La fin (enCours a faux) precede le report : on attend le report.
		debut.add(Calendar.DATE, 7);
		// Up to 70 seconds: the slot ends within a minute, and its start then moves seven days on.
		Banc.attendre(() -> prog.momentDep.get(Calendar.DAY_OF_YEAR) == debut.get(Calendar.DAY_OF_YEAR), 70000);
		assertFalse(prog.enCours);
		assertFalse(enr.enCours);
		assertEquals(0, d.listeEnr.nbrEnr());
		// The same object stays in the list, rescheduled rather than replaced.
		assertSame(prog, d.listeProg.getProg(0));
	}

	@Test
	void progDeTexteRejetteUneProgrammationIncomplete() throws Exception
	{
		d = banc.demarrer();
		String adresse = "<adresseChaine>udp://@127.0.0.1:" + banc.portMort + "</adresseChaine>";
		String heures = "<heureDep>10:0</heureDep><heureFin>11:0</heureFin>";
		// Four rejected cases: no nom, an address other than the list's, an hour written 10h, and
		// an unknown day lundy.
		for (String contenu : new String[] {adresse + heures + "<jour>lundi</jour>", "<nom>n</nom><adresseChaine>udp://ailleurs</adresseChaine>"
			+ heures + "<jour>lundi</jour>", "<nom>n</nom>" + adresse + "<heureDep>10h</heureDep><heureFin>11:0</heureFin><jour>lundi</jour>",
			"<nom>n</nom>" + adresse + heures + "<jour>lundy</jour>"})
			assertNull(Programmation.progDeTexte(d, "<programmation>" + contenu + "</programmation>"), contenu);
		Programmation prog = Programmation.progDeTexte(d, "<programmation><nom>n</nom>" + adresse + heures + "<jour>lundi</jour></programmation>");
		// lundi is stored in jours as Calendar.MONDAY.
		assertEquals(List.of(Calendar.MONDAY), prog.jours);
	}
}
