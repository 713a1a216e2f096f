/*
 * A Swing window for setting up a recording: a name, a channel chosen from the loaded channel
 * list, start and end times, and either a one-off date or a set of weekdays for repetition. The
 * constructor fills every field from a single snapshot of the current time, with today's weekday
 * ticked, and shows the window at once. The Valider and Annuler buttons and the window close box
 * all hand off to the ActionFenetreProgrammation created here, which reads the public fields. A
 * caller may then call setChaineDep to preselect a channel, or setEnr to tie the form to a running
 * recording, which locks the start, channel and date fields.
 */
package draraTix;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class FenetreProgrammation extends JFrame {
	
private static final long serialVersionUID = 1L;
	JTextField nom;
	JComboBox  chaine;
	JTextField heureDep;
	JTextField heureFin;
	JTextField minuteDep;
	JTextField minuteFin;
	/**
	 * Day, month and year of the one-off date, each kept as free text; the month is shown 1-based.
	 */
	JTextField jour;
	JTextField mois;
	JTextField annee;
	JRadioButton btnDate;
	JRadioButton btnRep;
	
	JCheckBox lundi;
	JCheckBox mardi;
	JCheckBox mercredi;
	JCheckBox jeudi;
	JCheckBox vendredi;
	JCheckBox samedi;
	JCheckBox dimanche;
	
	/**
	 * Stays null for a new programming; setEnr sets it to the running recording whose fields are
	 * locked.
	 */
	EnrEnCours enrAProg=null;
	
	DraraTix instance;
	ActionFenetreProgrammation actions;
	
	public FenetreProgrammation(DraraTix instPrinc){
		super("DraraTix - Programmer un enregistrement");
		this.instance=instPrinc;
		// Created before the listener and the buttons below, because both refer to it.
		actions=new ActionFenetreProgrammation(this.instance, this);
		
		addWindowListener(new WindowAdapter()
		{
		public void windowClosing( WindowEvent event )
		{
			// Closing the window goes through the same exit path as the Annuler button.
			actions.sortir();
		}

	});//fin addWindowListener
		
		
		// One snapshot feeds every default, so the hour, the date and the ticked weekday all
		// describe the same moment.
		Calendar tampTemps = Calendar.getInstance();
		
		setLayout(new BorderLayout(3,3));
		
		JPanel titres= new JPanel();
		JPanel champs=new JPanel();
		JPanel boutons=new JPanel();
		
		add(new JLabel("Configurez votre programmation : "), BorderLayout.NORTH);
		add(titres, BorderLayout.WEST);
		add(champs,BorderLayout.CENTER);
		add(boutons, BorderLayout.SOUTH);
		
		// Both grids have 9 rows. The five labels fill the first five rows of titres and line up
		// with the first five fields; the label column stays blank beside the date row, the repeat
		// button and the two weekday rows.
		titres.setLayout(new GridLayout(9,1,1,1));
		champs.setLayout(new GridLayout(9,1,1,1));
		
		titres.add(new JLabel("Nom de la programmation : "));
		nom=new JTextField("prog");
		champs.add(nom);
		
		titres.add(new JLabel("Chaine a enregistrer : "));
		// The combo box items follow the channel list order, so a combo index equals a channel
		// index; setChaineDep and setEnr rely on this.
		String listeTampon[] =new String[this.instance.listeChaines.nbrChaines()];
		for(int i=0;i<this.instance.listeChaines.nbrChaines();i++){
			listeTampon[i]= this.instance.listeChaines.getChaine(i).nom;
		}
		chaine = new JComboBox(listeTampon);
		champs.add(chaine);
		
		titres.add(new JLabel("Heure de debut : "));
		JPanel heureDebut= new JPanel();
		// Minutes are not zero-padded: at 20:05 the fields show "20" and "5". The end fields get
		// the same values, so the start and end times are equal until the user edits them.
		heureDep=new JTextField(""+tampTemps.get(Calendar.HOUR_OF_DAY),5);
		heureDebut.add(heureDep);
		heureDebut.add(new JLabel(" : "));
		minuteDep=new JTextField(""+tampTemps.get(Calendar.MINUTE),5);
		heureDebut.add(minuteDep);
		champs.add(heureDebut);
		
		titres.add(new JLabel("Heure de fin : "));
		JPanel heureFinPan= new JPanel();
		heureFin=new JTextField(""+tampTemps.get(Calendar.HOUR_OF_DAY),5);
		heureFinPan.add(heureFin);
		heureFinPan.add(new JLabel(" : "));
		minuteFin=new JTextField(""+tampTemps.get(Calendar.MINUTE),5);
		heureFinPan.add(minuteFin);
		champs.add(heureFinPan);
		
		titres.add(new JLabel("Type de programmation : "));
		// The group lets only one of the two modes be selected; one-off is the default.
		ButtonGroup pasDeRepet=new ButtonGroup();
		btnDate=new JRadioButton("Programmation ponctuelle le : ",true);
		btnRep=new JRadioButton("Repeter la programmation tous les : ",false);
		pasDeRepet.add(btnDate);
		pasDeRepet.add(btnRep);
		champs.add(btnDate);
		JPanel date = new JPanel();
		jour=new JTextField(""+tampTemps.get(Calendar.DAY_OF_MONTH),4);
		// Calendar.MONTH counts from 0, so March gives 2 and the field shows "3".
		mois=new JTextField(""+(tampTemps.get(Calendar.MONTH)+1),4);
		annee=new JTextField(""+tampTemps.get(Calendar.YEAR),4);
		date.add(jour);
		date.add(new JLabel("/"));
		date.add(mois);
		date.add(new JLabel("/"));
		date.add(annee);
		champs.add(date);
		champs.add(btnRep);
		JPanel listeJour_un=new JPanel();
		JPanel listeJour_deux=new JPanel();
		// Only the box for today is ticked: on a Wednesday DAY_OF_WEEK equals WEDNESDAY, so only
		// mercredi starts checked.
		lundi=new JCheckBox("lundi",(tampTemps.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY));
		mardi=new JCheckBox("mardi",(tampTemps.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY));
		mercredi=new JCheckBox("mercredi",(tampTemps.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY));
		jeudi=new JCheckBox("jeudi",(tampTemps.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY));
		vendredi=new JCheckBox("vendredi",(tampTemps.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY));
		samedi=new JCheckBox("samedi",(tampTemps.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY));
		dimanche=new JCheckBox("dimanche",(tampTemps.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY));
		listeJour_un.add(lundi);
		listeJour_un.add(mardi);
		listeJour_un.add(mercredi);
		listeJour_un.add(jeudi);
		listeJour_deux.add(vendredi);
		listeJour_deux.add(samedi);
		listeJour_deux.add(dimanche);
		champs.add(listeJour_un);
		champs.add(listeJour_deux);
		
		JButton btnValider = new JButton("Valider");
		JButton btnAnnuler = new JButton("Annuler");
		// Inner-class listeners bound to this window's actions object, so they act on this form.
		btnValider.addActionListener(actions.new ActionValider());
		btnAnnuler.addActionListener(actions.new ActionSortir());
		
		boutons.setLayout(new GridLayout(1,2,3,3));
		boutons.add(btnValider);
		boutons.add(btnAnnuler);
		
		// The window is shown before the constructor returns, so setChaineDep and setEnr change a
		// form that is already visible.
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	
	/**
	 * JComboBox.setSelectedIndex throws IllegalArgumentException if ind is below -1 or not below
	 * the number of channels.
	 */
	public void setChaineDep(int ind){
		chaine.setSelectedIndex(ind);
	}
	
	/**
	 * Copies the recording's start moment and channel into the form and disables them, along with
	 * the repeat option, the date and the weekdays. The name and end time fields stay editable.
	 */
	public void setEnr(EnrEnCours enrEC){
		enrAProg=enrEC;
		
		Calendar tampTemps= Calendar.getInstance();
		tampTemps.setTime(enrEC.momentDep);
		
		heureDep.setText(""+tampTemps.get(Calendar.HOUR_OF_DAY));
		heureDep.setEnabled(false);
		minuteDep.setText(""+tampTemps.get(Calendar.MINUTE));
		minuteDep.setEnabled(false);
		chaine.setSelectedIndex(enrEC.indChaine);
		chaine.setEnabled(false);
		btnRep.setEnabled(false);
		jour.setText(""+tampTemps.get(Calendar.DAY_OF_MONTH));
		mois.setText(""+(tampTemps.get(Calendar.MONTH)+1));
		annee.setText(""+tampTemps.get(Calendar.YEAR));
		jour.setEnabled(false);
		mois.setEnabled(false);
		annee.setEnabled(false);
		
		lundi.setEnabled(false);
		mardi.setEnabled(false);
		mercredi.setEnabled(false);
		jeudi.setEnabled(false);
		vendredi.setEnabled(false);
		samedi.setEnabled(false);
		dimanche.setEnabled(false);
		
	}
	
}
