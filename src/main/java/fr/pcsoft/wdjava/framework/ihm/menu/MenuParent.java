package fr.pcsoft.wdjava.framework.ihm.menu;

/**
 * Objet qui contient des options de menu : chaque option renvoie le sien par WDOptionMenu.getMenuParent().
 */
public interface MenuParent
{
}
