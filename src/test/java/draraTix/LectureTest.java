/*
 * Checks watching a channel. With no selection the button starts nothing. With Chaine 2 selected
 * it launches VLC on that address and shows the channel's name in the En cours label. Stopping
 * kills that VLC and clears the label.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class LectureTest
{
	@RegisterExtension
	final Banc banc = new Banc();

	@Test
	void regarderLanceVlcSurLaChaineChoisieEtLArreteEtNeFaitRienSansChaine() throws Exception
	{
		DraraTix d = banc.demarrer();
		JList<?> liste = banc.liste(Banc.PRINCIPAL);
		// The label is found by its text prefix, before anything plays.
		JLabel enCours = Banc.trouver(banc.onglet(d.fenPrin, Banc.PRINCIPAL), JLabel.class, "En cours");
		Banc.surEdt(() -> { liste.clearSelection(); return null; });
		banc.cliquer(Banc.PRINCIPAL, "Regarder la chaine");
		assertFalse(d.lecture.enCours);

		Banc.surEdt(() -> { liste.setSelectedIndex(1); return null; });
		banc.cliquer(Banc.PRINCIPAL, "Regarder la chaine");
		Banc.attendre(() -> banc.lancementsVlc().size() == 1, 5000);
		String lancement = banc.lancementsVlc().get(0);
		assertTrue(lancement.endsWith(" udp://@127.0.0.1:" + banc.portDirect + " --quiet"), lancement);
		assertEquals("En cours : Chaine 2", enCours.getText());
		// The wrapper logs its own PID and then execs VLC, so this PID is the VLC process itself
		// and its liveness tracks the player.
		Banc.attendre(() -> Banc.vivant(lancement), 5000);

		banc.cliquer(Banc.PRINCIPAL, "Arreter la lecture");
		Banc.attendre(() -> !Banc.vivant(lancement), 5000);
		assertEquals("En cours :", enCours.getText());
	}
}
