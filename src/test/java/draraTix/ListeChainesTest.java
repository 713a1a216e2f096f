/*
 * Checks the channel list. Refreshing follows a REDIRECTION line, replaces the main list, stores
 * the new URL and selects the first channel. A failed download falls back to the listeChaines.m3u
 * copy in .DraraTix and keeps the programmations. Parsing ignores the header, lines that do not
 * start with exactly #EXTINF, surrounding blanks and CR characters.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ListeChainesTest
{
	@RegisterExtension
	final Banc banc = new Banc();

	@Test
	void actualiserSuitLaRedirectionEtMetAJourLaListePrincipale() throws Exception
	{
		DraraTix d = banc.demarrer();
		// Preferred height with two channels, read on the event thread; four channels must double
		// it, so the height follows the row count.
		int hauteur = Banc.surEdt(() -> banc.liste(Banc.PRINCIPAL).getPreferredSize().height);
		File nouvelle = new File(banc.dossier, "nouvelle.m3u");
		Banc.ecrire(nouvelle, "#EXTINF:0,Trois\nudp://@127.0.0.1:" + banc.portDirect + "\n#EXTINF:0,Quatre\nudp://@127.0.0.1:1\n"
			+ "#EXTINF:0,Cinq\nudp://@127.0.0.1:2\n#EXTINF:0,Six\nudp://@127.0.0.1:3\n");
		// The configured list now holds only a redirect to nouvelle.m3u, which itself has no
		// #EXTM3U header.
		Banc.ecrire(banc.liste, "REDIRECTION: " + nouvelle.toURI() + "\n");
		banc.cliquer(Banc.CONFIGURATION, "Actualiser la liste des chaines");
		assertEquals(List.of("Trois", "Quatre", "Cinq", "Six"), Banc.textes(banc.liste(Banc.PRINCIPAL)));
		assertEquals(2 * hauteur, (int) Banc.surEdt(() -> banc.liste(Banc.PRINCIPAL).getPreferredSize().height));
		// Index 0 is selected after the refresh, so Regarder la chaine below plays Trois, on the
		// port where a stream is expected.
		assertEquals(0, banc.liste(Banc.PRINCIPAL).getSelectedIndex());
		assertTrue(Banc.lire(new File(banc.dossierConfig, "config.txt")).contains("urlListeChaines = " + nouvelle.toURI() + "\n"));

		banc.cliquer(Banc.PRINCIPAL, "Regarder la chaine");
		Banc.attendre(() -> banc.lancementsVlc().size() == 1, 5000);
		assertTrue(banc.lancementsVlc().get(0).endsWith(" udp://@127.0.0.1:" + banc.portDirect + " --quiet"));
	}

	@Test
	void unTelechargementRateGardeLaListeEnregistreeEtLesProgrammations() throws Exception
	{
		File enregistree = new File(banc.dossierConfig, "listeChaines.m3u");
		// Copies the list into the saved copy, then the source is deleted so that the download
		// fails both at start-up and on refresh.
		Banc.ecrire(enregistree, Banc.lire(banc.liste));
		Banc.ecrire(new File(banc.dossierConfig, "programmations.xml"), DemarrageTest.prog(banc, "futur", "<date>1/0/"
			+ (Calendar.getInstance().get(Calendar.YEAR) + 1) + "</date>"));
		banc.liste.delete();
		DraraTix d = banc.demarrer();
		assertEquals(List.of("Chaine 1", "Chaine 2"), Banc.textes(banc.liste(Banc.PRINCIPAL)));
		assertEquals(1, d.listeProg.nbrProg());
		banc.cliquer(Banc.CONFIGURATION, "Actualiser la liste des chaines");
		assertEquals(2, d.listeChaines.nbrChaines());
		// A failed refresh keeps the two channels and does not empty the saved copy.
		assertTrue(enregistree.length() > 0);
	}

	@Test
	void laListeM3uIgnoreLEnteteEtLesEspacesEtFinsDeLigneWindows() throws Exception
	{
		// Only the third line names a channel: "# EXTINF" with a space does not match, and the
		// name and address lose their blanks and CR.
		Banc.ecrire(banc.liste, "#EXTM3U\r\n# EXTINF:0,Pas une chaine\r\n#EXTINF: 0 , Ma chaine \r\n  udp://@239.0.0.1:1234 \r\n");
		DraraTix d = banc.demarrer();
		assertEquals(1, d.listeChaines.nbrChaines());
		assertEquals("Ma chaine", d.listeChaines.getChaine(0).nom);
		assertEquals("udp://@239.0.0.1:1234", d.listeChaines.getChaine(0).adresse);
	}
}
