package br.mp.mpf.pgr.client;

/**
 * Inicia (ou reinicia) o programa.
 */
public interface Starter {

	void start();
}
