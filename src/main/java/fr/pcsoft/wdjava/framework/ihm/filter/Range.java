/*
 * Holds a limit, a step and a mutable position for a DateTimeMask; the constructor ignores text
 * and beginIndex, so position starts at 0 and changes only through setPosition.
 */
package fr.pcsoft.wdjava.framework.ihm.filter;

class Range
{
    final DateTimeMask owner;

    private  int	position	= 0;
    private  int	limit		= 15;
    private  int	step		= 0;

    public Range(DateTimeMask cc, String text, int beginIndex, int limit, int step)
    {
        owner = cc;
        this.limit = limit;
        this.step = step;
    }

    public int getLimit()
    {
        return limit;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getStep()
    {
        return step;
    }

    public int getPosition()
    {
        return position;
    }


}
