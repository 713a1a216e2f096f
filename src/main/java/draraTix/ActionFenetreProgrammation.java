package draraTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Gere les actions de la fenetre de programmation
 * @see FenetreProgrammation
 */
public class ActionFenetreProgrammation
{
	FenetreProgrammation fenetre;
	DraraTix instance;

	/**
	 * Constructeur
	 */
	ActionFenetreProgrammation(DraraTix draraTix, FenetreProgrammation fenetreProgrammation)
	{
		instance = draraTix;
		fenetre = fenetreProgrammation;
	}

	/**
	 * Sortir de la programmation
	 */
	void sortir()
	{
		fenetre.setVisible(false);
	}

	/**
	 * The window stays open after this message so the user can correct the fields.
	 */
	void erreurFormat()
	{
		JOptionPane.showMessageDialog(fenetre, "Il y a une erreur dans votre programmation.",
			"Format incorrect", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Sortir avec le bouton
	 */
	class ActionSortir implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
		{
			sortir();
		}
	}

	/**
	 * Checks every field before any ajoutProg call. Any invalid input returns early, leaving the
	 * window open.
	 */
	class ActionValider implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
		{
			try
			{
				/* On recupere le nom */
				String nomProg = DraraTix.simpChaine(fenetre.nom.getText());

				/* On recupere les heures */
				int heureDep = Integer.parseInt(fenetre.heureDep.getText());
				// parseInt throws NumberFormatException on empty or non-numeric text. The catch
				// below turns that into erreurFormat.
				int minuteDep = Integer.parseInt(fenetre.minuteDep.getText());
				int heureFin = Integer.parseInt(fenetre.heureFin.getText());
				int minuteFin = Integer.parseInt(fenetre.minuteFin.getText());

				/* On recupere la chaine */
				int indChaine = fenetre.chaine.getSelectedIndex();

				/* On verifie le format des heures */
				if (heureDep>23 || heureFin>23 || minuteDep>59 || minuteFin>59 || heureDep<0 || heureFin<0
					|| minuteDep<0 || minuteFin<0)
				{
					/* L'heure semble incorrecte (par exemple 30h30min ou 22h78min), on lance l'annulation */
					erreurFormat();
					return;
				}

				// Selected means a one-off date. Otherwise a weekly repeat built from the day
				// checkboxes.
				if (fenetre.btnDate.isSelected())
				{
					/* On recupere l'annee, le jour et le mois */
					int jour = Integer.parseInt(fenetre.jour.getText());
					int mois = Integer.parseInt(fenetre.mois.getText());
					int annee = Integer.parseInt(fenetre.annee.getText());

					/* On verifie que le mois est coherent */
					if (mois>12||mois<1)
					{
						erreurFormat();
						return;
					}

					/* On verifie que le jour est valide (les mois de Calendar commencent a 0) */
					Calendar calend = Calendar.getInstance();
					// The day is set to 1 before changing year and month. A current day of 31 with
					// month set to February would otherwise roll over into March, and the wrong
					// month's maximum would be read.
					calend.set(Calendar.DATE, 1);
					calend.set(Calendar.YEAR, annee);
					calend.set(Calendar.MONTH, mois-1);
					// The upper bound is the real length of the month. For example, February of a
					// leap year gives 29.
					if (jour>calend.getActualMaximum(Calendar.DATE)||jour<1)
					{
						/* Le jour n'existe pas dans le mois choisi */
						erreurFormat();
						return;
					}

					// enrAProg is non-null only when the window was opened from ActionProgFinEnr.
					// Then only the end time is used, and the date, start and channel are ignored.
					if (fenetre.enrAProg==null)
					{
						/* On transmet tout, l'enregistrement n'est pas encore lance */
						instance.listeProg.ajoutProg(nomProg, indChaine, jour, mois-1, annee, heureDep, minuteDep,
							heureFin, minuteFin);
						sortir();
					}
					else
					{
						/* L'enregistrement a correctement commence, on met juste a jour la fin */
						instance.listeProg.ajoutProg(nomProg, fenetre.enrAProg, heureFin, minuteFin);
						sortir();
					}
				}
				else
				{
					/* On place les jours de la semaine selectionnes dans un vector necessaire au programme */
					Vector<Integer> semaine = new Vector<Integer>();
					if (fenetre.lundi.isSelected())
						semaine.add(Calendar.MONDAY);
					if (fenetre.mardi.isSelected())
						semaine.add(Calendar.TUESDAY);
					if (fenetre.mercredi.isSelected())
						semaine.add(Calendar.WEDNESDAY);
					if (fenetre.jeudi.isSelected())
						semaine.add(Calendar.THURSDAY);
					if (fenetre.vendredi.isSelected())
						semaine.add(Calendar.FRIDAY);
					if (fenetre.samedi.isSelected())
						semaine.add(Calendar.SATURDAY);
					if (fenetre.dimanche.isSelected())
						semaine.add(Calendar.SUNDAY);

					/* On lance l'ajout de l'enregistrement */
					instance.listeProg.ajoutProg(nomProg, indChaine, semaine, heureDep, minuteDep,
						heureFin, minuteFin);
					sortir();
				}
			}
			catch (Exception e)
			{
				/* L'heure est incorrecte (par exemple "qqqH"), on lance l'annulation */
				System.out.println(e.toString());
				// Also catches exceptions thrown by ajoutProg, which are reported as a format
				// error.
				erreurFormat();
			}
		}
	}
}
