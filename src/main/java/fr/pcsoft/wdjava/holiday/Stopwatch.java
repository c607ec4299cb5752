package fr.pcsoft.wdjava.holiday;

public class Stopwatch {

	/**
	 * L'identifiant du chrono
	 */
	private int id = 0;
	
	/**
	 * Le temps 
	 */
	private long time = 0;
	
	/**
	 * Etat du chrono 
	 */
	private boolean running = false;
	
	/**
	 * Constructeur de {@link Stopwatch}
	 * @param id
	 */
	public Stopwatch( int id ) {
		this.id = id;
	}
	
	/**
	 * @return the id
	 */
	final public int getId() {
		return id;
	}

	public void start() {
		running = true;
		time = System.currentTimeMillis();
	}

	public void stop() {
		time = getElapsed();
		running = false;
	}
	
	/**
	 * Obtenir une valeur de temps
	 * <ul>
	 * <li>Si le chrono tourne : le temps écoulé depuis le démarrage du chrono</li>
	 * <li>Si le chrono est à l'arrêt : la valeur de temps enregistrée lors de son arrêt</li>
	 * </ul>
	 * 
	 * @return valeur de temps
	 */
	public long getElapsed() {
		return running ? ( System.currentTimeMillis() - time ) : time ;
	}
}
