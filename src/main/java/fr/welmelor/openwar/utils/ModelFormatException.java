package fr.welmelor.openwar.utils;

/**
 * Thrown when a model file is missing or cannot be parsed. Unchecked, because ResourceManager
 * loads its models in static field initializers.
 */
public class ModelFormatException extends RuntimeException {

	public ModelFormatException(String message) {
		super(message);
	}

	/**
	 * Keeps the read or parse error as the cause, so its stack trace is not lost.
	 */
	public ModelFormatException(String message, Throwable cause) {
		super(message, cause);
	}
}
