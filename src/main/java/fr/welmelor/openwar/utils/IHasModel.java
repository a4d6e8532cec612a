package fr.welmelor.openwar.utils;

/**
 * Implemented by things that register their own models through registerModels.
 */
public interface IHasModel
{
    /**
     * Called to handle model registrations. When this method is called, your item should register its models.
     */
    void registerModels();   
}
