/*
 * Keeps the list of recordings in progress and watches them with a Swing timer. majListeEnrEnCours
 * removes finished recordings, starts the timer while any remain and stops it when none do, then
 * refreshes the file list and the main window. Every tempsInterVerif seconds, the timer compares
 * each active recording's file size with the last one seen and restarts any recording whose file
 * has not grown.
 */
package draraTix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Timer;

public class GestionListeEnr {

	private Vector<EnrEnCours>enrEnCours= new Vector<EnrEnCours>();// liste des enregistrements en cours
	private DraraTix instance;
	
	private Timer timerSurvEnr;
	
	GestionListeEnr(DraraTix draraTix){
		this.instance=draraTix;
	}     //fin constructeur
	
	
	void majListeEnrEnCours(){
		
		for(int i=0;i<enrEnCours.size();i++){
			if(!enrEnCours.elementAt(i).enCours){
				enrEnCours.removeElementAt(i);
				// Steps back after a removal, so the element that moved into slot i is also
				// checked.
				i--;
			}
		}
		majSurvEnr();
		instance.listeFichiers.majListeFic();
		instance.fenPrin.majListeEnr();
		
	}//fin majListeEnrEnCours
	
	void majSurvEnr(){
		// The timer is built once, so a later change to tempsInterVerif does not change its
		// period.
		if(timerSurvEnr==null)timerSurvEnr= new Timer(instance.config.tempsInterVerif*1000, new ActionSurvEnr());
		if(enrEnCours.size()>0){
			if(!timerSurvEnr.isRunning())timerSurvEnr.start();
		}
		else{
			if(timerSurvEnr.isRunning())timerSurvEnr.stop();
		}
	}
	
	
	// relance un enregistrement dont le fichier n'a pas grossi depuis la derniere verification
	class ActionSurvEnr implements ActionListener {
		public void actionPerformed(ActionEvent e){
			
			for(int i=0;i<enrEnCours.size();i++){
				EnrEnCours enr=enrEnCours.elementAt(i);
				if(enr.enCours){
					long tailleFic=0;
					
					String nomFic=enr.nomFichier;
					// After restarts, the file in use has a prefix: with nbrReprises 2,
					// "film.mpeg" is checked as "reprise2_film.mpeg".
					if(enr.nbrReprises>0)nomFic="reprise"+enr.nbrReprises+"_"+nomFic;
					
					
					
					File tampon=new File(instance.config.chmEnregistrements+GestionConfig.sepDoss+nomFic);
					// File.length returns 0 when the file does not exist, so a file that never
					// appears counts as not growing whenever the stored size is 0.
					tailleFic=tampon.length();
					if(tailleFic==enr.ancTailleFic){
						
						enr.relancer();
						// Stores 0 rather than the old size, so the next check measures the
						// restarted recording from an empty file.
						tailleFic=0;
					}
					enr.ancTailleFic=tailleFic;
				}
			}
		}
	}//fin class
	
	
	/**
	 * Adding goes through majListeEnrEnCours, which starts the timer and refreshes the main
	 * window.
	 */
	EnrEnCours ajouterEnr(int ind,String nomFic){
		EnrEnCours nvEnr = new EnrEnCours(instance, ind,nomFic);
		enrEnCours.add(nvEnr);
		majListeEnrEnCours();
		return nvEnr;
	}//fin ajouterEnr
	
	EnrEnCours getEnr(int ind){
		return enrEnCours.elementAt(ind);
		
	}
	
	int nbrEnr(){
		return enrEnCours.size();
	}
	
	/**
	 * Returns the list itself, not a copy.
	 */
	Vector getListe(){
		return enrEnCours;
		
	}

	
	
}
