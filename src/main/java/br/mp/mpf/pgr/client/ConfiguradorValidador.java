/*
 * Supplies the Validador's fixed version, program code, name and splash image to the shared
 * Configurador. It also lets a data folder be set that takes the place of the inherited location.
 * While that folder is null, every folder call defers to Configurador; once it is set, asking for
 * the folder also creates its conf subfolder.
 */
package br.mp.mpf.pgr.client;

import java.io.File;

/**
 * Configurações do Validador Bancário. Sem pasta informada, os dados ficam em dadosValidador, ao
 * lado da pasta de trabalho.
 */
public class ConfiguradorValidador extends Configurador {

	/**
	 * Null until setPastaDadosValidador is called, and the null case keeps Configurador's default
	 * location.
	 */
	private File pastaDadosValidador;

	@Override
	public String getVersao() {
		return "1.00.1";
	}

	@Override
	public String getCodigoPrograma() {
		return "VALIDADOR";
	}

	@Override
	public String getNomePrograma() {
		return "Validador Bancário";
	}

	@Override
	public String getSplashScreenImagePath() {
		return "/imagens/splash.png";
	}

	@Override
	public void setPastaDadosValidador(File pastaDadosValidador) {
		this.pastaDadosValidador = pastaDadosValidador;
	}

	@Override
	public void criarPastaDadosValidadorConf() {
		if (pastaDadosValidador == null) {
			super.criarPastaDadosValidadorConf();
		}
		else {
			// mkdirs creates the data folder itself along with conf, and returns false without
			// error when they already exist.
			new File(pastaDadosValidador, "conf").mkdirs();
		}
	}

	@Override
	public File getPastaDadosValidador() {
		if (pastaDadosValidador == null) {
			return super.getPastaDadosValidador();
		}
		criarPastaDadosValidadorConf();
		return pastaDadosValidador;
	}
}
