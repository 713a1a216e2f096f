package draraTix;

import static org.junit.jupiter.api.Assertions.*;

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
		Banc.surEdt(() -> {
			Banc.trouver(banc.onglet(d.fenPrin, Banc.CONFIGURATION), JTextField.class, null).setText("/opt/vlc");
			Banc.trouver(banc.onglet(d.fenPrin, Banc.CONFIGURATION), JCheckBox.class, null).setSelected(false);
			JTextField champEnr = Banc.trouver((java.awt.Container) banc.onglet(d.fenPrin, Banc.CONFIGURATION).getComponent(3), JTextField.class, null);
			champEnr.setText(autre.getPath());
			return null;
		});
		banc.cliquer(Banc.CONFIGURATION, "Enregistrer");
		Banc.fermerDialogue("Confirmation");
		String config = Banc.lire(new File(banc.dossierConfig, "config.txt"));
		assertTrue(config.startsWith("# mes reglages\ncleInconnue = 42 # gardee\n"), config);
		assertTrue(config.contains("\nchmVlc = /opt/vlc\n"), config);
		assertTrue(config.contains("\nchmEnregistrements = " + autre.getCanonicalPath() + "\n"), config);
		assertTrue(config.contains("\nbarreTaches = 0\n"), config);
		assertTrue(autre.isDirectory());
	}

	@Test
	void uneValeurSuivieDUnCommentaireEstLueSansLui() throws Exception
	{
		banc.config += "chmVlc = /opt/vlc   # chemin\ntempsInterVerif = 7 # secondes\n";
		DraraTix d = banc.demarrer();
		assertEquals("/opt/vlc", d.config.chmVlc);
		assertEquals(7, d.config.tempsInterVerif);
	}
}
