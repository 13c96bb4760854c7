package br.mp.mpf.asspa.client.exception;

/**
 * Erro de negócio: a mensagem é mostrada ao usuário como informação.
 */
public class NegocioException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NegocioException(String message) {
		super(message);
	}

	public NegocioException(String message, Throwable cause) {
		super(message, cause);
	}
}
