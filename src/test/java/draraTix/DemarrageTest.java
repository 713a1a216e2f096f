/*
 * Checks start-up. DraraTix shows its window with the channels from the m3u list and keeps only
 * the future one-off programmations read from programmations.xml. On a first start, when
 * premierDemarrage = 0 is absent, it shows a Bienvenue dialog, then writes default values to
 * config.txt and creates the recordings folder.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class DemarrageTest
{
	@RegisterExtension
	final Banc banc = new Banc();

	/**
	 * Builds one programmation element on Chaine 1, the port nothing streams to, from 10:00 to
	 * 11:00; quand carries the date or day elements.
	 */
	static String prog(Banc banc, String nom, String quand)
	{
		return "<programmation><nom>" + nom + "</nom><adresseChaine>udp://@127.0.0.1:" + banc.portMort
			+ "</adresseChaine><heureDep>10:0</heureDep><heureFin>11:0</heureFin>" + quand + "</programmation>\n";
	}

	@Test
	void demarrageAfficheLesChainesEtGardeLesProgrammationsAVenir() throws Exception
	{
		int annee = Calendar.getInstance().get(Calendar.YEAR);
		// The years are next year and last year, so one entry is always in the future and one in
		// the past, whatever today's date is.
		Banc.ecrire(new File(banc.dossierConfig, "programmations.xml"), prog(banc, "futur", "<date>1/0/" + (annee + 1) + "</date>")
			+ prog(banc, "passe", "<date>1/0/" + (annee - 1) + "</date>"));
		DraraTix d = banc.demarrer();
		assertTrue(d.fenPrin.isVisible());
		assertEquals(List.of("Chaine 1", "Chaine 2"), Banc.textes(banc.liste(Banc.PRINCIPAL)));
		Banc.attendre(() -> d.listeProg.nbrProg() == 1, 5000);
		assertEquals("futur", d.listeProg.getProg(0).nom);
	}

	@Test
	void premierDemarrageEcritLaConfigurationEtCreeLeDossier() throws Exception
	{
		banc.config = "urlListeChaines = " + banc.liste.toURI() + "\n";
		// demarrer runs on another thread so that this thread can answer the Bienvenue dialog
		// while start-up waits on it; get then waits for construction to finish and rethrows any
		// failure.
		FutureTask<DraraTix> demarrage = new FutureTask<DraraTix>(banc::demarrer);
		new Thread(demarrage).start();
		Banc.fermerDialogue("Bienvenue");
		demarrage.get();
		String config = Banc.lire(new File(banc.dossierConfig, "config.txt"));
		File enr = new File(banc.dossierConfig, "enregistrements");
		assertTrue(enr.isDirectory());
		assertTrue(config.contains("premierDemarrage = 0"), config);
		// With only urlListeChaines configured, the defaults written are the canonical
		// /usr/bin/vlc path and an enregistrements folder inside .DraraTix.
		assertTrue(config.contains("chmVlc = " + new File("/usr/bin/vlc").getCanonicalPath()), config);
		assertTrue(config.contains("chmEnregistrements = " + enr.getCanonicalPath()), config);
	}
}
