/*
 * Holds one computer record with its organ data and support contacts as fourteen plain fields, two
 * ints and twelve Strings, each with a getter and setter that store the given value without any
 * check, so null and empty Strings are accepted as they are.
 */
package br.mp.mpf.pgr.client.to;

public class Computador {

	/**
	 * Both int codes stay 0 until set, so a record built without setCodigo_computador matches a
	 * lookup for code 0 in Computadores.
	 */
	private int codigo_orgao;
	private String nome_orgao;
	private String sigla_orgao;
	private String labelIdentificador;
	private int codigo_computador;
	/**
	 * Explicitly null, like the other String fields left unset; Computadores.getComputador(String)
	 * calls equalsIgnoreCase on this value, so a record reached there with no name throws
	 * NullPointerException.
	 */
	private String nome_computador = null;
	private String url_computador;
	private String telefone_suporte;
	private String email_suporte;
	private String site_orgao;
	private String orgao_independente;
	private String setor_resp;
	private String sigla_setor_resp;
	private String versao_receptor;

	
	public int getCodigo_orgao() {
		return codigo_orgao;
	}
	public void setCodigo_orgao(int codigo_orgao) {
		this.codigo_orgao = codigo_orgao;
	}
	public String getNome_orgao() {
		return nome_orgao;
	}
	public void setNome_orgao(String nome_orgao) {
		this.nome_orgao = nome_orgao;
	}
	public String getSigla_orgao() {
		return sigla_orgao;
	}
	public void setSigla_orgao(String sigla_orgao) {
		this.sigla_orgao = sigla_orgao;
	}
	public String getLabelIdentificador() {
		return labelIdentificador;
	}
	public void setLabelIdentificador(String labelIdentificador) {
		this.labelIdentificador = labelIdentificador;
	}
	public int getCodigo_computador() {
		return codigo_computador;
	}
	public void setCodigo_computador(int codigo_computador) {
		this.codigo_computador = codigo_computador;
	}
	public String getNome_computador() {
		return nome_computador;
	}
	public void setNome_computador(String nome_computador) {
		this.nome_computador = nome_computador;
	}
	public String getUrl_computador() {
		return url_computador;
	}
	public void setUrl_computador(String url_computador) {
		this.url_computador = url_computador;
	}
	public String getTelefone_suporte() {
		return telefone_suporte;
	}
	public void setTelefone_suporte(String telefone_suporte) {
		this.telefone_suporte = telefone_suporte;
	}
	public String getEmail_suporte() {
		return email_suporte;
	}
	public void setEmail_suporte(String email_suporte) {
		this.email_suporte = email_suporte;
	}
	public String getSite_orgao() {
		return site_orgao;
	}
	public void setSite_orgao(String site_orgao) {
		this.site_orgao = site_orgao;
	}
	public String getOrgao_independente() {
		return orgao_independente;
	}
	public void setOrgao_independente(String orgao_independente) {
		this.orgao_independente = orgao_independente;
	}
	public String getSetor_resp() {
		return setor_resp;
	}
	public void setSetor_resp(String setor_resp) {
		this.setor_resp = setor_resp;
	}
	public String getSigla_setor_resp() {
		return sigla_setor_resp;
	}
	public void setSigla_setor_resp(String sigla_setor_resp) {
		this.sigla_setor_resp = sigla_setor_resp;
	}
	/**
	 * The pair is named differently (setVersao_receptor, getVersaoReceptor), so code that reads
	 * this value must call getVersaoReceptor; there is no getVersao_receptor.
	 */
	public void setVersao_receptor(String versao_receptor) {
		this.versao_receptor = versao_receptor;
		
	}
	public String getVersaoReceptor() {
		return versao_receptor;
	}

}
