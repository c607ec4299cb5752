package fr.pcsoft.wdjava.holiday;

import android.os.Handler;

import fr.pcsoft.wdjava.framework.ihm.WDAbstractFenetre;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;

public class RepeatingTask extends CallbackTask implements Runnable {

	/**
	 * Période d'exécution
	 */
	private int delayMillis = 0;
	
	/**
	 * Marqueur indiquant que le timer tourne
	 */
	private boolean running = false;
	
	/**
	 * La WD CallBack correspondant à la gestion du Timer 
	 */
	private WDCallback callback = null;
	
	/**
	 * Objet d'exécution du timer 
	 */
	private Handler handler = null;
    
	
	/**
	 * Constructeur de {@link RepeatingTask}
	 */
	public RepeatingTask(int id, int delay, WDCallback callback_, WDAbstractFenetre fenetre) {
		super( id, delay, callback_, fenetre );
		this.delayMillis = delay*10;
		this.callback = callback_;
	}

	/**
	 * Démarre le timer
	 */
	@Override
	public void start() {
		running = true;
		handler = new Handler();
		handler.postDelayed( this , delayMillis);
	}
	
	
	/**
	 * Stop le timer
	 */
	@Override
	public void stop() {
		running = false;
		if( handler!=null )
			handler.removeCallbacks(this);
	}
	
	
	@Override
	public void run() {
		if( running && handler!=null )
			execute(callback);
		if( running && handler!=null ) {
			handler.postDelayed(this, delayMillis);
		}
		else {
			fenetre = null;
			handler = null;
		}
	}
}
