/*
 * Puts an icon for the application into the desktop system tray through the JDIC library. Its
 * popup menu toggles the main window, quits, or starts playback of a channel from the channel
 * list. The estAffiche flag records whether the icon is installed: afficher does nothing while it
 * is set, effacer removes the icon and clears it, and message shows balloon text only while it is
 * set.
 */
package draraTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

public class GestionTray
{
	DraraTix instance;
	
	SystemTray barre = SystemTray.getDefaultSystemTray();
	TrayIcon icone;
	Boolean estAffiche=false;

	GestionTray (DraraTix resel)
	{
		instance = resel;
	}
		
	public void afficher()
	{
		try
		{
			// This guard stops repeated calls from adding a second icon.
			if(estAffiche)
				return;
			ImageIcon image = new ImageIcon(DraraTix.class.getResource("/images/icone_mini.gif"), "DraraTix");
			JPopupMenu menu = new JPopupMenu("DraraTix");
			JMenuItem menuPrin, menuQuitter;
			menuPrin = new JMenuItem("Afficher/Masquer");
			menuPrin.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					instance.fenPrin.setVisible(!(instance.fenPrin.isVisible()));
				}
			});
			menuQuitter = new JMenuItem("Quitter");
			menuQuitter.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					instance.sortir();
				}
			});

			menu.add(menuPrin);
			menu.add(menuQuitter);
			menu.addSeparator();
			// The menu is built from the channels present at this moment; channels added later
			// appear only after the icon is removed and shown again.
			for(int i=0;i<instance.listeChaines.nbrChaines();i++)
			{
				GestionListeChaines.Chaine maChaine = instance.listeChaines.getChaine(i);
				JMenuItem menuChaine = new JMenuItem(maChaine.nom);
				menuChaine.addActionListener(new ActionChaine(i));
				menu.add(menuChaine);
			}
			icone = new TrayIcon(image, "DraraTix", menu);
			icone.setIconAutoSize(true);
			icone.setToolTip("DraraTix");
			icone.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					instance.fenPrin.setVisible(!(instance.fenPrin.isVisible()));
				}
			});
			barre.addTrayIcon(icone);
			estAffiche = true;
		}
		catch(Exception e)
		{
			estAffiche = false;
			return;
		}
		catch(Error e)
		{
			estAffiche = false;
			return;
		}
	}
	
	public void effacer()
	{
		if(estAffiche)
		{
			barre.removeTrayIcon(icone);
			estAffiche = false;
		}
	}
	
	public void message(String titre, String texte, boolean estImportant)
	{
		if(estAffiche)
		{
			// Important messages are shown with a different message type from ordinary ones.
			if(estImportant)
				icone.displayMessage(titre, texte, 2);
			else
				icone.displayMessage(titre, texte, 0);
		}
	}


	/**
	 * Each channel item holds the index captured when the menu was built and starts playback of
	 * that channel.
	 */
	private class ActionChaine implements ActionListener
	{
		int indChaine;
		
		ActionChaine(int indiceChaine)
		{
			indChaine = indiceChaine;
		}

		public void actionPerformed (ActionEvent e)
		{
			instance.lecture.lancerChaine(indChaine);
		}
	}
}
