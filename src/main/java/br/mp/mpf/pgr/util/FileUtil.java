package br.mp.mpf.pgr.util;

public class FileUtil {

	/**
	 * @return a pasta de trabalho do programa
	 */
	public static String getCurrentDir() {
		return System.getProperty("user.dir");
	}
}
