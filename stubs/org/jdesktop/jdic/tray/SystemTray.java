/*
 * Remplacement (stub) de org.jdesktop.jdic.tray.SystemTray de JDIC, qui n'est pas disponible sur
 * Maven Central. Seuls les membres appeles par draraTix.GestionTray sont presents ; le travail est
 * confie a java.awt.SystemTray.
 */
package org.jdesktop.jdic.tray;

public class SystemTray
{
	private static final SystemTray barreParDefaut = new SystemTray();

	/**
	 * Ne touche pas encore a la barre de java.awt, et n'echoue donc pas sans barre des taches.
	 */
	public static SystemTray getDefaultSystemTray()
	{
		return barreParDefaut;
	}

	/**
	 * Echoue (UnsupportedOperationException, IllegalStateException) quand le bureau n'a pas de
	 * barre des taches.
	 */
	public void addTrayIcon(TrayIcon icone)
	{
		try
		{
			java.awt.SystemTray.getSystemTray().add(icone.iconeAwt);
		}
		catch (java.awt.AWTException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void removeTrayIcon(TrayIcon icone)
	{
		java.awt.SystemTray.getSystemTray().remove(icone.iconeAwt);
	}
}
