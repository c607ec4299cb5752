package fr.pcsoft.wdjava.framework.ihm.paint;

public interface StyleLayer
{
	void prepare();
	
	void setAlpha3(int alpha);
	
	int getAlpha();

	boolean isSolid();
	
	void apply();
}
