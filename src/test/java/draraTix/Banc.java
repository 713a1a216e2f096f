package draraTix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Banc d'essai : un dossier personnel temporaire (config.txt, liste des chaines lue par une URL
 * file:), un VLC enveloppe qui note chacun de ses lancements (PID et arguments) avant de lancer le
 * vrai VLC (sous nobody quand on est root, VLC refusant root), et DraraTix construit comme main le
 * fait. Un essai le declare en champ @RegisterExtension.
 */
class Banc implements AfterEachCallback
{
	/**
	 * Tab indices of the main window's JTabbedPane, in the order onglet() reads them with
	 * getComponentAt.
	 */
	static final int PRINCIPAL = 0, ENREGISTREMENTS = 1, PROGRAMMATIONS = 2, FICHIERS = 3, CONFIGURATION = 4;

	final File dossier, dossierConfig, enregistrements, journalVlc, liste;
	/**
	 * Chaine 1 uses portMort, which nothing ever sends to. Chaine 2 uses portDirect, which
	 * diffuser() feeds.
	 */
	final int portMort, portDirect;
	String config;
	DraraTix draraTix;
	final List<Process> sources = new ArrayList<Process>();

	Banc()
	{
		try
		{
			// The system picks a free UDP port, and the socket is closed again before the port is
			// used.
			portMort = portLibre();
			portDirect = portLibre();
			dossier = Files.createTempDirectory("draratix").toFile();
			dossierConfig = new File(dossier, ".DraraTix");
			enregistrements = new File(dossier, "enregistrements");
			journalVlc = new File(dossier, "vlc.log");
			liste = new File(dossier, "liste.m3u");
			dossierConfig.mkdir();
			enregistrements.mkdir();
			// The folders are open to all so that a VLC run as nobody, when the tests run as root,
			// can still reach the folder and write recordings.
			for (File f : new File[] {dossier, enregistrements})
				Files.setPosixFilePermissions(f.toPath(), PosixFilePermissions.fromString("rwxrwxrwx"));
			File vlc = new File(dossier, "vlc.sh");
			// The wrapper logs "$$ $*" and then execs, so the logged PID is that of VLC itself.
			// vivant() and arreter() rely on this.
			ecrire(vlc, "#!/bin/sh\necho \"$$ $*\" >> " + journalVlc + "\n"
				+ "[ \"$(id -u)\" = 0 ] && exec setpriv --reuid=nobody --regid=nogroup --clear-groups vlc \"$@\"\nexec vlc \"$@\"\n");
			// The script is executable for every user, not just the owner, since VLC may run as
			// nobody.
			vlc.setExecutable(true, false);
			ecrire(liste, "#EXTM3U\n#EXTINF:0,Chaine 1\nudp://@127.0.0.1:" + portMort
				+ "\n#EXTINF:0,Chaine 2\nudp://@127.0.0.1:" + portDirect + "\n");
			// premierDemarrage = 0 skips the welcome dialog, and barreTaches = 0 keeps the tray
			// off unless a test turns it on. maj.txt is written by the tests that need it.
			config = "premierDemarrage = 0\nbarreTaches = 0\nchmVlc = " + vlc + "\nchmEnregistrements = " + enregistrements
				+ "\nurlListeChaines = " + liste.toURI() + "\nurlInfosMaj = " + new File(dossier, "maj.txt").toURI() + "\n";
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	static int portLibre() throws IOException
	{
		try (DatagramSocket s = new DatagramSocket(0))
		{
			return s.getLocalPort();
		}
	}

	static void ecrire(File f, String texte) throws IOException
	{
		Files.write(f.toPath(), texte.getBytes("UTF-8"));
	}

	static String lire(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** Construit DraraTix comme main, depuis ce dossier personnel. */
	DraraTix demarrer() throws Exception
	{
		File fic = new File(dossierConfig, "config.txt");
		// The file is written only if absent, so a second demarrer() in the same test reads what
		// the program saved. A null config writes nothing.
		if (config != null && !fic.exists())
			ecrire(fic, config);
		// user.home is JVM-wide, so two benches must not start DraraTix at the same time.
		System.setProperty("user.home", dossier.getPath());
		// getDeclaredConstructor plus setAccessible reaches the constructor whatever its
		// visibility.
		Constructor<DraraTix> c = DraraTix.class.getDeclaredConstructor(Boolean.class);
		c.setAccessible(true);
		draraTix = c.newInstance(true);
		return draraTix;
	}

	/** Diffuse une mire en direct (ffmpeg) sur le port de la chaine 2. */
	void diffuser() throws Exception
	{
		sources.add(new ProcessBuilder("ffmpeg", "-loglevel", "error", "-re", "-f", "lavfi", "-i",
			"testsrc=size=160x120:rate=25", "-c:v", "mpeg2video", "-f", "mpegts",
			"udp://127.0.0.1:" + portDirect + "?pkt_size=1316").redirectErrorStream(true)
			.redirectOutput(new File(dossier, "ffmpeg.log")).start());
	}

	/** Lignes "PID arguments" des lancements de VLC. */
	List<String> lancementsVlc()
	{
		try
		{
			// No log yet means VLC was never launched, so the list is empty.
			return journalVlc.exists() ? Files.readAllLines(journalVlc.toPath()) : new ArrayList<String>();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	static boolean vivant(String lancement)
	{
		// The first field is the PID. A PID the system no longer knows counts as dead.
		return ProcessHandle.of(Long.parseLong(lancement.split(" ")[0])).map(ProcessHandle::isAlive).orElse(false);
	}

	/**
	 * This polls every 100 ms. The final check lets a condition met at the deadline pass;
	 * otherwise an AssertionError fails the test.
	 */
	static void attendre(BooleanSupplier condition, long ms) throws Exception
	{
		long fin = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < fin)
			Thread.sleep(100);
		if (!condition.getAsBoolean())
			throw new AssertionError("Condition jamais remplie en " + ms + " ms");
	}

	static <T> T surEdt(Callable<T> travail) throws Exception
	{
		// A one-slot array carries the result out of the lambda. Checked exceptions are wrapped,
		// and invokeAndWait rethrows them inside an InvocationTargetException.
		Object[] resultat = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				resultat[0] = travail.call();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked") T t = (T) resultat[0];
		return t;
	}

	Container onglet(Window fenetre, int num)
	{
		return (Container) trouver(fenetre, JTabbedPane.class, null).getComponentAt(num);
	}

	/**
	 * This is a depth-first search that returns the first match in component order. The texte
	 * argument is a prefix and may be given only for JLabel or AbstractButton types.
	 */
	static <T extends Component> T trouver(Container dans, Class<T> type, String texte)
	{
		for (Component c : dans.getComponents())
		{
			if (type.isInstance(c) && (texte == null || (c instanceof JLabel ? ((JLabel) c).getText()
				: ((AbstractButton) c).getText()).startsWith(texte)))
				return type.cast(c);
			if (c instanceof Container)
			{
				T t = trouver((Container) c, type, texte);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Attend une fenetre affichee de ce type que choix accepte, et la rend. */
	static <T extends Window> T fenetreOuverte(Class<T> type, Predicate<T> choix) throws Exception
	{
		List<T> trouvees = new ArrayList<T>();
		attendre(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && choix.test(type.cast(w)))
					trouvees.add(type.cast(w));
			return !trouvees.isEmpty();
		}, 10000);
		return trouvees.get(0);
	}

	/** La fenetre de programmation ouverte. */
	static FenetreProgrammation fenetreProgrammation() throws Exception
	{
		return fenetreOuverte(FenetreProgrammation.class, f -> true);
	}

	/**
	 * Clique sur le bouton dans le fil de Swing ; revient une fois le clic traite, ou une fois
	 * ouvert le dialogue modal qu'il affiche.
	 */
	static void cliquer(AbstractButton bouton) throws Exception
	{
		// The empty invokeAndWait runs after the click, so it returns once the click is handled. A
		// modal dialog opened by the click keeps events dispatching, so it does not block.
		SwingUtilities.invokeLater(bouton::doClick);
		SwingUtilities.invokeAndWait(() -> {});
	}

	void cliquer(int num, String texte) throws Exception
	{
		cliquer(trouver(onglet(draraTix.fenPrin, num), AbstractButton.class, texte));
	}

	JList<?> liste(int num)
	{
		return trouver(onglet(draraTix.fenPrin, num), JList.class, null);
	}

	/** Texte que le rendu de la liste affiche pour chaque element. */
	static List<String> textes(JList<?> liste) throws Exception
	{
		return surEdt(() -> {
			List<String> textes = new ArrayList<String>();
			@SuppressWarnings("unchecked") JList<Object> l = (JList<Object>) liste;
			for (int i = 0; i < l.getModel().getSize(); i++)
			{
				// Each element is rendered unselected and unfocused with the list's own renderer,
				// so the text is what the user sees.
				Component c = l.getCellRenderer().getListCellRendererComponent(l, l.getModel().getElementAt(i), i, false, false);
				textes.add(c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText());
			}
			return textes;
		});
	}

	/** Attend le dialogue de ce titre, y repond oui (ou OK) et rend son message. */
	static String fermerDialogue(String titre) throws Exception
	{
		JDialog dialogue = fenetreOuverte(JDialog.class, d -> titre.equals(d.getTitle()));
		JOptionPane panneau = trouver(dialogue, JOptionPane.class, null);
		// Setting the value closes the dialog as a click on Yes would.
		SwingUtilities.invokeLater(() -> panneau.setValue(JOptionPane.YES_OPTION));
		attendre(() -> !dialogue.isShowing(), 5000);
		// The message may be any Object, hence String.valueOf.
		return String.valueOf(panneau.getMessage());
	}

	/** Apres chaque essai : arrete tout ce qu'il a lance, puis efface le dossier. */
	public void afterEach(ExtensionContext contexte) throws Exception
	{
		arreter();
		try (java.util.stream.Stream<java.nio.file.Path> chemins = Files.walk(dossier.toPath()))
		{
			// Reverse order deletes children before their folder, so every folder is empty when
			// its turn comes.
			chemins.sorted(java.util.Comparator.reverseOrder()).forEach(c -> c.toFile().delete());
		}
	}

	/** Ferme DraraTix sans quitter le processus, puis arrete les VLC et les sources (ffmpeg, trayer). */
	void arreter() throws Exception
	{
		if (draraTix != null)
		{
			for (Object p : draraTix.listeProg.getListe().toArray())
				if (((Programmation) p).chrono != null)
					((Programmation) p).chrono.cancel();
			for (Object e : draraTix.listeEnr.getListe().toArray())
				((EnrEnCours) e).arreter();
			draraTix.lecture.arreter();
			draraTix.barreTaches.effacer();
			// dispose, not exit, so the JVM stays up for later tests.
			SwingUtilities.invokeAndWait(draraTix.fenPrin::dispose);
		}
		for (String l : lancementsVlc())
			ProcessHandle.of(Long.parseLong(l.split(" ")[0])).ifPresent(ProcessHandle::destroy);
		// Sources stop last. trayer must outlive the icon removal done by effacer() above.
		for (Process p : sources)
			p.destroy();
	}
}
