/*
 * Declares an empty class with no fields or methods.
 */
package fr.welmelor.openwar.data;

public class WorldData {
}
