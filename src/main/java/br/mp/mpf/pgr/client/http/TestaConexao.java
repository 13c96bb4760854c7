package br.mp.mpf.pgr.client.http;

import br.mp.mpf.pgr.client.Configurador;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * Testa se o servidor responde, pedindo a versão do programa.
 */
@Component
public class TestaConexao {

	@Inject
	private Configurador configurador;

	@Inject
	private GetString getString;

	/**
	 * @return true quando o servidor responde; uma falha de rede chega como exceção
	 */
	public boolean testaConexao() {
		getString.get(configurador.getUrlVamp() + "versao?codigo=" + configurador.getCodigoPrograma());
		return true;
	}
}
