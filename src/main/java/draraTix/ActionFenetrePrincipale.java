package draraTix;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the main window's Swing listeners. Each inner class reads the current selection from
 * instance.fenPrin when the event fires, so nothing is cached between events.
 */
class ActionFenetrePrincipale
{
	DraraTix instance;

	ActionFenetrePrincipale(DraraTix draraTix) {
		instance = draraTix;
	}

	/* Lance/arrete la lecture de la chaine selectionnee */
	class ActionLireChaine implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// One button toggles playback. The action depends on lecture.enCours at the moment of
			// the click.
			if (!instance.lecture.enCours)
				instance.lecture.lancerChaine();
			else
				instance.lecture.arreter();
		}
	}

	/* Lance une chaine par double-clic */
	class ActionDblClicChaine extends Applet implements MouseListener
	{
		/**
		 * Applet is Serializable, so this listener carries a serialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		public void mouseClicked(MouseEvent e)
		{
			// The test is for exactly 2 clicks. A third rapid click reports 3 and does not start
			// the channel again.
			if (e.getClickCount()==2)
				instance.lecture.lancerChaine();
		}
		public void mouseEntered(MouseEvent e) {
		}
		public void mouseExited(MouseEvent e) {
		}
		public void mousePressed(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
		}
	}

	/* Enregistre la chaine selectionnee */
	class ActionEnrChaine implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			int indChaineSel = instance.fenPrin.chaineSelectionnee();
			String nomChaine = instance.listeChaines.getChaine(indChaineSel).nom;

			/* On cree un nom pour l'enregistrement */
			Calendar dateActuelle = Calendar.getInstance();
			// Calendar.MONTH counts from 0, hence the +1; the numbers are not zero-padded. On the 5th
			// of the third month at 9:07 the name reads "<chaine>-5-3-<year>-9h7" followed by extVideo.
			String nomEnr = DraraTix.simpChaine(nomChaine) + "-" + dateActuelle.get(Calendar.DATE) + "-" + (dateActuelle.get(Calendar.MONTH) + 1)
				+ "-" + dateActuelle.get(Calendar.YEAR) + "-" + dateActuelle.get(Calendar.HOUR_OF_DAY) + "h" + dateActuelle.get(Calendar.MINUTE)
				+ instance.config.extVideo;

			/* On appelle la fonction de la liste d'enregistrements */
			instance.listeEnr.ajouterEnr(indChaineSel, nomEnr);
		}
	}

	/* Programmer l'enregistrement d'une chaine */
	class ActionProgChaine implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			/* Ouvre la fenetre de programmation */
			FenetreProgrammation fenetreProg = new FenetreProgrammation(instance);
			// The window is built first, then preset to the channel selected in the main list.
			fenetreProg.setChaineDep(instance.fenPrin.chaineSelectionnee());
		}
	}

	/* Quitte l'application */
	class ActionQuitter implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			instance.sortir();
		}
	}

	/* Arrete l'enregistrement selectionne */
	class ActionArrEnr implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			/* Si l'enregistrement n'a pas ete programme, on l'arrete sinon, on en soucie pas */
			int indEnr = instance.fenPrin.enrSelectionne();
			// Only recordings without a parent programming are stopped here. A programmed
			// recording is left running, and ActionArretEnrProg handles it through its
			// Programmation.
			if (instance.listeEnr.getEnr(indEnr).progParent==null)
				instance.listeEnr.getEnr(indEnr).arreter();
		}
	}

	/* Lance l'enregistrement selectionne */
	class ActionLireEnr implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			/* Lecture du fichier de l'enregistrement */
			int indEnr = instance.fenPrin.enrSelectionne();
			String nomFichier = instance.listeEnr.getEnr(indEnr).nomFichier;

			instance.lecture.lancerFichier(nomFichier);
		}
	}

	/* Programme le moment ou l'enregistrement selectionne s'arrete */
	class ActionProgFinEnr implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			/* On ouvre la fenetre de programmation en passant l'enregistrement en parametre */
			int indEnr = instance.fenPrin.enrSelectionne();
			FenetreProgrammation fenetreProg = new FenetreProgrammation(instance);
			// Passing the recording makes the programming window set only its end time (the
			// enrAProg branch of ActionValider).
			fenetreProg.setEnr(instance.listeEnr.getEnr(indEnr));
		}
	}

	/* Lors de la selection d'un enregistrement */
	class ActionSelListeEnr implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			instance.fenPrin.majBtnEnr();
		}
	}

	/* Ouvre la fenetre de programmation */
	class ActionNouvProg implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Opens with no preset channel or recording.
			new FenetreProgrammation(instance);
		}
	}

	/* Arrete l'enregistrement en cours de la programmation selectionnee */
	class ActionArretEnrProg implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			int indProgSel = instance.fenPrin.progSelectionne();
			instance.listeProg.getProg(indProgSel).arreterEnrEnCours();
		}
	}

	/* Supprime la programmation selectionnee */
	class ActionSupprProg implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			int indProgSel = instance.fenPrin.progSelectionne();
			instance.listeProg.supprProg(indProgSel);
		}
	}

	class ActionSelListeProgrammes implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent arg0)
        {
        	instance.fenPrin.majBtnProg();
        }
	}

	class ActionLireFic implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
        {
			/* On recupere le fichier selectionnee */
			int indFicSel = instance.fenPrin.ficSelectionne();
			String nomFichier = instance.listeFichiers.getFichier(indFicSel).nom;
			
			instance.lecture.lancerFichier(nomFichier);
        }
	}

	class ActionSupprFic implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
        {
			/* On recupere le fichier selectionnee */
			int indFicSel = instance.fenPrin.ficSelectionne();
			String nomFichier = instance.listeFichiers.getFichier(indFicSel).nom;
			
			/* Confirmation de la suppression */
			int choix = JOptionPane.showConfirmDialog(instance.fenPrin,"Supprimer le fichier "+nomFichier+" ?","Suppression",JOptionPane.YES_NO_OPTION);
			if (choix==JOptionPane.YES_OPTION)
			{
				try
				{
					// File.delete reports failure by returning false rather than throwing. The
					// error dialog below appears only for exceptions such as SecurityException,
					// and the list is refreshed either way.
					new File(instance.config.chmEnregistrements+GestionConfig.sepDoss+nomFichier).delete();
					instance.listeFichiers.majListeFic();
				}
				catch (Exception e)
				{
					System.out.println("Impossible de supprimer le fichier : " + e.toString());
					JOptionPane.showMessageDialog(instance.fenPrin, "Impossible de supprimer le fichier.", "Erreur",
						JOptionPane.ERROR_MESSAGE);
				}
			}
        }
	}

	/* Met a jour la liste des fichiers */
	class ActionMajListeFic implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
        {
			instance.listeFichiers.majListeFic();
        }
	}

	/* Enregistre la configuration */
	class ActionEnrOptions implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
        {
			try
			{
				/* On enregistre le nouveau chemin de VLC */
				instance.config.chmVlc = new File(instance.fenPrin.getChmVlc()).getCanonicalPath();
	
				/* On enregistre le nouveau chemin des enregistrements en le creant s'il n'existe pas */
				File chmEnr = new File(instance.fenPrin.getChmEnr());
				instance.config.chmEnregistrements = chmEnr.getCanonicalPath();
				if (!chmEnr.isDirectory())
					chmEnr.mkdirs();
	
				/* On enregistre l'etat de la barre des taches */
				instance.config.barreTaches = instance.fenPrin.getBarreTaches();
				// afficher/effacer are called only when the displayed state differs from the
				// option, so neither runs twice in a row.
				if (instance.config.barreTaches&&!instance.barreTaches.estAffiche)
					/* S'il y a l'option d'affichee et qu'elle est desactivee, on l'active */
					instance.barreTaches.afficher();
				else if (!instance.config.barreTaches&&instance.barreTaches.estAffiche)
					/* S'il n'y a pas l'option d'affichee et qu'elle est activee, on la desactive */
					instance.barreTaches.effacer();
				
				/* On ecrit le fichier de configuration */
				instance.config.enregistrerOptions();

				/* Il faut maintenant mettre a jour la liste des fichiers (les parametres peuvent etre modifes) */
				instance.listeFichiers.majListeFic();
	
				JOptionPane.showMessageDialog(instance.fenPrin, "Configuration enregistree", "Confirmation",
					JOptionPane.PLAIN_MESSAGE);
				instance.fenPrin.donnerFocus(FenetrePrincipale.PRINCIPAL);
			}
			catch (Exception e)
			{
				System.out.println("Erreur de prise en compte de la configuration : "+e);
				JOptionPane.showMessageDialog(instance.fenPrin, "La configuration n'a pas ete enregistree.",
					"Erreur", JOptionPane.ERROR_MESSAGE);
			}
        }
	}

	/* Importer une liste de chaines */
	class ActionImporterListeChaines implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
        {
			instance.listeChaines.importerListeChaines();
			instance.fenPrin.majListeChaines();
        }
	}

	/* Cherche le fichier VLC */
	class ActionChoixFicVlc implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
        {
			/* Affiche la fenetre de selection */
			JFileChooser chooser = new JFileChooser();
			// Modal. Returns after the user closes the chooser.
			int choix = chooser.showOpenDialog(instance.fenPrin);
	
			if (choix == JFileChooser.APPROVE_OPTION)
			{
				/* Le fichier est selectionne */
				try
				{
					// getCanonicalPath can throw IOException. The choice is then dropped without
					// any message.
					String chmVlc = chooser.getSelectedFile().getCanonicalPath();
					instance.fenPrin.majAffOptions (chmVlc, null);
				}
				catch (Exception ex)
				{}
			}
        }
	}

	/* Cherche le repertoire des enregistrements */
	class ActionChoixFicEnregistrements implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
        {
			/* Affiche la fenetre de selection */
			JFileChooser chooser = new JFileChooser();
			// Only directories can be picked, since this is the recordings folder.
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int choix = chooser.showOpenDialog(instance.fenPrin);
	
			if (choix == JFileChooser.APPROVE_OPTION)
			{
				/* Le repertoire est selectionne */
				try
				{
					String chmEnr = chooser.getSelectedFile().getCanonicalPath();
					instance.fenPrin.majAffOptions (null, chmEnr);
				}
				catch (Exception ex)
				{}
			}
        }
	}

	/* Mettre a jour le programme */
	class ActionMajProgramme implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
		{
			instance.fenPrin.affMajProgEnCours(true);
			// Runs on the event thread, between the two affMajProgEnCours calls. -2 means the
			// check failed and -1 means a newer version exists. Any other value shows no dialog.
			int verif = instance.majProgramme();
			if (verif==-2)
				/* Si la mise a jour a echoue */
				JOptionPane.showMessageDialog(instance.fenPrin,
					"La verification de la version a echoue, merci de verifier manuellement sur le site de DraraTix.",
					"Mise a jour",
					JOptionPane.ERROR_MESSAGE);
			else if (verif==-1)
				/* S'il y a une nouvelle version */
				JOptionPane.showMessageDialog(instance.fenPrin,
					"Une nouvelle version est disponible.Merci d'aller voir sur le site de " +
						"DraraTix : http://projet-tv.example/DraraTix.",
					"Mise a jour",
					JOptionPane.INFORMATION_MESSAGE);
			instance.fenPrin.affMajProgEnCours(false);
		}
	}
}
