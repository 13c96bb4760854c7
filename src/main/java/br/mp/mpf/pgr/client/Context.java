/*
 * Holds the state of the case under analysis. Setting the case number derives the case folder, the
 * case file, the envio and arqtxt subfolders and the computer prefix, all under
 * Configurador.getPastaCasos. Computer lookups go through the injected Controlador, and the
 * institution type is stored in the TPINSTITUICAO setting.
 */
package br.mp.mpf.pgr.client;

import br.mp.mpf.pgr.client.domain.TipoInstituicao;
import br.mp.mpf.pgr.client.to.Computador;
import br.mp.mpf.pgr.util.StringUtil;

import java.io.File;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * Representa o contexto da análise de um caso.
 */
@Component
public class Context {

	private String numeroCaso;

	private File pastaCaso;
	
	private File pastaEnvio;
	
	private File pastaArqTxt;

	private File arquivoCaso;

	private String numeroComputador;

	private boolean isCorretora;

	@Inject
	private Configurador configurador;
	
	@Inject
	private Controlador controlador;

	public String getNumeroCaso() {
		return numeroCaso;
	}

	public void setNumeroCaso(String numeroCaso) {
		this.numeroCaso = numeroCaso;
		// A null number clears every derived field; isCorretora keeps its value.
		if (numeroCaso == null) {
			pastaCaso = null;
			pastaEnvio = null;
			pastaArqTxt = null;
			arquivoCaso = null;
			numeroComputador = null;
		}
		else {
			// The case file has the same name as its folder, so case "N" lives at pastaCasos/N/N.
			pastaCaso = new File(configurador.getPastaCasos(), numeroCaso);
			pastaEnvio = new File(pastaCaso, "envio");
			pastaArqTxt = new File(pastaCaso, "arqtxt");
			arquivoCaso = new File(pastaCaso, numeroCaso);
			// The number needs at least one '-', or split[1] throws. For example, "001-ABC-42"
			// splits into three parts and gives numeroComputador "001-ABC".
			String[] split = numeroCaso.split("-");
			numeroComputador = split[0] + "-" + split[1];
		}
	}
	
	public File getPastaCaso() {
		return pastaCaso;
	}

	public File getArquivoCaso() {
		return arquivoCaso;
	}

	public boolean isEleitoral() {
		return isEleitoral(numeroCaso);
	}

	public boolean isEleitoral(String nomeComputador) {
		if (nomeComputador == null) {
			return false;
		}
		// The no-argument form passes the case number, and the match is only by prefix, so
		// "038-TSE-5" counts as electoral.
		return nomeComputador.startsWith("001-MPE") || nomeComputador.startsWith("038-TSE");
	}

	public boolean isCCSCnpj() {
		if (numeroCaso == null) {
			return false;
		}
		// Looks up the computer by the prefix derived in setNumeroCaso and checks its receptor
		// version against "2.5.1" through StringUtil.
		Computador computador = controlador.getComputador(getNumeroComputador());
		final String versaoReceptorComputador = computador.getVersaoReceptor();
		return StringUtil.isVersaoMaiorOuIgual("2.5.1", versaoReceptorComputador);
	}

	public String getNumeroComputador() {
		return numeroComputador;
	}

	public File getPastaEnvio() {
		return pastaEnvio;
	}

	public File getPastaArqTxt() {
		return pastaArqTxt;
	}

	public boolean getIsCorretora() {
		return isCorretora;
	}

	public void setTipoInstituicao(String tipoInstituicao) {
		// Sets the flag and stores the raw value, whatever it is, in the configuration file.
		isCorretora = TipoInstituicao.TIPO_CORRETORA.toString().equals(tipoInstituicao);
		configurador.setConfig("TPINSTITUICAO", tipoInstituicao); 
	}
	
}
