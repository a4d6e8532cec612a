/*
 * Formats the current local date and time as a stamp, using one DateTimeFormatter that is
 * immutable and so reused on every call.
 */
package fr.welmelor.openwar.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class TimeUtils {

	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * Local date and time, for example "2024-05-01 18:30:00".
	 */
	public static String getCurrentTimestamp() {
		return LocalDateTime.now().format(FORMAT);
	}
}
