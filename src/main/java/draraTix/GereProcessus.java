/*
 * A thread that runs VLC once with the given parameters and waits for it to end. run builds the
 * command line from the VLC path in the config, every non-null parameter string in order, and a
 * final "--quiet". When VLC exits, the EncadreProc caller is notified through reagirFinProcessus
 * unless terminer(false) turned that off. If the launch fails, it is notified through arreter
 * instead. processus and enCours are volatile because terminer reads them from another thread.
 */
package draraTix;

class GereProcessus extends Thread {
	
	
	DraraTix instance;
	ParametreVlc commande[];
	public volatile Process processus;
	public volatile boolean enCours=false;
	volatile boolean reagirFinProc=true;
	EncadreProc appelant;
	
	
	interface EncadreProc {
		void reagirFinProcessus();
		void arreter();
	}
	
	
	
	
	GereProcessus(DraraTix instanceDraraTix,ParametreVlc param[], EncadreProc eP){
		this.instance=instanceDraraTix;
		this.commande=param;
		this.appelant=eP;
	}
	
	
	public void terminer(){
		if(enCours){
			this.processus.destroy();
		}
	}//fin terminer    
	
	/**
	 * With finProc false, a process stopped this way does not trigger reagirFinProcessus, because
	 * run checks reagirFinProc after waitFor returns.
	 */
	public void terminer(boolean finProc){
		if(enCours){
			reagirFinProc=finProc;
			processus.destroy();
			enCours=false;
		}
	}
	
	
	
	public void run(){
		
		
		if(!enCours){

			
			// Example: three parameters, one of which returns null, give taille 4: the VLC path,
			// two arguments, then "--quiet".
			int taille=2;//1 pour le chemin de VLC // 1 pour la commande quiet
			for(int i=0;i<commande.length;i++){
			if(commande[i].chaine()!=null){
				taille++;
				}
			}
			String commandes[]=new String[taille];
			commandes[0]=instance.config.chmVlc;
			int compteur=1;
			
			for(int i=0;i<commande.length;i++){
				if(commande[i].chaine()!=null){
					commandes[compteur]=commande[i].chaine();
					compteur++;
				}
			}
			
			commandes[taille-1]="--quiet";
						
			
		    try{
		    // enCours turns true only once exec succeeds, so terminer has no effect before the
		    // process exists.
		    processus=Runtime.getRuntime().exec(commandes);
		    enCours=true;
		    processus.waitFor();
		    enCours=false;
		    if(this.reagirFinProc)appelant.reagirFinProcessus();
		    }
		    
		    catch(Exception e){
		    	System.out.println("erreur d'execution VLC : "+e.toString());
		    	enCours=false;
		    	// A failed launch, for example a wrong VLC path, reports to the caller through
		    	// arreter, not reagirFinProcessus.
		    	appelant.arreter();
		    }
		}
		
	}//fin run

}//fin class
