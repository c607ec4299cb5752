/*
 * Holds a width and height in pixels, given to the constructor and readable through public fields
 * or getters.
 */
package fr.pcsoft.wdjava.framework.ihm.geometry;

/**
 * Largeur et hauteur, en pixels.
 */
public class Dimension
{
	public int m_nLargeur;

	public int m_nHauteur;

	public Dimension(int largeur, int hauteur)
	{
		m_nLargeur = largeur;
		m_nHauteur = hauteur;
	}

	public int getLargeur()
	{
		return m_nLargeur;
	}

	public int getHauteur()
	{
		return m_nHauteur;
	}
}
