/*
 * Checks how config.txt is read and written. Saving from the configuration tab rewrites the known
 * keys, keeps the leading comment and unknown keys, and creates the new recordings folder. Reading
 * a value strips a trailing # comment and a Windows line ending.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class ConfigurationTest
{
	@RegisterExtension
	final Banc banc = new Banc();

	@Test
	void enregistrerEcritLesValeursEtGardeCommentairesEtClesInconnues() throws Exception
	{
		banc.config = "# mes reglages\ncleInconnue = 42 # gardee\n" + banc.config.replace("barreTaches = 0", "barreTaches = 1");
		DraraTix d = banc.demarrer();
		File autre = new File(banc.dossier, "autres/enregistrements");
		Container onglet = banc.onglet(d.fenPrin, Banc.CONFIGURATION);
		// Fields are changed on the event thread; the first JCheckBox found in the tab must be the
		// tray option, since unchecking it has to produce barreTaches = 0.
		Banc.surEdt(() -> {
			// Composants 1 et 3 de l'onglet : le chemin de VLC et le dossier des enregistrements.
			Banc.trouver((Container) onglet.getComponent(1), JTextField.class, null).setText("/opt/vlc");
			Banc.trouver((Container) onglet.getComponent(3), JTextField.class, null).setText(autre.getPath());
			Banc.trouver(onglet, JCheckBox.class, null).setSelected(false);
			return null;
		});
		banc.cliquer(Banc.CONFIGURATION, "Enregistrer");
		Banc.fermerDialogue("Confirmation");
		String config = Banc.lire(new File(banc.dossierConfig, "config.txt"));
		assertTrue(config.startsWith("# mes reglages\ncleInconnue = 42 # gardee\n"), config);
		assertTrue(config.contains("\nchmVlc = /opt/vlc\n"), config);
		// The saved path is compared in canonical form, and the folder did not exist before
		// saving, so Enregistrer must create it.
		assertTrue(config.contains("\nchmEnregistrements = " + autre.getCanonicalPath() + "\n"), config);
		assertTrue(config.contains("\nbarreTaches = 0\n"), config);
		assertTrue(autre.isDirectory());
	}

	@Test
	void uneValeurSuivieDUnCommentaireOuDUneFinDeLigneWindowsEstLueSansEux() throws Exception
	{
		// Appended after the base config, so chmVlc appears twice in the file; the expected
		// /opt/vlc shows that the later line wins.
		banc.config += "chmVlc = /opt/vlc\r\ntempsInterVerif = 7 # secondes\n";
		DraraTix d = banc.demarrer();
		assertEquals("/opt/vlc", d.config.chmVlc);
		assertEquals(7, d.config.tempsInterVerif);
	}
}
