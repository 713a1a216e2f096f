/*
 * Checks the Fichiers tab. It lists the files of the recordings folder with their size in Mo and
 * skips subfolders. It plays the selected file in VLC, picks up new files on Actualiser, and
 * deletes a file once its Suppression dialog is confirmed.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class FichiersTest
{
	@RegisterExtension
	final Banc banc = new Banc();

	@Test
	void lesFichiersSontListesLusSupprimesEtActualises() throws Exception
	{
		File a = new File(banc.enregistrements, "a.mpeg");
		try (RandomAccessFile f = new RandomAccessFile(a, "rw"))
		{
			// 1 500 000 bytes must be displayed as 1 Mo, and the empty b.mpeg later as 0 Mo, so
			// the size is rounded down.
			f.setLength(1500000);
		}
		// A subfolder that must not appear in the list.
		new File(banc.enregistrements, "dossier").mkdir();
		banc.demarrer();
		assertEquals(List.of("Fichier : a.mpeg\nTaille : 1 Mo\n"), Banc.textes(banc.liste(Banc.FICHIERS)));
		banc.cliquer(Banc.FICHIERS, "Lire");
		Banc.attendre(() -> banc.lancementsVlc().size() == 1, 5000);
		assertTrue(banc.lancementsVlc().get(0).endsWith(" " + a + " --quiet"));

		Banc.ecrire(new File(banc.enregistrements, "b.mpeg"), "");
		banc.cliquer(Banc.FICHIERS, "Actualiser");
		List<String> textes = Banc.textes(banc.liste(Banc.FICHIERS));
		assertEquals(2, textes.size());
		// The order of the two files after refreshing is not fixed, so the index of a.mpeg is
		// looked up from the displayed texts.
		Banc.surEdt(() -> { banc.liste(Banc.FICHIERS).setSelectedIndex(textes.indexOf("Fichier : a.mpeg\nTaille : 1 Mo\n")); return null; });
		banc.cliquer(Banc.FICHIERS, "Supprimer");
		assertEquals("Supprimer le fichier a.mpeg ?", Banc.fermerDialogue("Suppression"));
		Banc.attendre(() -> !a.exists(), 5000);
		assertEquals(List.of("Fichier : b.mpeg\nTaille : 0 Mo\n"), Banc.textes(banc.liste(Banc.FICHIERS)));
	}
}
