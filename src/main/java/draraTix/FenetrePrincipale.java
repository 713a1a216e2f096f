package draraTix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

class FenetrePrincipale extends JFrame {
	private static final long serialVersionUID = 1L;
	//L'onglet principal sera celui par défaut :
	static final int PRINCIPAL = 0;
	/**
	 * Tab index of the Configuration tab. It equals 4 only because the constructor adds the tabs
	 * in the order Principal, Enregistrements, Programmations, Fichiers, Configuration. Changing
	 * that order breaks this value, PRINCIPAL and every caller of donnerFocus.
	 */
	static final int CONFIGURATION = 4;
	//Utilisés afin d'indiquer s'ils ont déjà été initialisés les renderers des différentes listes :
	private boolean listeAffEnrOk = false;
	private boolean listeAffFicOk = false;
	private boolean listeAffProgOk = false;
	//Instance principale de l'application et classe permettant de gérer les actions :
	private ActionFenetrePrincipale actions;
	private DraraTix instance;
	//Dimensions de la fenêtre :
	final Dimension tailleFen = new Dimension(600, 350);
	
	//Onglets utilisés :
	private JTabbedPane onglets;
	//Boutons de l'onglet Principal :
	private JButton regarder;
	private JButton enregistrer;
	private JButton programmer;
	private JButton quitter;
	//Label indiquant ce qui est en cours de lecture :
	private JLabel labelEnCours;
	//Liste des chaines dans l'onglet Principal :
	private JList listeAff;
	//Boutons de l'onglet Enregistrements :
	private JButton arrEnr;
	private JButton lireEnr;
	private JButton progFinEnr;
	//Liste des enregistrements en cours :
	private JList listeAffEnr;
	//Boutons de l'onglet Programmations :
	private JButton nouvProg;
	private JButton arretEnrProg;
	private JButton supprProg;
	//Liste des programmations :
	private JList listeAffProg;
	//Boutons de l'onglet Fichiers :
	private JButton lireFic;
	private JButton supprFic;
	private JButton majListeFic;
	//Liste des fichiers disponibles :
	private JList listeAffFic;
	//Bouton de l'onglet options :
	private JButton enrOptions;
	private JButton majListeChaines;
	private JButton majProg;
	//Bouton permettant de choisir le chemin vers le fichier VLC :
	private JButton choixFicVlc;
	private JButton choixFicEnregistrements;
	//Champ affichant ce chemin vers VLC :
	private JTextField champChmVlc;
	private JTextField champChmEnregistrements;
	//Checkbox pour indiquer si on veut placer une icône dans la barre des tâches :
	private JCheckBox choixBarreTaches;
	
	/**
	 * instanceMere must already hold its config, because fairePanelOptions reads
	 * config.barreTaches while the panels are built.
	 */
	FenetrePrincipale(DraraTix instanceMere) {
		// Fixed window title shown in the title bar.
		super("DraraTix 0.4b"); //Titre de l'application
		
		//On défini l'instance principale :
		instance = instanceMere;
		//Instance de la classe gérant les actions :
		actions = new ActionFenetrePrincipale(instance);
		
		//Etat à la fermeture :
		addWindowListener(new WindowAdapter() {
			// JFrame's default close operation only hides the window. When the tray option is on,
			// closing therefore leaves the application running, and sortir is called only when the
			// option is off.
			@Override
			public void windowClosing(WindowEvent ev) {
				//Si Draratix se place dans la barre des tâches, on ne doit pas sortir quand l'utilisateur quitte la fenetre :
				if (!instance.config.barreTaches) {
					instance.sortir();
				}
			}
		});
		
		//Les différents panels pour les onglets
		JPanel panelPrincipal = fairePanelPrincipal();
		// The panels are built before the tabs so that every list and button field is set before
		// any listener from actions can reach them.
		JPanel panelOptions = fairePanelOptions();
		JPanel panelEnregistrements = fairePanelEnregistrements();
		JPanel panelFichiers = fairePanelFichiers();
		JPanel panelProgrammes = fairePanelProgrammes();
		//On créer les onglets proprement dits
		onglets = new JTabbedPane(JTabbedPane.TOP);
		//Onglet Principal
		onglets.addTab("Principal", panelPrincipal);
		//Onglet Enregistrements
		onglets.addTab("Enregistrements", panelEnregistrements);
		//Onglet Programmations
		onglets.addTab("Programmations", panelProgrammes);
		//Onglet Fichiers
		onglets.addTab("Fichiers", panelFichiers);
		//Onglet Options
		onglets.addTab("Configuration", panelOptions);
		
		//Création du panel conteneur global
		JPanel panelContenu = new JPanel();
		panelContenu.setLayout(new BorderLayout());
		//Ajout des différents éléments qui integreront ce panneau
		panelContenu.add(onglets, BorderLayout.CENTER);
		
		//On affiche à la fenêtre le panneau global que l'on vient de créer
		setContentPane(panelContenu);
		//et on définit la taille de la fenêtre
		setSize(tailleFen);
	}
	
