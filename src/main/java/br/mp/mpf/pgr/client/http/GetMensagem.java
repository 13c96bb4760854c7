package br.mp.mpf.pgr.client.http;

import br.mp.mpf.pgr.client.Configurador;
import br.mp.mpf.pgr.client.to.msgs;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

/**
 * Busca as mensagens do servidor para este programa.
 */
@Component
public class GetMensagem {

	@Inject
	private Configurador configurador;

	@Inject
	private GetString getString;

	public msgs getMensagens() {
		String resposta = getString.get(configurador.getUrlVamp() + "mensagens?codprog=" + configurador.getCodigoPrograma());
		msgs mensagens = new msgs();
		// Cada mensagem vem como <mensagem>texto</mensagem>; o trecho antes da primeira é ignorado.
		String[] partes = resposta.split("<mensagem>");
		for (int i = 1; i < partes.length; i++) {
			mensagens.addMensagem(partes[i].split("</mensagem>")[0]);
		}
		return mensagens;
	}
}
