package br.mp.mpf.pgr.client.http;

import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.util.StringUtil;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * Compara uma versão local com a versão atual que o servidor publica para um código.
 */
@Component
public class IsVersaoAtual {

	@Inject
	private Configurador configurador;

	@Inject
	private GetString getString;

	/**
	 * Verifica a versão do próprio programa; sem versão no servidor, o programa segue.
	 */
	public boolean isAtual() {
		return isAtual(configurador.getVersao(), configurador.getCodigoPrograma(), true);
	}

	/**
	 * @param semVersao a resposta quando o servidor não informa versão
	 * @return true se versao for maior ou igual à versão do servidor
	 */
	public boolean isAtual(String versao, String codigo, boolean semVersao) {
		String resposta = getString.get(configurador.getUrlVamp() + "versao?codigo=" + codigo);
		// A resposta tem o formato do arquivo versao.txt: "versao<TAB>N"
		for (String linha : resposta.split("\r?\n")) {
			String[] campos = linha.split("\t");
			if (campos.length == 2 && "versao".equalsIgnoreCase(campos[0].trim()) && !StringUtil.isEmpty(campos[1])) {
				return StringUtil.isVersaoMaiorOuIgual(campos[1].trim(), versao);
			}
		}
		return semVersao;
	}
}
