/*
 * Resolves and creates, on demand, a data folder named dadosValidador in the parent of the
 * canonical working directory, with conf and its imagens, downloads and certs subfolders. It also
 * keeps key/value settings in conf/configuracoes through Arquivo. Every folder getter goes through
 * getPastaDadosValidador, which first makes sure dadosValidador/conf exists, so any of them may
 * create directories as a side effect. getConfig and setConfig go through getArquivoConfiguracoes,
 * which writes default log and proxy keys when it first creates the file. Subclasses supply the
 * program's identity and splash image, while the urlVamp address and the test and development
 * flags are set from outside.
 */
package br.mp.mpf.pgr.client;

import br.mp.mpf.asspa.client.Arquivo;
import br.mp.mpf.asspa.client.exception.InfraestruturaException;
import br.mp.mpf.asspa.client.exception.NegocioException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Configurador {
	
	private static final Logger log = LoggerFactory.getLogger(Configurador.class);
	
	private boolean ambienteTeste = false;
	private boolean ambienteDesenv = false;

	/**
	 * Stays null until setUrlVamp is called, and getUrlVamp throws while it is null, so it must be
	 * set before any URL is built from it.
	 */
	private String urlVamp;
	
	public abstract String getVersao();
	
	public abstract String getCodigoPrograma();
	
	public abstract String getNomePrograma();

	public abstract void setPastaDadosValidador(File pastaDadosValidador);
	
	public abstract String getSplashScreenImagePath();

	public String getSiteVersao() {
		return "https://asspaweb.example";
	}

	public String getUrlVamp() {
		if (urlVamp == null) {
			throw new InfraestruturaException("URL vamp inválida");
		}
		return urlVamp;
	}
	
	public void setUrlVamp(String urlVamp) {
		this.urlVamp = urlVamp;
	}
	
	/**
	 * Creates dadosValidador/conf in the parent of the working directory; for example, running
	 * from app/bin gives app/dadosValidador/conf.
	 */
	public void criarPastaDadosValidadorConf() {
		try {
			File pastaAtual = new File(".");
			// The path is made canonical because a relative "." has no parent file; an IOException
			// here becomes an InfraestruturaException.
			pastaAtual = pastaAtual.getCanonicalFile();
			File pastaMae = pastaAtual.getParentFile();
			File pastaDadosValidador = new File(pastaMae, "dadosValidador");
			File pastaConfig = new File(pastaDadosValidador, "conf");
			try {
				boolean create = pastaConfig.mkdirs();
				// mkdirs also returns false when the folder already exists, so only a folder that
				// is still absent counts as an error.
				if (!create && !pastaConfig.exists()) {
					StringBuilder msg = new StringBuilder();
					msg.append("Erro ao tentar criar arquivos de configuração do programa. ");
					msg.append("Verifique suas permissões de acesso à pasta do programa.");
					throw new NegocioException(msg.toString());
				}
			}
			catch (SecurityException e) {
				// A SecurityException raised by mkdirs gets the same permission message, with the
				// exception kept as its cause.
				StringBuilder msg = new StringBuilder();
				msg.append("Erro ao tentar criar arquivos de configuração do programa. ");
				msg.append("Verifique suas permissões de acesso à pasta do programa.");
				throw new NegocioException(msg.toString(), e);
			}
		}
		catch (IOException e) {
			throw new InfraestruturaException(e);
		}
	}
	
	/**
	 * Ensures conf exists, then rebuilds the same path without creating anything more, so each
	 * call touches the file system.
	 */
	public File getPastaDadosValidador() {
		try {
			criarPastaDadosValidadorConf();
			File pastaAtual = new File(".");
			pastaAtual = pastaAtual.getCanonicalFile();
			File pastaMae = pastaAtual.getParentFile();
			File pastaDadosValidador = new File(pastaMae, "dadosValidador");
			return pastaDadosValidador;
		}
		catch (IOException e) {
			throw new InfraestruturaException(e);
		}
	}
	
	public File getPastaCasos() {
		return getPastaDadosValidador();
	}

	/**
	 * The mkdirs here and in the subfolder getters ignore its result; a folder that could not be
	 * created is still returned.
	 */
	public File getPastaConf() {
		File pastaDadosValidador = getPastaDadosValidador();
		File pastaConf = new File(pastaDadosValidador, "conf");
		if (!pastaConf.exists()) {
			pastaConf.mkdirs();
		}
		return pastaConf;
	}
	
	public File getPastaImagens() {
		File pastaConf = getPastaConf();
		File pastaImagens = new File(pastaConf, "imagens");
		if (!pastaImagens.exists()) {
			pastaImagens.mkdirs();
		}
		return pastaImagens;
	}

	public File getPastaDownloads() {
		File pastaConf = getPastaConf();
		File pastaDownloads = new File(pastaConf, "downloads");
		if (!pastaDownloads.exists()) {
			pastaDownloads.mkdirs();
		}
		return pastaDownloads;
	}

	public File getPastaCerts() {
		File pastaConf = getPastaConf();
		File pastaCerts = new File(pastaConf, "certs");
		if (!pastaCerts.exists()) {
			pastaCerts.mkdirs();
		}
		return pastaCerts;
	}

	/**
	 * On first creation the file gets default keys: log on, proxy off, and the proxy fields and
	 * TPINSTITUICAO empty. An existing file is returned unchanged.
	 */
	public File getArquivoConfiguracoes() {
		File arquivoConfiguracoes = new File(getPastaConf(), "configuracoes");
		if (!arquivoConfiguracoes.exists()) {
			try {
				arquivoConfiguracoes.createNewFile();
				Arquivo arquivo = new Arquivo(arquivoConfiguracoes);
				arquivo.setConfig("ESCREVELOG", "S");
				arquivo.setConfig("USAPROXY", "N");
				arquivo.setConfig("PROXY", "");
				arquivo.setConfig("PROXYPORT", "");
				arquivo.setConfig("PROXYTYPE", "");
				arquivo.setConfig("PROXYAUTH", "");
				arquivo.setConfig("PROXYUSER", "");
				arquivo.setConfig("PROXYPASS", "");
				arquivo.setConfig("TPINSTITUICAO", "");
			}
			catch (IOException e) {
				throw new InfraestruturaException("Erro ao criar arquivo de configurações.", e);
			}
		}
		return arquivoConfiguracoes;
	}
	
	public void apagarConfigRede() {
		// Resets the log and proxy keys to the same defaults as a new file, but leaves
		// TPINSTITUICAO and any other stored key as it is.
		Arquivo arquivo = new Arquivo(getArquivoConfiguracoes());
		arquivo.setConfig("ESCREVELOG", "S");
		arquivo.setConfig("USAPROXY", "N");
		arquivo.setConfig("PROXY", "");
		arquivo.setConfig("PROXYPORT", "");
		arquivo.setConfig("PROXYTYPE", "");
		arquivo.setConfig("PROXYAUTH", "");
		arquivo.setConfig("PROXYUSER", "");
		arquivo.setConfig("PROXYPASS", "");
	}
	
	public void checkEscreveLogSim() {
		String escreveLog = getConfig("ESCREVELOG");
		// Any value other than "S", including null, is rewritten to "S".
		if (!"S".equals(escreveLog)) {
			setConfig("ESCREVELOG", "S");
		}
	}
	
	public File getArquivoCertSimba() {
		return new File(getPastaCerts(), "certSimba");
	}
	
	public String getConfig(String configName) {
		String configData = null;
		File arquivoConfiguracoes = getArquivoConfiguracoes();
		// Returns null when the file is absent at this point, after creating it empty; otherwise
		// the key is read through Arquivo.
		if (!arquivoConfiguracoes.exists()) {
			try {
				arquivoConfiguracoes.createNewFile();
			}
			catch (IOException e) {
				log.error("Erro ao criar arquivo de configuração.", e);
			}
		}
		else {
			configData = new Arquivo(arquivoConfiguracoes).getConfig(configName);
		}
		return configData;
	}
	
	public boolean setConfig(String configName, String configData) {
		File arquivoConfiguracoes = getArquivoConfiguracoes();
		if (!arquivoConfiguracoes.exists()) {
			try {
				arquivoConfiguracoes.createNewFile();
			}
			catch (IOException e) {
				log.error("Erro ao criar arquivo de configuração.", e);
			}
		}
		// Returns whatever Arquivo.setConfig reports, even if creating the file failed and was
		// only logged.
		return new Arquivo(arquivoConfiguracoes).setConfig(configName, configData);
	}
	
	/**
	 * Lê a lista de casos na pasta dadosValidador.
	 */
	public List<String> getListaCasos() {
		return Arquivo.listar(getPastaDadosValidador().getAbsolutePath(), true);
	}
	
	public String getKeyStorePassword() {
		return "<KEYSTORE_PASSWORD>";
	}
	
	public String getVersaoArquivoCertificados() {
		// CERTVER is written by Controlador after certificates are installed; an empty or null
		// value here makes Controlador download them again.
		return getConfig("CERTVER");
	}
	
	public boolean isAmbienteTeste() {
		return ambienteTeste;
	}

	public void setAmbienteTeste(boolean ambienteTeste) {
		this.ambienteTeste = ambienteTeste;
	}
	
	public boolean isAmbienteDesenv() {
		return ambienteDesenv;
	}

	public void setAmbienteDesenv(boolean ambienteDesenv) {
		this.ambienteDesenv = ambienteDesenv;
	}

	public String getTextoAmbiente() {
        // Both flags give the combined label and neither flag gives null, so callers must handle
        // null.
        if (isAmbienteDesenv() && isAmbienteTeste()) {
            return "Ambiente: DESENV/TESTE";
        }
        else if (isAmbienteDesenv()) {
            return "Ambiente: DESENV";
        }
        else if (isAmbienteTeste()) {
            return "Ambiente: TESTE";
        }
        else {
        	return null;
        }
	}
	
}
