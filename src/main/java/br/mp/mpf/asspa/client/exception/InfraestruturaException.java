package br.mp.mpf.asspa.client.exception;

/**
 * Falha de infraestrutura (arquivos, rede, criptografia) que o usuário não resolve sozinho.
 */
public class InfraestruturaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InfraestruturaException() {
		super();
	}

	public InfraestruturaException(String message) {
		super(message);
	}

	public InfraestruturaException(Throwable cause) {
		super(cause);
	}

	public InfraestruturaException(String message, Throwable cause) {
		super(message, cause);
	}
}
