package fr.pcsoft.wdjava.framework.cursor;

public abstract class HFSqlContext
{
}
