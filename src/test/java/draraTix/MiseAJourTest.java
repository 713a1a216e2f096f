/*
 * Checks update detection against maj.txt, which is read through urlInfosMaj. A higher version
 * raises a Mise a jour dialog. majProgramme returns 0, -1 or -2 depending on what it reads,
 * follows REDIRECTION lines and saves the new URL to config.txt.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class MiseAJourTest
{
	@RegisterExtension
	final Banc banc = new Banc();
	final File maj = new File(banc.dossier, "maj.txt");

	@Test
	void leBoutonAnnonceUneNouvelleVersion() throws Exception
	{
		Banc.ecrire(maj, "version: 0.5 fichier: draratix.jar\n");
		banc.demarrer();
		banc.cliquer(Banc.CONFIGURATION, "Verifier les mises a jour");
		assertTrue(Banc.fermerDialogue("Mise a jour").startsWith("Une nouvelle version est disponible."));
	}

	@Test
	void laVersionEstCompareeApresLesRedirections() throws Exception
	{
		DraraTix d = banc.demarrer();
		Banc.ecrire(maj, "version: 0.4b\n");
		// Version 0.4b gives 0, and a file with no version line gives -2.
		assertEquals(0, d.majProgramme());
		Banc.ecrire(maj, "pas de version\n");
		assertEquals(-2, d.majProgramme());

		File autre = new File(banc.dossier, "autre.txt");
		Banc.ecrire(autre, "version: 0.4\n");
		Banc.ecrire(maj, "REDIRECTION: " + autre.toURI() + "\n");
		// Version 0.4 behind a redirect gives -1, and the redirect target is written to config.txt
		// as urlInfosMaj.
		assertEquals(-1, d.majProgramme());
		assertTrue(Banc.lire(new File(banc.dossierConfig, "config.txt")).contains("urlInfosMaj = " + autre.toURI() + "\n"));
		autre.delete();
		// Once the target is deleted, the stored URL can no longer be read and the result is -2,
		// the same as a missing version.
		assertEquals(-2, d.majProgramme());
	}
}
