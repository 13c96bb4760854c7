package br.mp.mpf.pgr.client;

import br.mp.mpf.asspa.client.BaseMain;
import br.mp.mpf.pgr.client.ui.frmAjuda;

/**
 * Início do Validador Bancário. Parâmetros: -t ambiente de teste, -d ambiente de desenvolvimento.
 */
public class ValidadorMain extends BaseMain {

	public static final String ARQUIVO_SPRING = "validador-context.xml";

	public ValidadorMain() {
		nextForm = frmAjuda.class;
	}

	public static void main(String[] args) {
		init(args, ARQUIVO_SPRING);
		startThread(new ValidadorMain());
	}
}
