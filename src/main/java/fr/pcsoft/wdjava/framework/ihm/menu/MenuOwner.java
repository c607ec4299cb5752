package fr.pcsoft.wdjava.framework.ihm.menu;

/**
 * Menu d'une fenêtre (menu contextuel, menu principal) : ses options sont énumérées par EnumèreMenu.
 */
public interface MenuOwner extends MenuParent
{
}
