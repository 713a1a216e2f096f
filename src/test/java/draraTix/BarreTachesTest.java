/*
 * Checks the tray icon. With barreTaches set to 1 and a tray provided by a trayer process,
 * DraraTix shows exactly one icon. Its right-click menu lists Afficher/Masquer, Quitter and then
 * each channel. The first entry hides the main window, and a channel entry launches VLC on that
 * channel's address.
 */
package draraTix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class BarreTachesTest
{
	@RegisterExtension
	final Banc banc = new Banc();

	@Test
	void lIconeOuvreUnMenuAvecAfficherQuitterEtLesChaines() throws Exception
	{
		// Arrete par le banc apres le retrait de l'icone : java.awt.SystemTray se bloque quand la
		// barre disparait pendant ce retrait.
		banc.sources.add(new ProcessBuilder("trayer", "--edge", "bottom").start());
		// SystemTray.isSupported stays false until trayer has put a tray on screen, so the test
		// polls it for up to ten seconds before starting DraraTix.
		Banc.attendre(SystemTray::isSupported, 10000);
		banc.config = banc.config.replace("barreTaches = 0", "barreTaches = 1");
		DraraTix d = banc.demarrer();
		assertTrue(d.barreTaches.estAffiche);
		TrayIcon[] icones = SystemTray.getSystemTray().getTrayIcons();
		assertEquals(1, icones.length);

		// A release of button 3 with popupTrigger set to true, given directly to the icon's
		// listeners on the event thread, so the icon reacts as it would to a right click.
		MouseEvent clicDroit = new MouseEvent(new JLabel(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 5, 5, 1, true, MouseEvent.BUTTON3);
		SwingUtilities.invokeAndWait(() -> {
			for (MouseListener l : icones[0].getMouseListeners())
				l.mouseReleased(clicDroit);
		});
		// The popup that was opened is the first element of the menu selection path; the cast
		// expects the listener to have shown a JPopupMenu.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		List<String> entrees = new ArrayList<String>();
		for (int i = 0; i < menu.getComponentCount(); i++)
			if (menu.getComponent(i) instanceof JMenuItem)
				entrees.add(((JMenuItem) menu.getComponent(i)).getText());
		assertEquals(List.of("Afficher/Masquer", "Quitter", "Chaine 1", "Chaine 2"), entrees);

		Banc.cliquer((JMenuItem) menu.getComponent(0));
		assertFalse(d.fenPrin.isVisible());
		// Component index 4 counts every child of the menu, not only the items collected above, so
		// one non-item component sits among the first four; the launch line checked below confirms
		// this entry is Chaine 2.
		Banc.cliquer((JMenuItem) menu.getComponent(4));
		Banc.attendre(() -> banc.lancementsVlc().size() == 1, 5000);
		assertTrue(banc.lancementsVlc().get(0).endsWith(" udp://@127.0.0.1:" + banc.portDirect + " --quiet"));
	}
}
