/*
 * Marker interface with no members; implementing it only tags a type.
 */
package fr.pcsoft.wdjava.framework.cursor;

public interface HfSource
{
}