	//Le panel de droite de l'onglet principal, contenant les 4 boutons...
	JPanel fairePanelDroite() {
		//Bouton permettant de regarder une chaine
		regarder = new JButton("Regarder la chaine");
		//On associe maintenant l'action correspondante au clic du bouton :
		regarder.addActionListener(actions.new ActionLireChaine());
			
		//Bouton permttant d'enregistrer la chaine
		enregistrer = new JButton("Enregistrer la chaine");
		//Et l'action à associer
		enregistrer.addActionListener(actions.new ActionEnrChaine());
		
		//Bouton permettant de programmer un enregistrement
		programmer = new JButton("Programmer un enregistrement");
		//Action à associer
		programmer.addActionListener(actions.new ActionProgChaine());
		
		//Bouton de fermeture de l'application :
		quitter = new JButton("Quitter");
		//Et l'action associée
		quitter.addActionListener(actions.new ActionQuitter());
		
		//On créer le Jpanel qui va accueillir les boutons
		JPanel panel = new JPanel();
		//Nous avons choisit d'utiliser la mise en page GridLayout
		panel.setLayout(new GridLayout(4, 1));
		
		//On place les boutons dans ce panneau :
		panel.add(regarder);
		panel.add(enregistrer);
		panel.add(programmer);
		panel.add(quitter);
		
		//C'est fini, on retourne le panel contenant les boutons
		return panel;
	}
	
	//Le panel de gauche de l'onglet principal contenant la liste des chaines
	JPanel fairePanelGauche() {
		//On créer le panneau global
		JPanel panel = new JPanel();
		//Nous avons choisit la mise en page BorderLayout
		panel.setLayout(new BorderLayout(0, 0));
		
		//Création de la liste des chaines ( la liste est vide pour l'instant : elle sera remplie plus tard )
		listeAff = new JList();
		//On utilise la classe écrite plus bas pour l'afficher
		listeAff.setCellRenderer(new RenduListeChaines());
		//On selectionne la chaine numero 1 par défaut :
		listeAff.setSelectedIndex(0);
		//On associe une action au double clic sur une chaine :
		listeAff.addMouseListener(actions.new ActionDblClicChaine());
		
		//Puis, on l'ajoute à un JScrollPane afin d'avoir un scroller si la liste est trop longue
		JScrollPane pane = new JScrollPane(listeAff);
		// The scroll pane, not the list itself, must be added so that long lists can scroll.
		panel.add(pane, BorderLayout.CENTER);
		
		//On retourne le JPanel résultant
		return panel;
	}
	
	//Le panel principal de cet onglet... il contient les deux précédents.
	JPanel fairePanelPrincipal() {
		//On créé les deux panels contenus dans le panel contenant à leur tour la liste des chaines et les boutons...
		JPanel panelGauche = fairePanelGauche();
		JPanel panelDroite = fairePanelDroite();
		
		//On créé le panel principal pour cet onglet :
		JPanel panel = new JPanel();
		//On utilise comme précédement la mise en page BorderLayout
		panel.setLayout(new BorderLayout(10, 10));
		
		//Et on y insère nos précédents panels...
		panel.add(panelGauche, BorderLayout.CENTER);
		panel.add(panelDroite, BorderLayout.EAST);
		
		//On initialise le label de l'élément en cours de visionnage / enregistrement
		labelEnCours = new JLabel("En cours : ");
		//et on l'ajoute en bas du panneau
		panel.add(labelEnCours, BorderLayout.SOUTH);
		
		//C'est bon, ce panel est prêt, on le retourne
		return panel;
	}
	
