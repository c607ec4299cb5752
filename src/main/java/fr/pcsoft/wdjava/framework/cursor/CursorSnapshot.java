package fr.pcsoft.wdjava.framework.cursor;

/**
 * Representation d'une position de curseur pour la gestion des bookmarks
 *
 */
class CursorSnapshot
{
	private int	position;
	private Object[]			row;
	final ResultCursor	owner;

	/**
	 * Permet de creer un bookmark
	 *
	 * @param proprio
	 *            le proprietaire de l'objet
	 * @param row
	 *            la row associee au bookmark
	 * @param position
	 *            la position associee au bookmark
	 */
	protected CursorSnapshot(ResultCursor proprio, Object[] row, int position)
	{
		super();
		owner = proprio;
		this.position = 0;
		this.row = null;
		this.row = row;
		this.position = position;
	}

	/**
	 * Donne sa position
	 *
	 * @return la position du bookmark
	 */
	public int getPosition()
	{
		return position;
	}

	/**
	 * Donne son enregistrement
	 *
	 * @return l'enregistrement
	 */
	public Object[] getRow()
	{
		return row;
	}
}
