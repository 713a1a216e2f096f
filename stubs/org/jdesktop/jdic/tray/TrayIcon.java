/*
 * Remplacement (stub) de org.jdesktop.jdic.tray.TrayIcon de JDIC, qui n'est pas disponible sur
 * Maven Central. Seuls les membres appeles par draraTix.GestionTray sont presents ; le travail est
 * confie a java.awt.TrayIcon.
 */
package org.jdesktop.jdic.tray;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public class TrayIcon
{
	final java.awt.TrayIcon iconeAwt;

	/**
	 * Le menu Swing s'ouvre au clic de menu contextuel sur l'icone.
	 */
	public TrayIcon(Icon icone, String legende, final JPopupMenu menu)
	{
		BufferedImage image = new BufferedImage(icone.getIconWidth(), icone.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		icone.paintIcon(null, image.getGraphics(), 0, 0);
		iconeAwt = new java.awt.TrayIcon(image, legende);
		iconeAwt.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				ouvrirMenu(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				ouvrirMenu(e);
			}

			private void ouvrirMenu(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					menu.setLocation(e.getXOnScreen(), e.getYOnScreen());
					menu.setInvoker(menu);
					menu.setVisible(true);
				}
			}
		});
	}

	public void setIconAutoSize(boolean autoTaille)
	{
		iconeAwt.setImageAutoSize(autoTaille);
	}

	public void setToolTip(String legende)
	{
		iconeAwt.setToolTip(legende);
	}

	public void addActionListener(ActionListener action)
	{
		iconeAwt.addActionListener(action);
	}

	/**
	 * type : 2 pour un message important (avertissement), sinon une information.
	 */
	public void displayMessage(String titre, String texte, int type)
	{
		iconeAwt.displayMessage(titre, texte, type == 2 ? java.awt.TrayIcon.MessageType.WARNING : java.awt.TrayIcon.MessageType.INFO);
	}
}
