package br.mp.mpf.pgr.client.to;

import java.util.ArrayList;
import java.util.List;

/**
 * Mensagens do servidor para o programa.
 */
public class msgs {

	private List<String> mensagens = new ArrayList<String>();

	public void addMensagem(String mensagem) {
		mensagens.add(mensagem);
	}

	public boolean isPossuiMensagens() {
		return !mensagens.isEmpty();
	}

	/**
	 * As mensagens separadas por linha em branco, para os diálogos em HTML.
	 */
	public String getAsHTML() {
		return String.join("<br><br>", mensagens);
	}
}
