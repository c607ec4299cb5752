/*
 * Two independent pairs of exclusive flags, each with its own counter. Setting A or B turns the
 * other flag off and sets the counter to 1; reset turns both off with counter 0; increment adds
 * one and returns the new value. The main and alt groups share no state, and release leaves
 * everything as it is.
 */
package fr.pcsoft.wdjava.framework.state;

public class StringContext implements Releasable {
	private boolean enableModeA;
	private boolean enableModeB;
	private int modeCounter;
	private boolean altModeAActive;
	private boolean altModeBActive;
	private int altModeCounter;

	public StringContext() {
		super();
		enableModeA = false;
		enableModeB = false;
		modeCounter = 0;
		altModeAActive = false;
		altModeBActive = false;
		altModeCounter = 0;
	}

	public void setModeA() {
		enableModeA = true;
		enableModeB = false;
		// Setting either mode restarts the count at 1, even if that mode was already on.
		modeCounter = 1;
	}

	public void setModeB() {
		enableModeA = false;
		enableModeB = true;
		modeCounter = 1;
	}

	public void resetMode() {
		enableModeA = false;
		enableModeB = false;
		modeCounter = 0;
	}

	public boolean isModeA() {
		return enableModeA;
	}

	public boolean isModeB() {
		return enableModeB;
	}

	public int getModeCounter() {
		return modeCounter;
	}

	/**
	 * Counts even when neither mode is set; past Integer.MAX_VALUE the int wraps to a negative
	 * value.
	 */
	public int incrementModeCounter() {
		modeCounter += 1;
		return modeCounter;
	}

	public void setAltModeA() {
		altModeAActive = true;
		altModeBActive = false;
		altModeCounter = 1;
	}

	public void setAltModeB() {
		altModeAActive = false;
		altModeBActive = true;
		altModeCounter = 1;
	}

	public void resetAltMode() {
		altModeAActive = false;
		altModeBActive = false;
		altModeCounter = 0;
	}

	public boolean isAltModeA() {
		return altModeAActive;
	}

	public boolean isAltModeB() {
		return altModeBActive;
	}

	public int getAltModeCounter() {
		return altModeCounter;
	}

	/**
	 * Same rules as incrementModeCounter, applied to the alt counter only.
	 */
	public int incrementAltModeCounter() {
		altModeCounter += 1;
		return altModeCounter;
	}

	/**
	 * Nothing to free; flags and counters keep their values.
	 */
	public void release() {
	}
}