	//Enfin, passons à l'onglet de gestion des enregistrements... le panel global :
	JPanel fairePanelEnregistrements() {
		//On créé le panel global
		JPanel panel = new JPanel();
		//Ici encore, nous utiliserons un border layout.
		panel.setLayout(new BorderLayout(5, 5));
		//Un JLabel pour le titre
		panel.add(new JLabel("Enregistrements en cours :"), BorderLayout.NORTH);
		
		//Une liste contenant tous les enregistrements en cours :
		listeAffEnr = new JList();
		//Lors de la sélection d'un élément, il faut activer ou non certains boutons, spécialement pour les programmations.
		//On associe donc une action correspondante :
		listeAffEnr.addListSelectionListener(actions.new ActionSelListeEnr());
		//Comme précédement avec la liste des chaines, on l'ajoute dans un JScrollPane
		JScrollPane pane = new JScrollPane(listeAffEnr);
		
		//Les différents boutons nous permettrons d'interagir avec les enregistrements en cours :
		JPanel panelBoutons = new JPanel();
		// The listeners call back into actions, which reads the selection through enrSelectionne.
		arrEnr = new JButton("Arreter");
		arrEnr.addActionListener(actions.new ActionArrEnr());
		lireEnr = new JButton("Lire");
		lireEnr.addActionListener(actions.new ActionLireEnr());
		progFinEnr = new JButton("Programmer la fin");
		progFinEnr.addActionListener(actions.new ActionProgFinEnr());
		//on les désactive pour l'instant, ils s'activeront plus tard suivant la sélection.
		arrEnr.setEnabled(false);
		progFinEnr.setEnabled(false);
		lireEnr.setEnabled(false);
		
		//On les place sur le panel grace à un grid layout :
		panelBoutons.setLayout(new GridLayout(1, 3, 3, 3));
		panelBoutons.add(arrEnr);
		panelBoutons.add(lireEnr);
		panelBoutons.add(progFinEnr);
		
		//On place les différents composants sur le panel global :
		panel.add(pane, BorderLayout.CENTER);
		panel.add(panelBoutons, BorderLayout.SOUTH);
		
		//On termine en retournant le panel créé :
		return panel;
	}
	
	//Passons à la gestion des programmations :
	JPanel fairePanelProgrammes() {
		//Création du panel global
		JPanel panel = new JPanel();
		//Mise en page : BorderLayout ( Attention, les boutons et la liste ne se trouvent pas dans le même panel )
		panel.setLayout(new BorderLayout(5, 5));
		
		//Titre... :
		panel.add(new JLabel("Enregistrements programmes :"), BorderLayout.NORTH);
		
		//La liste des programmations...
		listeAffProg = new JList();
		//Faisons en sorte que les boutons agissent par rapport au changement de selection
		listeAffProg.addListSelectionListener(actions.new ActionSelListeProgrammes());
		//On ajoute cette liste à un JScrollPaner afin de permettre le défilement
		JScrollPane pane = new JScrollPane(listeAffProg);
		
		//Panneau contenant les boutons
		JPanel panelBoutons = new JPanel();
		
		//Le bouton nouvProg permettrera d'ajouter une programmation :
		nouvProg = new JButton("Programmer un enregistrement");
		// nouvProg is never disabled, so a programmation can always be created, even when the list
		// is empty.
		nouvProg.addActionListener(actions.new ActionNouvProg());	
		//Le bouton arretEnrProg permettra d'arreter un enregistrement ( actuellement en cours, lancé par une programmation )
		arretEnrProg = new JButton("Arreter l'enregistrement");
		arretEnrProg.addActionListener(actions.new ActionArretEnrProg());
		// Stop and delete are mutually exclusive. majBtnProg enables exactly one of them when a
		// programmation is selected.
		arretEnrProg.setEnabled(false);
		//supprProg permet de supprimer une programmation inactive
		supprProg = new JButton("Supprimer la programmation");
		supprProg.addActionListener(actions.new ActionSupprProg());
		supprProg.setEnabled(false);
		
		//Nous les plaçons dans le panneau des boutons
		panelBoutons.setLayout(new GridLayout(2, 1, 3, 3));
		//arretEnrProg et supprProg seront placés sur la premiere ligne
		JPanel panelArretSuppr = new JPanel();
		panelArretSuppr.setLayout(new GridLayout(1, 2, 3, 3));
		panelArretSuppr.add(arretEnrProg);
		panelArretSuppr.add(supprProg);
		//On les rajoute alors au panneau des boutons, puis nouvProg sur la seconde ligne
		panelBoutons.add(panelArretSuppr);
		panelBoutons.add(nouvProg);
		
		//Maintenant que boutons et liste sont pretes, on les place
		panel.add(pane, BorderLayout.CENTER);
		panel.add(panelBoutons, BorderLayout.SOUTH);
		
		//Et c'est terminé, on retourne le tout !
		return panel;
	}
	
