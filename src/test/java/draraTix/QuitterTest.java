/*
 * Runs the application's quit path in a child JVM, because quitting ends the process: the child's
 * main starts the app, starts a recording and clicks Quit. The test then checks that the child
 * exited with 0, that the scheduling file was rewritten with its entry intact, and that the one
 * VLC process launched has stopped.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class QuitterTest
{
	@RegisterExtension
	final Banc banc = new Banc();

	/** Dans un autre processus (sortir() finit par System.exit) : demarre, enregistre, puis quitte. */
	public static void main(String[] args) throws Exception
	{
		DraraTix.main(new String[0]);
		Frame fenetre = Frame.getFrames()[0];
		Banc.cliquer(Banc.trouver(fenetre, javax.swing.AbstractButton.class, "Enregistrer la chaine"));
		File journal = new File(args[0]);
		// The journal passed as args[0] is banc.journalVlc, so a non-empty file shows the
		// recording launched VLC.
		Banc.attendre(() -> journal.length() > 0, 10000);
		Banc.cliquer(Banc.trouver(fenetre, javax.swing.AbstractButton.class, "Quitter"));
		Thread.sleep(10000);
		// Reached only if Quit did not exit within 10 s; code 3 makes the parent's exit-value
		// check fail.
		System.exit(3);
	}

	@Test
	void quitterEnregistreLesProgrammationsEtArreteLesEnregistrements() throws Exception
	{
		File programmations = new File(banc.dossierConfig, "programmations.xml");
		Banc.ecrire(programmations, DemarrageTest.prog(banc, "hebdo", "<jour>lundi</jour>"));
		Banc.ecrire(new File(banc.dossierConfig, "config.txt"), banc.config);
		// Reuses the current java executable and classpath; user.home points the child at the
		// bench folder holding the written config.
		Process enfant = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-Duser.home=" + banc.dossier,
			"-cp", System.getProperty("java.class.path"), QuitterTest.class.getName(), banc.journalVlc.getPath()).inheritIO().start();
		assertTrue(enfant.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, enfant.exitValue());

		String xml = Banc.lire(programmations);
		assertTrue(xml.contains("<programmation>\n\t<nom>hebdo</nom>\n\t<adresseChaine>udp://@127.0.0.1:" + banc.portMort), xml);
		assertTrue(xml.contains("\n\t<jour>lundi</jour>\n</programmation>"), xml);
		assertEquals(1, banc.lancementsVlc().size());
		Banc.attendre(() -> !Banc.vivant(banc.lancementsVlc().get(0)), 5000);
	}
}
