/*
 * Declares an empty class with no fields, constructors or methods.
 */
package fr.welmelor.openwar.discord;

public class DiscordRichPresenceOp {
}