	//L'onglet gérant la liste des fichiers :
	JPanel fairePanelFichiers() {
		//La mise en page sera à nouveau par BorderLayout
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(5, 5));
		
		//On ajoute le titre :
		panel.add(new JLabel("Fichiers disponibles :"), BorderLayout.NORTH);
		
		//La liste des fichiers pour l'instant vide ( ainsi que le ScrollPane la contenant )
		String[] vide = {};
		// The list starts with an empty array. Its renderer is set later, the first time
		// majListeFic runs.
		listeAffFic = new JList(vide);
		JScrollPane pane = new JScrollPane(listeAffFic);
		
		//La gestion se fait au travers de trois boutons :
		JPanel panelBoutons = new JPanel();
		supprFic = new JButton("Supprimer");
		supprFic.addActionListener(actions.new ActionSupprFic());
		majListeFic = new JButton("Actualiser");
		majListeFic.addActionListener(actions.new ActionMajListeFic());
		lireFic = new JButton("Lire");
		lireFic.addActionListener(actions.new ActionLireFic());
		//On donne les bons etats à ces boutons :
		supprFic.setEnabled(false);
		lireFic.setEnabled(false);
		//Et nous les plaçons sur le panel créé avec un Grid layout
		panelBoutons.setLayout(new GridLayout(1, 3, 3, 3));
		panelBoutons.add(lireFic);
		panelBoutons.add(supprFic);
		panelBoutons.add(majListeFic);
		
		//On les place sur le panel contenant l'onglet :
		panel.add(pane, BorderLayout.CENTER);
		panel.add(panelBoutons, BorderLayout.SOUTH);
		
