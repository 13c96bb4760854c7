/*
 * Keeps Computador records in an ArrayList in insertion order and finds them by code, by name or
 * by position. The long addComputador builds a record through its setters and hands it to the
 * one-record overload, which appends without checking for an existing code, so duplicates are
 * kept.
 */
package br.mp.mpf.pgr.client.to;

import java.util.ArrayList;

public class Computadores {

	private ArrayList<Computador> computadores = new ArrayList<Computador>();

	public void addComputador(int codigo_computador, int codigo_orgao, String labelIdentificador, String nome_computador, String nome_orgao, String sigla_orgao, String url_computador, String telefone_suporte, String email_suporte,
			String site_orgao, String orgao_independente, String setor_resp, String sigla_setor_resp, String versao_receptor) {
		Computador computador = new Computador();
		computador.setCodigo_computador(codigo_computador);
		computador.setCodigo_orgao(codigo_orgao);
		computador.setLabelIdentificador(labelIdentificador);
		computador.setNome_computador(nome_computador);
		computador.setNome_orgao(nome_orgao);
		computador.setSigla_orgao(sigla_orgao);
		computador.setUrl_computador(url_computador);
		computador.setTelefone_suporte(telefone_suporte);
		computador.setEmail_suporte(email_suporte);
		computador.setSite_orgao(site_orgao);
		computador.setOrgao_independente(orgao_independente);
		computador.setSetor_resp(setor_resp);
		computador.setSigla_setor_resp(sigla_setor_resp);
		computador.setVersao_receptor(versao_receptor);
		addComputador(computador);
	}

	public void addComputador(Computador computador) {
		getComputadores().add(computador);
	}

	/**
	 * Scans the whole list without stopping, so with duplicate codes the last match wins; for
	 * codes [5, 7, 5] and a query of 5, the third record is returned. Returns null when nothing
	 * matches.
	 */
	public Computador getComputador(int codigo_computador) {
		Computador resposta = null;
		for (Computador comp : computadores) {
			if (comp.getCodigo_computador() == codigo_computador) {
				resposta = comp;
			}
		}
		return resposta;
	}

	/**
	 * Unlike the code lookup, this returns the first match, ignoring case.
	 */
	public Computador getComputador(String nomeComputador) {
		for (Computador comp : computadores) {
			if (comp.getNome_computador().equalsIgnoreCase(nomeComputador)) {
				return comp;
			}
		}
		return null;
		
	}
	
	/**
	 * Index is 0-based in insertion order; an index out of range throws IndexOutOfBoundsException
	 * from ArrayList.
	 */
	public Computador getComputadorPorIndice(int indice_computador) {
		return computadores.get(indice_computador);
	}

	public boolean temComputador(int codigo_computador) {
		boolean resposta = false;
		for (Computador comp : computadores) {
			if (comp.getCodigo_computador() == codigo_computador) {
				resposta = true;
			}
		}
		return resposta;
	}

	public int getNumeroDeComputadores() {
		return computadores.size();
	}

	/**
	 * Returns the live list, so changes a caller makes show up in every later lookup.
	 */
	public ArrayList<Computador> getComputadores() {
		return computadores;
	}

	/**
	 * Stores the given list itself, and later adds go into the caller's list.
	 */
	public void setComputadores(ArrayList<Computador> computadores) {
		this.computadores = computadores;
	}

}
