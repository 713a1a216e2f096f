/*
 * Checks recordings driven through the GUI. Recording Chaine 2 while ffmpeg streams to it produces
 * a dated file that keeps growing, and stopping it moves the file to the Fichiers tab. A running
 * recording can be played and given an end through a programmation. A missing VLC ends both
 * recording and playback. The watchdog restarts a stalled recording under a reprise name and gives
 * up at the tenth attempt. Every launch is counted from the log kept by the VLC wrapper.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Calendar;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class EnregistrementTest
{
	@RegisterExtension
	final Banc banc = new Banc();

	@Test
	void enregistrerEcritUnFichierQuiGrossitPuisArreterLeRangeDansFichiers() throws Exception
	{
		banc.diffuser();
		DraraTix d = banc.demarrer();
		// Index 1 selects Chaine 2, the port ffmpeg streams to.
		Banc.surEdt(() -> { banc.liste(Banc.PRINCIPAL).setSelectedIndex(1); return null; });
		Calendar maintenant = Calendar.getInstance();
		banc.cliquer(Banc.PRINCIPAL, "Enregistrer la chaine");
		assertEquals(1, d.listeEnr.nbrEnr());
		File fichier = new File(banc.enregistrements, d.listeEnr.getEnr(0).nomFichier);
		// The name must hold day-month-year between hyphens, with Calendar's 0-based month plus
		// one.
		assertTrue(fichier.getName().contains("-" + maintenant.get(Calendar.DATE) + "-" + (maintenant.get(Calendar.MONTH) + 1)
			+ "-" + maintenant.get(Calendar.YEAR) + "-"), fichier.getName());
		Banc.attendre(() -> fichier.length() > 0, 15000);
		long taille = fichier.length();
		// Waiting for the size to pass its first non-zero value shows that the file keeps growing,
		// not only that it was created.
		Banc.attendre(() -> fichier.length() > taille, 10000);

		String lancement = banc.lancementsVlc().get(0);
		banc.cliquer(Banc.ENREGISTREMENTS, "Arreter");
		assertEquals(0, d.listeEnr.nbrEnr());
		Banc.attendre(() -> !Banc.vivant(lancement), 5000);
		assertTrue(Banc.textes(banc.liste(Banc.FICHIERS)).get(0).startsWith("Fichier : " + fichier.getName() + "\n"));
	}

	@Test
	void unEnregistrementEnCoursSeLitEtSaFinSeProgrammePuisSArreteParSaProgrammation() throws Exception
	{
		DraraTix d = banc.demarrer();
		banc.cliquer(Banc.PRINCIPAL, "Enregistrer la chaine");
		EnrEnCours enr = d.listeEnr.getEnr(0);
		banc.cliquer(Banc.ENREGISTREMENTS, "Lire");
		// Lire adds a second launch, the player, whose argument is the recording's path in the
		// recordings folder.
		Banc.attendre(() -> banc.lancementsVlc().size() == 2, 5000);
		assertTrue(banc.lancementsVlc().get(1).endsWith(" " + banc.enregistrements + "/" + enr.nomFichier + " --quiet"));

		banc.cliquer(Banc.ENREGISTREMENTS, "Programmer la fin");
		FenetreProgrammation fenetre = Banc.fenetreProgrammation();
		// Two hours ahead, modulo 24: 23 gives 1, so the end hour is never the current hour.
		int heureFin = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
		Banc.surEdt(() -> { fenetre.heureFin.setText("" + heureFin); return null; });
		Banc.cliquer(Banc.trouver(fenetre, AbstractButton.class, "Valider"));
		Programmation prog = d.listeProg.getProg(0);
		// Validating makes the programmation the recording's parent and marks it running, because
		// the recording has already started.
		assertSame(prog, enr.getProgParent());
		assertTrue(prog.enCours);
		assertEquals(heureFin, prog.momentFin.get(Calendar.HOUR_OF_DAY));

		// Stopping from the programmations tab ends the recording and removes both the recording
		// and its programmation.
		banc.cliquer(Banc.PROGRAMMATIONS, "Arreter l'enregistrement");
		assertFalse(enr.enCours);
		assertEquals(0, d.listeEnr.nbrEnr());
		assertEquals(0, d.listeProg.nbrProg());
	}

	@Test
	void unVlcIntrouvableArreteLEnregistrementEtLaLecture() throws Exception
	{
		// chmVlc points to a file that does not exist, and being appended it overrides the wrapper
		// line.
		banc.config += "chmVlc = " + new File(banc.dossier, "absent") + "\n";
		DraraTix d = banc.demarrer();
		banc.cliquer(Banc.PRINCIPAL, "Enregistrer la chaine");
		banc.cliquer(Banc.PRINCIPAL, "Regarder la chaine");
		// Both failures happen asynchronously, so the test polls until the recording list is empty
		// and playback is off.
		Banc.attendre(() -> d.listeEnr.nbrEnr() == 0 && !d.lecture.enCours, 5000);
	}

	@Test
	void laSurveillanceRelanceUnEnregistrementGeleEtLAbandonneAuDixieme() throws Exception
	{
		// A one-second check interval; diffuser is not called, so nothing streams, the file never
		// grows and every check finds the recording stalled.
		banc.config += "tempsInterVerif = 1\n";
		DraraTix d = banc.demarrer();
		banc.cliquer(Banc.PRINCIPAL, "Enregistrer la chaine");
		EnrEnCours enr = d.listeEnr.getEnr(0);
		Banc.attendre(() -> banc.lancementsVlc().size() == 2, 5000);
		// The restart writes to reprise1_ followed by the original file name, inside the dst
		// option.
		assertTrue(banc.lancementsVlc().get(1).contains(",dst=" + banc.enregistrements + "/reprise1_" + enr.nomFichier + "}"));

		Banc.attendre(() -> d.listeEnr.nbrEnr() == 0, 30000);
		assertFalse(enr.enCours);
		// Ten launches while nbrReprises reaches 10: the tenth increment ends the recording
		// instead of launching once more.
		assertEquals(10, enr.nbrReprises);
		assertEquals(10, banc.lancementsVlc().size());
		// Every launched VLC must have exited, so abandoning the recording also kills its
		// processes.
		for (String lancement : banc.lancementsVlc())
			Banc.attendre(() -> !Banc.vivant(lancement), 5000);
	}
}