		//On retourne le panel pour l'ajouter ailleurs.
		return panel;
	}
	
	//Le panel de l'onglet option :
	JPanel fairePanelOptions() {
		//On créé le conteneur des options
		JPanel panel = new JPanel();
		//Et on défini un grdiLayout pour les positionner :
		panel.setLayout(new GridLayout(8, 1, 3, 3));
		
		//Différents composants seront nécessaires : champ permettant d'afficher ( de lire ) le chemin vers VLC
		champChmVlc = new JTextField("", 30);
		//Bouton permettant de le choisir à partir d'un sélecteur :
		choixFicVlc = new JButton("...");
		choixFicVlc.addActionListener(actions.new ActionChoixFicVlc());
		
		//On créé le panel qui contiendra ces deux composants :
		JPanel panelVlc = new JPanel();
		//On utilisera le BorderLayout ( Ajout du champ de texte au Centre, et du bouton sur la droite )
		panelVlc.setLayout(new BorderLayout());
		panelVlc.add(champChmVlc, BorderLayout.CENTER);
		panelVlc.add(choixFicVlc, BorderLayout.EAST);
		
		//On passe au répertoire des enregistrements, création des deux composants
		champChmEnregistrements = new JTextField("", 30);
		choixFicEnregistrements = new JButton("...");
		choixFicEnregistrements.addActionListener(actions.new ActionChoixFicEnregistrements());
		
		//Placement du champ contenant le dossier dans lequel les enregistrements se stockeront
		JPanel panelEnr = new JPanel();
		panelEnr.setLayout(new BorderLayout());
		panelEnr.add(champChmEnregistrements, BorderLayout.CENTER);
		panelEnr.add(choixFicEnregistrements, BorderLayout.EAST);
		
		//On définie ensuite si l'application doit se placer dans la barre des tâches plutot que de s'exécuter à l'écran :
		choixBarreTaches = new JCheckBox("Afficher une icone dans la barre des taches", instance.config.barreTaches);
		
		//Un bouton permettra de valider les changements apportés :
		enrOptions = new JButton("Enregistrer");
		enrOptions.addActionListener(actions.new ActionEnrOptions());
		
		//Deux autres boutons permettant de mettre à jour la liste des chaines et de vérifier les mises à jour du programme :
		majListeChaines = new JButton("Actualiser la liste des chaines");
		majListeChaines.addActionListener(actions.new ActionImporterListeChaines());
		
		majProg = new JButton("Verifier les mises a jour");
		majProg.addActionListener(actions.new ActionMajProgramme());
		
		//Un label pour le premier composant
		panel.add(new JLabel("Chemin complet vers VLC :"));
		//Le champ de texte avec le bouton...
		panel.add(panelVlc);
		//Pour le second composant :
		panel.add(new JLabel("Dossier pour stocker les enregistrements :"));
		//Ce champ de texte et son bouton :
		panel.add(panelEnr);
		//Pour la barre des taches...
		panel.add(choixBarreTaches);
		//Bouton d'enregistrement de la configuration :
		panel.add(enrOptions);
		//Ajout des boutons d'actualisation de la liste des chaines, et de vérification du programme :
		panel.add(majListeChaines);
		panel.add(majProg);
		
		//Et on retourne évidemment le panneau ainsi constitué :
		return panel;
	}
	
	//Permet d'afficher chacune des chaines dans la liste.
	class RenduListeChaines extends JLabel
	                        implements ListCellRenderer {
		private static final long serialVersionUID = 1L;
		RenduListeChaines() {
			//Ajout d'une bordure aux bons endroits :
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
			// A JLabel does not paint its background unless it is opaque, so without this the
			// selection colours would not show.
			setOpaque(true);
		}
		/**
		 * The list passed in must hold GestionListeChaines.Chaine objects. Any other element type
		 * throws ClassCastException in the cast below.
		 */
		public Component getListCellRendererComponent(JList list, Object valeur, int num, boolean selectione, boolean aLeFocus) {
			//On lui affecte la valeur souhaitée
			setText(((GestionListeChaines.Chaine) valeur).nom);
			//Si elle n'est pas sélectionnée, alors on change les couleurs de fond et de texte :
			if (!selectione && !aLeFocus) {
				setBackground(Color.white);
				setForeground(Color.black);
			} else {
				//Sinon ce sont celles de la sélection :
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			//On retourne le composant
			return this;
		}
	}
	
	//Permet d'afficher chacun des enregistrements en cours
	class RenduListeEnr extends JTextArea
	                        implements ListCellRenderer {
		private static final long serialVersionUID = 1L;
		RenduListeEnr() {
			//Ajout d'une bordure
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
			//Définir la largeur... :
			setColumns((tailleFen.width - 15*2) / getColumnWidth());
		}
		public Component getListCellRendererComponent(JList list, Object valeur, int num, boolean selectione, boolean aLeFocus) {
			// Elements of this list must be EnrEnCours. indChaine must be a valid index into the
			// channel list, or getChaine is asked for a missing channel.
			EnrEnCours enr = (EnrEnCours) valeur;
			//On récupere les informations de l'enregistrement :
			int indChaine = enr.indChaine;
			Date momentDep = enr.momentDep;
			Calendar calMomentDep = Calendar.getInstance();
			calMomentDep.setTime(momentDep);
			//On reforme ces informations :
			GestionListeChaines.Chaine chaine = instance.listeChaines.getChaine(indChaine);
			String nomChaine = chaine.nom;
			//Les mois de Calendar commencent à 0 :
			String dateDep = DraraTix.nbrDbl(calMomentDep.get(Calendar.DAY_OF_MONTH)) + "/" + DraraTix.nbrDbl(calMomentDep.get(Calendar.MONTH) + 1) + "/" + calMomentDep.get(Calendar.YEAR) + " " + DraraTix.nbrDbl(calMomentDep.get(Calendar.HOUR_OF_DAY)) + "h" + DraraTix.nbrDbl(calMomentDep.get(Calendar.MINUTE));
			String dejaProg = "";
			String infoProg = "";
			//Et on regarde si cet enregistrement est issu d'une programmation :
			if (enr.enrProgramme) {
				dejaProg = "Programme par ";
				// When enrProgramme is set, getProgParent must return a programmation, because its
				// name is read directly on the next line.
				Programmation dejaProgS = enr.getProgParent();
				dejaProg += dejaProgS.nom + "\n";
			}
			//Et s'il a été repris :
			if (enr.nbrReprises > 0) {
				// The line only appears when there was at least one resumption. With 2 it reads "2
				// reprise(s)".
				infoProg = "\n" + enr.nbrReprises + " reprise(s)";
			}
			//On affiche tout ça :
			setText("Chaine : " + nomChaine + "\nDebut : " + dateDep + "\nFichier : " + enr.nomFichier + infoProg + "\n" + dejaProg);
			//On met à jour l'état des boutons des programmations :
			majBtnProg();
			//Si la ligne est selectionnée, on applique comme précédement les couleurs prédéfinies :
			if (selectione) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				//Sinon :
				setBackground(Color.white);
				setForeground(Color.black);
			}
			//Retour évidemment le composant de texte contenant les données
			return this;
		}
	}
	
	//Permet de faire la même chose, mais cette fois ci à partir de la liste des fichiers dans l'onglet gestion :
	class RenduListeFic extends JTextArea
	                        implements ListCellRenderer {
		private static final long serialVersionUID = 1L;
		RenduListeFic() {
			//Bordure pour séparer les différents éléments :
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
			//Ajustement de la largeur :
			setColumns((tailleFen.width - 15*2) / getColumnWidth());
		}
		public Component getListCellRendererComponent(JList list, Object valeur, int num, boolean selectione, boolean aLeFocus) {
			//On ajoute les informations saisies dans l'objet
			GestionListeFichiers.Fichier fic = (GestionListeFichiers.Fichier) valeur;
			//On récupere les informations selon ce fichier :
			String nom = fic.nom;
			// The size is printed with a fixed "Mo" suffix, so fic.taille is expected to already
			// be in that unit.
			int taille = fic.taille;
			//Et on les affiche correctement à la ligne concernée :
			setText("Fichier : " + nom + "\nTaille : " + taille + " Mo\n");
			//Et comme d'habitude, si selectionné, on applique les couleurs par défaut :
			if (selectione) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				//Sinon :
				setBackground(Color.white);
				setForeground(Color.black);
			}
			//On retourne le composant.
			return this;
		}
	}
	
	//Meme chose mais à partir des programmations :
	class RenduListeProg extends JTextArea
	                         implements ListCellRenderer {
		private static final long serialVersionUID = 1L;
		RenduListeProg() {
			//Modification de la taille de la ligne :
			setColumns((tailleFen.width - 15*2) / getColumnWidth());
			//Ajout d'une bordure en bas :
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		}
		public Component getListCellRendererComponent(JList list, Object valeur, int num, boolean selectione, boolean aLeFocus) {
			//On défini ce à quoi chaque élément correspond :
			Programmation prog = (Programmation) valeur;
			String nom = prog.nom;
			String etat = "En attente";
			//Si une programmation est en cours, alors on l'indique :
			if (prog.enCours) {
				etat = "En cours d'enregistrement";
			}
			String jours = "";
			//Si c'est une programmation ponctuelle, on indique le jour exact :
			if (prog.estPonctuel) {
				jours = "Le " + DraraTix.nbrDbl(prog.jour) + "/" + DraraTix.nbrDbl(prog.mois + 1) + "/" + prog.annee;
			} else {
				//Sinon, on indique les jours de la semaine :
				jours = "Tous les";
				for (int indJour = 0; indJour < prog.jours.size(); indJour++) {
					if (indJour == 0) {
						jours += " ";
					} else {
						jours += ", ";
					}
					// The day values follow Calendar's numbering, where 1 is Sunday and 7 is
					// Saturday. Any other value adds no name but still adds its separator.
					switch ((Integer) (prog.jours.elementAt(indJour))) {
					case Calendar.SUNDAY:
						jours += "dimanche";
						break;
					case Calendar.MONDAY:
						jours += "lundi";
						break;
					case Calendar.TUESDAY:
						jours += "mardi";
						break;
					case Calendar.WEDNESDAY:
						jours += "mercredi";
						break;
					case Calendar.THURSDAY:
						jours += "jeudi";
						break;
					case Calendar.FRIDAY:
						jours += "vendredi";
						break;
					case Calendar.SATURDAY:
						jours += "samedi";
						break;
					}
				}
			}
			//On affiche alors l'heure de début et l'heure de fin :
			String heures = "De " + DraraTix.nbrDbl(prog.heureDep) + ":" + DraraTix.nbrDbl(prog.minuteDep) + " a " + DraraTix.nbrDbl(prog.heureFin) + ":" + DraraTix.nbrDbl(prog.minuteFin);
			//Rassemblement et affichage des résultats :
			setText("Programmation : " + nom + "\n" + jours + "\n" + heures + "\n" + etat + "\n");
			//Si la ligne est selectionnée, on applique les couleurs par défaut :
			if (selectione) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				//Sinon :
				setBackground(Color.white);
				setForeground(Color.black);
			}
			//Retour du composant de texte, contenant la ligne concernant cette programmation.
			return this;
		}
	}

	//Cette méthode permet d'afficher un avertissement lors du premier démarrage
	//Elle permettra d'orienter l'utilisateur vers l'onglet de configuration :
	void signalerPremierDemarrage() {
		//On place le focus sur la scclection de l'onglet concerné
		onglets.setSelectedIndex(CONFIGURATION);
		//On l'écrit dans la console :
		System.out.println("Ceci est le premier demarrage de l'application, pensez a remplir la configuration !");
		//et on l'affiche à l'utilisateur :
		JOptionPane.showMessageDialog(this, "C'est la premiere fois que vous demarrez DraraTix.\nCommencez par verifier dans la configuration le chemin vers VLC !", "Bienvenue", JOptionPane.INFORMATION_MESSAGE);
	}
	
	//Permet de maintenir l'état des boutons lors de l'affichage de la liste des enregistrements
	void majBtnEnr() {
		//On définie l'id de l'enregistrement sélectionné :
		int indEnr = listeAffEnr.getSelectedIndex();
		//Et si celui ci est valide :
		if (indEnr >= 0) {
			// This assumes the list shows recordings in the same order as instance.listeEnr, so a
			// display index is also a list index. Recordings started by a programmation can only
			// be stopped or ended through that programmation.
			if (instance.listeEnr.getEnr(indEnr).enrProgramme) {
				//Si c'est un enregistrement programmé, alors désactiver les boutons puisque cette action est soumise à une programmation :
				arrEnr.setEnabled(false);
				progFinEnr.setEnabled(false);
			} else {
				//Sinon on les active
				arrEnr.setEnabled(true);
				progFinEnr.setEnabled(true);
			}
		} else {
			//Si l'indice est invalide (<0), on désactive les boutons :
			arrEnr.setEnabled(false);
			lireEnr.setEnabled(false);
			progFinEnr.setEnabled(false);
		}
	}
	
	//Idem que dessus, mais cette fois-ci à partir de l'affichage de la liste des programmations.
	void majBtnProg() {
		//Même principe que précédement, on récupere l'id de l'enregistrement sélectionné :
		int indProg = listeAffProg.getSelectedIndex();
		//Et on vérifie sa validité :
		if (indProg >= 0) {
			// As for recordings, the display index must match the order of instance.listeProg.
			if (instance.listeProg.getProg(indProg).enCours) {
				//Si une programmation est en cours d'enregistrement alors autoriser l'arret de cet enregistrement :
				//supprProg sera, lui, alors désactivé :
				arretEnrProg.setEnabled(true);
				supprProg.setEnabled(false);
			} else {
				//Sinon l'arret n'est pas autorisé, et la suppression oui :
				arretEnrProg.setEnabled(false);
				supprProg.setEnabled(true);
			}
		} else {
			//Si l'indice est invalide, désactiver toutes les possibilités :
			arretEnrProg.setEnabled(false);
			supprProg.setEnabled(false);
		}
	}
	
	//Retourne le chemin vers vlc :
	String getChmVlc() {
		return champChmVlc.getText();
	}

	//Retourne le chemin vers le dossier d'enregistrements :
	String getChmEnr() {
		return champChmEnregistrements.getText();
	}
	
	//Retourne vrai si l'utilisateur a choisi de s'exécuter dans la barre des taches :
	Boolean getBarreTaches() {
		return choixBarreTaches.isSelected();
	}
	
	//Retourne l'id de la chaine sélectionnée :
	public int chaineSelectionnee() {
		return listeAff.getSelectedIndex();
	}

	//De l'enregistrement en cours sélectionné :
	public int enrSelectionne() {
		return listeAffEnr.getSelectedIndex();
	}

	//Et de la programmation sélectionnée :
	public int progSelectionne() {
		return listeAffProg.getSelectedIndex();
	}

	//Et du fichier sélectionné
	public int ficSelectionne() {
		return listeAffFic.getSelectedIndex();
	}

	//Permet d'afficher la liste des enregistrements en cours :
	public void majListeEnr() {
		//On vérifie si le renderer a déjà été mis en place
		if (!listeAffEnrOk) {
			//Sinon :
			listeAffEnr.setCellRenderer(new RenduListeEnr());
			listeAffEnrOk = true;
		}
		//On place la liste des enregistrements dans la liste d'affichage :
		listeAffEnr.setListData(instance.listeEnr.getListe());
		//Si elle n'est pas vide :
		if (instance.listeEnr.nbrEnr() > 0) {
			//On indique qu'un enregistrement est sélectionné...
			listeAffEnr.setSelectedIndex(0);
			//débloque les boutons :
			majBtnEnr();
			// majBtnEnr never enables lireEnr, so it has to be enabled here after it runs.
			lireEnr.setEnabled(true);
		} else {
			//Si elle est vide, on désactive la lecture :
			lireEnr.setEnabled(false);
		}
	}

	//Permet de faire de même mais à partir des programmations :
	void majListeProg() {
		//Vérification de la validité du renderer :
		if (!listeAffProgOk) {
			//Sinon on en ajoute un :
			listeAffProg.setCellRenderer(new RenduListeProg());
			listeAffProgOk = true;
		}
		//Ajout de la liste
		listeAffProg.setListData(instance.listeProg.getListe());
		//Et si elle n'est pas vide :
		if (instance.listeProg.nbrProg() > 0) {
			//On selectionne un élément
			listeAffProg.setSelectedIndex(0);
			//et on débloque les boutons :
			majBtnProg();
		} else {
			//Sinon, désactiver tout sauf la création :
			arretEnrProg.setEnabled(false);
			supprProg.setEnabled(false);
		}
	}

	//Idem, mais à partir de la liste des fichiers :
	void majListeFic() {
		//Vérification du renderer :
		if (!listeAffFicOk) {
			//Sinon :
			listeAffFic.setCellRenderer(new RenduListeFic());
			listeAffFicOk = true;
		}
		//On met à jour les données si une nouvelle liste est disponible :
		if (instance.listeFichiers.getListe() != null) {
			listeAffFic.setListData(instance.listeFichiers.getListe());
		}
		//Si une liste n'est pas vide :
		if (instance.listeFichiers.nbrFichiers() > 0) {
			//On débloque les boutons :
			supprFic.setEnabled(true);
			lireFic.setEnabled(true);
			//Et on indique qu'un item est sélectionné :
			listeAffFic.setSelectedIndex(0);
		} else {
			//Sinon, juste le bouton refresh :
			supprFic.setEnabled(false);
			lireFic.setEnabled(false);
		}
	}

	//Permettra d'actualiser la liste des chaines :
	void majListeChaines() {
		//On ajoute le dernier contenu de la liste des chaines :
		listeAff.setListData(instance.listeChaines.getListe());
		//Et si elle n'est pas vide on indique qu'un item a été selectionné :
		if (instance.listeChaines.nbrChaines() > 0) {
			listeAff.setSelectedIndex(0);
		}
	}

	//Permet d'actualiser les informations disponibles dans la partie configuration :
	void majAffOptions() {
		// Fills the fields from the saved config, throwing away any unsaved edits in them.
		champChmVlc.setText(instance.config.chmVlc);
		champChmEnregistrements.setText(instance.config.chmEnregistrements);
		choixBarreTaches.setSelected(instance.config.barreTaches);
	}
	
	//Idem pour seulement le chemin vers vlc et vers le dossier où stocker les enregistrements.
	void majAffOptions(String chmVlc, String chmEnr) {
		// A null argument leaves that field unchanged, so either path can be updated alone.
		if (chmVlc != null) {
			champChmVlc.setText(chmVlc);
		}
		if (chmEnr != null) {
			champChmEnregistrements.setText(chmEnr);
		}
	}
	
	//Lors du démarrage / arret de la lecture, il faut modifier l'intitulé prévu à cet effet :
	void majEnCours() {
		LectureEnCours lecture = instance.lecture;
		// While nothing is playing, the main button starts playback again.
		if (!lecture.enCours) {
			labelEnCours.setText("En cours :");
			regarder.setText("Regarder la chaine");
		} else {
			//2 : lecture d'une chaine, 1 : lecture d'un fichier
			if (lecture.typeLecture == LectureEnCours.CHAINE) {
				// indChaine must still be a valid channel index, or getChaine is asked for a
				// missing channel.
				GestionListeChaines.Chaine ch = instance.listeChaines.getChaine(lecture.indChaine);
				labelEnCours.setText("En cours : " + ch.nom);
				regarder.setText("Arreter la lecture");
			} else if (lecture.typeLecture == LectureEnCours.FICHIER) {
				labelEnCours.setText("En cours : " + lecture.nomFichier);
				regarder.setText("Arreter la lecture");
			}
		}
	}

	//Afficher l'avancement de la recherche de mises à jour :
	void affMajProgEnCours(boolean enCours) {
		//Si c'est en cours
		if (enCours) {
			//On l'indique :
			majProg.setText("Mise a jour...");
			majProg.setEnabled(false);
		} else {
			//Sinon :
			majProg.setText("Mettre a jour le programme");
			majProg.setEnabled(true);
		}
	}

	//Permet de donner le focus à une partie de la fenetre :
	void donnerFocus(int num) {
		// num is a tab index as defined by PRINCIPAL and CONFIGURATION. An index outside 0 to 4
		// makes JTabbedPane throw.
		onglets.setSelectedIndex(num);
	}
}
