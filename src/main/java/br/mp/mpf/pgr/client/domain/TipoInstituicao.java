package br.mp.mpf.pgr.client.domain;

/**
 * Tipo da instituição que responde ao caso; o texto de toString() é o que se grava.
 */
public enum TipoInstituicao {
	TIPO_BANCO, TIPO_CORRETORA;

	/**
	 * @return o tipo gravado como texto, ou null se o texto não for de nenhum tipo
	 */
	public static TipoInstituicao getTipo(String tipo) {
		for (TipoInstituicao tipoInstituicao : values()) {
			if (tipoInstituicao.toString().equals(tipo)) {
				return tipoInstituicao;
			}
		}
		return null;
	}
}
